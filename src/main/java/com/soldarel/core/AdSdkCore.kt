/*
 * Keeps the process-wide ad state and passes every show, preload and traffic-group request to the
 * delegate that init() picks for the configured SDK type. Channel info is loaded lazily and
 * synchronously by getChannelInfo(). Each load restores saved traffic groups into the delegate and
 * fires the one-shot init callback. The public show methods share one gate order: initialized, ad
 * switch on, then compliance. Only after those checks do they resolve a placement id and call
 * sdkCore.factory. The shared state is the delegate, the cached channel info, the
 * launcher-protocol flag and the pending callback, so init() has to run before anything that reads
 * channel info.
 */
package com.soldarel.core

import android.app.Activity
import android.app.Application
import android.util.Log
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import router.Router2
import com.google.gson.reflect.TypeToken
import com.yb.adx.activity.SplashAdCallbacks
import com.yb.adx.bean.AdxInfo
import com.yb.adx.bean.ChannelInfoUtil
import com.yb.adx.bean.ChannelInfoVo
import com.yb.adx.bean.InitParams
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.AdTypeEnum.INTERSTITIAL
import com.yb.adx.constant.AdTypeEnum.NATIVE_AD
import com.yb.adx.constant.AdTypeEnum.REWARD_VIDEO
import com.yb.adx.constant.mainScope
import com.yb.adx.http.HttpCore
import com.yb.adx.util.DataStoreUtil
import com.yb.adx.util.DeviceUtil
import com.yb.adx.util.LogSwitch
import com.yb.adx.util.SharedPreferencesUtil
import com.misano.encrypt.RSAUtil
import com.misano.lib.ktx.text.fromJsonType
import initializer.Initializer
import api.AdLoadCallback
import api.AdPlayCallback
import api.AppConfig
import host.ComplianceDialogService
import api.DownloadListener
import api.LoadingDialogHolder
import channel.ChannelNameUtil
import json.JsonUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Process-wide ad entry point. init() must run before any channel lookup, because loading channel
 * info calls sdkCore, which throws while _sdkCore is unset; shows and preloads return before that.
 */
object AdSdkCore {
    /**
     * Set only in init(), and each later init() call replaces it. Its lateinit state is what
     * isInitialized() reports, and that check gates the show, preload and traffic-group methods.
     */
    private lateinit var _sdkCore: AdSdkDelegate
    /**
     * Null until the first load and again after release(). getAscribeChannel(), isAttributed()
     * and isCompliant() fall back to "", false and false while it is null.
     */
    internal var channelInfo: ChannelInfoVo? = null
        /**
         * Only this object writes it: loadChannelInfo() stores each result here, and release()
         * clears it.
         */
        private set
    /**
     * In-memory copy of the stored "KEY_CLICK_LAUNCHER_PROTOCOL" flag. While it is true,
     * isCompliant() and isComplianceRestricted() return true without consulting channel info.
     */
    private var launcherProtocolClicked: Boolean = false
    /**
     * This is a one-shot callback. The first completed loadChannelInfo() fires it and clears it,
     * so reloads after release() or a default result never call it again.
     */
    private var resultCallback: ChannelInfoCallback? = null

    /**
     * 已初始化的广告SDK实现
     */
    val sdkCore: AdSdkDelegate
        get() = _sdkCore

    /**
     * 渠道信息加载结果回调
     */
    interface ChannelInfoCallback {
        /**
         * Receives values computed after the load stored its result. If the request returned null,
         * it gets "", false and false, unless the launcher flag forces compliance to true.
         */
        fun onResult(ascribeChannel: String, isAttributed: Boolean, isCompliant: Boolean)
    }

    /**
     * 流量分组列表的Gson类型
     */
    class PairListTypeToken : TypeToken<List<Pair<String, String>>>()

    /**
     * The group restore below looks the placement ids up in this load's result: getPlacementId()
     * would read them through getChannelInfo(), which loads again while the result is the default
     * info, from inside this load.
     */
    private suspend fun loadChannelInfo(): ChannelInfoVo? {
        /**
         * This suspends on the network request. Through getChannelInfo() it runs inside
         * runBlocking, so the calling thread waits for the whole request.
         */
        val result = HttpCore.requestChannelInfo()
        /**
         * Stored before the callback and the log line, because getAscribeChannel(), isAttributed()
         * and isCompliant() read this field rather than the local result.
         */
        channelInfo = result
        /**
         * Runs on every load, including reloads after release(). It reaches sdkCore directly,
         * which is why a load before init() fails.
         */
        sdkCore.applyCustomMap()

        /**
         * Saved groups are restored for these five types only. A type whose placement id is absent
         * from the result is skipped.
         */
        listOf(
            AdTypeEnum.REWARD_VIDEO,
            AdTypeEnum.SUPER_RED,
            AdTypeEnum.INTERSTITIAL,
            AdTypeEnum.NATIVE_AD,
            AdTypeEnum.SPLASH
        ).forEach {
            // The placement id is also the storage key that setTrafficGroups() writes. Groups
            // therefore follow the id, not the ad type: if the server hands out a new id for a
            // type, the groups saved under the old id are not restored.
            ChannelInfoUtil.findPlacementId(result, it.type)
                ?.let { placementId ->
                    // 恢复本地保存的流量分组
                    DataStoreUtil.getString(placementId)?.takeIf { it.isNotEmpty() }?.let {
                        // A missing or empty stored string is skipped. The as? cast turns a
                        // non-MutableList result into null, and a null here skips
                        // updatePlacementMap(). For example, after setTrafficGroups(REWARD_VIDEO,
                        // [("a","b")]), that list is stored as JSON under its id and re-applied
                        // here on the next load.
                        @Suppress("UNCHECKED_CAST")
                        it.fromJsonType(PairListTypeToken()) as? MutableList<Pair<String, String>>
                    }?.let { sdkCore.updatePlacementMap(placementId, it) }
                }
        }

        /**
         * Fired before it is cleared, and only while a callback is pending. A new init() arms it
         * again for the next load.
         */
        resultCallback?.onResult(getAscribeChannel(), isAttributed(), isCompliant())
        resultCallback = null

        if (LogSwitch.isLogEnabled()) Log.d(
            "AdSdk",
            "归因渠道：${getAscribeChannel()}，是否归因：${isAttributed()}，是否合规：${isCompliant()}"
        )
        /**
         * Returned even when null or equal to the default info. getChannelInfo() hands this value
         * straight to its caller.
         */
        return result
    }

    /**
     * 获取归因渠道
     */
    @JvmStatic
    fun getAscribeChannel() = channelInfo?.ascribeChannel ?: ""

    /**
     * 是否归因 true归因 false不归因
     */
    @JvmStatic
    fun isAttributed() = channelInfo?.let { ChannelInfoUtil.isAttributedChannel(it) } ?: false

    /**
     * 判断是否合规状态
     */
    @JvmStatic
    fun isCompliant() = if (launcherProtocolClicked) {
        true // 如果点击过启动协议，则立即强制为合规状态
    } else {
        // Reads only the cached field and never triggers a load, so it returns false before the
        // first load. isComplianceRestricted() differs here: it goes through getChannelInfo().
        channelInfo?.let { ChannelInfoUtil.isCompliantChannel(it) } ?: false
    }

    /**
     * 获取SDK版本号
     */
    @JvmStatic
    fun getSdkVersion() = "12-1.6.0"

    /**
     * 初始化广告SDK
     * @param callback 渠道信息加载完成后的回调
     */
    @JvmStatic
    suspend fun init(
        application: Application,
        params: InitParams?,
        callback: ChannelInfoCallback
    ) {
        // Stored first so that the first load after this call reports to it. A callback from an
        // earlier init() that never fired is replaced.
        resultCallback = callback

        DeviceUtil.initOAID()
        Initializer.init(application)
        // 将要使用到的RSA加密公钥注册到工具类中
        RSAUtil.registerPublicKey("AdSdk", AppConfig.get().rsaPublicKey)

        val appConfig = AppConfig.get()
        if (LogSwitch.isLogEnabled()) Log.d(
            "AdSdk",
            "Adx聚合库初始化，版本：${getSdkVersion()}" +
                    ", 中台AppId=${appConfig.appId}" +
                    ", 广告SDK AppId=${appConfig.appId}" +
                    ", 宿主应用名：${application.applicationInfo.loadLabel(application.packageManager)}" +
                    "，应用包名：${application.packageName}" +
                    "，应用版本号：${appConfig.appVersionInfo.first}-${appConfig.appVersionInfo.second}" +
                    ", 应用包渠道：${ChannelNameUtil.getChannelName(application)}"
        )

        // The delegate is chosen by the name of the configured adSdkType. On the first init(), a
        // failed lookup or a null result throws here and leaves _sdkCore unset, so later show
        // calls return early.
        _sdkCore = Router2.find(AdSdkDelegate::class.java)
            .named(appConfig.adSdkType.typeName)
            .getOrThrow()!!

        // _sdkCore is assigned before initSdk(), so isInitialized() is already true while initSdk()
        // runs.
        _sdkCore.initSdk(
            app = application,
            params = params,
        )
    }

    /**
     * 广告开关，控制广告是否展示
     */
    @JvmStatic
    fun isAdSwitchOn() = ChannelInfoUtil.isAdEnabled(getChannelInfo())

    /**
     * 显示激励视频广告，合规状态下会弹出合规确认弹窗
     */
    @JvmStatic
    fun showRewardVideoAdWithCompliance(
        activity: Activity,
        adKey: String,
        loadListener: AdLoadCallback? = null,
        downloadListener: DownloadListener? = null,
        playListener: AdPlayCallback
    ) {
        // The init check must come before isAdSwitchOn(). The switch check reads channel info, and
        // a load before init() would reach the unset delegate. When uninitialized, the method
        // returns without calling playListener.
        if (!isInitialized()) return
        // isAdSwitchOn() may block this thread on a channel load if the cache is empty or holds
        // the default info. A closed switch is reported as "-10010" through onAdError.
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        // A restricted reward video is not blocked; the user is asked to confirm instead.
        // Declining reports "-10086". The confirmed path passes null instead of downloadListener,
        // so download callbacks are wired only on the unrestricted path.
        if (isComplianceRestricted()) {//合规状态，需要弹窗提醒用户是否继续刷
            Router2.find(ComplianceDialogService::class.java)
                .getOrThrow()
                .showComplianceConfirmDialog(
                    activity,
                    negativeAction = { playListener.onAdError("-10086", "合规状态，未选择继续") },
                    positiveAction = {
                        loadAndShowRewardVideo(
                            activity,
                            null,
                            adKey,
                            loadListener,
                            playListener,
                        )
                    },
                )
        } else {
            // The unrestricted path keeps all of the caller's listeners.
            loadAndShowRewardVideo(
                activity,
                downloadListener,
                adKey,
                loadListener,
                playListener,
            )
        }

    }

    /**
     * Same flow without load or download listeners.
     */
    @JvmStatic
    fun showRewardVideoAd(activity: Activity, adKey: String, playListener: AdPlayCallback) {
        showRewardVideoAdWithCompliance(activity, adKey, playListener = playListener)
    }

    /**
     * 使用指定广告位ID来显示激励视频广告，合规状态下会显示合规Dialog
     */
    @JvmStatic
    fun showRewardVideoAdWithPlacementCompliance(
        activity: Activity,
        adKey: String,
        placementId: String,
        loadListener: AdLoadCallback? = null,
        downloadListener: DownloadListener? = null,
        playListener: AdPlayCallback
    ) {
        // Same gate and dialog as the policy-id variant. The caller's placementId is used as
        // given, with no empty check.
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        // As above, the confirmed path drops downloadListener.
        if (isComplianceRestricted()) {
            Router2.find(ComplianceDialogService::class.java).getOrThrow()
                .showComplianceConfirmDialog(
                    activity,
                    negativeAction = {
                        playListener.onAdError("-10086", "合规状态，未选择继续")
                    },
                    positiveAction = {
                        loadAndShowRewardVideoWithPlacement(
                            activity,
                            placementId,
                            null,
                            adKey,
                            loadListener,
                            playListener,
                        )
                    },
                )
        } else {
            loadAndShowRewardVideoWithPlacement(
                activity,
                placementId,
                downloadListener,
                adKey,
                loadListener,
                playListener,
            )
        }
    }

    /**
     * Same flow with only a play listener.
     */
    @JvmStatic
    fun showRewardVideoAdWithPlacement(
        activity: Activity,
        adKey: String,
        placementId: String,
        playListener: AdPlayCallback
    ) {
        showRewardVideoAdWithPlacementCompliance(activity, adKey, placementId, playListener = playListener)
    }

    /**
     * 显示开屏广告
     */
    @JvmStatic
    fun showSplashAd(loadListener: AdLoadCallback?, playListener: AdPlayCallback) {
        // Runs before the init check. The stored launcher flag is therefore restored, and any
        // report sent, even when the method then returns because init() has not run. No other show
        // method restores the flag.
        restoreLauncherProtocolState()
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        // Unlike reward video, a restricted splash is refused outright, with no dialog.
        if (isComplianceRestricted()) {
            if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "合规状态下，不显示开屏广告")
            playListener.onAdError("-10086", "合规状态，屏蔽广告")
            return
        }

        // This check comes after the compliance gate. A restricted app gets "-10086" even when
        // splash is disabled in config.
        if (!AppConfig.get().splashAdEnabled) { // 如果是关闭状态，则当做成功将任务进行下去
            playListener.onAdClosed(true)
            return
        }
        // The listeners are set before navigating, and the route is built with no other data
        // passed to it.
        SplashAdCallbacks.setLoadListener(loadListener)
        SplashAdCallbacks.setPlayListener(playListener)

        Router2.build("adx/splash")
            .navigate()
    }

    /**
     * 设置流量分组
     * @param adType 广告类型
     * @param pairList 流量分组
     */
    fun setTrafficGroups(adType: AdTypeEnum, pairList: List<Pair<String, String>>) {
        // Before init() the groups are neither applied nor stored.
        if (!isInitialized()) {
            return
        }
        // May trigger a blocking channel load through getChannelInfo().
        val placementId = getPlacementId(adType)
        if (placementId == null) {
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "$adType" + "的placementId没找到，结束设置流量分组")
            return
        }
        if (LogSwitch.isLogEnabled()) Log.i("AdSdk", "$adType" + "的placementId：$placementId")
        // toMutableList() copies the caller's list, so later changes to pairList do not reach the
        // delegate.
        sdkCore.updatePlacementMap(placementId, pairList.toMutableList())

        // loadChannelInfo() reads this JSON back through PairListTypeToken on later loads.
        DataStoreUtil.setValue(placementId, JsonUtil.toJson(pairList))
    }

    /**
     * 恢复本地存储的点击启动协议状态，点击过则上报强制合规
     */
    private fun restoreLauncherProtocolState() {
        val flag = SharedPreferencesUtil.getBoolean("KEY_CLICK_LAUNCHER_PROTOCOL")
        if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "是否有点击启动协议行为：$launcherProtocolClicked，本地存储点击协议行为：$flag")

        // Only a stored true is copied in, so a stored false never clears an in-memory true.
        // Passing true also rewrites the same value to storage.
        if (flag) setLauncherProtocolClicked(true)
        // The report is launched on mainScope and not awaited, so showSplashAd() continues at
        // once. Each splash call made while the flag is set sends another report.
        if (launcherProtocolClicked) {
            mainScope.launch {
                HttpCore.requestReportCoerceCompliance()
            }
        }
    }

    /**
     * 通知SDK，每次点击了启动协议，所以必须合规
     */
    @JvmStatic
    fun setLauncherProtocolClicked(value: Boolean) {
        // Memory and storage are updated together. Passing false clears both, so the next restore
        // leaves the flag off.
        launcherProtocolClicked = value

        SharedPreferencesUtil.putBoolean("KEY_CLICK_LAUNCHER_PROTOCOL", value)
    }

    /**
     * 获取渠道策略信息，未加载时同步加载
     */
    @JvmStatic
    fun getChannelInfo(): ChannelInfoVo? {
        // A result equal to the default info counts as not loaded. While the server keeps
        // returning the default, every call issues a fresh request.
        var channelInfo = this.channelInfo
        if (channelInfo == HttpCore.defaultChannelInfo) channelInfo = null

        if (channelInfo == null) {
            // The lock covers the load but not the null check. Two threads that both saw null each
            // load in turn, and each load can fire and log.
            synchronized(AdSdkCore::class) {
                // runBlocking blocks the calling thread, which may be the main thread, until the
                // request completes. Its result, possibly null or default, is returned directly.
                return runBlocking { loadChannelInfo() }
            }
        }
        return channelInfo
    }

    /**
     * 是否需要合规检查
     */
    private fun isComplianceRestricted(): Boolean {
        // Unlike isCompliant(), this goes through getChannelInfo(), so it can trigger a blocking
        // load.
        return if (launcherProtocolClicked) {
            true // 如果点击过启动协议，则立即强制为合规状态
        } else {
            ChannelInfoUtil.isCompliantChannel(getChannelInfo())
        }
    }

    /**
     * 检查SDK是否已经初始化
     */
    private fun isInitialized(): Boolean {
        // Kotlin's lateinit reflection check, which reads the field without throwing.
        val isInitialized = this::_sdkCore.isInitialized
        if (!isInitialized && LogSwitch.isLogEnabled()) {
            Log.e("AdSdk", "需要先调用init()才可以播放广告")
        }
        return isInitialized
    }

    /**
     * 直接显示插屏广告，使用策略信息中的广告位ID
     */
    @JvmStatic
    fun showInterstitialAd(
        activity: Activity,
        adKey: String,
        loadListener: AdLoadCallback? = null,
        playListener: AdPlayCallback
    ) {
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        // Interstitials are blocked outright when restricted.
        if (isComplianceRestricted()) {
            if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "合规状态下，不显示插屏广告")
            playListener.onAdError("-10086", "合规状态，屏蔽广告")
            return
        }

        // An empty id is treated the same as a missing one.
        val placementId = getPlacementId(AdTypeEnum.INTERSTITIAL)?.takeIf { it.isNotEmpty() }
        if (placementId == null) {
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.INTERSTITIAL}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.INTERSTITIAL}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.INTERSTITIAL}类型的广告id未找到或为空！请检查配置")
            return
        }

        // The ad is obtained and shown in one chain. No loading dialog is used here, unlike reward
        // video and super red.
        sdkCore.factory
            .obtainInterstitialAd(placementId, loadListener, playListener)
            .show(activity, adKey)
    }

    /**
     * 直接显示插屏广告，使用指定的广告位ID
     */
    @JvmStatic
    fun showInterstitialAdWithPlacement(
        activity: Activity,
        adKey: String,
        placementId: String,
        loadListener: AdLoadCallback?,
        playListener: AdPlayCallback
    ) {
        // Same gate as showInterstitialAd(), but the given placementId is used with no empty
        // check.
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }
        if (isComplianceRestricted()) {
            if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "合规状态下，不显示开屏广告")
            playListener.onAdError("-10086", "合规状态，屏蔽广告")
            return
        }

        sdkCore.factory
            .obtainInterstitialAd(placementId, loadListener, playListener)
            .show(activity, adKey)
    }

    /**
     * 显示信息流广告
     * @param owner 用于管理广告生命周期，可为空
     * @param container 用于展示信息流广告
     */
    @JvmStatic
    fun showNativeAd(
        owner: LifecycleOwner? = null,
        activity: Activity,
        container: ViewGroup,
        adKey: String,
        loadListener: AdLoadCallback? = null,
        playListener: AdPlayCallback
    ) {
        // Same gate order as the other show methods. Restricted native ads are blocked outright.
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        if (isComplianceRestricted()) {
            if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "合规状态下，不显示信息流广告")
            playListener.onAdError("-10086", "合规状态，屏蔽广告")
            return
        }

        // An empty id is treated as missing.
        val placementId = getPlacementId(AdTypeEnum.NATIVE_AD)?.takeIf { it.isNotEmpty() }
        if (placementId == null) {
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.NATIVE_AD}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.NATIVE_AD}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.NATIVE_AD}类型的广告id未找到或为空！请检查配置")
            return
        }

        // owner may be null; it is passed to the factory unchanged.
        sdkCore.factory
            .obtainNativeAd(owner, placementId, container, loadListener, playListener)
            .show(activity, adKey)
    }

    /**
     * Forwards with no load listener.
     */
    @JvmStatic
    fun showNativeAdWithoutListener(
        owner: LifecycleOwner?,
        activity: Activity,
        container: ViewGroup,
        adKey: String,
        playListener: AdPlayCallback
    ) {
        showNativeAd(
            owner = owner,
            activity = activity,
            container = container,
            adKey = adKey,
            loadListener = null,
            playListener = playListener
        )
    }

    /**
     * 显示信息流广告
     * @param owner 用于管理广告生命周期，可为空
     * @param placementId 广告位ID
     * @param container 用于展示信息流广告
     */
    @JvmStatic
    fun showNativeAdWithPlacement(
        owner: LifecycleOwner? = null,
        activity: Activity,
        container: ViewGroup,
        adKey: String,
        placementId: String,
        loadListener: AdLoadCallback? = null,
        playListener: AdPlayCallback
    ) {
        // Same gate as showNativeAd(), using the caller's placementId as given.
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        if (isComplianceRestricted()) {
            if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "合规状态下，不显示信息流广告")
            playListener.onAdError("-10086", "合规状态，屏蔽广告")
            return
        }

        sdkCore.factory
            .obtainNativeAd(owner, placementId, container, loadListener, playListener)
            .show(activity, adKey)
    }

    /**
     * Forwards with no load listener.
     */
    @JvmStatic
    fun showNativeAdWithPlacementWithoutListener(
        owner: LifecycleOwner?,
        activity: Activity,
        container: ViewGroup,
        adKey: String,
        placementId: String,
        playListener: AdPlayCallback
    ) {
        showNativeAdWithPlacement(
            owner = owner,
            activity = activity,
            container = container,
            adKey = adKey,
            placementId = placementId,
            loadListener = null,
            playListener = playListener
        )
    }


    /**
     * 查找指定类型广告的placementId
     */
    fun getPlacementId(adType: AdTypeEnum): String? {
        // Every caller reaches channel info through this, so any placement lookup may block on a
        // load. Callers treat null and empty results alike.
        return ChannelInfoUtil.findPlacementId(getChannelInfo(), adType.type)
    }

    /**
     * 显示超级红包广告
     */
    @JvmStatic
    fun showSuperRedAd(
        activity: Activity,
        adKey: String,
        loadListener: AdLoadCallback? = null,
        downloadListener: DownloadListener? = null,
        playListener: AdPlayCallback
    ) {
        // Super red has no compliance gate: only the init and switch checks apply before the id
        // lookup.
        if (!isInitialized()) return
        if (!isAdSwitchOn()) {
            playListener.onAdError("-10010", "策略广告开关关闭")
            return
        }

        val placementId = getPlacementId(AdTypeEnum.SUPER_RED)?.takeIf { it.isNotEmpty() }
        if (placementId == null) {
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.SUPER_RED}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.SUPER_RED}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${AdTypeEnum.SUPER_RED}类型的广告id未找到或为空！请检查配置")
            return
        }

        // Shown only when a holder instance exists. It is dismissed on load failure, on show and
        // on error, but not on load success, so it stays up until the ad appears or fails.
        LoadingDialogHolder.get()?.showLoadingDialog(activity)

        // The caller's listeners are wrapped so the loading dialog can be closed at the right
        // points. Every event is still forwarded.
        sdkCore.factory
            .obtainSuperRedAd(
                placementId,
                loadListener = object : AdLoadCallback {
                    override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
                        loadListener?.onAdLoadFailed(errorCode, errorMsg)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdLoadSuccess(ecpm: Number) {
                        loadListener?.onAdLoadSuccess(ecpm)
                    }
                },
                showListener = object : AdPlayCallback {
                    override fun onAdShown(adxInfo: AdxInfo) {
                        playListener.onAdShown(adxInfo)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdError(code: String, msg: String) {
                        playListener.onAdError(code, msg)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdClicked(adxInfo: AdxInfo) {
                        playListener.onAdClicked(adxInfo)
                    }

                    override fun onAdRewarded() {
                        playListener.onAdRewarded()
                    }

                    // Close does not dismiss the dialog, because onAdShown has already done so on
                    // a normal path.
                    override fun onAdClosed(closed: Boolean) {
                        playListener.onAdClosed(closed)
                    }
                },
                rewardListener = downloadListener
            )
            .show(activity, adKey)
    }

    /**
     * 显示超级红包广告，不带加载和下载监听
     */
    @JvmStatic
    fun showSuperRedAdSimple(
        activity: Activity,
        adKey: String,
        playListener: AdPlayCallback,
    ) {
        showSuperRedAd(activity, adKey, null, null, playListener)
    }

    /**
     * There is no initialization gate, so this reaches sdkCore directly. Clearing channelInfo
     * makes the next getChannelInfo() reload.
     */
    @JvmStatic
    fun release() {
        channelInfo = null
        sdkCore.factory.release()
    }

    /**
     * 展示激励视频广告
     */
    @JvmStatic
    private fun loadAndShowRewardVideo(
        activity: Activity,
        downloadListener: DownloadListener?,
        adKey: String,
        loadListener: AdLoadCallback?,
        playListener: AdPlayCallback
    ) {

        // The id is looked up after the compliance dialog. A confirmed user can still end with no
        // ad, and playListener is not called in that case.
        val placementId = getPlacementId(REWARD_VIDEO)?.takeIf { it.isNotEmpty() }
        if (placementId == null) {
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${REWARD_VIDEO}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${REWARD_VIDEO}类型的广告id未找到或为空！请检查配置")
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${REWARD_VIDEO}类型的广告id未找到或为空！请检查配置")
            return
        }

        // Same dialog handling as showSuperRedAd(): it is dismissed on load failure, show or
        // error.
        LoadingDialogHolder.get()?.showLoadingDialog(activity)
        sdkCore.factory
            .obtainRewardVideoAd(
                placementId,
                loadListener = object : AdLoadCallback {
                    override fun onAdLoadSuccess(ecpm: Number) {
                        loadListener?.onAdLoadSuccess(ecpm)
                    }

                    override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
                        loadListener?.onAdLoadFailed(errorCode, errorMsg)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }
                },
                showListener = object : AdPlayCallback {
                    override fun onAdShown(adxInfo: AdxInfo) {
                        playListener.onAdShown(adxInfo)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdError(code: String, msg: String) {
                        playListener.onAdError(code, msg)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdClicked(adxInfo: AdxInfo) {
                        playListener.onAdClicked(adxInfo)
                    }

                    override fun onAdRewarded() {
                        playListener.onAdRewarded()
                    }

                    override fun onAdClosed(closed: Boolean) {
                        playListener.onAdClosed(closed)
                    }
                },
                rewardListener = downloadListener
            )
            .show(activity, adKey)
    }

    /**
     * 使用指定广告位ID展示激励视频广告
     */
    @JvmStatic
    private fun loadAndShowRewardVideoWithPlacement(
        activity: Activity,
        placementId: String,
        downloadListener: DownloadListener?,
        adKey: String,
        loadListener: AdLoadCallback?,
        playListener: AdPlayCallback
    ) {
        // No id check here; callers pass whatever placementId they received.
        LoadingDialogHolder.get()?.showLoadingDialog(activity)

        sdkCore.factory
            .obtainRewardVideoAd(
                placementId,
                loadListener = object : AdLoadCallback {
                    override fun onAdLoadSuccess(ecpm: Number) {
                        loadListener?.onAdLoadSuccess(ecpm)
                    }

                    override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
                        loadListener?.onAdLoadFailed(errorCode, errorMsg)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }
                },
                showListener = object : AdPlayCallback {
                    override fun onAdShown(adxInfo: AdxInfo) {
                        playListener.onAdShown(adxInfo)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdError(code: String, msg: String) {
                        playListener.onAdError(code, msg)
                        LoadingDialogHolder.get()?.dismissLoading()
                    }

                    override fun onAdClicked(adxInfo: AdxInfo) {
                        playListener.onAdClicked(adxInfo)
                    }

                    override fun onAdRewarded() {
                        playListener.onAdRewarded()
                    }

                    override fun onAdClosed(closed: Boolean) {
                        playListener.onAdClosed(closed)
                    }
                },
                rewardListener = downloadListener
            )
            .show(activity, adKey)
    }

    /**
     * 预加载广告
     * @param activity 预加载所用的 Activity
     * @param preloads 需要预加载的广告
     */
    @JvmStatic
    fun preloadAds(
        activity: ComponentActivity,
        vararg preloads: PreloadAd,
    ) {
        // A closed switch skips every preload silently, and no load listener is notified.
        if (!isInitialized()) return
        if (!isAdSwitchOn()) return

        preloads.forEach { preloadAd ->
            val adType = preloadAd.adType
            val loadListener = preloadAd.loadListener

            // Checked once per entry. Reward video still preloads when restricted, because its
            // show path asks for confirmation instead of blocking. For example, preloading
            // NATIVE_AD and REWARD_VIDEO while restricted skips the native entry with a warning
            // and preloads the reward entry.
            if (isComplianceRestricted() && adType != REWARD_VIDEO) {
                if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "合规状态，${adType}类型广告预加载取消")
            } else {
                val placementId = getPlacementId(adType)?.takeIf { it.isNotEmpty() }
                if (placementId == null) {
                    if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${adType}类型的广告id未找到或为空！请检查配置")
                    if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${adType}类型的广告id未找到或为空！请检查配置")
                    if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "策略信息中，${adType}类型的广告id未找到或为空！请检查配置")
                    // This skips only this entry; the remaining preloads still run.
                    return@forEach
                }

                // Any other type, such as SPLASH or SUPER_RED, passes the id lookup and then does
                // nothing.
                when (adType) {
                    NATIVE_AD -> {
                        // The activity serves as the lifecycle owner. No container is passed,
                        // because the ad is only preloaded here.
                        sdkCore.factory.obtainNativeAd(
                            owner = activity,
                            placementId = placementId,
                            loadListener = loadListener
                        ).preload(activity)
                    }

                    REWARD_VIDEO -> {
                        sdkCore.factory
                            .obtainRewardVideoAd(placementId, loadListener)
                            .preload(activity)
                    }

                    INTERSTITIAL -> {
                        sdkCore.factory
                            .obtainInterstitialAd(placementId, loadListener)
                            .preload(activity)
                    }

                    else -> {}
                }
            }
        }
    }
}
