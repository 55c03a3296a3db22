/*
 * Supplies lists from a stored array; the spread copies the elements, so edits to a list never
 * reach the array.
 */
package com.misano.lib.ktx.lazy

/**
 * Each call spreads the stored elements into a new list, so lazies never share one.
 */
private class MutableListOfElements(private val elements: Array<Any?>) : () -> MutableList<Any?> {

    override fun invoke(): MutableList<Any?> = mutableListOf(*elements)
}
