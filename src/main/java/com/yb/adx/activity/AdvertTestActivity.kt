/*
 * Debug screen, reached through a router path, with one button per ad format. The splash button
 * navigates to another routed screen. The others call show functions with this activity and a
 * label string. The reward-video call passes load and play callbacks that only log, and only when
 * LogSwitch allows. The red-packet, interstitial and native calls pass empty trailing lambdas, so
 * their results are ignored. The native ad is placed in flAdContainer.
 */
package com.yb.adx.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.annotation.Router
import com.yb.adx.bean.AdxInfo
import com.soldarel.core.showInterstitialAd
import com.soldarel.core.showNativeAdWithPlacementWithoutListener
import com.soldarel.core.showRewardVideoAdWithCompliance
import com.soldarel.core.showSuperRedPacketAd
import com.yb.adx.databinding.ActivityAdvertTestBinding
import com.yb.adx.util.LogSwitch
import com.misano.lib.ktx.widget.setOnViewClickListener
import router.Router2
import api.AdLoadCallback
import api.AdPlayCallback

@Router(path = "adx/advert-test")
class AdvertTestActivity: AppCompatActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate, so the views exist before any
     * listener is attached.
     */
    private val binding: ActivityAdvertTestBinding by lazy {
        ActivityAdvertTestBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Inside apply, the button and container names resolve on the binding.
        binding.apply {
            btnSplash.setOnViewClickListener {
                Router2.build("adx/splash").navigate()
            }
            btnRewardVideo.setOnViewClickListener {
                // The load callback is passed by position, and the play callback is passed by the
                // name callback.
                showRewardVideoAdWithCompliance(
                    this@AdvertTestActivity, "激励视频广告调试",
                    object : AdLoadCallback {
                        override fun onAdLoadFailed(errorCode: String, errorMsg: String) {
                            // Each log is guarded, so the callbacks do nothing when logging is
                            // off.
                            if (LogSwitch.isLogEnabled()) {
                                Log.d("AdSdk", "AdvertTest>>>激励视频>>>onAdLoadFailed()>>>errorCode=${errorCode}, errorMsg=${errorMsg}")
                            }
                        }

                        // The ecpm value is not used, and only the success itself is logged.
                        override fun onAdLoadSuccess(ecpm: Number) {
                            if (LogSwitch.isLogEnabled()) {
                                Log.d("AdSdk", "AdvertTest>>>激励视频>>>onAdLoadSuccess()")
                            }
                        }
                    },
                    callback = object: AdPlayCallback {
                        override fun onAdShown(adxInfo: AdxInfo) {
                            if (LogSwitch.isLogEnabled()) {
                                Log.d("AdSdk", "AdvertTest>>>激励视频>>>onAdShown()")
                            }
                        }

                        // Logs isRewarded to show whether the reward was granted when the ad
                        // closed.
                        override fun onAdClosed(isRewarded: Boolean) {
                            if (LogSwitch.isLogEnabled()) {
                                Log.d("AdSdk", "AdvertTest>>>激励视频>>>onAdClosed()>>>isRewarded=${isRewarded}")
                            }
                        }

                        override fun onAdError(code: String, msg: String) {
                            if (LogSwitch.isLogEnabled()) {
                                Log.d("AdSdk", "AdvertTest>>>激励视频>>>onAdError()>>>code=${code}, msg=${msg}")
                            }
                        }
                    }
                )
            }
            btnSuperRedPacket.setOnViewClickListener {
                showSuperRedPacketAd(
                    this@AdvertTestActivity, "超级红包广告调试"
                ) { }
            }
            btnInterstitial.setOnViewClickListener {
                showInterstitialAd(
                    this@AdvertTestActivity, "插屏广告调试"
                ) { }
            }
            btnNativeAd.setOnViewClickListener {
                // Renders the ad into flAdContainer, with this activity passed for both leading
                // parameters and the placement given by name.
                showNativeAdWithPlacementWithoutListener(
                    this@AdvertTestActivity,
                    this@AdvertTestActivity,
                    adContainer = flAdContainer,
                    placementName = "信息流广告调试"
                ) { }
            }
        }
    }

}
