/* Stand-in for internals of the MiMo ad SDK that a0_2 and Res compile against (that SDK is not served
 * by any registry). Plain placeholders: the SDK's resources are not here, so every id is 0. */
package com.miui.zeus.mimo.sdk;

public final class R_2 {
    /**
     * Every id here is 0, unlike an aapt-generated R class, where each resource gets its own
     * nonzero id, so none of these names can be told apart and none points at a real resource.
     */
    public static final class drawable {
        public static final int mimo_custom_mark_lanyard = 0;
        public static final int mimo_gift_bottom_box = 0;
        public static final int mimo_gift_noicon_box = 0;
        public static final int mimo_icon_default = 0;
        public static final int mimo_icon_recommend = 0;
        public static final int mimo_ripple_amin = 0;
        public static final int mimo_sweep_light = 0;
    }
    public static final class id {
        public static final int mimo_avatar = 0;
        public static final int mimo_avatar_bg = 0;
        public static final int mimo_banner_icon = 0;
        public static final int mimo_banner_icon_layout = 0;
        public static final int mimo_banner_wave_view = 0;
        public static final int mimo_floating_layer_tag = 0;
        public static final int mimo_gift_app_name = 0;
        public static final int mimo_gift_box_top = 0;
        public static final int mimo_gift_icon = 0;
        public static final int mimo_interstitial_six_elements_container = 0;
        public static final int mimo_middle_line = 0;
        public static final int mimo_recycler_item_bord = 0;
        public static final int mimo_six_elements_layout = 0;
        public static final int mimo_template_ad_container = 0;
        public static final int mimo_template_download_btn = 0;
        public static final int mimo_template_gift_box_view = 0;
        public static final int mimo_template_image_container = 0;
        public static final int mimo_template_summary_container = 0;
    }
    public static final class layout {
        public static final int mimo_banner_template_2_wave_16x9 = 0;
        public static final int mimo_banner_template_2_wave_1x1 = 0;
        public static final int mimo_banner_template_2_wave_3x2 = 0;
        public static final int mimo_banner_template_a2_wave = 0;
        public static final int mimo_gift_box_cover = 0;
        public static final int mimo_reward_shake = 0;
        public static final int mimo_reward_template_image_item_view = 0;
        public static final int mimo_template_native_ad_above_a = 0;
        public static final int mimo_template_native_ad_above_b = 0;
        public static final int mimo_template_native_ad_vertical_a = 0;
        public static final int mimo_template_native_ad_vertical_b = 0;
        public static final int mimo_template_native_ad_wave_1 = 0;
    }
    public static final class string {
        public static final int mimo_reward_video_press_back_msg = 0;
    }
    public static final class style {
        public static final int MimoDialogStyle = 0;
    }
    public static final class styleable {
        /**
         * Each styleable array here is empty, unlike a generated R class, where the array lists
         * one attribute id per entry and the index constants such as DownloadBtnView_txtSize
         * address positions in it.
         */
        public static final int[] DownloadBtnView = new int[0];
        public static final int DownloadBtnView_changeProgress = 0;
        public static final int DownloadBtnView_changeTxtColor = 0;
        public static final int DownloadBtnView_closeDrawable = 0;
        public static final int DownloadBtnView_closeSize = 0;
        public static final int DownloadBtnView_defaultBgDrawable = 0;
        public static final int DownloadBtnView_downloadTxtColor = 0;
        public static final int DownloadBtnView_progressBarDrawable = 0;
        public static final int DownloadBtnView_txtColor = 0;
        public static final int DownloadBtnView_txtSize = 0;
        public static final int[] ShadowRelativeLayout = new int[0];
        public static final int ShadowRelativeLayout_shadow_blur = 0;
        public static final int ShadowRelativeLayout_shadow_color = 0;
        public static final int ShadowRelativeLayout_shadow_dx = 0;
        public static final int ShadowRelativeLayout_shadow_dy = 0;
        public static final int ShadowRelativeLayout_shadow_radius = 0;
        public static final int[] SixElementsView = new int[0];
        public static final int SixElementsView_sixElementsDiverColor = 0;
        public static final int SixElementsView_sixElementsShowShadowLayer = 0;
        public static final int SixElementsView_sixElementsTextColor = 0;
        public static final int[] WaveView = new int[0];
        public static final int WaveView_waveBackColor = 0;
        public static final int WaveView_waveFrontColor = 0;
        public static final int WaveView_waveLocation = 0;
        public static final int WaveView_waveMiddleColor = 0;
    }
}
