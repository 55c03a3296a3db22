/*
 * Wraps a TopOn splash ad behind the AbsAdx contract so callers can load and show it into a given
 * container. loadAd either shows an already-ready ad straight away or starts a load and records
 * the activity. The shared ATSplashAdListener reports the outcome once to loadListener, then shows
 * the ad itself if the load was started by loadAd. On dismissal the listener clears the container
 * and either reports closing or hands an eye-splash ad to showEyeSplash, which reports closing
 * when that ad goes away. destroyAd clears the container and detaches the listener.
 */
package com.yb.adx.topon.core

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.anythink.splashad.api.ATSplashEyeAdListener
import com.anythink.splashad.api.IATSplashEyeAd
import com.soldarel.core.AbsAdx
import com.yb.adx.constant.AdActionEnum
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.util.EyeSplashManager
import com.yb.adx.util.LogSwitch
import com.misano.lib.ktx.widget.removeFromParent
import api.AdLoadCallback
import api.AdPlayCallback
import api.AppConfig
import adinfo.AdxInfoUtil
import kotlin.math.max
import display.ScreenSize
import java.lang.ref.WeakReference

/**
 * TopOn 开屏广告
 *
 * @param placementId 广告位ID
 * @param container 广告容器
 * @param loadListener 广告加载回调
 * @param showListener 广告播放回调
 */
internal class TopOnSplashAd(
    placementId: String,
    container: ViewGroup,
    loadListener: AdLoadCallback?,
    showListener: AdPlayCallback?
) : AbsAdx(placementId, loadListener, showListener) {

    /**
     * 广告会话ID
     */
    private val loadAction = "splash_load"

    /**
     * 广告类型
     */
    private val adType = AdTypeEnum.SPLASH

    /**
     * 广告容器（弱引用）
     */
    private val containerRef = WeakReference(container)

    /**
     * 广告对象
     *
     * @see getOrCreateSplashAd
     */
    private var splashAd: ATSplashAd? = null

    /**
     * 广告监听器（懒加载，仅首次使用时创建）
     *
     * @see getSplashListener
     */
    private val splashListenerLazy: Lazy<ATSplashAdListener> = lazy {
        // One listener object serves every load of this instance, because getOrCreateSplashAd
        // passes it to the single ATSplashAd it creates.
        object : ATSplashAdListener {
            /* 广告点击 */
            override fun onAdClick(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>点击广告")
                val adxInfo = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                this@TopOnSplashAd.showListener?.onAdClicked(adxInfo)

                // 上报广告行为数据
                reportAdAction(adxInfo, AdActionEnum.CLICK, adxInfo.md5)
            }

            /* 广告关闭 */
            override fun onAdDismiss(atAdInfo: ATAdInfo, info: ATSplashAdExtraInfo?) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告关闭")
                // 释放容器内子 View
                containerRef.get()?.let { container ->
                    container.removeAllViews()
                    removeFromParent(container)
                }
                // When the SDK supplies an eye-splash ad, onAdClosed is not called here;
                // showEyeSplash reports it later, so each dismissal produces exactly one close
                // callback.
                if (info != null) {
                    val atSplashEyeAd = info.atSplashEyeAd
                    if (atSplashEyeAd != null) {
                        showEyeSplash(atAdInfo, atSplashEyeAd)
                        return
                    }
                }
                this@TopOnSplashAd.showListener?.onAdClosed(true)
            }

            /* 广告加载超时 */
            override fun onAdLoadTimeout() {
                if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "$tag==>>广告加载超时")
                this@TopOnSplashAd.loadListener?.onAdLoadFailed("-1", "开屏广告加载超时")
                // Nulling the listener makes each load report a single outcome, so a later
                // onAdLoaded or onNoAdError for the same load reaches no one.
                this@TopOnSplashAd.loadListener = null
            }

            /* 广告加载完成 */
            override fun onAdLoaded(isTimeout: Boolean) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告加载完成，是否加载超时：$isTimeout")
                // A load flagged as timed out still ends loading but leaves isReady false, and it
                // is reported as a failure with code -1.
                isLoading = false
                isReady = !isTimeout
                // 广告加载超时
                if (isTimeout) {
                    this@TopOnSplashAd.loadListener?.onAdLoadFailed("-1", "开屏广告加载超时")
                    this@TopOnSplashAd.loadListener = null
                    return
                }

                // 计算广告最高报价
                var maxPrice = -1.0
                var adKeyMaxPrice = ""
                // maxPrice is the highest ecpm among valid cached ads; with caches at 1.5 and 3.2
                // it becomes 3.2, and with no caches it stays at -1.0.
                splashAd?.checkValidAdCaches()?.let {
                    if (it.isNotEmpty()) {
                        for (cachedAd in it) {
                            maxPrice = max(maxPrice, cachedAd.ecpm)
                            val adKeyResult = AdxInfoUtil.adKeyOf(cachedAd)
                            adKeyMaxPrice = if (adKeyResult.isEmpty()) adUniqueId else adKeyResult
                        }
                    }
                }

                // The price goes to the caller before the load-success event is reported, and the
                // listener is then dropped as in the other outcomes.
                this@TopOnSplashAd.loadListener?.onAdLoadSuccess(maxPrice)
                this@TopOnSplashAd.loadListener = null

                // 上报广告事件
                reportAdEvent(AdActionEnum.LOAD_SUCCESS, adKeyMaxPrice)


                /* 非自动展示广告，如果展示标志为true则立即展示广告 */
                if (!isShown) return
                // isShown is set only by loadAd's load path, so the ad shows itself after that
                // load; resetting it stops a later load from showing automatically.
                isShown = false

                // 展示广告
                splashAd?.let { ad ->
                    val act = adRef?.get() ?: return
                    // If the activity or the container has already been released, the loaded ad is
                    // silently left unshown.
                    containerRef.get()?.let {
                        ad.show(act, it)
                    }
                }
            }

            /* 广告曝光 */
            override fun onAdShow(atAdInfo: ATAdInfo) {
                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>广告展示")
                // Show and click both convert the SDK info with this wrapper's ad type and report
                // the action with the info's md5.
                val adxInfo = AdxInfoUtil.toAdxInfo(atAdInfo, getAdType())
                this@TopOnSplashAd.showListener?.onAdShown(adxInfo)

                // 上报广告行为数据
                reportAdAction(adxInfo, AdActionEnum.SHOW, adxInfo.md5)
            }

            /* 未加载到广告 */
            override fun onNoAdError(error: AdError) {
                if (LogSwitch.isLogEnabled()) Log.e("AdSdk", "$tag==>>未加载到广告，完整错误信息：${error.fullErrorInfo}")
                // The no-fill path resets isLoading but leaves isReady as it was, then reports
                // code -2 with the SDK's description.
                isLoading = false
                this@TopOnSplashAd.loadListener?.onAdLoadFailed("-2", error.desc)
                this@TopOnSplashAd.loadListener = null
            }
        }
    }

    /**
     * 获取广告监听器（线程安全的懒加载）
     */
    private fun getSplashListener(): ATSplashAdListener = splashListenerLazy.value

    /**
     * 获取或创建广告对象（加锁创建）
     *
     * @param activity 当前Activity
     * @return 广告对象
     */
    private fun getOrCreateSplashAd(activity: Activity): ATSplashAd {
        // An existing instance is returned without locking, and the lock is on the class, so it is
        // shared by every TopOnSplashAd.
        val ad = splashAd ?: synchronized(TopOnSplashAd::class) {
            // 实例化开屏广告：展示广告的Activity、广告位ID、广告回调、加载超时时间
            ATSplashAd(
                activity,
                placementId,
                getSplashListener(),
                AppConfig.get().splashAdLoadTimeout
                    .toInt()
            ).also {
                // 传递开屏广告宽高信息给SDK
                it.setLocalExtra(mapOf("key_width" to ScreenSize.getWidth(), "key_height" to ScreenSize.getHeight()))
                // Storing the instance lets later loadAd calls reuse the same ad and its listener;
                // the load timeout comes from AppConfig, converted to Int.
                splashAd = it
            }
        }
        return ad
    }

    /**
     * 显示开屏点睛广告
     */
    private fun showEyeSplash(info: ATAdInfo?, ad: IATSplashEyeAd) {
        // Without a live activity the eye-splash ad is never shown and closing is reported at
        // once.
        val act = adRef?.get()
        if (act == null) {
            showListener?.onAdClosed(true)
            return
        }
        if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>显示开屏点睛广告")
        ad.show(
            act,
            null,
            object : ATSplashEyeAdListener {
                // The holder is released and the eye ad destroyed before onAdClosed, so the caller
                // sees closing only after cleanup.
                override fun onAdDismiss(isSupportEyeSplash: Boolean, errorMsg: String) {
                    if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>显示开屏点睛广告>>>广告消失")
                    if (LogSwitch.isLogEnabled()) Log.w("AdSdk", "$tag==>>isSupportEyeSplash=$isSupportEyeSplash, errorMsg=$errorMsg")

                    EyeSplashManager.EyeSplashHolder.instance().release()
                    ad.destroy()
                    showListener?.onAdClosed(true)
                }

                override fun onAnimationStart(splashView: View) {
                    if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>显示开屏点睛广告>>>开始动画")

                    val eyeSplashHolder = EyeSplashManager.EyeSplashHolder.instance()
                    // If the SDK suggests a size, its first two entries are passed to the holder
                    // before it shows the view.
                    val suggestedSize = ad.getSuggestedSize(act.application)
                    if (suggestedSize != null) {
                        eyeSplashHolder.setSuggestedSize(suggestedSize[0], suggestedSize[1])
                    }
                    // The non-null assertion throws if the activity has no android.R.id.content
                    // view.
                    val contentView: ViewGroup = act.findViewById<ViewGroup>(android.R.id.content)!!
                    eyeSplashHolder.show(
                        splashView,
                        contentView,
                        contentView,
                        object : EyeSplashManager.EyeAnimationCallback {
                            override fun onScaleAnimationStart(animationTime: Int) {
                                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>开屏点睛广告缩放动画开始>>>animationTime=$animationTime")
                            }

                            override fun onScaleAnimationEnd() {
                                if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>开屏点睛广告缩放动画结束")
                                // The end of the scale animation is forwarded to the eye ad
                                // through onFinished.
                                ad.onFinished()
                            }
                        })
                }
            })
    }

    /**
     * 加载广告
     *
     * @param activity 当前Activity
     */
    override fun loadAd(activity: Activity) {
        if (LogSwitch.isLogEnabled()) Log.d("AdSdk", "$tag==>>loadAd()")
        // A load already in progress makes repeated calls no-ops, until onAdLoaded or onNoAdError
        // resets isLoading.
        if (isLoading) return

        val ad = getOrCreateSplashAd(activity)

        // An ad that is already ready is shown immediately: no LOADING event is reported, and
        // isLoading, isShown and adRef keep their values.
        if (splashAd?.isAdReady == true) {
            containerRef.get()?.let { container ->
                ad.show(activity, container)
            }
        } else {
            // 设置本地参数并加载广告
            ad.setLocalExtra(buildParams())

            ad.loadAd()

            // These flags are set after loadAd is called, so onAdLoaded later clears isLoading
            // and, seeing isShown, shows the ad in the recorded activity.
            isLoading = true
            isShown = true
            // The activity is held weakly so a finished activity can be collected; callbacks then
            // skip showing instead of using it.
            adRef = WeakReference(activity)

            // 上报广告事件
            reportAdEvent(AdActionEnum.LOADING)
        }
    }

    /**
     * 根据广告key加载广告
     *
     * @param activity 当前Activity
     * @param adKey 广告key
     */
    override fun loadAdWithKey(activity: Activity, adKey: String) {
        // 保存当前广告key
        extraInfo = adKey
        // extraInfo is stored before loading, so it is already set when the load path runs.
        loadAd(activity)
    }

    /**
     * 销毁广告
     */
    override fun destroyAd() {
        // 清除广告容器
        containerRef.get()?.let { container ->
            container.removeAllViews()
            removeFromParent(container)
            // The container is hidden as well as emptied, unlike dismissal, which only empties it
            // and detaches it.
            container.visibility = View.GONE
        }

        // Only the listener is detached; splashAd stays set, so a later loadAd reuses this
        // instance without events reaching the wrapper.
        splashAd?.setAdListener(null)
    }

    /**
     * 获取广告会话ID
     */
    override fun getSessionId() = loadAction

    /**
     * 获取广告类型
     */
    override fun getAdType() = adType

}
