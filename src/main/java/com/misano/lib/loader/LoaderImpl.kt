/*
 * Runs a suspend load block through a LoaderMutator, so that starting a new load cancels the one
 * still running, and returns its outcome as a Result. The loading flag and the outcome are
 * recorded in a shared MutableStateFlow. The loading flag is toggled around each call, and
 * onFinish runs afterwards in every case.
 */
package com.misano.lib.loader

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class LoaderImpl(
    private val notifyLoading: Boolean
) : ILoader {
    /**
     * Holds the loading flag and the last outcome; the outcome is stored as Result of Unit so
     * loads of any T share one type.
     */
    private val state = MutableStateFlow(LoadState())
    private val stateFlow = state.asStateFlow()

    /**
     * Emits only when the flag actually changes.
     */
    private val loading = stateFlow.map { it.loading }.distinctUntilChanged()

    /**
     * Every load uses priority 0, and equal priority passes hasPriorityAtLeast, so each new load
     * cancels the running one.
     */
    internal val mutator = LoaderMutator()

    private fun setLoading(value: Boolean) {
        state.update {
            it.copy(loading = value)
        }
    }

    /**
     * 返回的 Result 可能是 success 或者 failure
     */
    override suspend fun <T> load(
        notifyLoading: Boolean?,
        onFinish: () -> Unit,
        load: suspend () -> T
    ): Result<T> = mutator.mutate {
        // A non-null per-call argument wins; null falls back to the constructor default.
        val notifyLoading = notifyLoading ?: this.notifyLoading

        try {
            if (notifyLoading) {
                setLoading(true)
            }
            val value = load.invoke()
            // If this job was cancelled while load returned normally, this throws instead of
            // recording a stale success.
            coroutineContext.ensureActive()
            val result = Result.success(value)
            state.update {
                it.copy(result = Result.success(Unit))
            }
            return@mutate result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val result = Result.failure<T>(e)
            state.update {
                it.copy(result = Result.failure(e))
            }
            return@mutate result
        } finally {
            if (notifyLoading) {
                setLoading(false)
            }
            onFinish.invoke()
        }
    }
}
