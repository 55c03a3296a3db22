package com.obreren.cyljw.impl;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosLocalStorage;
import com.didi.drouter.annotation.Service;
import com.obreren.cyljw.AdSdkUtil;

import host.AppInfo2;

import kotlin.Pair;

@Service(function = AppInfo2.class, cache = 2)
public class AdSdkConfigImpl implements AppInfo2 {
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
        String accountCode = CocosLocalStorage.getItem("accountCode");
        return accountCode == null ? "" : accountCode;
    }

    @NonNull
    @Override
    public String getUserRegisterTime() {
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
        return "";
    }

    @NonNull
    @Override
    public String getUnionSdkAppSecret() {
        return "";
    }

    @Override
    public int getAppId() {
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
        return "";
    }
    @NonNull
    @Override
    public Pair<Integer, String> getAppVersionInfo() {
        return new Pair<>(8, "1.0.1.9");
    }

    @Override
    public boolean getSplashAdEnabled() {
        return AdSdkUtil.showSplashAd;
    }
}
