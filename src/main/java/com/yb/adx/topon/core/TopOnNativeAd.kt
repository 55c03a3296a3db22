/*
 * Keeps a queue of loaded TopOn native ads for one placement and draws one of them into a weakly
 * held container view. loadAd sends a request through a single reused ATNative, and the network
 * listener adds each loaded ad to the queue and reports the price. showAd either draws the next
 * queued ad or, when the queue is empty, sets isShown as a pending-show flag so that the next
 * successful load draws it. The queue refills itself through the activity saved by showAd, one
 * load after another, until it holds AppConfig's nativeAdLoadCount ads.
 */
package com.yb.adx.topon.core

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.NativeAd
import com.soldarel.core.AbsAdx
import com.yb.adx.constant.AdActionEnum
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.topon.natives.ITopOnNativeAdRender
import com.yb.adx.util.LogSwitch
import com.misano.lib.ktx.widget.removeFromParent
import router.Router2
import kotlin.math.max
import api.AdLoadCallback
import api.AdPlayCallback
import api.AppConfig
import adinfo.AdxInfoUtil
import display.ScreenSize
import java.lang.ref.WeakReference

class TopOnNativeAd(
    placementId: String,
    container: ViewGroup?,
    loadListener: AdLoadCallback?,
    showListener: AdPlayCallback?
): AbsAdx(placementId, loadListener, showListener) {

    companion object {
        private const val loadTag = "native_load"
    }

    /**
     * Every instance returns the same constant, so all native placements share one session id.
     */
    override fun getSessionId(): String {
        return loadTag
    }

    override fun getAdType(): AdTypeEnum {
        return AdTypeEnum.NATIVE_AD
    }

    /** NativeAd 缓存 */
    private val nativeAdCache: MutableList<NativeAd> by lazy {
        // One queue of loaded ads per instance, that is per placement id; destroyAd never empties it.
        mutableListOf<NativeAd>()
    }

    private var nativeAd: NativeAd? = null

    private var atNative: ATNative? = null
    /**
     * Created lazily on the first createAtNative call and reused for every later request, since
     * one ATNative serves all loads.
     */
    private val networkListener: ATNativeNetworkListener by lazy {
        object : ATNativeNetworkListener {
            /**
             * Clears the loading and ready flags first, so a later loadAd is not blocked by the
             * isLoading guard.
             */
            override fun onNativeAdLoadFail(error: AdError) {
                if (LogSwitch.isLogEnabled) {
                    Log.e("AdSdk", "$tag==>>广告加载失败，错误完整信息code=${error.fullErrorInfo}")
                }
                isLoading = false
                this@TopOnNativeAd.isReady = false
                this@TopOnNativeAd.loadListener?.onAdLoadFailed(error.code, error.desc)
                // The load callback fires at most once per listener, so refill loads after the
                // first result notify no one.
                this@TopOnNativeAd.loadListener = null

                reportAdEvent(AdActionEnum.LOAD_FAIL, null, "广告加载失败，错误完整信息code=${error.fullErrorInfo}")
            }

            override fun onNativeAdLoaded() {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>广告加载成功")
                }

                atNative?.let {
                    // If no cache entry is valid, the listener gets -1.0 and goldName stays empty.
                    // For entries with ecpm 1.5 and 3.2, bestPrice is 3.2. goldName ends as the
                    // key of the last listed entry, or adUniqueId when that key is empty.
                    var bestPrice = -1.0
                    var goldName = ""
                    it.checkValidAdCaches()?.takeIf { it.isNotEmpty() }?.let { list ->
                        list.forEach { info ->
                            bestPrice = max(bestPrice, info.ecpm)
                            goldName = AdxInfoUtil.adKeyOf(info).takeIf { it.isNotEmpty() } ?: adUniqueId
                        }
                    }
                    this@TopOnNativeAd.loadListener?.onAdLoadSuccess(bestPrice)
                    this@TopOnNativeAd.loadListener = null

                    reportAdEvent(AdActionEnum.LOAD_SUCCESS, goldName)

                    isLoading = false
                    // A null ad is not queued, so isReady can stay false even after a success
                    // callback.
                    val ad = it.getNativeAd()
                    if (ad != null) {
                        nativeAdCache.add(ad)
                    }
                    this@TopOnNativeAd.isReady = nativeAdCache.isNotEmpty()
                    // isShown is still true here only if showAd found the queue empty, so the ad
                    // that just loaded is drawn at once.
                    if (isShown && nativeAdCache.isNotEmpty()) {
                        isShown = false
                        renderCachedAd()
                    }
                    // Chains loads until the queue is full. For example, with a count of 3 and one
                    // ad queued, this success starts another load. It only runs once showAd has
                    // saved an activity in adRef.
                    if (nativeAdCache.size < AppConfig.get().nativeAdLoadCount) {
                        adRef?.get()?.let {
                            loadAd(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The container is held weakly, so this object does not keep the view hierarchy alive. Once it
     * is collected, rendering stops until setContainer provides a new one.
     */
    private var containerRef = WeakReference(container)

    fun getContainer(): ViewGroup? {
        return containerRef.get()
    }

    fun setContainer(container: ViewGroup?) {
        this.containerRef = WeakReference(container)
    }

    /**
     * Builds the ATNative once and returns the stored instance after that. Creation runs under a
     * lock on the class object, and the screen width is passed as key_width local extra.
     */
    private fun createAtNative(activity: Activity): ATNative {
        var result = atNative
        if (result == null) {
            synchronized(TopOnNativeAd::class) {
                result = ATNative(activity, placementId, networkListener).apply {
                    setLocalExtra(mapOf("key_width" to ScreenSize.getWidth()))
                }
                atNative = result
            }
        }
        return result!!
    }

    /**
     * When the close button is clicked, the ad view and the container are emptied, the container
     * is detached and hidden, and onAdClosed(true) is reported.
     */
    private val dislikeListener: ATNativeDislikeListener by lazy {
        object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(atNativeAdView: ATNativeAdView, atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>广告点击关闭")
                }
                val container = getContainer()
                atNativeAdView.run {
                    removeAllViews()
                    removeFromParent(atNativeAdView)
                }
                container?.removeAllViews()
                removeFromParent(container)
                container?.visibility = View.GONE
                this@TopOnNativeAd.showListener?.onAdClosed(true)
            }
        }
    }
    private val eventListener: ATNativeEventListener by lazy {
        object : ATNativeEventListener {

            /**
             * An impression clears the pending-show flag. The SDK info is then converted to the
             * app's own info and reported with its md5.
             */
            override fun onAdImpressed(atNativeAdView: ATNativeAdView, atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>信息流广告展示")
                }
                isShown = false
                val info = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                this@TopOnNativeAd.showListener?.onAdShown(info)

                reportAdAction(info, AdActionEnum.SHOW, info.md5)
            }

            /**
             * Converts the SDK info in the same way as impressions do, then notifies the listener
             * and reports the click.
             */
            override fun onAdClicked(atNativeAdView: ATNativeAdView, atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>信息流广告点击")
                }
                val info = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                this@TopOnNativeAd.showListener?.onAdClicked(info)

                reportAdAction(info, AdActionEnum.CLICK, info.md5)
            }

            /**
             * The video callbacks only log messages; they change no state.
             */
            override fun onAdVideoStart(atNativeAdView: ATNativeAdView) {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>广告视频开始播放")
                }
            }

            override fun onAdVideoEnd(atNativeAdView: ATNativeAdView) {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>广告视频播放结束")
                }
            }

            override fun onAdVideoProgress(atNativeAdView: ATNativeAdView, progress: Int) {
                if (LogSwitch.isLogEnabled) {
                    Log.d("AdSdk", "$tag==>>广告视频进度")
                }
            }
        }
    }

    /**
     * Removes the head of the queue and draws it. If the queue is empty or the container is gone,
     * it returns at once and queued ads stay in place.
     */
    private fun renderCachedAd() {
        if (nativeAdCache.isEmpty()) {
            return
        }
        val container = getContainer() ?: return
        val ad = nativeAdCache.removeAt(0)
        // Only one ad is kept as the displayed ad; the previous one is destroyed and its view removed
        // before being replaced.
        nativeAd?.destory()
        container.removeAllViews()
        nativeAd = ad
        ad.setNativeEventListener(eventListener)
        ad.setDislikeCallbackListener(dislikeListener)
        val adView = ATNativeAdView(container.context)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(adView, -1, -2)

        val prepareInfo = ATNativePrepareExInfo()
        val isNativeExpress = ad.isNativeExpress
        if (LogSwitch.isLogEnabled) {
            Log.d("AdSdk", "$tag==>>即将展示的信息流广告是否是模板广告:$isNativeExpress")
        }
        // Template (express) ads draw their own layout. Other ads get a view from the
        // ITopOnNativeAdRender registered as "custom_render", or else from "default-demo". If
        // neither is registered, the !! throws.
        if (isNativeExpress) {
            ad.renderAdContainer(adView, null)
        } else {
            val render = Router2.find(ITopOnNativeAdRender::class.java).named("custom_render").get()
                ?: Router2.find(ITopOnNativeAdRender::class.java).named("default-demo").get()
            val createSelfRenderView = render!!.createSelfRenderView(container.context, ad.adMaterial, prepareInfo)
            ad.renderAdContainer(adView, createSelfRenderView)
        }
        // prepare gets the same prepareInfo that the self-render view creator was given, so
        // whatever that creator filled in is used when the view is bound.
        ad.prepare(adView, prepareInfo)
        isShown = false
        // Once the last queued ad is used, a refill starts through the activity saved by showAd.
        if (nativeAdCache.isEmpty()) {
            adRef?.get()?.let {
                loadAd(it)
            }
        }
    }

    /**
     * Returns without a request while one is in flight. isLoading is set only after makeAdRequest,
     * and the failure or success callback clears it.
     */
    override fun loadAd(activity: Activity) {
        if (LogSwitch.isLogEnabled) {
            Log.d("AdSdk", "$tag==>>loadAd()")
        }
        if (isLoading) {
            return
        }
        // No request is made while the configured number of ads is cached.
        if (nativeAdCache.size >= AppConfig.get().nativeAdLoadCount) {
            return
        }
        val nativeAd = createAtNative(activity)
        // Local extras are set again on every request, after the key_width extra set at creation.
        nativeAd.setLocalExtra(buildParams())
        nativeAd.makeAdRequest()
        isLoading = true

        reportAdEvent(AdActionEnum.LOADING)
    }

    /**
     * Saves the activity weakly for refill loads and saves adKey in extraInfo before anything is
     * drawn.
     */
    override fun showAd(activity: Activity, adKey: String) {
        if (LogSwitch.isLogEnabled) {
            Log.d("AdSdk", "$tag==>>显示广告，adKey=$adKey, 已缓存广告数量=${nativeAdCache.size}")
        }
        adRef = WeakReference(activity)
        extraInfo = adKey
        // With nothing queued, the show is deferred: isShown marks it pending and a load is
        // started if none is running.
        if (nativeAdCache.isEmpty()) {
            isShown = true
            if (!isLoading) {
                loadAd(activity)
            }
            return
        }
        renderCachedAd()
    }

    /**
     * Empties, detaches and hides the container, then clears the weak reference, so renders return
     * early until setContainer is called. Only the displayed ad is destroyed; the ATNative object
     * is kept and reused by later loads.
     */
    override fun destroyAd() {
        getContainer()?.run {
            removeAllViews()
            removeFromParent(this)
            visibility = View.GONE
        }
        containerRef.clear()

        nativeAd?.destory()
        nativeAd = null
    }
}
