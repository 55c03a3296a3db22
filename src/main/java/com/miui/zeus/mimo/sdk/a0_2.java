/*
 * Video template view that holds a video view, a background image and a root background view, and
 * forwards clicks and play state to one registered c_2 listener. b(Context) builds the view tree,
 * and only after it has run do the getters, setRootBackgroundColor and b(int) see non-null views.
 * The listener may be set before or after that, since it is read again at each event. Each method
 * that starts with a PatchProxy check returns at once, skipping its own body, when that check
 * reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

@SuppressLint("ClickableViewAccessibility")
public class a0_2 extends z5 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives events from the view: a(boolean) gets the play state, a(View) gets clicks on the
     * video and b(View) gets clicks on the background image.
     */
    public interface c_2 {


        void a(boolean isPlaying);

        void a(View view);

        void b(View view);
    }

    /**
     * These views are assigned only in b(Context), so they stay null until it has run.
     */
    private TextureVideoView videoView;
    private ImageView backgroundImageView;
    private View rootBackgroundView;//根背景色
    private View rootView;
    /**
     * Read at each click and play-state event, the clicks going through the static a(a0_2), so a
     * null listener just drops the event.
     */
    private c_2 templateVideoListener;

    public a0_2(Context context) {
        super(context);
    }

    public a0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes on the video view, which is null until b(Context) has run, together with the given
     * click area.
     */
    public void a(ClickAreaType clickArea) {
        if (PatchProxy.proxy(new Object[]{clickArea}, this, changeQuickRedirect, false, 778, new Class[]{ClickAreaType.class}, Void.TYPE).isSupported) {
            return;
        }
        k5.a(videoView, clickArea);
    }

    @Override
    public void b(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 776, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // rootView is built first because the three lookups below all search inside it.
        rootView = k5.a(context, z4.b(mimo_1011.s.s.s_2.d(new byte[]{}, "")), this);
        rootBackgroundView = k5.a(rootView, z4.c(mimo_1011.s.s.s_2.d(new byte[]{}, "")));
        videoView = (TextureVideoView) k5.a(rootView, z4.c(mimo_1011.s.s.s_2.d(new byte[]{}, "")), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) k5.a(rootView, z4.c(mimo_1011.s.s.s_2.d(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);
        // Background image clicks go to the listener's b(View) and video clicks to its a(View); if
        // no listener is set when the click happens, the click is dropped.
        ViewClickHelper.a(backgroundImageView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 781, new Class[]{View.class}, Void.TYPE).isSupported || a0_2.a(a0_2.this) == null) {
                    return;
                }
                a0_2.a(a0_2.this).b(view);
            }
        });
        ViewClickHelper.a(videoView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 782, new Class[]{View.class}, Void.TYPE).isSupported || a0_2.a(a0_2.this) == null) {
                    return;
                }
                a0_2.a(a0_2.this).a(view);
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }


    /**
     * Ignored before b(Context) has created rootBackgroundView, so a colour set that early is not
     * kept.
     */
    public void setRootBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 779, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = rootBackgroundView;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setTemplateVideoListener(c_2 listener) {
        this.templateVideoListener = listener;
    }

    @Override
    public void a(boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 780, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Copied to a local so that the null check and the call use the same reference; with no
        // listener the playing flag is dropped.
        c_2 listener = this.templateVideoListener;
        if (listener != null) {
            listener.a(isPlaying);
        }
    }

    @Override
    public void b(int orientation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 777, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass handles its part of the orientation change first; this method then only
        // resizes the background image.
        super.b(orientation);
        // Needs b(Context) to have run and the image's layout params to be FrameLayout params, or
        // the access or the cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape makes the width wrap and the height fill; any other value, including
        // ORIENTATION_PORTRAIT and ORIENTATION_UNDEFINED, makes the width fill and the height
        // wrap.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again makes the view lay out with the changed sizes.
        backgroundImageView.setLayoutParams(layoutParams);
    }


    /**
     * Static accessor that the two anonymous click listeners use to read the private listener
     * field.
     */
    public static c_2 a(a0_2 templateView) {
        return templateView.templateVideoListener;
    }
}
