/*
 * Internal class that only stores one untyped reference in outer.
 */
package com.yb.adx.util

internal class GetFloatFlowMapContinuation(val outer: Any)
