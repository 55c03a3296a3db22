/*
 * Finishes immediately when created, so once launched the activity closes without showing
 * anything.
 */
package com.obreren.cyljw.alipay;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AlipayResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
