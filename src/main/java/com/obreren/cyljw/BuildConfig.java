package com.obreren.cyljw;

public final class BuildConfig {
    /** 中台应用id */
    public static final int mpAppId = 1;

    private BuildConfig() {
    }
}
