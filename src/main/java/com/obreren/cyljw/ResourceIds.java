/*
 * Holds Android resource ids as static int fields grouped by resource type, so code can refer to
 * layouts, colours, drawables, XML files, icons, styles, strings and view ids by name. Each value
 * resolves correctly only while it matches the id of that resource in the packaged app. The fields
 * are not final, so they are not compile-time constants and cannot be used as switch case labels.
 */
package com.obreren.cyljw;

public final class ResourceIds {
    /**
     * No instances; only the static fields of the nested holders are used.
     */
    private ResourceIds() {}

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate.
     */
    public static final class layout {
        public static int activity_native_ad = 0x7f0b001d;

        public static int activity_web = 0x7f0b001f;

        public static int dialog_compliance_confirm_1 = 0x7f0b00a9;

        public static int dialog_native_ad = 0x7f0b00aa;

        public static int popup_common_tip = 0x7f0b0250;

        private layout() {}
    }

    /**
     * Colour ids; resolve them through Resources or ContextCompat to get the actual colour.
     */
    public static final class color {
        public static int black = 0x7f050036;

        public static int gray_ddd = 0x7f050077;

        public static int transparent = 0x7f0503f2;

        public static int white = 0x7f0503fb;

        private color() {}
    }

    /**
     * Drawable ids, including the splash and loading images.
     */
    public static final class drawable {
        public static int icon_common__back = 0x7f0701d7;

        public static int pd_web_loading = 0x7f070405;

        public static int splash_bg = 0x7f070421;

        public static int splash_layer = 0x7f070422;

        public static int splash_title = 0x7f070423;

        private drawable() {}
    }

    /**
     * XML resource ids.
     */
    public static final class xml {
        public static int anythink_bk_gdt_file_path = 0x7f130000;

        public static int anythink_bk_sigmob_file_path = 0x7f130001;

        public static int anythink_bk_tt_file_path = 0x7f130002;

        private xml() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;

        private mipmap() {}
    }

    /**
     * Style and theme ids, usable with setTheme or as default styles.
     */
    public static final class style {
        public static int SplashTheme = 0x7f1101bf;

        public static int Theme_BaseProject = 0x7f110254;

        public static int Theme_Transparent = 0x7f1102aa;

        public static int baseCommonFontStyle = 0x7f1104ae;

        public static int fontCommon_bold_style = 0x7f1104b6;

        public static int fontCommon_bold_style_sp_18 = 0x7f1104b7;

        private style() {}
    }

    /**
     * String ids, including the ad placement ids read at runtime through getString.
     */
    public static final class string {
        public static int ad_union_sdk_app_id = 0x7f10001b;

        public static int app_name = 0x7f1000b5;

        public static int common_tip = 0x7f1000c8;

        public static int compliance_confirm_operation_cancel1 = 0x7f1000cb;

        public static int compliance_confirm_operation_confirm1 = 0x7f1000cd;

        public static int placement_id_interstitial_ad = 0x7f100263;

        public static int placement_id_native_ad = 0x7f100264;

        public static int placement_id_reward_super_red = 0x7f100265;

        public static int placement_id_reward_video_ad = 0x7f100266;

        private string() {}
    }

    /**
     * View ids for findViewById.
     */
    public static final class id {
        public static int flAdContainer = 0x7f080231;

        public static int ivBack = 0x7f0802bb;

        public static int ivBody = 0x7f0802bc;

        public static int pbLoading = 0x7f0806ff;

        public static int root_layout = 0x7f080722;

        public static int spaceBodyBottom = 0x7f0807a3;

        public static int titleBar = 0x7f0807eb;

        public static int tvCancel = 0x7f080816;

        public static int tvConfirm = 0x7f080817;

        public static int tvContent = 0x7f080818;

        public static int tvTipContent = 0x7f080819;

        public static int tvTipTitle = 0x7f08081a;

        public static int viewBackground = 0x7f08082d;

        public static int viewHorizontalLine = 0x7f08082e;

        public static int viewVerticalLine = 0x7f08082f;

        public static int webView = 0x7f08083f;

        private id() {}
    }
}
