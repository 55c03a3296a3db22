/*
 * Retries a suspending block and returns the outcome as a Result. Each attempt gets a RetryPolicy
 * that reports the attempt count.
 */
package com.misano.lib.retry

import kotlinx.coroutines.CancellationException

/**
 * 重试策略
 */
interface RetryPolicy {
    /** 最大尝试次数 */
    val maxRetries: Int

    /** 当前是第几次尝试，从1开始 */
    val retryCount: Int
}

/**
 * Runs [block] until it returns or [maxRetries] attempts have failed; [onFailure] gets every
 * failure. Cancellation is not retried.
 */
suspend fun <T> retry(
    maxRetries: Int,
    onFailure: suspend (Throwable) -> Unit,
    block: suspend (RetryPolicy) -> T
): Result<T> {
    val counter = RetryCounter(maxRetries)
    while (true) {
        try {
            return Result.success(block(counter))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onFailure(e)
            // Attempts run back to back, with no delay between them.
            if (counter.retryCount >= counter.maxRetries) return Result.failure(e)
            counter.incrementRetryCount()
        }
    }
}
