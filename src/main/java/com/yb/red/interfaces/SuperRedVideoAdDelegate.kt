package com.yb.red.interfaces

import androidx.activity.ComponentActivity
import com.yb.red.bean.SuperRedInfo

/**
 * Methods and the onVideoAD callbacks are suspend functions.
 */
interface SuperRedVideoAdDelegate {
    /**
     * 观看视频
     *
     * @param activity             activity
     * @param superRedInfo         superRedInfo
     * @param onVideoADComplete    onVideoADComplete
     */
    suspend fun showVideoAd(activity: ComponentActivity, superRedInfo: SuperRedInfo, onVideoADComplete: suspend () -> Unit)

    /**
     * @param activity            activity
     * @param superRedInfo        superRedInfo
     * @param onVideoADFailed     onVideoADFailed
     * @param onVideoADComplete   onVideoADComplete
     * @param onVideoADDismissed  onVideoADDismissed
     */
    suspend fun showDownloadVideoAd(
        activity: ComponentActivity,
        superRedInfo: SuperRedInfo,
        onVideoADFailed: suspend (String, String) -> Unit,
        onVideoADComplete: suspend () -> Unit,
        onVideoADDismissed: suspend () -> Unit,
    )
}
