/*
 * Lets a newly started suspend block cancel the one in flight, unless that one has a strictly
 * higher priority. An atomic reference tracks the latest registered mutation. A mutex makes the
 * new block wait until the cancelled predecessor has left its block. Registration and cancellation
 * happen before the lock is taken, so the old job is interrupted rather than waited out.
 */
package com.misano.lib.loader

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A mutator that can cancel less prioritized work.
 *
 * Mutations will be cancelled with the [MutationInterruptedException].
 */
internal class LoaderMutator {
    private val current = AtomicReference<Mutation?>(null)
    private val mutex = Mutex()

    /**
     * Uses a compare-and-set loop that retries if another caller swapped current in between. For
     * example, if the old priority is 1 and the new one is 0, it throws; if both are 0, the new
     * mutation replaces the old one, which is cancelled.
     */
    private fun replaceCurrent(mutation: Mutation) {
        while (true) {
            val oldCurrent = current.get()
            if (oldCurrent != null && !mutation.hasPriorityAtLeast(oldCurrent)) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (current.compareAndSet(oldCurrent, mutation)) {
                oldCurrent?.cancel()
                return
            }
        }
    }

    /**
     * Loops because a new mutation may register while the previous one is being joined, and
     * returns only once current is null.
     */
    suspend fun cancelAndJoin() {
        while (true) {
            val lastLocalCurrent = current.get()
            if (lastLocalCurrent == null) return
            lastLocalCurrent.cancel()
            try {
                lastLocalCurrent.job.join()
            } finally {
                // Clears only if no newer mutation has replaced this one.
                current.compareAndSet(lastLocalCurrent, null)
            }
        }
    }

    suspend fun <T> mutate(
        priority: Int = 0,
        block: suspend () -> T
    ): T = coroutineScope {
        // The coroutineScope's job is what a later mutation cancels.
        val job = coroutineContext[Job]!!
        val mutation = Mutation(priority, job)

        replaceCurrent(mutation)
        mutex.withLock {
            try {
                block()
            } finally {
                // Uses compare-and-set so a newer mutation that already took over is not cleared.
                current.compareAndSet(mutation, null)
            }
        }
    }

    private class Mutation(
        private val priority: Int,
        val job: Job
    ) {

        fun hasPriorityAtLeast(other: Mutation): Boolean {
            return priority >= other.priority
        }

        fun cancel() {
            job.cancel(MutationInterruptedException())
        }
    }
}
