/*
 * Private lambda building a fresh empty mutable map on each call.
 */
package com.misano.lib.ktx.lazy

private val EmptyMutableMap = { mutableMapOf<Any?, Any?>() }
