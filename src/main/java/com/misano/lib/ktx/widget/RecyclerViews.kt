/*
 * Lets a lambda choose span sizes on a GridLayoutManager and replaces any earlier lookup; each
 * call gives the lambda the manager's current span count.
 */
package com.misano.lib.ktx.widget

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The span count of each position: [spanSizeBlock] gets the span count and the position.
 */
fun GridLayoutManager.setSpanSizeLookup(spanSizeBlock: (spanCount: Int, position: Int) -> Int) {
    val lookup = BlockSpanSizeLookup()
    lookup.spanSizeBlock = spanSizeBlock
    lookup.layoutManager = this
    spanSizeLookup = lookup
}
