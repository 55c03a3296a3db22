/*
 * Wraps the super red packet's video ad events as objects that implement suspend function types,
 * each capturing the state its handler needs and forwarding to a top-level handler. The click
 * holder is a mutable Ref.BooleanRef, so a flag set through it is seen by every object given the
 * same reference.
 */
package com.yb.red.core

import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedConfig
import com.yb.red.bean.SuperRedInfo
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 视频任务：每播放完成一个视频
 */
internal class VideoAdDialogCallback(
    private val dialog: ISuperRedVideoTaskDialog,
    private val info: SuperRedInfo,
) : suspend () -> Unit {
    /**
     * Prefers the current SuperRedSdk._redInfo over the captured info, so a count changed since
     * this callback was built is used; the captured info is used only when it is null.
     */
    override suspend fun invoke() = onVideoAdPlayCompleted(dialog, SuperRedSdk._redInfo ?: info)
}

/**
 * 下载视频：下载失败（错误码，错误信息）
 */
internal class DownloadVideoAdOnFailed(
    private val config: SuperRedConfig,
    private val info: SuperRedInfo,
    private val activity: FragmentActivity,
    private val dialog: ISuperRedVideoTaskDialog,
) : suspend (String, String) -> Unit {
    /**
     * Passes the failure code and message on unchanged, together with the captured config, info,
     * activity and dialog.
     */
    override suspend fun invoke(code: String, msg: String) =
        onVideoAdDownloadFailed(config, info, activity, dialog, code, msg)
}

/**
 * 下载视频：用户点击了视频中的下载
 */
internal class DownloadVideoAdOnFinish(
    private val click: Ref.BooleanRef,
    private val info: SuperRedInfo,
    private val activity: FragmentActivity,
    private val dialog: ISuperRedVideoTaskDialog,
) : suspend () -> Unit {
    /**
     * Forwards the click with the shared flag holder, so the handler can record the click for the
     * close check.
     */
    override suspend fun invoke() = onVideoAdClicked(click, info, activity, dialog)
}

/**
 * 下载视频：视频关闭，检查是否点击过
 */
internal class DownloadVideoAdOnResult(
    private val click: Ref.BooleanRef,
    private val config: SuperRedConfig,
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
    private val info: SuperRedInfo,
    private val dialog: ISuperRedVideoTaskDialog,
) : suspend () -> Unit {
    /**
     * Launches in the given scope instead of suspending, so invoke returns at once and the
     * not-clicked handler runs in that scope and ends if the scope is cancelled.
     */
    override suspend fun invoke() {
        scope.launch { onVideoAdNotClicked(click, config, activity, info, dialog) }
    }
}
