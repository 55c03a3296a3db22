package com.yb.adx.http

import com.yb.adx.bean.AdResponse
import com.yb.adx.bean.ChannelInfoVo
import com.yb.adx.bean.OperatePolicyLogDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 中台接口
 */
internal interface AdxHttpApi {
    /** 移动安全联盟证书内容 */
    @GET("adx/msa/pem")
    suspend fun pemContent(): AdResponse<String>

    /** 渠道策略 */
    @GET("adx/channel-info")
    suspend fun channelInfo(): AdResponse<ChannelInfoVo>

    /** 广告行为上报 */
    @POST("adx/report/ad-action")
    suspend fun requestReportAdvertisementAction(@Body dto: OperatePolicyLogDto): AdResponse<Any>

    /** 强制合规上报 */
    @POST("adx/report/coerce-compliance")
    suspend fun reportCoerceCompliance(): AdResponse<Any>
}
