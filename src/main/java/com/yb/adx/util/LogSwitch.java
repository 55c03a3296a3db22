package com.yb.adx.util;

import config.AppConfig;

public final class LogSwitch {

    /**
     * Read once when the class loads; later config changes are never seen.
     */
    private static final boolean logEnabled = AppConfig.getInstance().getLogEnabled();
    public static final LogSwitch INSTANCE = new LogSwitch();

    private LogSwitch() {
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }
}
