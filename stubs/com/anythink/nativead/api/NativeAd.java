/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdNetwork;

/** One loaded native ad: express ads draw themselves, self-render ads take the app's view. */
public class NativeAd {
    private final ATAdInfo info;
    private final boolean express;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean destroyed;

    NativeAd(ATAdInfo info, boolean express) {
        this.info = info;
        this.express = express;
        this.material = new ATNativeMaterial("Native ad " + info.getTopOnPlacementId(), "An ad of the stand-in network", "Open");
    }

    public boolean isNativeExpress() { return express; }
    public ATNativeMaterial getAdMaterial() { return material; }
    public void setNativeEventListener(ATNativeEventListener listener) { this.eventListener = listener; }
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) { this.dislikeListener = listener; }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        View content = selfRenderView;
        if (express || content == null) {
            TextView expressView = new TextView(adView.getContext());
            expressView.setText(material.getTitle());
            expressView.setTextColor(Color.BLACK);
            expressView.setBackgroundColor(0xFFAED581);
            content = expressView;
        }
        adView.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Binds the click and close views, then the ad is seen (impressed). */
    public void prepare(ATNativeAdView adView, ATNativePrepareExInfo prepareInfo) {
        for (View view : prepareInfo.getClickViewList()) {
            view.setOnClickListener(v -> { if (eventListener != null) eventListener.onAdClicked(adView, info); });
        }
        View close = prepareInfo.getCloseView();
        if (close != null) {
            close.setOnClickListener(v -> { if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, info); });
        }
        AdNetwork.post(() -> {
            if (destroyed || eventListener == null) return;
            eventListener.onAdImpressed(adView, info);
            if (AdNetwork.has("click", info.getTopOnPlacementId())) eventListener.onAdClicked(adView, info);
        });
    }

    public void destory() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
    }
}
