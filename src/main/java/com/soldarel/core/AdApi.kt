/*
 * Helpers that show reward-video, super-red-packet, interstitial and native ads through AdSdkCore.
 * Most of them turn a simple (Boolean) -> Unit result into an AdPlayCallback through
 * resultCallback. That callback reports one outcome for each close or error and ignores the shown
 * event.
 */
package com.soldarel.core

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import api.AdLoadCallback
import api.AdPlayCallback
import com.yb.adx.bean.AdxInfo
import com.yb.adx.constant.AdTypeEnum

/**
 * A play callback that hands [onResult] whether the ad ended rewarded: true on a rewarded close,
 * false on any other close or an error.
 */
private fun resultCallback(onResult: (Boolean) -> Unit) = object : AdPlayCallback {
    override fun onAdShown(adxInfo: AdxInfo) {}

    // The closed flag is passed on unchanged; onAdClicked and onAdRewarded keep their empty
    // defaults, so neither reaches onResult.
    override fun onAdClosed(closed: Boolean) = onResult(closed)

    // The error code and message are dropped; the caller only learns false.
    override fun onAdError(code: String, msg: String) = onResult(false)
}

/**
 * 显示激励视频广告，合规状态下先弹出确认弹窗
 */
fun showRewardVideoAdWithCompliance(
    activity: Activity,
    adKey: String,
    loadCallback: AdLoadCallback? = null,
    callback: AdPlayCallback,
) = AdSdkCore.showRewardVideoAdWithCompliance(activity, adKey, loadListener = loadCallback, playListener = callback)

/**
 * 显示超级红包广告
 */
fun showSuperRedPacketAd(activity: Activity, adKey: String, onResult: (Boolean) -> Unit) =
    AdSdkCore.showSuperRedAdSimple(activity, adKey, resultCallback(onResult))

/**
 * 显示插屏广告
 */
fun showInterstitialAd(activity: Activity, adKey: String, onResult: (Boolean) -> Unit) =
    AdSdkCore.showInterstitialAd(activity, adKey, null, resultCallback(onResult))

/**
 * 在 [adContainer] 中显示策略中的信息流广告，[placementName] 作为广告的场景名
 */
fun showNativeAdWithPlacementWithoutListener(
    owner: LifecycleOwner?,
    activity: Activity,
    adContainer: ViewGroup,
    placementName: String,
    onResult: (Boolean) -> Unit,
) {
    // With no native placement in the strategy, it reports false at once and shows nothing.
    val placementId = AdSdkCore.getPlacementId(AdTypeEnum.NATIVE_AD) ?: return onResult(false)
    AdSdkCore.showNativeAdWithPlacementWithoutListener(
        owner, activity, adContainer, placementName, placementId, resultCallback(onResult)
    )
}
