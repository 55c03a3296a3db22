/*
 * Application class that keeps itself in a static field for getInstance, hands itself to
 * ContextHolder, and then pre-initialises Umeng analytics with logging off, the channel name and
 * automatic page collection.
 */
package com.obreren.cyljw.app;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.misano.library.utils.ContextHolder;

import channel.ChannelNameUtil;

public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // instance stays null until onCreate runs, so getInstance returns null if called before
        // that.
        instance = this;
        ContextHolder.getInstance().init(this);

        preInitUmeng();
    }

    private void preInitUmeng() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelNameUtil.getChannelName(this));
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static App getInstance() {
        return instance;
    }
}
