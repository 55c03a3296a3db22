/* Stand-in for the Cocos engine (the host program that runs the game, not served by any registry):
 * just what the app's bridge classes call. */
package com.cocos.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The activity the game runs in: here a dark green surface with a label in place of the game. */
public class CocosActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
        // A plain dark green layout with a text label replaces the rendering surface that the
        // engine's CocosActivity creates, so nothing is drawn and no game runs in it.
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(0xFF1B5E20);
        TextView label = new TextView(this);
        label.setText("Cocos game");
        label.setTextColor(Color.WHITE);
        surface.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(surface);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GlobalObject.getActivity() == this) GlobalObject.setActivity(null);
    }
}
