/*
 * Application subclass that publishes itself as a static singleton and wraps Firebase Analytics
 * and Firebase Crash behind small helpers. getInstance returns null until onCreate has run, and
 * the analytics instance is created on the first helper call and then reused.
 */
package ultimate.lovebirds.photo.frame.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

public class MyApplication extends Application {
    protected static MyApplication mInstance;
    private FirebaseAnalytics firebaseAnalytics;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Creates the FirebaseAnalytics instance on first use and caches it in the field, with no
     * locking.
     */
    public FirebaseAnalytics getDefaultTracker() {
        if (this.firebaseAnalytics == null) {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return this.firebaseAnalytics;
    }

    public void trackScreenView(Activity context, String screenName) {
        try {
            getDefaultTracker().setCurrentScreen(context, screenName, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The label serves as both the event name and the only bundle key, so trackEvent("share", "x")
     * logs event "share" with share=x.
     */
    public void trackEvent(String label, String actionBundle) {
        Bundle bundle = new Bundle();
        bundle.putString(label, actionBundle);
        getDefaultTracker().logEvent(label, bundle);
    }

    /**
     * Null exceptions are skipped, and a failure while reporting is only printed.
     */
    public void trackException(Exception e) {
        if (e != null) {
            try {
                FirebaseCrash.report(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
