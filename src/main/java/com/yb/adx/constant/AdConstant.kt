package com.yb.adx.constant

import com.misano.lib.httpktx.util.HttpServerTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * 主域
 */
val mainScope: CoroutineScope by lazy { MainScope() }

/**
 * 获取服务器时间
 */
fun HttpServerTimeUtil.serverTime() = getServerTime("AdSdkServerTime")
