/*
 * Connects the game layer to the ad SDK. Static methods start SDK init, preload ads, show splash,
 * reward, super-red, interstitial and native ads, and pass most SDK callbacks to the game through
 * GameUtil.callGame as an event name plus a small JSON-like string. The interstitial,
 * native-dialog and init paths clear GameUtil.openGameActivity and finish GameActivity before the
 * SDK takes over. Init completion and each interstitial outcome other than load success set the
 * flag back and reopen the game through AppActivity. Most show calls are posted to the UI thread
 * of an activity, and the static sdkInited flag decides whether releaseSdk reaches the SDK.
 */
package com.obreren.cyljw;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.obreren.cyljw.data.AdvertBehaviorVo;
import com.obreren.cyljw.data.AdvertGroupKeyVo;
import com.obreren.cyljw.popup.CommonTipPopup;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yb.adx.bean.AdxInfo;
import com.yb.adx.constant.AdTypeEnum;
import com.soldarel.core.AdSdkCore;
import com.soldarel.core.PreloadAd;
import com.misano.library.utils.ActivityStackManager;

import api.AdLoadCallback;
import api.AdPlayCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import channel.ChannelNameUtil;

public class AdSdkUtil {

    /**
     * Public flag that setNotShowSplashAd clears; nothing in this class sets it back to true.
     */
    public static boolean showSplashAd = true;

    /** SDK是否已初始化 */
    private static boolean sdkInited;

    public static void setNotShowSplashAd() {
        showSplashAd = false;
    }

    /**
     * Turns the game's integer ad type into an AdTypeEnum by scanning every value; the last match
     * wins, and UNKNOWN is kept when nothing matches. UNKNOWN is still handed to the preload here,
     * unlike in updateAdCustomOptionMap.
     */
    public static void preloadAd(int adTypeInt) {
        AdTypeEnum adType = AdTypeEnum.UNKNOWN;
        for (AdTypeEnum value : AdTypeEnum.values()) {
            if (value.getType() == adTypeInt) {
                adType = value;
            }
        }

        List<PreloadAd> preloadAds = new ArrayList<>();
        // The completion callback reports the raw adTypeInt, not the resolved enum. For example, 3
        // with ecpm 12.5 sends {adType: '3', ecpm: '12.5'} as AdPreloadComplete.
        preloadAds.add(new PreloadAd(adType, ecpm -> {
            GameUtil.callGame("AdPreloadComplete", String.format("{adType: '%s', ecpm: '%s'}", adTypeInt, ecpm));
        }));

        GameActivity activity = GameActivity.getInstance();
        // With no GameActivity instance, the list that was built is dropped and nothing is
        // preloaded.
        if (activity == null) {
            return;
        }

        AdSdkCore.preloadAds(activity, preloadAds.toArray(new PreloadAd[0]));
    }

    public static boolean getIsCompliance() {
        return AdSdkCore.isCompliant();
    }

    public static void clickLauncherPrivacyProtocol() {
        AdSdkCore.setLauncherProtocolClicked(true);
    }

    /**
     * Order matters here: the game activity is closed first, then the ad SDK is initialised, and
     * only the continuation below reopens the game, so the game is hidden while init runs.
     * AppActivity.getInstance() is dereferenced with no check, so it must already be set.
     */
    public static void initSdk() {
        GameUtil.openGameActivity = false;
        GameActivity.doFinish();

        Log.d("mine", "初始化广告" + ActivityStackManager.getInstance().getTopActivity());
        AppActivity appActivity = AppActivity.getInstance();
        Application application = appActivity.getApplication();
        // This is set before AdSdkCore.init is called, so releaseSdk calls release even when init
        // has not finished.
        AdSdkUtil.sdkInited = true;
        // Completion object for the Kotlin suspend AdSdkCore.init, called from Java. Returning the
        // main dispatcher from getContext makes a suspended init resume on the main thread.
        Continuation<Unit> initDone = new Continuation<Unit>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }
            @Override
            public void resumeWith(@NonNull Object o) {
                // The value o is not inspected, so the game gets AdSdkInitComplete and is reopened
                // whatever init produced.
                GameUtil.callGame("AdSdkInitComplete", "{}");
                // 打开游戏页面
                GameUtil.openGameActivity = true;
                appActivity.startGameActivity();
            }
        };
        // When called this way, a suspend function returns COROUTINE_SUSPENDED if it will finish
        // later through initDone, or otherwise returns its result straight away.
        Object initResult = AdSdkCore.init(application,null, new AdSdkCore.ChannelInfoCallback() {
            @Override
            public void onResult(@NonNull String channel, boolean isAscribe, boolean isCompliance) {
                Log.d("mine", "合规渠道：" + channel + " 是否归因：" + isAscribe + " 是否合规：" + isCompliance);
                // For example, channel "abc", ascribed and not compliant sends
                // {ascribeChannel:'abc', isAscribe:true, isCompliance:false}.
                GameUtil.callGame("ComplianceReport", String.format("{ascribeChannel:'%s', isAscribe:%s, isCompliance:%s}",
                        channel, isAscribe, isCompliance));
            }
        }, initDone);
        // An init that finished without suspending returns here and never resumes initDone.
        if (initResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            initDone.resumeWith(initResult);
        }

        // Umeng analytics starts right after the AdSdkCore.init call returns, so it runs before
        // init finishes when init suspends. The channel name comes from ChannelNameUtil.
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", ChannelNameUtil.getChannelName(application), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * No activity is passed to the SDK; AppActivity is used only to reach the UI thread. Errors go
     * out as SplashAdError, not the AdError name that the other show methods use.
     */
    public static void showSplashAd() {
        AppActivity appActivity = AppActivity.getInstance();
        appActivity.runOnUiThread(() -> AdSdkCore.showSplashAd(new AdLoadCallback() {
            @Override
            public void onAdLoadSuccess(@NonNull Number number) {
                GameUtil.callGame("AdLoadSuccess", String.format("{ecpm: '%s'}", number));
            }
        }, new AdPlayCallback() {
            @Override
            public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                GameUtil.callGame("SplashAdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
            }
            @Override
            public void onAdShown(AdxInfo adxInfo) {
                // Text fields are single-quoted, while leaguePlatform and adType go out unquoted
                // as numbers. The same format string is repeated in every show method, so AdShown
                // has the same shape for every ad kind.
                GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                        adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                        adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
            }
            @Override
            public void onAdClosed(boolean isRewarded) {
                // The adType reported on close is the fixed SPLASH type, not the type carried by
                // the ad.
                GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.SPLASH.getType()));
            }
        }));
    }

    @MainThread
    public static void showRewardVideoAd(String adKey) {
        final AppActivity appActivity = AppActivity.getInstance();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdkCore.showRewardVideoAd(appActivity, adKey, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                    }
                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }
                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.REWARD_VIDEO.getType()));
                    }
                });
            }
        });
    }

    /**
     * Same flow as showRewardVideoAd, but it goes through showSuperRedAdSimple and reports the
     * SUPER_RED type on close.
     */
    public static void showSuperRedVideoAd(String adKey) {
        final AppActivity appActivity = AppActivity.getInstance();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdkCore.showSuperRedAdSimple(appActivity, adKey, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                    }
                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }
                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.SUPER_RED.getType()));
                    }
                });
            }
        });
    }

    /**
     * Logs the Umeng event customEvent, then closes the game activity before the ad is requested.
     * That is why each failure or close callback below reopens it.
     */
    public static void showInterstitialAd(String adKey) {
        AppActivity activity = AppActivity.getInstance();

        MobclickAgent.onEvent(activity.getApplication(), "customEvent");

        GameUtil.openGameActivity = false;
        GameActivity.doFinish();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Load success does nothing. The game comes back only through load failure, play
                // error or close, so if none of these fires, the game activity stays closed.
                AdSdkCore.showInterstitialAd(activity, adKey, new AdLoadCallback() {
                    @Override
                    public void onAdLoadSuccess(@NonNull Number number) {
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull String codeStr, @NonNull String msgStr) {
                        Log.d("mine", "插屏广告加载失败: " + adKey + " code=>: " + codeStr + " msg=> " + msgStr);
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));

                        // 打开游戏页面
                        GameUtil.openGameActivity = true;
                        // Sets openGameActivity back to true before starting the activity, which
                        // undoes the false set before the ad.
                        activity.startGameActivity();
                    }
                }, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));

                        // 打开游戏页面
                        GameUtil.openGameActivity = true;
                        activity.startGameActivity();
                    }

                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }

                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.INTERSTITIAL.getType()));

                        // 打开游戏页面
                        GameUtil.openGameActivity = true;
                        activity.startGameActivity();
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread, closes the game activity and shows the ad in a NativeAdDialog.
     * Nothing in this method reopens the game.
     */
    public static void showNativeAd(String adKey) {
        AppActivity activity = AppActivity.getInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUtil.openGameActivity = false;
                GameActivity.doFinish();
                new NativeAdDialog(activity, adKey).show();
            }
        });
    }

    /**
     * Closes the dialog through a static call, so no dialog reference is needed here.
     */
    public static void closeNativeAd() {
        NativeAdDialog.close();
    }

    /**
     * Without this check, release would run even though init was never called.
     */
    public static void releaseSdk() {
        // sdkInited is never reset after release, so every later call reaches AdSdkCore.release
        // again.
        if (!AdSdkUtil.sdkInited) {
            return;
        }

        // 释放SDK资源
        AdSdkCore.release();
    }

    /**
     * Uses the activity on top of ActivityStackManager's stack rather than AppActivity. The popup
     * is shown at offset 0, 0, and delayDismiss is passed straight to show.
     */
    public static void showTips(String message, String title, int delayDismiss) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonTipPopup popup = new CommonTipPopup(activity, message, title);
                popup.show(activity, 0, 0, delayDismiss);
            }
        });
    }

    /**
     * An adTypeInt that matches no AdTypeEnum returns without touching the SDK. Parse errors from
     * AdvertBehaviorVo.parseJson go up to the caller through throws Exception.
     */
    public static void updateAdCustomOptionMap(int adTypeInt, String json) throws Exception {
        AdTypeEnum adType = AdTypeEnum.UNKNOWN;
        for (AdTypeEnum value : AdTypeEnum.values()) {
            if (value.getType() == adTypeInt) {
                adType = value;
            }
        }
        if (adType == AdTypeEnum.UNKNOWN) {
            return;
        }

        AdvertBehaviorVo advertBehaviorVo = AdvertBehaviorVo.parseJson(json);
        List<Pair<String, String>> groupList = new ArrayList<>();
        List<AdvertGroupKeyVo> keyVoList = advertBehaviorVo.getAdvertGroupKeyList();
        // Each group entry becomes a (key, value) Pair in list order. For example, two entries
        // {advertKey a, advertValue 1} and {b, 2} give [(a,1),(b,2)]. An empty group list sends an
        // empty list.
        for (AdvertGroupKeyVo keyVo : keyVoList) {
            groupList.add(new Pair<>(keyVo.getAdvertKey(), keyVo.getAdvertValue()));
        }
        Log.d("mine", "广告分组: " + adType + groupList);
        // Reached through the INSTANCE singleton field, while the other AdSdkCore calls in this
        // class are static.
        AdSdkCore.INSTANCE.setTrafficGroups(adType, groupList);
    }

    /**
     * Same as showNativeAd(adKey), with a placementId passed on to the dialog.
     */
    public static void showNativeAd(String adKey, String placementId) {
        AppActivity activity = AppActivity.getInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUtil.openGameActivity = false;
                GameActivity.doFinish();
                new NativeAdDialog(activity, adKey, placementId).show();
            }
        });
    }

    /**
     * Same close-then-reopen flow as showInterstitialAd(adKey), but through the placement-aware
     * SDK call and with no Umeng event.
     */
    public static void showInterstitialAd(String adKey, String placementId) {
        AppActivity activity = AppActivity.getInstance();
        GameUtil.openGameActivity = false;
        GameActivity.doFinish();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdkCore.showInterstitialAdWithPlacement(activity, adKey, placementId, new AdLoadCallback() {
                    @Override
                    public void onAdLoadSuccess(@NonNull Number number) {
                    }
                    @Override
                    public void onAdLoadFailed(@NonNull String codeStr, @NonNull String msgStr) {
                        Log.d("mine", "插屏广告加载失败: " + adKey + " code=>: " + codeStr + " msg=> " + msgStr);
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                        GameUtil.openGameActivity = true;
                        activity.startGameActivity();
                    }
                }, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                        GameUtil.openGameActivity = true;
                        activity.startGameActivity();
                    }
                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }
                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.INTERSTITIAL.getType()));
                        GameUtil.openGameActivity = true;
                        activity.startGameActivity();
                    }
                });
            }
        });
    }

    /**
     * Placement variant of showRewardVideoAd; the callbacks send the same events with the
     * REWARD_VIDEO type.
     */
    public static void showRewardVideoAd(String adKey, String placementId) {
        final AppActivity activity = AppActivity.getInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdkCore.showRewardVideoAdWithPlacement(activity, adKey, placementId, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                    }
                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }
                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.REWARD_VIDEO.getType()));
                    }
                });
            }
        });
    }

    /**
     * The caller supplies the activity, the lifecycle owner and the container the SDK draws the ad
     * into. The game activity is not closed here.
     */
    public static void showNativeAd(LifecycleOwner lifecycleOwner, Activity activity, String adKey, ViewGroup adContainer) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdkCore.showNativeAdWithoutListener(lifecycleOwner, activity, adContainer, adKey, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                    }
                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        // The container background is set before AdShown is sent.
                        AppActivity.setNativeAdContainerBg();
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }
                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.NATIVE_AD.getType()));
                    }
                });
            }
        });
    }

    /**
     * Same as the container overload above, with placementId passed through to the SDK.
     */
    public static void showNativeAd(LifecycleOwner lifecycleOwner, Activity activity, String adKey, ViewGroup adContainer, String placementId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdkCore.showNativeAdWithPlacementWithoutListener(lifecycleOwner, activity, adContainer, adKey, placementId, new AdPlayCallback() {
                    @Override
                    public void onAdError(@NonNull String codeStr, @NonNull String msgStr) {
                        GameUtil.callGame("AdError", String.format("{code: \"%s\", msg: \"%s\"}", codeStr, msgStr));
                    }
                    @Override
                    public void onAdShown(AdxInfo adxInfo) {
                        AppActivity.setNativeAdContainerBg();
                        GameUtil.callGame("AdShown", String.format("{placementId:'%s', leaguePlatform:%s, leaguePlacementId:'%s', networkName:'%s', adSourceId:'%s', ecpm:'%s', currency:'%s', adId:'%s', segmentId:'%s', adType:%s}",
                                adxInfo.getPlacementId(), adxInfo.getLeaguePlatform().getLeagueId(), adxInfo.getLeaguePlacementId(), adxInfo.getNetworkName(), adxInfo.getAdSourceId(), adxInfo.getEcpm(),
                                adxInfo.getCurrency(), adxInfo.getAdId(), adxInfo.getSegmentId(), adxInfo.getAdType().getType()));
                    }
                    @Override
                    public void onAdClosed(boolean isRewarded) {
                        GameUtil.callGame("AdClosed", String.format("{isRewarded: %s, adType: %s}", isRewarded, AdTypeEnum.NATIVE_AD.getType()));
                    }
                });
            }
        });
    }

}
