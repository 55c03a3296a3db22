/*
 * Maps the backend's integer codes for ad types and ad networks to enums, lists the actions that
 * get reported, and names the aggregation SDK with its route name and league type.
 */
package com.yb.adx.constant

/**
 * 广告类型，type 为中台策略中的类型值
 */
enum class AdTypeEnum(val type: Int) {
    UNKNOWN(0),
    SPLASH(1),
    NATIVE_AD(3),
    REWARD_VIDEO(5),
    INTERSTITIAL(6),
    SUPER_RED(7),
}

/**
 * 上报的广告行为
 */
enum class AdActionEnum {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL,
    SHOW,
    CLICK,
}

/**
 * 广告联盟平台（TopOn 的 networkFirmId）
 */
enum class LeaguePlatformEnum(val leagueId: Int) {
    UNKNOWN(0),
    MINTEGRAL(6),
    GDT(8),
    PANGLE(15),
    BAIDU(22),
    KUAISHOU(28),
    SIGMOB(29);

    /**
     * of falls back to UNKNOWN for any id not listed, so of(99) gives UNKNOWN.
     */
    companion object {
        @JvmStatic
        fun of(leagueId: Int) = entries.firstOrNull { it.leagueId == leagueId } ?: UNKNOWN
    }
}

/**
 * 聚合广告SDK类型；typeName 是其实现的路由名
 */
enum class AdSdkTypeEnum(val typeName: String, val leagueType: Int) {
    TOP_ON("TopOn", 1),
}
