/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the view names a0_2 hides stay hidden and nothing decodes them. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/** Base of the template views: builds its children in b(Context). */
public abstract class z5 extends FrameLayout {
    public z5(Context context) {
        this(context, null);
    }

    public z5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public z5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void b(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public abstract void a(boolean isPlaying);

    public void b(int orientation) {
    }
}
