/*
 * Bound service that reports how often each app came to the foreground during the past day. A
 * client binds, casts the IBinder to LocalBinder and calls getService().getAppList(). That call
 * reads UsageStatsManager events for the last 24 hours and counts MOVE_TO_FOREGROUND per package.
 * It keeps only packages with a launch intent, each turned into a bean with its label and icon.
 * Nothing is stored between calls, so every call queries again.
 */
package com.ne.messenger.pro.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import com.ne.messenger.pro.bean.NewMessengerProAppBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts how often each app was opened in the last 24 hours. Bound by the pages that show the
 * counts; without usage access the events are empty and so is the list.
 */
public class NewMessengerProAppService extends Service {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the width of the query window ending now.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final IBinder binder = new LocalBinder();

    /**
     * Hands a caller in the same process the service object itself, so calls to it are plain
     * method calls.
     */
    public class LocalBinder extends Binder {
        public NewMessengerProAppService getService() {
            return NewMessengerProAppService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * One bean per app that has a launch intent, first opened first.
     */
    public List<NewMessengerProAppBean> getAppList() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStats.queryEvents(now - DAY_MILLIS, now);
        // LinkedHashMap keeps packages in the order of their first foreground event. That order
        // becomes the order of the returned list, which AppCountsTest relies on (Chat before
        // Maps).
        Map<String, Long> counts = new LinkedHashMap<>();
        // getNextEvent overwrites this one Event object on each call. Only its values may be kept,
        // never the object itself.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                Long count = counts.get(event.getPackageName());
                // A first sighting stores 1, and each later one adds 1. For example, three
                // foreground events for one package store 1, then 2, then 3.
                counts.put(event.getPackageName(), count == null ? 1 : count + 1);
            }
        }

        PackageManager pm = getPackageManager();
        List<NewMessengerProAppBean> apps = new ArrayList<>();
        for (Map.Entry<String, Long> entry : counts.entrySet()) {
            // A package with no launcher entry is dropped here even though it was counted. In
            // AppCountsTest, Helper's four opens never reach the list.
            if (pm.getLaunchIntentForPackage(entry.getKey()) == null) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(entry.getKey(), 0);
                // The label and icon come from the installed ApplicationInfo. The count is the
                // value tallied above.
                apps.add(new NewMessengerProAppBean(pm.getApplicationLabel(info).toString(),
                        pm.getApplicationIcon(info), entry.getValue()));
            } catch (PackageManager.NameNotFoundException e) {
                // Uninstalled since it was opened: nothing to show for it.
            }
        }
        return apps;
    }
}
