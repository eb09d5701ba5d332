/*
 * Stand-in for the Android support library's AppCompatActivity (android.support.v7.app), which the
 * registries here do not serve. Only what the apps use: a plain platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * A plain Activity, with no support action bar.
 */
public class AppCompatActivity extends Activity {
}
