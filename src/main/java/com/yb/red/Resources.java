/*
 * Mirrors selected generated R identifiers (layout, view IDs, drawable, strings, style) as static
 * int fields grouped in nested classes, so code such as the permission dialog binding reads IDs
 * through these aliases.
 */
package com.yb.red;

public final class Resources {

    private Resources() {
    }

    public static final class layout {
        /**
         * These fields are non-final copies assigned during class initialization, so they hold R's
         * values once the nested class loads.
         */
        public static int dialog_permission_tip = R.layout.dialog_permission_tip;

        private layout() {
        }
    }

    public static final class id {
        public static int ivDialogBg = R.id.ivDialogBg;
        public static int ivClose = R.id.ivClose;
        public static int ivOperation = R.id.ivOperation;
        public static int tvContent = R.id.tvContent;

        private id() {
        }
    }

    public static final class drawable {
        public static int icon_common_close = R.drawable.icon_common_close;

        private drawable() {
        }
    }

    public static final class string {
        public static int permission_cancel = R.string.permission_cancel;
        public static int permission_forward = R.string.permission_forward;
        public static int permission_tip_content = R.string.permission_tip_content;

        private string() {
        }
    }

    public static final class style {
        public static int BaseDialogStyle = R.style.BaseDialogStyle;

        private style() {
        }
    }
}
