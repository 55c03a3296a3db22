/*
 * Reads the log flag from AppConfig once, at class initialization, and exposes that value as a
 * constant field and a static getter.
 */
package com.yb.adx.util;

import api.AppConfig;

public final class LogSwitch {

    private static final boolean logEnabled = AppConfig.get().getLogEnabled();
    public static final boolean isLogEnabled = logEnabled;
    public static final LogSwitch INSTANCE = new LogSwitch();

    private LogSwitch() {
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
