package com.yb.adx.bean

import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.constant.LeaguePlatformEnum

/**
 * 展示的一条广告的信息
 */
data class AdxInfo(
    val placementId: String,
    val adType: AdTypeEnum,
    val leaguePlatform: LeaguePlatformEnum,
    val leaguePlacementId: String,
    val networkName: String,
    val adSourceId: String,
    val ecpm: Double,
    val currency: String,
    val adId: String,
    val segmentId: String,
    /** the ad's unique id that the load request carried (KEY_AD_UNIQUE_ID) */
    val md5: String,
)

/**
 * 初始化参数
 */
class InitParams
