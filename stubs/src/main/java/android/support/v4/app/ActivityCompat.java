/*
 * Stand-in for the Android support library's ActivityCompat (android.support.v4.app), which the
 * registries here do not serve. Called members only, handing on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * Needs API 23 and up, unlike the library.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
