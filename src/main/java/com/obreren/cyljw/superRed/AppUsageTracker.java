package com.obreren.cyljw.superRed;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppUsageTracker {

    private static final String TAG = "AppUsageTracker";

    private UsageStatsManager mUsageStatsManager;
    private long mStartTime;


    private static AppUsageTracker _instance = null;

    public AppUsageTracker(Context context) {
        this.mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        startTracking();
        _instance = this;
    }

    public static  AppUsageTracker getInstance() {
        return _instance;
    }

    public boolean checkUsageStatsPermission(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) return false;

            int mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    context.getPackageName()
            );
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    public long getUsageTime(String packageName) {
        long endTime = System.currentTimeMillis();

        if (mUsageStatsManager == null) {
            return 0;
        }


        List<UsageStats> result = mUsageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                mStartTime,
                endTime);

        long totalTime = 0;
        for (UsageStats stat : result) {
            if (stat.getPackageName().equals(packageName)) {
                totalTime += stat.getTotalTimeInForeground();
            }
        }

        return totalTime;
    }

    public void startTracking() {
        mStartTime = System.currentTimeMillis();
    }

}
