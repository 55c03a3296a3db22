/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the view names a0_2 hides stay hidden and nothing decodes them. */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.view.TextureView;

public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context) {
        super(context);
    }
}
