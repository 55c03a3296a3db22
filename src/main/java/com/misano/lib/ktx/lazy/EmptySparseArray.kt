/*
 * Private lambda building a fresh empty SparseArray on each call.
 */
package com.misano.lib.ktx.lazy

import android.util.SparseArray

private val EmptySparseArray = { SparseArray<Any?>() }
