/*
 * Callback contracts for ad loading and playback. Implementers must handle load success, shown,
 * closed and error; load failure, click and reward do nothing by default.
 */
package api

import com.yb.adx.bean.AdxInfo

/**
 * 广告加载回调
 */
interface AdLoadCallback {
    fun onAdLoadSuccess(ecpm: Number)

    fun onAdLoadFailed(errorCode: String, errorMsg: String) {}
}

/**
 * 广告播放回调
 */
interface AdPlayCallback {
    fun onAdShown(adxInfo: AdxInfo)

    fun onAdClosed(closed: Boolean)

    fun onAdError(code: String, msg: String)

    fun onAdClicked(adxInfo: AdxInfo) {}

    fun onAdRewarded() {}
}

/**
 * 下载类广告回调
 */
interface DownloadListener
