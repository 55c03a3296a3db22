package com.yb.red.interfaces;

import androidx.activity.ComponentActivity;

import com.yb.red.bean.SuperRedInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Methods use the Kotlin suspend calling form: each takes a trailing Continuation and may return
 * COROUTINE_SUSPENDED instead of finishing at once. The onVideoAD callbacks are suspend functions
 * in the same form, each taking a Continuation as its last argument.
 */
public interface SuperRedVideoAdDelegate {
    /**
     * 观看视频
     *
     * @param activity             activity
     * @param superRedInfo         superRedInfo
     * @param onVideoADStart       onVideoADStart
     */
    Object showVideoAd(ComponentActivity activity, SuperRedInfo superRedInfo,
            Function1<? super Continuation<? super Unit>, ? extends Object> onVideoADStart,
            Continuation<? super Unit> $completion);

    /**
     * @param activity            activity
     * @param superRedInfo        superRedInfo
     * @param onVideoADStart      onVideoADStart
     * @param onVideoADComplete   onVideoADComplete
     * @param onVideoADDismissed  onVideoADDismissed
     */
    Object showDownloadVideoAd(ComponentActivity activity, SuperRedInfo superRedInfo,
            Function3<? super String, ? super String,
                    ? super Continuation<? super Unit>, ? extends Object> onVideoADStart,
            Function1<? super Continuation<? super Unit>, ? extends Object> onVideoADComplete,
            Function1<? super Continuation<? super Unit>, ? extends Object> onVideoADDismissed,
            Continuation<? super Unit> $completion);
}
