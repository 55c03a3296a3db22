/*
 * Holds the data exchanged with the backend: the channel policy with its per-type placements, the
 * ad-action report body and the code, msg and data envelope around each reply. ChannelInfoUtil
 * turns the policy's integer flags into booleans and looks up placements, and accepts a null
 * policy where a caller may not have one yet.
 */
package com.yb.adx.bean

import com.yb.adx.constant.AdActionEnum

/**
 * 渠道策略信息（中台返回）
 * @param excitationSwitch 广告开关，1开启
 * @param isAscribe 是否归因渠道，1归因
 * @param isCompliance 是否合规渠道，1合规
 */
data class ChannelInfoVo(
    val excitationSwitch: Int,
    val adPolicyId: Int?,
    val leagueType: Int,
    val ascribeChannel: String?,
    val policyDetails: List<PolicyDetailVo>?,
    val isAscribe: Int,
    val isCompliance: Int,
    val shieldAdTypes: List<Int>?,
    val shieldScenes: List<String>?,
    val shieldChannels: List<String>?,
)

/**
 * 策略中一种广告类型的广告位
 */
data class PolicyDetailVo(val adType: Int, val placementId: String)

/**
 * 广告行为上报
 */
data class OperatePolicyLogDto(
    val adPolicyId: Int,
    val adType: Int,
    val leagueCodeId: String,
    val adSceneKey: String?,
    val adSdkType: Int,
    val action: AdActionEnum,
    val trueLeagueCodeId: String?,
    val leaguePlatform: Int?,
    val ecpm: Number,
    val adId: String?,
    val md5: String,
    val remark: String,
)

/**
 * 中台接口返回
 */
data class AdResponse<T>(val code: Int, val msg: String?, val data: T?)

/**
 * Each flag check compares with 1 exactly, so 0, 2 or any other value reads as false.
 */
object ChannelInfoUtil {
    @JvmStatic
    fun isAttributedChannel(info: ChannelInfoVo) = info.isAscribe == 1

    /**
     * A null info gives false, because null == 1 is false in Kotlin.
     */
    @JvmStatic
    fun isCompliantChannel(info: ChannelInfoVo?) = info?.isCompliance == 1

    @JvmStatic
    fun isAdEnabled(info: ChannelInfoVo?) = info?.excitationSwitch == 1

    /** The placement id of the first policy detail of the ad type, or null. */
    @JvmStatic
    fun findPlacementId(info: ChannelInfoVo?, adType: Int): String? =
        info?.policyDetails?.firstOrNull { it.adType == adType }?.placementId
}
