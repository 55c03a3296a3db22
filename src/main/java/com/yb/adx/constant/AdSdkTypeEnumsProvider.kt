/*
 * Returns a new array of every AdSdkTypeEnum value on each call.
 */
package com.yb.adx.constant

/**
 * 构建 AdSdkTypeEnum 全部取值的数组
 */
object AdSdkTypeEnumsProvider : () -> Array<AdSdkTypeEnum> {
    override fun invoke(): Array<AdSdkTypeEnum> {
        return AdSdkTypeEnum.entries.toTypedArray()
    }
}
