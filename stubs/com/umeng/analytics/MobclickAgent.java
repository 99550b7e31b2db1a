package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (not served): the app's event calls are accepted and
 * nothing is sent anywhere.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
