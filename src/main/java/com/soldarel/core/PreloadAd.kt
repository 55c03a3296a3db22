package com.soldarel.core

import api.AdLoadCallback
import com.yb.adx.constant.AdTypeEnum

/**
 * 预加载信息
 */
data class PreloadAd(
    val adType: AdTypeEnum,
    val loadListener: AdLoadCallback?,
)
