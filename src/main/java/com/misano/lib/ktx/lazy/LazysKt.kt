package com.misano.lib.ktx.lazy

/**
 * the block of [lazy] can be mutable list<>
 * */
fun <T> lazyMutableList(): Lazy<MutableList<T>> = lazy { arrayListOf() }
