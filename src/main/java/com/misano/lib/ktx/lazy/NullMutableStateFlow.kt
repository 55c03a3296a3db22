/*
 * Private lambda building a new MutableStateFlow starting at null per call.
 */
package com.misano.lib.ktx.lazy

import kotlinx.coroutines.flow.MutableStateFlow

private val NullMutableStateFlow = { MutableStateFlow<Any?>(null) }
