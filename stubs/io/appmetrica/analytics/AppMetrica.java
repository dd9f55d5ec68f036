/* Stand-in for the AppMetrica SDK: no reporting server here, so each report goes to logcat. */
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";

    private AppMetrica() {}

    public static void activate(Context context, AppMetricaConfig config) {
        Log.i(TAG, "activate");
    }

    /**
     * Empty here, unlike AppMetrica, which tracks the application's activity sessions
     * automatically.
     */
    public static void enableActivityAutoTracking(Application application) {}

    public static void reportEvent(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    public static void reportError(String message, Throwable error) {
        Log.e(TAG, "error: " + message, error);
    }

    public static void reportError(String groupIdentifier, String message) {
        Log.e(TAG, "error: " + groupIdentifier + "\n" + message);
    }
}
