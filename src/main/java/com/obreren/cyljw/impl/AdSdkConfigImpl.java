/*
 * Supplies fixed app and ad SDK settings through the host AppInfo service and is registered with
 * the @Service annotation. Most values are constants. The account code and register time come from
 * Cocos local storage on each call, and the splash flag is read from AdSdkUtil each time.
 */
package com.obreren.cyljw.impl;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosLocalStorage;
import com.didi.drouter.annotation.Service;
import com.obreren.cyljw.AdSdkUtil;
import com.yb.adx.constant.AdSdkTypeEnum;

import host.AppInfo;

import kotlin.Pair;

@Service(function = AppInfo.class, cache = 2)
public class AdSdkConfigImpl implements AppInfo {
    @Override
    public boolean getHostRelease() {
        return true;
    }

    @Override
    public boolean getLogEnabled() {
        return false;
    }

    @NonNull
    @Override
    public String getAccountCode() {
        // Read on every call, not cached; a missing key gives an empty string, never null,
        // matching the @NonNull contract.
        String accountCode = CocosLocalStorage.getItem("accountCode");
        return accountCode == null ? "" : accountCode;
    }

    @NonNull
    @Override
    public String getUserRegisterTime() {
        // Same rule as getAccountCode: a missing stored value becomes an empty string.
        String registerTime = CocosLocalStorage.getItem("registerTime");
        return registerTime == null ? "" : registerTime;
    }

    @NonNull
    @Override
    public AdSdkTypeEnum getAdSdkType() {
        return AdSdkTypeEnum.TOP_ON;
    }

    @NonNull
    @Override
    public String getUnionSdkAppId() {
        return "YOUR_TOPON_APP_ID";
    }

    @NonNull
    @Override
    public String getUnionSdkAppSecret() {
        return "YOUR_TOPON_APP_KEY";
    }

    @Override
    public int getAppId() {
        // Taken from the generated BuildConfig, so it follows the build configuration.
        return com.obreren.cyljw.BuildConfig.mpAppId;
    }

    @NonNull
    @Override
    public String getWeChatAppId() {
        return "";
    }

    @NonNull
    @Override
    public String getRsaPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+cYSIwMT/xWBAtoZayCcQnID32mR1Y8NA33McViLHxRC+xk+r7pICf7Q/zqdmXw/vmsiXr6H6Nsts7Qw2A0XnpshnJVQr1R+uOwx8LSZLVCCEExdKwiWIq1pZ7Q/NtxLQUVfOmZPbio6xLzM9fki+3zwG4LnjOIYe2UpftWblqwIDAQAB";
    }
    @NonNull
    @Override
    public Pair<Integer, String> getAppVersionInfo() {
        // A fixed integer and string pair; it is not read from the installed package info.
        return new Pair<>(8, "1.0.1.9");
    }

    @Override
    public boolean getSplashAdEnabled() {
        // Read live, so any change to AdSdkUtil.showSplashAd shows up on the next call.
        return AdSdkUtil.showSplashAd;
    }
}
