/*
 * Lists the super red packet's modes, its stages in order, and the choices of its exit dialog.
 */
package com.yb.red.constant

/**
 * 超级红包模式
 */
enum class SuperRedFlagEnum {
    /** 下载体验应用 */
    DOWNLOAD_APP,

    /** 观看视频 */
    VIDEO_TASK,
}

/**
 * 超级红包阶段，按先后排序
 */
enum class SuperRedStage {
    /**
     * The declaration order is the stage order; reduceRemainVideoNum compares stages with <, so
     * reordering these changes when AVAILABLE is reached.
     */
    VIDEO_AD,
    EXPERIENCE,
    AVAILABLE,
    COMPLETE,
}

/**
 * 退出确认弹窗的选项
 */
enum class ExitConfirmOptionEnum {
    CANCEL,
    CHANGE,
    EXIT,
}

/**
 * 是否允许打印日志
 */
var debuggable: Boolean
    get() = SuperRedConstantKt.getDebuggable()
    set(value) = SuperRedConstantKt.setDebuggable(value)
