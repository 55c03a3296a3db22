/*
 * Builds a new LinkedHashMap from the stored pairs on each call, so iteration follows the order of
 * the pairs.
 */
package com.misano.lib.ktx.lazy

import kotlin.Pair

private class MutableMapOfPairs(private val pairs: Array<Pair<Any?, Any?>>) : () -> MutableMap<Any?, Any?> {

    /**
     * If two pairs share a key, the later one wins in the new map.
     */
    override fun invoke(): MutableMap<Any?, Any?> = mutableMapOf(*pairs)
}
