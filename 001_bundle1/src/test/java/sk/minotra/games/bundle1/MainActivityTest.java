/*
 * Tests MainActivity under Robolectric: a package is made to look installed through the shadow
 * package manager, the activity is launched, list rows are tapped, and the installer's reply is
 * simulated. Row 0 is the install-all row, row 1 installs RIDER from zombierider.apk and row 2
 * installs GAME2 from zombiegame2.apk. Each test must call launch before tap, status or
 * finishInstall, because those read the activity and list that launch stores. A package installed
 * before launch shows in the first listing; one installed inside finishInstall shows only after
 * the result is delivered.
 */
package sk.minotra.games.bundle1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String RIDER = "sk.minotra.zombierider.android";
    private static final String GAME2 = "sk.minotra.zombiegame2.android";

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // the app keeps its config and games in static fields: each test starts as a fresh process
        for (String name : new String[] {"games", "properties"}) {
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            // The fields are static, so the receiver is null; nulling them makes the activity
            // build them again on launch.
            f.set(null, null);
        }
        // Background tasks then run on the calling thread, so a later looper idle sees their
        // results before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void launch(boolean permission) {
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() takes the activity through create, start and resume; only then does the list
        // view exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.lvGames);
        // Runs the work posted during startup, such as filling the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int row) {
        // No row view is passed; the position doubles as the item id.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView status(int row) {
        // A null convertView makes the adapter inflate a fresh row, so the icon reflects the
        // adapter's current data rather than a recycled view.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.ivGameStatus);
    }

    private boolean shownInstalled(int row) {
        // A row counts as installed only if its status drawable was created from ic_installed.
        return shadowOf(status(row).getDrawable()).getCreatedFromResId() == R.drawable.ic_installed;
    }

    /** Checks the installer intent for a row and answers it as Android does when it ends. */
    private void finishInstall(int requestCode, String apk, String installAs) throws Exception {
        // Each call consumes one started intent, so successive calls walk the installers in the
        // order they were started, and null means none is left.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("application/vnd.android.package-archive", started.intent.getType());
        // the apk stays in the app's own storage: the installer reads it through a granted uri
        Uri uri = started.intent.getData();
        assertEquals("content", uri.getScheme());
        assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(apk, uri.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Reading a byte proves ApkProvider can open the extracted apk in the cache folder.
            assertTrue(in.read() != -1);
        }
        // A null installAs simulates an install that ended with RESULT_OK but left the package
        // absent.
        if (installAs != null) {
            install(installAs);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The extracted apk must be gone from the cache once the installer has answered.
        assertFalse(new File(activity.getCacheDir(), apk).exists());
    }

    @Test
    public void launchListsInstallAllThenEachGameWithItsState() {
        install(GAME2);
        launch(false);
        // Two game rows plus the install-all row.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.ivGameIcon);
            assertNotNull(icon.getDrawable());
        }
        assertFalse(shownInstalled(0));
        assertFalse(shownInstalled(1));
        assertTrue(shownInstalled(2));
    }

    @Test
    public void everyGameInstalledMarksInstallAllRow() {
        install(RIDER);
        install(GAME2);
        launch(false);
        assertTrue(shownInstalled(0));
    }

    @Test
    public void tapInstallsOneGameFromAssets() throws Exception {
        launch(true);
        tap(1);
        finishInstall(1, "zombierider.apk", RIDER);
        assertTrue(shownInstalled(1));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withoutPermissionTapAsksAndGrantGoesOn() throws Exception {
        launch(false);
        tap(2);
        // Robolectric records the permission dialog as a started activity; its request code is the
        // tapped row, 2.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denied request must start no installer.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        finishInstall(2, "zombiegame2.apk", null);
        // RESULT_OK alone does not mark the row; the activity reads the package manager.
        assertFalse(shownInstalled(2));
    }

    @Test
    public void installAllInstallsEachGameInTurnThenUninstallsItself() throws Exception {
        launch(true);
        tap(0);
        finishInstall(0, "zombierider.apk", RIDER);
        // The second installer starts only after the first one's result, with the same request
        // code 0.
        finishInstall(0, "zombiegame2.apk", GAME2);
        // Peeked, not consumed, since the uninstall is started without a result.
        Intent uninstall = shadowOf(activity).peekNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), uninstall.getData());
    }

    @Test
    public void tapOnInstalledGameDoesNothing() {
        install(RIDER);
        launch(true);
        tap(1);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // An installed game starts neither the installer nor a permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
