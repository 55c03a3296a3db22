/*
 * Contract for an ad SDK integration. A delegate initializes the SDK, sets traffic groups and
 * exposes a provider. The provider creates, removes and releases ad objects of each type and
 * returns them all as AbsAdx. A reporter sends ad events. SplashAdActivity reaches a provider
 * through AdSdkCore.sdkCore.factory and calls createSplashAd on it.
 */
package com.soldarel.core

import android.app.Application
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import api.AdLoadCallback
import api.AdPlayCallback
import api.DownloadListener
import com.yb.adx.bean.InitParams
import com.yb.adx.constant.AdActionEnum

/**
 * 聚合广告SDK的实现，以 @Service(function = AdSdkDelegate.class, alias = 类型名) 注册
 */
interface AdSdkDelegate {
    val factory: AdProvider

    fun initSdk(app: Application, params: InitParams?)

    /** 渠道信息加载后，设置默认流量分组 */
    fun applyCustomMap()

    /** 设置一个广告位的流量分组 */
    fun updatePlacementMap(placementId: String, pairList: MutableList<Pair<String, String>>)
}

/**
 * 广告对象的工厂
 */
interface AdProvider {
    /**
     * Default arguments declared here apply to every implementation, because Kotlin overrides
     * cannot declare their own defaults.
     */
    fun obtainSuperRedAd(
        placementId: String,
        loadListener: AdLoadCallback? = null,
        showListener: AdPlayCallback? = null,
        rewardListener: DownloadListener? = null,
    ): AbsAdx

    fun obtainRewardVideoAd(
        placementId: String,
        loadListener: AdLoadCallback? = null,
        showListener: AdPlayCallback? = null,
        rewardListener: DownloadListener? = null,
    ): AbsAdx

    /**
     * Only native ads take a LifecycleOwner; both it and the container may be null.
     */
    fun obtainNativeAd(
        owner: LifecycleOwner?,
        placementId: String,
        container: ViewGroup? = null,
        loadListener: AdLoadCallback? = null,
        showListener: AdPlayCallback? = null,
    ): AbsAdx

    /**
     * Unlike the obtain methods, this one has no defaults: the caller must always pass a container
     * and both listeners, even when they are null.
     */
    fun createSplashAd(
        placementId: String,
        container: ViewGroup,
        loadListener: AdLoadCallback?,
        showListener: AdPlayCallback?,
    ): AbsAdx

    fun obtainInterstitialAd(
        placementId: String,
        loadListener: AdLoadCallback? = null,
        showListener: AdPlayCallback? = null,
    ): AbsAdx

    fun removeAd(adx: AbsAdx)

    fun release()
}

/**
 * 广告事件上报
 */
interface AdEventReporter {
    /**
     * @param key the loaded ad's key; the request's unique id when absent
     * @param errorMsg the failure, sent as the report's remark
     */
    fun reportAdEvent(action: AdActionEnum, key: String? = null, errorMsg: String? = null)
}
