/*
 * Stand-in for the Crashlytics crash-reporting SDK (com.crashlytics.android.Crashlytics), which
 * cannot be had here. It reports nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
