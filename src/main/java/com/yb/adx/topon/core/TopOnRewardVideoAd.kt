/*
 * Wraps the SDK's ATRewardVideoAd in the AbsAdx contract, for whichever AdTypeEnum is passed in,
 * so one class serves both reward video and super red packet. loadAd creates the SDK ad once and
 * starts a load unless one is already running. showAd shows right away when a loaded ad is ready;
 * otherwise it stores a pending show (isShown, a weak activity and the ad key) that the
 * load-success callback carries out. The load, show and flag state (isLoading, isReady, isShown,
 * extraInfo, adRef, the listeners) lives in AbsAdx. A close or a play failure clears this show's
 * listeners and starts the next load at once.
 */
package com.yb.adx.topon.core

import adinfo.AdxInfoUtil
import android.app.Activity
import android.util.Log
import api.AdLoadCallback
import api.AdPlayCallback
import api.DownloadListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.soldarel.core.AbsAdx
import com.yb.adx.constant.AdActionEnum
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.util.LogSwitch
import kotlin.math.max
import java.lang.ref.WeakReference

/**
 * 激励视频广告（激励视频与超级红包共用）
 */
internal class TopOnRewardVideoAd(
    private val type: AdTypeEnum,
    placementId: String,
    loadCallback: AdLoadCallback?,
    showCallback: AdPlayCallback?,
    downloadListener: DownloadListener?,
) : AbsAdx(placementId, loadCallback, showCallback, downloadListener) {

    /**
     * Created by createAd; destroyAd sets it to null, and from then on loadInternal returns early
     * until loadAd creates a new one.
     */
    private var rewardVideoAd: ATRewardVideoAd? = null

    /** 本次播放是否获得奖励 */
    private var isRewarded = false

    /**
     * The same session id is returned for either ad type.
     */
    override fun getSessionId() = "reward_video_load"

    override fun getAdType() = type

    /**
     * The SDK ad is bound to the first activity passed in; later calls keep that instance and
     * ignore their activity.
     */
    private fun createAd(activity: Activity) {
        if (rewardVideoAd != null) return
        rewardVideoAd = ATRewardVideoAd(activity, placementId).apply { setAdListener(atListener) }
    }

    private val atListener by lazy {
        object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告加载完成")
                isLoading = false
                isReady = true
                // The highest cached ecpm, and the key of the last cached ad.
                var maxEcpm = -1.0
                var currentAdUnitId = ""
                // With caches of ecpm 2.5 and 4.0, maxEcpm ends as 4.0 and the key comes from the
                // last cache. An empty key falls back to adUniqueId. With no caches, -1.0 and an
                // empty key are reported.
                rewardVideoAd?.checkValidAdCaches()?.forEach {
                    maxEcpm = max(maxEcpm, it.ecpm)
                    currentAdUnitId = AdxInfoUtil.adKeyOf(it).takeIf { it.isNotEmpty() } ?: adUniqueId
                }
                loadListener?.onAdLoadSuccess(maxEcpm)
                // Cleared so a later load's result does not reach this caller a second time.
                loadListener = null
                reportAdEvent(AdActionEnum.LOAD_SUCCESS, currentAdUnitId)
                // A show asked for while loading is carried out now.
                if (!isShown) return
                isShown = false
                val activity = adRef?.get() ?: return
                // A pending show with an empty ad key is dropped here without showing.
                showInternal(activity, extraInfo.takeIf { it.isNotEmpty() } ?: return)
            }

            override fun onRewardedVideoAdFailed(error: AdError) {
                if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "$tag==>>广告加载失败，完整错误信息：${error.fullErrorInfo}")
                reportAdEvent(AdActionEnum.LOAD_FAIL, errorMsg = "广告加载失败，完整错误信息：${error.fullErrorInfo}")
                loadListener?.onAdLoadFailed(error.code, error.desc)
                loadListener = null
                isLoading = false
                // A show that waited for this load ends in an error.
                if (isShown) {
                    isShown = false
                    showListener?.onAdError(error.code, error.desc)
                    clearListeners()
                }
            }

            override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告显示")
                // Cleared as soon as play starts, so the next showAd waits for a new load instead
                // of showing this spent ad.
                isReady = false
                val adxInfo = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                showListener?.onAdShown(adxInfo)
                reportAdAction(adxInfo, AdActionEnum.SHOW, adxInfo.md5)
            }

            override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告结束播放")
            }

            override fun onRewardedVideoAdPlayFailed(error: AdError, atAdInfo: ATAdInfo?) {
                if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "$tag==>>广告播放出错，完整错误信息：${error.fullErrorInfo}")
                isReady = false
                showListener?.onAdError(error.code, error.desc)
                clearListeners()
                // A play failure behaves like a close: it ends this show's listeners and starts a
                // fresh load.
                loadInternal()
            }

            override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告关闭，是否获得奖励：$isRewarded")
                // The ad key belongs to the show that just ended, so it is dropped before the next
                // show.
                extraInfo = ""
                showListener?.onAdClosed(isRewarded)
                // Reset after the callback has received it, so the next play starts unrewarded.
                isRewarded = false
                // The next ad is loaded for a later show; this show's listeners are done.
                clearListeners()
                loadInternal()
            }

            override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>点击广告")
                val adxInfo = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                showListener?.onAdClicked(adxInfo)
                reportAdAction(adxInfo, AdActionEnum.CLICK, adxInfo.md5)
            }

            override fun onReward(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>获得奖励")
                isRewarded = true
                showListener?.onAdRewarded()
            }
        }
    }

    private fun loadInternal() {
        val ad = rewardVideoAd ?: return
        // Guards against overlapping loads; isLoading turns false again only in the success or
        // failure callback.
        if (isLoading) return
        ad.setLocalExtra(buildParams())
        ad.load()
        isLoading = true
        reportAdEvent(AdActionEnum.LOADING)
    }

    private fun showInternal(activity: Activity, adKey: String) {
        extraInfo = adKey
        // Clears any pending show and the weak activity, so the load callback cannot start a
        // second show of the same request.
        isShown = false
        adRef?.clear()
        rewardVideoAd?.show(activity)
    }

    override fun loadAd(activity: Activity) {
        if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>loadAd()")
        createAd(activity)
        loadInternal()
    }

    override fun showAd(activity: Activity, adKey: String) {
        if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>显示广告，adKey=$adKey, isAdLoading=$isLoading, isAdReady=$isReady")
        // Shows at once only when no load is running and a loaded ad is waiting; every other case
        // becomes a pending show.
        if (!isLoading && isReady) {
            showInternal(activity, adKey)
            return
        }
        isShown = true
        adRef = WeakReference(activity)
        extraInfo = adKey
        // When a load is already running, its success callback performs the show, so no second
        // load starts.
        if (!isLoading) loadAd(activity)
    }

    override fun destroyAd() {
        // Detaches the listener so later SDK callbacks no longer touch this object's state.
        rewardVideoAd?.setAdListener(null)
        rewardVideoAd = null
    }
}
