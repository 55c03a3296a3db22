/*
 * Shows a URL in a WebView screen whose back button finishes the activity. showWebView can be
 * called from any thread: it moves to the UI thread and starts this activity from the current
 * Cocos activity with the URL as the "url" extra, which onCreate reads and loads. The WebView has
 * JavaScript, DOM storage and mixed content enabled, and zoom disabled.
 */
package com.obreren.cyljw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cocos.lib.GlobalObject;
import com.obreren.cyljw.databinding.ActivityWebBinding;

import java.util.Objects;

import kotlin.text.Charsets;

public class WebViewActivity extends AppCompatActivity {
    public static void showWebView(String url) {
        GlobalObject.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Cocos engine's current activity serves as the context, so this screen opens
                // on top of the game.
                Activity ctx = GlobalObject.getActivity();
                Intent intent = new Intent(ctx, WebViewActivity.class);
                intent.putExtra("url", url);
                ctx.startActivity(intent);
            }
        });
    }

    private ActivityWebBinding binding;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.ivBack.setOnClickListener(v -> finish());

        WebView webView = binding.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing "url" extra throws NullPointerException here, so callers must go through
        // showWebView or set that extra.
        webView.loadUrl(Objects.requireNonNull(getIntent().getStringExtra("url")));
        webView.setNestedScrollingEnabled(false);

        WebSettings webSettings = webView.getSettings();
        // 设置适合原始比例
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode zooms out so the page width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);

        // 设置字号和缩放控件
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100); // 固定文字大小

        // 其他设置
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        // Lets page scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName(Charsets.UTF_8.displayName());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 不自适应布局
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Resets the window type to an ordinary application window.
        lp.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        getWindow().setAttributes(lp);
    }
}
