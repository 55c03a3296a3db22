/*
 * Host loading-dialog service that sends show and close commands to the game side through
 * GameUtil.callGame.
 */
package com.obreren.cyljw.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Service;
import com.obreren.cyljw.GameUtil;

import host.LoadingDialog;

@Service(function = LoadingDialog.class, cache = 2)
public class LoadingAdImpl implements LoadingDialog {

    @Override
    public void showLoadingDialog(@NonNull Activity activity) {
        // The activity argument is not read; only the command name goes to the game.
        GameUtil.callGame("ShowAdLoading");
    }

    @Override
    public void dismissLoading() {
        GameUtil.callGame("CloseAdLoading");
    }
}
