/*
 * Main game page. It shows a splash overlay until hideSplash runs, and offers static entry points
 * that open GameActivity and show native ads inside NativeAdDialog. A static instance field lets
 * these calls reach the live page from any thread. View changes are posted to the UI thread.
 */
package com.obreren.cyljw;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cocos.lib.CocosActivity;
import com.obreren.cyljw.superRed.AppUsageTracker;

/**
 * 游戏主页面（启动页），游戏加载完成前显示开屏图
 */
public class AppActivity extends CocosActivity {
    /**
     * Holds the newest AppActivity for the static methods; onDestroy clears it.
     */
    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    private View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        new AppUsageTracker(this);
        WeChatHelper.init();
        // addContentView places the splash on top of the content already set, so it covers that
        // content until hideSplash removes it.
        showSplash();
    }

    private void showSplash() {
        FrameLayout splash = new FrameLayout(this);
        splash.setBackgroundResource(ResourceIds.drawable.splash_bg);
        ImageView layer = new ImageView(this);
        layer.setImageResource(ResourceIds.drawable.splash_layer);
        splash.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView title = new ImageView(this);
        title.setImageResource(ResourceIds.drawable.splash_title);
        splash.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept so hideSplash can find the overlay later.
        splashView = splash;
    }

    /**
     * 移除开屏图
     */
    public static void hideSplash() {
        // Read once, so an onDestroy that clears instance cannot change it between the null check
        // and the use.
        AppActivity activity = instance;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            View splash = activity.splashView;
            // Checking the parent makes a second call, or a call after the view was detached, do
            // nothing.
            if (splash != null && splash.getParent() instanceof ViewGroup) {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
            activity.splashView = null;
        });
    }

    /**
     * 打开游戏页面，只在 GameUtil.openGameActivity 为 true 时打开
     */
    public void startGameActivity() {
        runOnUiThread(() -> {
            // Checked on the UI thread just before starting: the flag must be on, no GameActivity
            // may be alive, and this page must not be finishing.
            if (GameUtil.openGameActivity && GameActivity.getInstance() == null && !isFinishing()) {
                startActivity(new Intent(this, GameActivity.class));
            }
        });
    }

    public void doFinish() {
        finish();
    }

    public boolean isHasPermanentMenuKey() {
        return ViewConfiguration.get(this).hasPermanentMenuKey();
    }

    /**
     * 在信息流弹窗的容器中显示信息流广告
     */
    public static void showNativeAd(NativeAdDialog dialog, String adKey, String placementId) {
        // A null placementId selects the overload without a placement id.
        if (placementId == null) {
            AdSdkUtil.showNativeAd(dialog, instance, adKey, dialog.binding.flAdContainer);
        } else {
            AdSdkUtil.showNativeAd(dialog, instance, adKey, dialog.binding.flAdContainer, placementId);
        }
    }

    /**
     * 信息流广告展示后，显示其背景
     */
    public static void setNativeAdContainerBg() {
        NativeAdDialog dialog = NativeAdDialog.getInstance();
        // Does nothing when no dialog exists or its binding is unset.
        if (dialog != null && dialog.binding != null) {
            dialog.binding.viewBackground.setBackgroundResource(ResourceIds.color.white);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares first, so a newer AppActivity that has already replaced instance keeps its
        // reference.
        if (instance == this) instance = null;
    }
}
