/*
 * Talks to the ad server through one Retrofit service, built lazily against a base URL taken from
 * a system property or from the release flag. It offers suspend calls that fetch the channel
 * policy, fetch a PEM content string and report forced compliance, plus a fire-and-forget report
 * of ad actions. requestChannelInfo sets excitationSwitch and compliance and fills a shared
 * failure buffer. defaultChannelInfo reads those two fields once, when first built, and every
 * action report copies the buffer into its remark.
 */
package com.yb.adx.http

import android.util.Log
import app.AppContext
import channel.ChannelNameUtil
import com.yb.adx.R
import com.yb.adx.bean.ChannelInfoVo
import com.yb.adx.bean.OperatePolicyLogDto
import com.yb.adx.bean.PolicyDetailVo
import com.yb.adx.constant.AdActionEnum
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.LeaguePlatformEnum
import com.yb.adx.constant.mainScope
import com.soldarel.core.AdSdkCore
import com.yb.adx.util.LogSwitch
import com.misano.lib.httpktx.RetrofitSdk
import com.misano.lib.httpktx.bean.RetrofitConfig
import com.misano.lib.httpktx.request.RequestFactory
import com.misano.lib.httpktx.util.HttpServerTimeUtil
import api.AppConfig
import kotlinx.coroutines.launch
import retrofit2.Retrofit

internal object HttpCore {

    /**
     * The system property takes priority, and hostRelease picks one of the two hosts only when the
     * property is absent.
     */
    private val baseUrl = System.getProperty("adx.server.url") ?: if (AppConfig.get().hostRelease) {
        "https://api.example"
    } else {
        "http://api-test.example"
    }

    /**
     * Retrofit setup and SDK initialisation run on the first use of apiService, not when the
     * object loads.
     */
    private val apiLazy = lazy { createRetrofit().create(AdxHttpApi::class.java) }
    private val apiService get() = apiLazy.value

    // 0代表不开启激励视频本地策略，这里默认开启的，有异常使用默认激励
    private var excitationSwitch = 1

    /**
     * The buffer is cleared at the start of each channel request and again only when a valid
     * policy comes back, so after a fallback its reasons remain and are attached to later action
     * reports.
     */
    private val channelInfoFailureInfoLazy = lazy { StringBuilder() }
    private val failureInfoBuilder get() = channelInfoFailureInfoLazy.value

    /**
     * The default is built on first read and then cached, so it keeps the excitationSwitch and
     * compliance values from that moment even after later requests change them.
     */
    val defaultChannelInfo get() = defaultChannelInfoLazy.value

    private var compliance = 0

    /**
     * Each request helper is created once and reused, unlike action reports, which create a new
     * one for every call.
     */
    private val channelInfoRequestLazy = lazy {
        RequestFactory.create(3, true)
    }
    private val channelInfoRequest get() = channelInfoRequestLazy.value

    private val pemContentRequestLazy = lazy {
        RequestFactory.create()
    }
    private val pemContentRequest get() = pemContentRequestLazy.value

    private val reportComplianceRequestLazy = lazy {
        RequestFactory.create(3)
    }
    private val reportComplianceRequest get() = reportComplianceRequestLazy.value

    init {
        if(LogSwitch.isLogEnabled) {
            Log.d("AdSdk", "中台地址：$baseUrl")
        }
    }

    /**
     * HttpServerTimeUtil registers the base URL under "AdSdkServerTime" before the Retrofit for
     * that URL is returned, and this whole setup runs once through apiLazy.
     */
    private fun createRetrofit(): Retrofit {
        val retrofitConfig = RetrofitConfig.Builder()
            .setDebug(AppConfig.get().logEnabled)
            .setRetryOnFailure(true)
            .addTrustUrl(baseUrl)
            .build()
        RetrofitSdk.init(AppContext.get(), retrofitConfig)
        // 注册服务器时间
        HttpServerTimeUtil.registerHttpAddress("AdSdkServerTime", baseUrl)
        return RetrofitSdk.getRetrofit(baseUrl)
    }

    /**
     * The league type comes from AppConfig, the policy list comes from buildPolicyDetails, and the
     * three trailing lists are empty.
     */
    private val defaultChannelInfoLazy = lazy {
        // 默认渠道信息，请求失败或返回数据无效时使用
        ChannelInfoVo(
            excitationSwitch,
            -1,
            AppConfig.get().adSdkType.leagueType,
            ChannelNameUtil.getChannelName(AppContext.get()),
            buildPolicyDetails(),
            0,
            compliance,
            emptyList(),
            emptyList(),
            emptyList(),
        )
    }

    /**
     * Adds one entry for each of five ad types, with texts from string resources.
     */
    private fun buildPolicyDetails(): MutableList<PolicyDetailVo> {
        val context = AppContext.get()
        return mutableListOf<PolicyDetailVo>().apply {
            add(PolicyDetailVo(AdTypeEnum.SPLASH.type, context.getString(R.string.default_policy_detail_1)))
            add(PolicyDetailVo(AdTypeEnum.REWARD_VIDEO.type, context.getString(R.string.default_policy_detail_5)))
            add(PolicyDetailVo(AdTypeEnum.SUPER_RED.type, context.getString(R.string.default_policy_detail_7)))
            add(PolicyDetailVo(AdTypeEnum.INTERSTITIAL.type, context.getString(R.string.default_policy_detail_6)))
            add(PolicyDetailVo(AdTypeEnum.NATIVE_AD.type, context.getString(R.string.default_policy_detail_3)))
        }
    }

    /**
     * Returns null when the request fails, because getOrNull yields null, and also when the
     * response carries no data.
     */
    suspend fun loadMSAPemFileContent(): String? {
        val adResponse = pemContentRequest.execute(
            apiCall = {
                apiService.pemContent()
            }
        ).getOrNull()
        return adResponse?.data
    }

    suspend fun requestChannelInfo() : ChannelInfoVo? {
        // Clears the buffer first so that reasons left from an earlier call are not mixed into
        // this one.
        failureInfoBuilder.clear()
        if(LogSwitch.isLogEnabled) {
            Log.d("AdSdk", "获取渠道信息")
        }
        // On failure, the result callback appends each error's text followed by a tab, and
        // getOrNull then gives null, which leads to the default.
        val adResponse = channelInfoRequest.execute(
            apiCall = {
                apiService.channelInfo()
            },
            result = {
                failureInfoBuilder.append(it.toString()).append("\t")
                it.printStackTrace()
            }
        ).getOrNull()?.data
        // With no response, both fields are reset to 1 and 0 instead of keeping their previous
        // values.
        excitationSwitch = adResponse?.excitationSwitch ?: 1
        compliance = adResponse?.isCompliance ?: 0
        val channelInfo = adResponse?.let { data ->
            data.takeIf {
                val adPolicyId = it.adPolicyId
                val policyDetails = it.policyDetails
                if(adPolicyId == null || adPolicyId <= 0) {
                    failureInfoBuilder.append("返回的adPolicyId为null或者小于0\t")
                }
                if(policyDetails.isNullOrEmpty()) {
                    failureInfoBuilder.append("返回的policyDetails为null或者为空列表\t")
                }
                // Valid only if adPolicyId is above 0 and the details are non-empty; for example,
                // an id of 0 with two details logs one reason and returns the default.
                adPolicyId != null && adPolicyId > 0 && !policyDetails.isNullOrEmpty()
            } ?: defaultChannelInfo
        } ?: defaultChannelInfo.also {
            failureInfoBuilder.append("获取到的策略信息为null\t")
        }
        // 这里打印了渠道的错误原因，后台返回数据不为空的空列表为null的会返回默认
        if(failureInfoBuilder.isNotEmpty() && LogSwitch.isLogEnabled) {
            // 这里使用error提示，看测试使用了哪里渠道
            Log.e("AdSdk", "策略请求异常信息：$failureInfoBuilder")
        }
        // 如果没有返回默认的策略不是null，那这里就清空失败信息的打印内容
        if(channelInfo != defaultChannelInfo) {
            // Compared against the cached default, so only a server-supplied policy clears the
            // buffer.
            failureInfoBuilder.clear()
        }
        return channelInfo
    }

    fun requestReportAdAction(
        leagueCodeId: String,
        adType: AdTypeEnum,
        action: AdActionEnum,
        trueLeagueCodeId: String? = null,
        adId: String? = null,
        ecpm: Number = 0,
        md5: String = "",
        adSceneKey: String? = null,
        leaguePlatform: LeaguePlatformEnum? = null,
        remark: String? = null
    ) {
        // Runs in mainScope, so the caller returns at once and any failure is never passed back to
        // it.
        mainScope.launch {
            val stringBuilder = StringBuilder()
            // Uses -1 when AdSdkCore holds no channel info.
            val adPolicyId = AdSdkCore.channelInfo?.adPolicyId ?: -1
            val internAdType = adType.type
            val adSdkType = AppConfig.get().adSdkType.leagueType
            val leaguePlatformId = leaguePlatform?.leagueId
            // The remark is the buffer followed by the caller's remark; for example, a buffer of
            // "X\t" and a remark of "timeout" give "X\ttimeout".
            if(failureInfoBuilder.isNotEmpty()) {
                stringBuilder.append(failureInfoBuilder)
            }
            if(!remark.isNullOrEmpty()) {
                stringBuilder.append(remark)
            }
            val requestDto =
                OperatePolicyLogDto(
                    adPolicyId,
                    internAdType,
                    leagueCodeId,
                    adSceneKey,
                    adSdkType,
                    action,
                    trueLeagueCodeId,
                    leaguePlatformId,
                    ecpm,
                    adId,
                    md5 = md5,
                    remark = stringBuilder.toString()
                )
            // The result of the report is ignored.
            RequestFactory.create(3).execute(
                apiCall = {
                    apiService.requestReportAdvertisementAction(requestDto)
                }
            )
        }
    }

    suspend fun requestReportCoerceCompliance() {
        if(LogSwitch.isLogEnabled) {
            Log.d("AdSdk", "上报强制合规")
        }
        // The result is discarded, so a failed report is invisible to the caller.
        reportComplianceRequest.execute(
            apiCall = {
                apiService.reportCoerceCompliance()
            }
        )
    }

}
