/*
 * Helpers for the game's usage query. startQuery stops GameActivity's app-count check and starts
 * its query after a delay. The other two methods use AppUsageTracker to check the usage-access
 * permission and to read usage time per package.
 */
package com.obreren.cyljw;

import android.content.Intent;
import android.provider.Settings;

import com.obreren.cyljw.superRed.AppUsageTracker;

import java.util.Timer;
import java.util.TimerTask;

public class SuperRedUtil {
    public static boolean startQuery() {
        GameActivity gameActivity = GameActivity.getInstance();
        // Returns false when no GameActivity exists, so the caller knows nothing was scheduled.
        if (gameActivity == null) return false;
        GameActivity.stopCheckAppCount();

        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                gameActivity.startQuery();
                // Runs once, after 1100 ms, on the Timer's own thread, so gameActivity.startQuery
                // is called off the UI thread; cancelling here ends that thread.
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 1100L);
        return true;
    }

    public static boolean checkUsageStatsPermission() {
        return AppUsageTracker.getInstance().checkUsageStatsPermission(AppActivity.getInstance());
    }

    public static int getUsageTime(String packageName) {
        AppActivity activity = AppActivity.getInstance();
        AppUsageTracker tracker = AppUsageTracker.getInstance();
        // Without permission this opens the usage-access settings screen but does not wait for it;
        // the query below still runs at once.
        if (!tracker.checkUsageStatsPermission(activity))
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));

        // The long result is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        return (int) tracker.getUsageTime(packageName);
    }
}
