/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the view names a0_2 hides stay hidden and nothing decodes them. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/** View helpers: inflate a layout, find a view, tag a view with its click area. */
public final class k5 {
    private k5() {
    }

    public static View a(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root, true);
    }

    public static View a(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View a(View parent, int id, ClickAreaType type) {
        View view = parent.findViewById(id);
        a(view, type);
        return view;
    }

    public static void a(View view, ClickAreaType type) {
        if (view != null) view.setTag(type);
    }
}
