/*
 * A popup that shows a title and a message over an activity's window and dismisses itself after a
 * given time. The window sizes itself to the inflated layout.
 */
package com.obreren.cyljw.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obreren.cyljw.databinding.PopupCommonTipBinding;

/**
 * 通用提示气泡：标题和内容，显示一段时间后自动消失
 */
public class CommonTipPopup extends PopupWindow {
    private final PopupCommonTipBinding binding;

    public CommonTipPopup(Activity activity, String message, String title) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding = PopupCommonTipBinding.inflate(LayoutInflater.from(activity));
        binding.tvTipTitle.setText(title);
        binding.tvTipContent.setText(message);
        setContentView(binding.getRoot());
        // Color 0 is fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 在页面中央偏移 (x, y) 处显示，delayDismiss 毫秒后消失
     */
    public void show(Activity activity, int x, int y, int delayDismiss) {
        // Returns without showing and without scheduling a dismiss when the activity is finishing.
        if (activity.isFinishing()) return;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, x, y);
        binding.getRoot().postDelayed(() -> {
            // isShowing skips the dismiss if the popup has already been closed, for example by the
            // user.
            if (isShowing()) dismiss();
        }, delayDismiss);
    }
}
