/*
 * Starts collecting a Flow in a coroutine scope or a lifecycle owner's lifecycleScope, and can
 * stop after one value or a set number of values by cancelling the collecting coroutine. Each
 * collect helper launches and returns at once, without handing back its Job. The timer builders
 * emit a counter at once and then delay after each value. They loop forever or stop once the
 * counter passes a bound.
 */
package com.misano.lib.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

inline fun <T> Flow<T>.collect(scope: CoroutineScope, crossinline block: (T) -> Unit) {
    scope.launch {
        collect { block(it) }
    }
}

inline fun <T> Flow<T>.collect(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline block: (T) -> Unit
) {
    owner.lifecycleScope.launch {
        // flowWithLifecycle collects upstream only while the lifecycle is at least minActiveState,
        // and restarts it when the state is reached again.
        flowWithLifecycle(owner.lifecycle, minActiveState).collect { block(it) }
    }
}

inline fun <T> Flow<T>.collectOnlyOnce(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline block: (T) -> Unit
) {
    owner.lifecycleScope.launch {
        flowWithLifecycle(owner.lifecycle, minActiveState).collect {
            block(it)
            // Cancelling the collecting coroutine ends collection after the first value; the block
            // still runs before the cancel.
            coroutineContext.cancel()
        }
    }
}

inline fun <T> Flow<T>.collectWithCount(scope: CoroutineScope, maxCount: Int, crossinline block: (T) -> Unit) {
    var count = 0
    var job: Job? = null
    job = scope.launch {
        collect {
            // With maxCount 2, block runs for the first two values and then the job is cancelled.
            // With zero or less, block still runs once.
            count++
            block(it)
            if (count >= maxCount) {
                job?.cancel()
                job = null
            }
        }
    }
}

inline fun <T> Flow<T>.collectWithCount(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    maxCount: Int,
    crossinline block: (T) -> Unit
) {
    // count lives outside the launch, so values seen before a lifecycle restart still count toward
    // maxCount.
    var count = 0
    owner.lifecycleScope.launch {
        flowWithLifecycle(owner.lifecycle, minActiveState).collect {
            count++
            block(it)
            if (count >= maxCount) {
                coroutineContext.cancel()
            }
        }
    }
}


fun timer(interval: Long): Flow<Int> = flow {
    var count = 0
    while (true) {
        // The first value, 0, comes without waiting, and the flow never completes by itself.
        emit(count)
        count++
        delay(interval)
    }
}


/**
 * 每隔[interval]毫秒，执行一次[map]
 */
inline fun <T> timer(interval: Long, crossinline map: (Int) -> T): Flow<T> = flow {
    var count = 0
    while (true) {
        emit(map(count))
        count++
        delay(interval)
    }
}


/**
 * @param seconds 倒计时秒数
 */
fun timerDown(seconds: Int): Flow<Int> = flow {
    var count = seconds
    while (true) {
        // For seconds = 3 this emits 3, 2, 1 and 0, then completes one delay later. A negative
        // value emits nothing.
        if (count < 0) break
        emit(count)
        count--
        delay(1000)
    }
}

/**
 * @param milliseconds 倒计时毫秒数
 */
fun timerDown(milliseconds: Long): Flow<Long> = flow {
    var count = milliseconds
    while (true) {
        if (count < 0) break
        emit(count)
        // The step is a fixed 1000, so 2500 emits 2500, 1500 and 500.
        count -= 1000
        delay(1000)
    }
}

/**
 * @param seconds 计时秒数
 */
fun timerUp(seconds: Int): Flow<Int> = flow {
    var count = 0
    while (true) {
        // The bound is inclusive: seconds = 2 emits 0, 1 and 2.
        if (count > seconds) break
        emit(count)
        count++
        delay(1000)
    }
}
