package sk.minotra.games.bundle1;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the extracted game apks, which stay in the app's own cache folder, to the package
 * installer: read only, and only to an app that the install intent grants the uri to.
 */
public class ApkProvider extends ContentProvider {
    /**
     * The authority every uri from uriFor carries. openFile never reads it and uses only the uri's
     * last path segment.
     */
    public static final String AUTHORITY = "sk.minotra.games.bundle1.apk";

    /**
     * @return content uri of an apk in the cache folder
     */
    public static Uri uriFor(File apk) {
        // Only the file name goes into the uri. openFile looks the name up in the cache folder, so
        // a File from any other folder gets a uri to the cache file of that name.
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(apk.getName()).build();
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up here: the context is read on each openFile.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // the file name alone, so the path stays inside the cache folder
        File apk = new File(getContext().getCacheDir(), new File(uri.getPath()).getName());
        // Read only, whatever mode the caller asks for. A name with no file in the cache throws
        // FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the apk type, the same type the installer intent sets.
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
