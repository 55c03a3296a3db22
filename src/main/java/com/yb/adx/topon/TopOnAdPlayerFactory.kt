/*
 * Supplies TopOn ad objects through the AdProvider interface. Reward-style, interstitial and
 * native ads are cached per placement id, so repeated requests reuse one instance, while splash
 * ads are built fresh on each call. On a cache hit the caller's listeners replace the stored ones.
 * On a miss the ad is built under a lock, stored, and linked back to this factory with setFactory.
 * removeAd and release are the only ways entries leave the caches.
 */
package com.yb.adx.topon

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.soldarel.core.AbsAdx
import com.soldarel.core.AdProvider
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.topon.core.TopOnInterstitialAd
import com.yb.adx.topon.core.TopOnNativeAd
import com.yb.adx.topon.core.TopOnRewardVideoAd
import com.yb.adx.topon.core.TopOnSplashAd
import api.AdLoadCallback
import api.AdPlayCallback
import api.DownloadListener

internal class TopOnAdPlayerFactory : AdProvider {

    /**
     * Shared by super-red and reward-video requests and keyed only by placement id, so whichever
     * type is created first for an id is what later calls of either kind get back.
     */
    private val rewardVideoAds: MutableMap<String, AbsAdx> by lazy { mutableMapOf() }

    private val interstitialAds: MutableMap<String, AbsAdx> by lazy { mutableMapOf() }

    private val nativeAds: MutableMap<String, TopOnNativeAd> by lazy { mutableMapOf() }

    /**
     * Removes by placement id alone, so any entry holding that id in any of the three maps is
     * dropped, even if it is not the instance passed in.
     */
    override fun removeAd(adx: AbsAdx) {
        rewardVideoAds.remove(adx.placementId)
        interstitialAds.remove(adx.placementId)
        nativeAds.remove(adx.placementId)
    }

    override fun obtainSuperRedAd(
        placementId: String,
        loadListener: AdLoadCallback?,
        showListener: AdPlayCallback?,
        rewardListener: DownloadListener?,
    ): AbsAdx {
        // On a cache hit the listeners are overwritten rather than added to, so only the latest
        // caller's callbacks are attached, and the cached ad keeps the AdTypeEnum it was created
        // with.
        val ad = rewardVideoAds[placementId]
        if (ad != null) {
            ad.loadListener = loadListener
            ad.showListener = showListener
            ad.setRewardListener(rewardListener)
            return ad
        }
        // Creation and registration run under a lock on the TopOnAdPlayerFactory class object,
        // which is shared by every instance of this factory.
        return synchronized(TopOnAdPlayerFactory::class) {
            TopOnRewardVideoAd(
                AdTypeEnum.SUPER_RED,
                placementId,
                loadListener,
                showListener,
                rewardListener
            ).apply {
                rewardVideoAds[placementId] = this
                setFactory(this@TopOnAdPlayerFactory)
            }
        }
    }


    override fun obtainRewardVideoAd(
        placementId: String,
        loadListener: AdLoadCallback?,
        showListener: AdPlayCallback?,
        rewardListener: DownloadListener?,
    ): AbsAdx {
        val ad = rewardVideoAds[placementId]
        if (ad != null) {
             ad.loadListener = loadListener
             ad.showListener = showListener
             ad.setRewardListener(rewardListener)
             return ad
        }
        return synchronized(TopOnAdPlayerFactory::class) {
            TopOnRewardVideoAd(
                AdTypeEnum.REWARD_VIDEO,
                placementId,
                loadListener,
                showListener,
                rewardListener
            ).apply {
                rewardVideoAds[placementId] = this
                setFactory(this@TopOnAdPlayerFactory)
            }
        }
    }

    override fun obtainNativeAd(
        owner: LifecycleOwner?,
        placementId: String,
        container: ViewGroup?,
        loadListener: AdLoadCallback?,
        showListener: AdPlayCallback?,
    ): AbsAdx {
        // A cached native ad gets the new container and listeners. Otherwise a new one is created
        // and cached, as in the other obtain methods.
        val nativeAd: TopOnNativeAd = nativeAds[placementId]?.apply {
            setContainer(container)
            this.loadListener = loadListener
            this.showListener = showListener
        } ?: synchronized(TopOnAdPlayerFactory::class) {
            TopOnNativeAd(
                placementId,
                container,
                loadListener,
                showListener,
            ).apply {
                nativeAds[placementId] = this
                setFactory(this@TopOnAdPlayerFactory)
            }
        }

        // Runs on both paths, so a reused ad is also attached to the new owner's lifecycle. A null
        // owner skips this step.
        owner?.lifecycle?.addObserver(nativeAd)
        return nativeAd
    }

    override fun createSplashAd(
        placementId: String,
        container: ViewGroup,
        loadListener: AdLoadCallback?,
        showListener: AdPlayCallback?,
    ): AbsAdx {
        // Splash ads are neither cached nor given the factory, so removeAd and release never see
        // them.
        return TopOnSplashAd(placementId, container, loadListener, showListener)
    }


    override fun obtainInterstitialAd(
        placementId: String,
        loadListener: AdLoadCallback?,
        showListener: AdPlayCallback?,
    ): AbsAdx {
        val ad = interstitialAds[placementId]
        if (ad != null) {
            ad.loadListener = loadListener
            ad.showListener = showListener
            return ad
        }

        return synchronized(TopOnAdPlayerFactory::class) {
            TopOnInterstitialAd(
                placementId,
                loadListener,
                showListener,
            ).apply {
                interstitialAds[placementId] = this
                setFactory(this@TopOnAdPlayerFactory)
            }
        }
    }

    /**
     * clearListeners is called on each cached ad before its map is emptied. After this, every
     * obtain call misses the cache and builds a new instance.
     */
    override fun release() {
        val rewardVideoIter: MutableIterator<MutableMap.MutableEntry<String, AbsAdx>> =
            rewardVideoAds.iterator()
        while (rewardVideoIter.hasNext()) {
            val entry = rewardVideoIter.next()
            entry.value.clearListeners()
        }
        rewardVideoAds.clear()


        val interstitialAdIter: MutableIterator<MutableMap.MutableEntry<String, AbsAdx>> =
            interstitialAds.iterator()
        while (interstitialAdIter.hasNext()) {
            val entry = interstitialAdIter.next()
            entry.value.clearListeners()
        }
        interstitialAds.clear()


        val nativeAdIter: MutableIterator<MutableMap.MutableEntry<String, TopOnNativeAd>> =
            nativeAds.iterator()
        while (nativeAdIter.hasNext()) {
            val entry = nativeAdIter.next()
            entry.value.clearListeners()
        }
        nativeAds.clear()
    }
}
