/*
 * Passes a caller's splash-ad listeners to a full-screen activity and forwards the ad's events to
 * them. The caller parks the listeners in SplashAdCallbacks before opening this page. onCreate
 * takes and clears them, loads the splash ad into a bare FrameLayout, and finishes the page on
 * close, error or load failure.
 */
package com.yb.adx.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import api.AdLoadCallback
import api.AdPlayCallback
import com.didi.drouter.annotation.Router
import com.soldarel.core.AdSdkCore
import com.yb.adx.bean.AdxInfo
import com.yb.adx.constant.AdTypeEnum

/**
 * The listeners of the next splash screen, parked by AdSdkCore.showSplashAd.
 */
object SplashAdCallbacks {
    /**
     * Only the setters write these fields; parking again before the page reads them replaces the
     * first pair.
     */
    var loadListener: AdLoadCallback? = null
        private set
    var playListener: AdPlayCallback? = null
        private set

    fun setLoadListener(listener: AdLoadCallback?) {
        loadListener = listener
    }

    fun setPlayListener(listener: AdPlayCallback?) {
        playListener = listener
    }
}

/**
 * 开屏广告页：把开屏广告加载到全屏容器中，广告关闭或失败时关闭本页
 */
@Router(path = "adx/splash")
class SplashAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        // The parked listeners belong to this screen alone.
        val loadListener = SplashAdCallbacks.loadListener
        val playListener = SplashAdCallbacks.playListener
        // Clearing also drops the singleton's references, so it does not keep the callers alive
        // after this page.
        SplashAdCallbacks.setLoadListener(null)
        SplashAdCallbacks.setPlayListener(null)

        // An empty id counts as missing.
        val placementId = AdSdkCore.getPlacementId(AdTypeEnum.SPLASH)?.takeIf { it.isNotEmpty() }
        if (placementId == null) {
            // Only the play listener hears this; the load listener gets no call.
            playListener?.onAdError("-10011", "策略信息中，开屏广告id未找到或为空")
            finish()
            return
        }
        // Both callbacks wrap the caller's listeners, which may be null, so the page can finish
        // itself on final events and still forward every event.
        AdSdkCore.sdkCore.factory.createSplashAd(
            placementId,
            container,
            object : AdLoadCallback {
                override fun onAdLoadSuccess(ecpm: Number) {
                    loadListener?.onAdLoadSuccess(ecpm)
                }

                override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
                    loadListener?.onAdLoadFailed(errorCode, errorMsg)
                    // A load failure reaches both listeners, as a load failure and as a play
                    // error, and then the page closes.
                    playListener?.onAdError(errorCode, errorMsg)
                    finish()
                }
            },
            object : AdPlayCallback {
                override fun onAdShown(adxInfo: AdxInfo) {
                    playListener?.onAdShown(adxInfo)
                }

                override fun onAdClicked(adxInfo: AdxInfo) {
                    playListener?.onAdClicked(adxInfo)
                }

                override fun onAdClosed(closed: Boolean) {
                    playListener?.onAdClosed(closed)
                    // Any close ends the page, whatever the value of the closed flag.
                    finish()
                }

                override fun onAdError(code: String, msg: String) {
                    playListener?.onAdError(code, msg)
                    finish()
                }
            },
        ).loadAdWithKey(this, "splash")
    }
}
