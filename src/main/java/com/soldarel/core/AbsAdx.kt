/*
 * Abstract ad base class: subclasses supply loading, showing, destroying, the ad type and a
 * session id, and this class handles reporting and cleanup. The show path is show, then showAd,
 * then loadAdWithKey, which stores the key in extraInfo and then calls loadAd; preload calls
 * loadAd directly. buildParams derives adUniqueId, which each report uses by default. As a
 * lifecycle observer, onDestroy unregisters itself, destroys the ad, clears callbacks, leaves the
 * factory and drops the activity reference.
 */
package com.soldarel.core

import android.app.Activity
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import api.AdLoadCallback
import api.AdPlayCallback
import api.DownloadListener
import api.AppConfig
import com.yb.adx.bean.AdxInfo
import com.yb.adx.constant.AdActionEnum
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.serverTime
import com.yb.adx.http.HttpCore
import com.yb.adx.util.DeviceUtil
import com.yb.adx.util.LogSwitch
import com.misano.lib.httpktx.util.HttpServerTimeUtil
import com.misano.lib.ktx.text.md5
import java.lang.ref.WeakReference

/**
 * 广告基类
 */
abstract class AbsAdx(
    val placementId: String,
    var loadListener: AdLoadCallback? = null,
    var showListener: AdPlayCallback? = null,
    rewardListener: DownloadListener? = null,
) : AdEventReporter, DefaultLifecycleObserver {
    /**
     * Always reads as null; the constructor argument of the same name is not stored.
     */
    val rewardListener: DownloadListener?
        get() = null


    fun setRewardListener(rewardListener: DownloadListener?) {
        // 不保存激励回调
    }

    protected val tag by lazy { javaClass.simpleName }


    protected var adRef: WeakReference<Activity>? = null
    protected var isLoading = false
    protected var isReady = false
    protected var isShown = false


    /**
     * Set through setFactory; while it stays null, onDestroy skips the removal step.
     */
    private var factory: AdProvider? = null

    fun setFactory(factory: AdProvider) {
        this.factory = factory
    }


    protected var extraInfo: String = ""
    /**
     * Stays empty until buildParams runs, so earlier reports send an empty md5 by default.
     */
    protected var adUniqueId = ""
        private set

    /**
     * 构造额外参数
     */
    protected fun buildParams(): Map<String, Any?> {
        val appConfig = AppConfig.get()
        // App id, device ids, account code and server time are joined, so a new server time gives
        // a new hash.
        val adUnique = "${appConfig.appId}${DeviceUtil.oaid}${DeviceUtil.androidId}" +
            "${appConfig.accountCode}${HttpServerTimeUtil.serverTime()}"
        // Side effect: later reports that take the default md5 use this latest id.
        adUniqueId = adUnique.md5()
        return mapOf(
            "KEY_USER_ID" to appConfig.accountCode,
            "KEY_AD_UNIQUE_ID" to adUniqueId
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (LogSwitch.isLogEnabled()) {
            Log.d("AdSdk", "${tag}==>>onDestroy()")
        }
        //取消生命周期监听
        owner.lifecycle.removeObserver(this@AbsAdx);
        destroyAd()
        //清空回调
        clearListeners()

        // Lets the owning factory forget this instance after its resources are released.
        factory?.removeAd(this)

        //释放广告引用
        adRef?.let {
            it.clear()
        }
        adRef = null
    }

    fun clearListeners() {
        loadListener = null
        showListener = null
    }

    protected abstract fun getSessionId(): String

    /**
     * 上报广告行为
     */
    protected fun reportAdAction(
        adxInfo: AdxInfo, action: AdActionEnum,
        md5: String = adUniqueId, msg: String? = null
    ) {
        // Full report that also carries the placement, ad id, eCPM and platform from adxInfo.
        HttpCore.requestReportAdAction(
            placementId, getAdType(), action,
            adxInfo.leaguePlacementId, adxInfo.adId,
            adxInfo.ecpm, md5, extraInfo,
            adxInfo.leaguePlatform, msg
        )
    }

    /**
     * 上报广告行为
     */
    protected fun reportAdAction(
        action: AdActionEnum,
        md5: String = adUniqueId, msg: String? = null
    ) {
        HttpCore.requestReportAdAction(
            placementId, getAdType(), action,
            adSceneKey = extraInfo.ifEmpty { getSessionId() },
            remark = msg, md5 = md5
        )
    }

    protected abstract fun getAdType(): AdTypeEnum

    override fun reportAdEvent(action: AdActionEnum, key: String?, errorMsg: String?) {
        // A null or empty key falls back to adUniqueId, for example "" becomes the current hash.
        reportAdAction(action, key?.takeIf { it.isNotEmpty() } ?: adUniqueId, errorMsg)
    }

    /**
     * 加载广告
     */
    abstract fun loadAd(activity: Activity)

    /**
     * 记下广告key后加载广告
     */
    open fun loadAdWithKey(activity: Activity, adKey: String) {
        // Stored before loading so reports made during the load carry this key.
        extraInfo = adKey
        loadAd(activity)
    }

    /**
     * 显示广告；默认加载后自动展示
     */
    open fun showAd(activity: Activity, adKey: String) = loadAdWithKey(activity, adKey)

    /**
     * 销毁广告
     */
    abstract fun destroyAd()

    /**
     * Goes through showAd, so a subclass override of showAd applies here.
     */
    fun show(activity: Activity, adKey: String) = showAd(activity, adKey)

    /**
     * Skips loadAdWithKey, so extraInfo keeps whatever key was set before.
     */
    fun preload(activity: Activity) = loadAd(activity)
}
