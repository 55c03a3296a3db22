package com.yb.red.ktx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * toast duration
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ToastDuration {
}
