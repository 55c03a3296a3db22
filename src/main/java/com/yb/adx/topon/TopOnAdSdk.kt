/*
 * Connects the TopOn ATSDK to the shared AdSdkDelegate contract and exposes a lazily created
 * TopOnAdPlayerFactory. initSdk checks the app id and secret, sets a per-process WebView data
 * directory, then initializes and starts ATSDK. The other two methods push traffic-grouping maps
 * built from app config and channel data.
 */
package com.yb.adx.topon

import android.app.Application
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.soldarel.core.AdProvider
import com.soldarel.core.AdSdkCore
import com.soldarel.core.AdSdkDelegate
import com.anythink.core.api.ATSDK
import com.yb.adx.bean.InitParams
import com.yb.adx.util.LogSwitch
import api.AppConfig
import channel.ChannelNameUtil
import app.AppContext
import com.didi.drouter.annotation.Service

/**
 * Registered through DRouter as an AdSdkDelegate implementation under the alias TopOn.
 */
@Service(function = [AdSdkDelegate::class], alias = ["TopOn"])
public class TopOnAdSdk : AdSdkDelegate {
    private val sdkName : String = "TopOn"
    override val factory :AdProvider by lazy {
        TopOnAdPlayerFactory()
    }

    /**
     * Built once on first use, so later changes to the account code, channel or compliance state
     * are not reflected in it.
     */
    private val defaultOptionMap: Map<String, String> by lazy {
        mutableMapOf<String, String>().also {
            it["user_id"] = AppConfig.instance.accountCode
            //流量分组渠道
            it["channel"] =
                AdSdkCore.getAscribeChannel()?.takeIf { it.isNotEmpty() } ?: ChannelNameUtil.getChannelName(AppContext.get())

            //流量分组子渠道，仅在HG渠道且合规时设置
            if (ChannelNameUtil.isHgChannel(AppContext.get()) && AdSdkCore.isCompliant())
                it["sub_channel"] = "HG"

            AppConfig.instance.weChatAppId.takeIf { it.isNotEmpty() }?.let { str ->
                it["wechat_app_id"] = str
            }
        }
    }

    override fun initSdk(app:Application, params: InitParams?){
        val sdkAppId = AppConfig.instance.unionSdkAppId
        // Both credentials are checked before any ATSDK call, so a missing one fails with
        // IllegalStateException.
        if (sdkAppId.isEmpty()) throw IllegalStateException("请设置AdxConfig#sdkAppId以传入TopOn sdk的appId")
        val sdkAppSecret = AppConfig.instance.unionSdkAppSecret
        if (sdkAppSecret.isEmpty()) throw IllegalStateException("请设置AdxConfig#sdkAppSecret以传入TopOn sdk的appSecret")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = ProcessUtil.getProcessName(app)
            // From Android P a WebView data directory cannot be shared between processes, so each
            // non-main process uses its own process name as the suffix.
            if (app.packageName != processName) { //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }

        ATSDK.setNetworkLogDebug(AppConfig.instance.logEnabled)
        ATSDK.init(app, sdkAppId, sdkAppSecret)
        ATSDK.start()
    }

    override fun applyCustomMap() {
        ATSDK.initCustomMap(defaultOptionMap)
        if (LogSwitch.isLogEnabled()) Log.i("AdSdk","TopOn广告SDK流量分组设置:$defaultOptionMap")
    }


    override fun updatePlacementMap(placementId: String, pairList: MutableList<Pair<String, String>>) {
        // Works on a copy, and the pairs are applied after the defaults. A pair such as channel to
        // x overrides the channel for this placement only and leaves defaultOptionMap unchanged.
        defaultOptionMap.toMutableMap().apply {
            putAll(pairList)
        }.also { optionMap ->
            ATSDK.initPlacementCustomMap(placementId, optionMap)
            if (LogSwitch.isLogEnabled()) Log.e("AdSdk","TopOn广告${placementId}广告流量分组更新：$optionMap")
        }
    }
}
