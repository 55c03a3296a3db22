/*
 * Supplies the SDK version string as a no-argument function object.
 */
package com.yb.red.core

/**
 * SDK版本提供者，返回当前SDK的版本号
 */
internal object SdkVersionProvider : () -> String {
    override fun invoke(): String {
        return "1-1.1.0"
    }
}
