/*
 * Adds to the video task dialog contract a close-view list hook whose default returns Kotlin's
 * empty list.
 */
package com.yb.red.interfaces;

import android.view.View;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface ISuperRedPrimaryDialog extends ISuperRedVideoTaskDialog {
    /**
     * 关闭弹框的控件，默认为空
     */
    default List<View> getCloseViewList() {
        return CollectionsKt.emptyList();
    }
}
