// Stand-in for Firebase Crash Reporting: writes what it is given to the Android log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
