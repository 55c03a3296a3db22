package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

    public interface c_2 {


        void a(boolean isPlaying);

        void a(View view);

        void b(View view);
    }

    private TextureVideoView z;
    private ImageView A;
    private View y;//根背景色
    private View x;
    private c_2 B;

    public a0_2(Context context) {
        super(context);
    }

    public a0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(ClickAreaType clickArea) {
        if (PatchProxy.proxy(new Object[]{clickArea}, this, changeQuickRedirect, false, 778, new Class[]{ClickAreaType.class}, Void.TYPE).isSupported) {
            return;
        }
        k5.a(z, clickArea);
    }

    @Override
    public void b(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 776, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        x = k5.a(context, z4.b(mimo_1011.s.s.s_2.d(new byte[]{}, "")), this);
        y = k5.a(x, z4.c(mimo_1011.s.s.s_2.d(new byte[]{}, "")));
        z = (TextureVideoView) k5.a(x, z4.c(mimo_1011.s.s.s_2.d(new byte[]{}, "")), ClickAreaType.TYPE_VIDEO);
        A = (ImageView) k5.a(x, z4.c(mimo_1011.s.s.s_2.d(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);
        ViewClickHelper.a(A, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 781, new Class[]{View.class}, Void.TYPE).isSupported || a0_2.a(a0_2.this) == null) {
                    return;
                }
                a0_2.a(a0_2.this).b(view);
            }
        });
        ViewClickHelper.a(z, new View.OnClickListener() {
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
        return A;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return z;
    }


    public void setRootBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 779, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = y;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setTemplateVideoListener(c_2 listener) {
        this.B = listener;
    }

    @Override
    public void a(boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 780, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        c_2 listener = this.B;
        if (listener != null) {
            listener.a(isPlaying);
        }
    }

    @Override
    public void b(int orientation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 777, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.b(orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) A.getLayoutParams();
        if (orientation == 2) {
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        A.setLayoutParams(layoutParams);
    }


    public static c_2 a(a0_2 templateView) {
        return templateView.B;
    }
}
