/*
 * Internal class that only keeps one untyped reference, outer.
 */
package com.yb.adx.util

internal class GetBeanFlowMap2Continuation(val outer: Any)
