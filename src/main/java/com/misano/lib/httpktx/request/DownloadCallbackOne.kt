/*
 * A no-argument callback with an empty body, so invoking it does nothing.
 */
package com.misano.lib.httpktx.request

internal val downloadCallbackOne: () -> Unit = {}
