/*
 * Wraps a TopOn ATInterstitial in the AbsAdx load/show contract, driven by the shared flags
 * isLoading, isReady and isShown. loadAd creates the native ad once and starts a load. showAd
 * either shows a ready ad at once, or stores the activity weakly with the adKey and marks a show
 * as pending. The lazy listener updates state from SDK callbacks: on load it reports the highest
 * cached ecpm and runs any pending show, and on close or video error it preloads the next ad and
 * then calls clearListeners. destroyAd detaches the listener and drops the native ad, so loadAd
 * must run again before any later load.
 */
package com.yb.adx.topon.core

import adinfo.AdxInfoUtil
import android.app.Activity
import android.util.Log
import api.AdLoadCallback
import api.AdPlayCallback
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.yb.adx.constant.AdActionEnum
import com.yb.adx.constant.AdTypeEnum
import com.soldarel.core.AbsAdx
import com.yb.adx.util.LogSwitch
import kotlin.math.max
import java.lang.ref.WeakReference

internal class TopOnInterstitialAd(
    placementId: String,
    adLoadCallback: AdLoadCallback?,
    showCallback: AdPlayCallback?
) : AbsAdx(placementId, adLoadCallback, showCallback) {

    /**
     * Set once by createAd. While it is null, before loadAd or after destroyAd, loadInternal
     * returns without loading.
     */
    private var interstitialAd: ATInterstitial? = null
    override fun getSessionId() = "interstitial_load"

    override fun getAdType() = AdTypeEnum.INTERSTITIAL

    /**
     * 创建广告
     */
    private fun createAd(activity: Activity) {
        // Repeat loadAd calls reuse the existing ad, so a later activity argument is not used to
        // build a new one.
        if (this.interstitialAd != null) return
        val interstitialAd = ATInterstitial(activity, placementId)
        interstitialAd.setAdListener(atListener)
        this.interstitialAd = interstitialAd
    }

    /**
     * Lazy, so one listener instance is attached to the native ad and reused.
     */
    private val atListener by lazy {
        object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                if (LogSwitch.isLogEnabled()) {
                    Log.d("AdSdk", "$tag==>>广告加载完成")
                }
                isLoading = false
                isReady = true
                // Starting at -1.0 means an empty or null cache reports -1.0 to onAdLoadSuccess.
                // Example: caches with ecpm 2.5 and 4.0 report 4.0, while currentAdUnitId takes
                // the last cache's key, or adUniqueId when that key is empty.
                var maxEcpm = -1.0
                var currentAdUnitId = ""
                // 取缓存中最高的 ecpm，并记录最后一个广告位
                interstitialAd?.checkValidAdCaches()?.takeIf { it.isNotEmpty() }
                    ?.forEach {
                        maxEcpm = max(maxEcpm, it.ecpm)
                        currentAdUnitId = AdxInfoUtil.adKeyOf(it).takeIf { it.isNotEmpty() } ?: adUniqueId
                    }
                loadListener?.onAdLoadSuccess(maxEcpm)
                // Nulling loadListener makes it fire once per load request.
                loadListener = null
                reportAdEvent(AdActionEnum.LOAD_SUCCESS, currentAdUnitId)
                // A show requested while loading is carried out here. isShown is reset first so
                // later loads don't show again.
                if (!isShown) return
                if (LogSwitch.isLogEnabled()) {
                    Log.i("AdSdk", "$tag==>>广告加载完成，马上播放广告")
                }
                isShown = false
                // If the weakly held activity is gone, the pending show is dropped. An empty
                // extraInfo also ends the callback through the return.
                val activity = adRef?.get()
                if (activity != null) {
                    showInternal(activity, extraInfo.takeIf { it.isNotEmpty() }
                        ?: return)
                }
            }

            override fun onInterstitialAdLoadFail(error: AdError) {
                if (LogSwitch.isLogEnabled()) {
                    Log.e("AdSdk", "$tag==>>广告加载失败，完整错误信息：${error.fullErrorInfo}")
                }
                reportAdEvent(AdActionEnum.LOAD_FAIL, errorMsg = "广告加载失败，完整错误信息：${error.fullErrorInfo}")

                // A load failure reaches loadListener only while a show is pending. Either way the
                // callback is dropped.
                if (isShown) {
                    loadListener?.onAdLoadFailed(error.code, error.desc)
                }
                loadListener = null
                isLoading = false
            }

            override fun onInterstitialAdClicked(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) {
                    Log.d("AdSdk", "$tag==>>点击广告")
                }
                val adxInfo = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                showListener?.onAdClicked(adxInfo)
                reportAdAction(adxInfo, AdActionEnum.CLICK, adxInfo.md5)
            }

            override fun onInterstitialAdShow(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) {
                    Log.d("AdSdk", "$tag==>>广告显示")
                }
                // Clearing isShown and isReady here consumes any pending request, so the next
                // showAd starts a fresh load rather than reshowing this ad.
                isShown = false
                val adxInfo = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                showListener?.onAdShown(adxInfo)
                isReady = false
                reportAdAction(adxInfo, AdActionEnum.SHOW, adxInfo.md5)
            }

            override fun onInterstitialAdClose(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) {
                    Log.d("AdSdk", "$tag==>>广告关闭")
                }
                // Resetting extraInfo keeps this show's adKey from carrying over into a later
                // pending show.
                extraInfo = ""
                showListener?.onAdClosed(true)
                // The next ad is preloaded before listeners are cleared. onAdClosed runs first,
                // while showListener is still set.
                loadInternal()
                clearListeners()
            }

            override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) {
                    Log.d("AdSdk", "$tag==>>广告开始播放")
                }
            }

            override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) {
                    Log.d("AdSdk", "$tag==>>广告结束播放")
                }
            }

            override fun onInterstitialAdVideoError(error: AdError) {
                if (LogSwitch.isLogEnabled()) {
                    Log.e("AdSdk", "$tag==>>广告播放出错，完整错误信息：${error.fullErrorInfo}")
                }
                showListener?.onAdError(error.code, error.desc)
                // As on close, a playback error also preloads the next ad.
                loadInternal()
                clearListeners()
            }
        }
    }


    /**
     * 加载广告
     */
    private fun loadInternal() {
        interstitialAd ?: return
        // Skipping while a load is in flight stops overlapping loadAd calls or close callbacks
        // from issuing duplicate loads.
        if (isLoading) return
        // Local extras from buildParams are set again before every load.
        interstitialAd?.setLocalExtra(buildParams())
        interstitialAd?.load()
        // Cleared again by onInterstitialAdLoaded or onInterstitialAdLoadFail.
        isLoading = true
        reportAdEvent(AdActionEnum.LOADING)
    }

    /**
     * 显示广告
     */
    private fun showInternal(
        activity: Activity,
        adKey: String,
    ) {
        // This show consumes the pending request, so the pending flag and the weak activity
        // reference are cleared.
        this.extraInfo = adKey
        isShown = false
        adRef?.clear()
        interstitialAd?.show(activity)
    }


    override fun loadAd(activity: Activity) {
        if (LogSwitch.isLogEnabled()) {
            Log.d("AdSdk", "$tag==>>loadAd()")
        }
        createAd(activity)
        loadInternal()
    }

    override fun showAd(activity: Activity, adKey: String) {
        if (LogSwitch.isLogEnabled()) {
            Log.d("AdSdk", "$tag==>>显示广告，adKey=${adKey}, isAdLoading=${isLoading}, isAdReady=${isReady}")
        }
        // Only a finished, ready ad shows at once. Example: with isLoading true and isReady false,
        // isShown is set and the activity and adKey are stored, but no second load starts.
        if (!isLoading && isReady) {
            showInternal(activity, adKey)
            return
        }
        isShown = true
        this.adRef = WeakReference(activity)
        // 状态增加额外信息
        this.extraInfo = adKey
        // A load that is already running will carry out the pending show when it completes.
        if (!isLoading) {
            loadAd(activity)
        }
    }

    override fun destroyAd() {
        // The listener is detached first so the SDK stops calling into this object after destroy.
        interstitialAd?.setAdListener(null)
        interstitialAd = null
    }

}
