/*
 * Holds the state of one super red packet, the host's configuration and an installed app.
 * SuperRedInfo is immutable, so the extension functions return changed copies and the caller must
 * keep the returned value. Stage moves rely on the declaration order of SuperRedStage.
 */
package com.yb.red.bean

import androidx.fragment.app.FragmentActivity
import com.yb.red.constant.SuperRedFlagEnum
import com.yb.red.constant.SuperRedStage
import com.yb.red.interfaces.SuperRedInfoDelegate
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator
import com.yb.red.interfaces.SuperRedVideoAdDelegate

/**
 * 超级红包信息
 * @param flag 红包模式
 * @param stage 当前阶段
 * @param sceneType 场景
 * @param verifyProcess 点击下载后是否需要校验新安装应用
 * @param allowConvertVideo 是否允许切换为视频任务
 * @param remainVideoNum 视频任务剩余需观看的视频数
 */
data class SuperRedInfo(
    val id: Int,
    val flag: SuperRedFlagEnum,
    val stage: SuperRedStage,
    val sceneType: String,
    val verifyProcess: Boolean = true,
    val allowConvertVideo: Boolean = true,
    val remainVideoNum: Int = 0,
)

/**
 * One video fewer to watch; the last one makes the reward available.
 */
fun SuperRedInfo.reduceRemainVideoNum(): SuperRedInfo {
    /**
     * The count never goes below 0. remainVideoNum 1 in stage VIDEO_AD gives 0 and AVAILABLE; 3
     * gives 2 and keeps the stage.
     */
    val left = (remainVideoNum - 1).coerceAtLeast(0)
    /**
     * The stage is only raised, never lowered: a packet already in COMPLETE stays COMPLETE even
     * when the count reaches 0.
     */
    return copy(
        remainVideoNum = left,
        stage = if (left == 0 && stage < SuperRedStage.AVAILABLE) SuperRedStage.AVAILABLE else stage
    )
}

/**
 * Sets any stage, earlier or later, with no order check.
 */
fun SuperRedInfo.updateToStage(stage: SuperRedStage) = copy(stage = stage)

/**
 * 超级红包配置，由宿主传入
 */
class SuperRedConfig @JvmOverloads constructor(
    var debuggable: Boolean = false,
    var primaryDialogCreator: SuperRedPrimaryDialogCreator? = null,
    var superRedInfoDelegate: SuperRedInfoDelegate? = null,
    var superRedVideoAdDelegate: SuperRedVideoAdDelegate? = null,
    /** 下载视频播完未点击时调用，返回 true 则重新播放 */
    var videoAdNotClickDelegate: ((activity: FragmentActivity, sceneType: String) -> Boolean)? = null,
    /** 要求体验的时长（秒） */
    var experienceRequiredSeconds: Int = 30,
    /** 额外体验时长（秒） */
    var experienceExtraSeconds: Int = 0,
)

/**
 * 已安装应用
 */
data class AppInfo(val appName: String, val packageName: String)
