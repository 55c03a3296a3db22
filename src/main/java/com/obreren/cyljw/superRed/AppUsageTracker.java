/*
 * Measures how long a package has been in the foreground since tracking began, using system usage
 * events. The constructor gets the UsageStatsManager, sets the start time and stores itself as the
 * shared instance. getUsageTime then sums resumed-to-paused spans from that start up to now, and
 * startTracking moves the start forward. checkUsageStatsPermission reports whether the usage-stats
 * app-op is allowed for this app.
 */
package com.obreren.cyljw.superRed;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

public class AppUsageTracker {

    private static final String TAG = "AppUsageTracker";

    private UsageStatsManager mUsageStatsManager;
    private long mStartTime;


    private static AppUsageTracker _instance = null;

    public AppUsageTracker(Context context) {
        this.mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        startTracking();
        // The most recently constructed tracker wins; getInstance returns null until one has been
        // made.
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
            // Only MODE_ALLOWED counts; any other mode, or any exception, gives false.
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


        // Daily buckets would hold the whole day's foreground time; the events since mStartTime
        // hold only the use after tracking started.
        UsageEvents events = mUsageStatsManager.queryEvents(
                mStartTime,
                endTime);

        long totalTime = 0;
        // Start of the package's time in front: -1 before its first event (it may be in front
        // since mStartTime), 0 while it is in the background.
        long resumedAt = -1;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            // Events of other packages are skipped, and a second RESUMED before a PAUSED replaces
            // the earlier start.
            if (event.getPackageName().equals(packageName)) {
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    resumedAt = event.getTimeStamp();
                } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && resumedAt != 0) {
                    // Example: with mStartTime 1000, a PAUSED at 1500 with no RESUMED before it
                    // adds 1500 - 1000 = 500; a RESUMED at 2000 with no PAUSED before now, 2600,
                    // adds 600 below, for 1100 in total.
                    totalTime += event.getTimeStamp() - (resumedAt < 0 ? mStartTime : resumedAt);
                    resumedAt = 0;
                }
            }
        }
        // Only a span opened by a seen RESUMED is closed at now; if the package has no events,
        // resumedAt stays -1 and the result is 0.
        if (resumedAt > 0) totalTime += endTime - resumedAt;

        return totalTime;
    }

    public void startTracking() {
        // Later getUsageTime calls count only from this moment.
        mStartTime = System.currentTimeMillis();
    }

}
