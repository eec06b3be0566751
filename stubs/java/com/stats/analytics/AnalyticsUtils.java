// Stand-in for the analytics service: it logs each event id instead of reporting it.
package com.stats.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId) {
        Log.i("AnalyticsUtils", "event " + eventId);
    }
}
