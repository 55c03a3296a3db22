/*
 * Turns a Kotlin (spanCount, position) -> Int function into a GridLayoutManager span lookup.
 * setSpanSizeLookup sets both fields, and both must be set before the grid asks for a span size.
 */
package com.misano.lib.ktx.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.functions.Function2;

/**
 * spanSizeLookup的lambda扩展
 */
public final class BlockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        // 参数为span总数和当前position，返回该position占用的span数
        Function2 spanSizeBlock;
        GridLayoutManager layoutManager;

    @Override
    public int getSpanSize(int position) {
        // The block must return a Number; any other result throws ClassCastException, and null
        // throws NullPointerException.
        return ((Number) spanSizeBlock.invoke(layoutManager.getSpanCount(), position)).intValue();
    }
}
