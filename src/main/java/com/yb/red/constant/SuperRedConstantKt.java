/*
 * Holds the SuperRed log tag and a mutable static debug flag that stays false until setDebuggable
 * changes it, with getDebuggable reading it back.
 */
package com.yb.red.constant;

public final class SuperRedConstantKt {
    /**
     * 是否允许打印日志
     */
    public static final boolean getDebuggable() {
        return SuperRedConstantKt.debuggable;
    }

    /**
     * 超级红包日志
     */
    public static final String TAG = "SuperRed";
    /**
     * 是否允许打印日志
     */
    private static boolean debuggable = false;

    /**
     * 是否允许打印日志
     */
    public static final void setDebuggable(boolean debuggable) {
        SuperRedConstantKt.debuggable = debuggable;
    }
}
