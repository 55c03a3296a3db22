package com.misano.lib.ktx.lazy

/**
 * the block of [lazy] can be mutable list<>
 * */
fun lazyMutableList(): Lazy<MutableList<Any?>> = lazy { arrayListOf() }
