/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the view names a0_2 hides stay hidden and nothing decodes them. */
package com.miui.zeus.mimo.sdk.common;

import android.view.View;

public final class ViewClickHelper {
    private ViewClickHelper() {
    }

    public static void a(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }
}
