package com.misano.lib.loader

import java.util.concurrent.CancellationException

/**
 * 加载器
 */
interface ILoader {
    /**
     * Runs [load]; a newer load cancels one that is still running.
     * @param notifyLoading whether the loading state is set while it runs (null: the loader's default)
     */
    suspend fun <T> load(
        notifyLoading: Boolean? = null,
        onFinish: () -> Unit = {},
        load: suspend () -> T
    ): Result<T>
}

/**
 * 加载状态
 */
data class LoadState(
    val loading: Boolean = false,
    val result: Result<Unit>? = null,
)

/**
 * Cancels a mutation that a newer one replaced.
 */
class MutationInterruptedException : CancellationException("Mutation interrupted")
