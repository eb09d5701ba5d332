package sk.minotra.games.bundle1;

import android.graphics.drawable.Drawable;

/**
 * A game of the bundle: its apk in assets (package name + ".apk"), its list icon, the Android
 * package name it installs as (uri), and whether that package is installed.
 */
public class GameDef {
    private final String pkg;
    private final Drawable icon;
    private final String uri;
    /**
     * The only field that changes: the install state follows the package manager while the list is
     * shown.
     */
    private boolean installed;

    public GameDef(String pkg, Drawable icon, String uri, boolean installed) {
        this.pkg = pkg;
        this.icon = icon;
        this.uri = uri;
        this.installed = installed;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getUri() {
        return uri;
    }

    /**
     * @return the apk's file name in assets, also its name in the cache folder
     */
    public String getApkFile() {
        // E.g. pkg "zombierider" gives "zombierider.apk", the name the test expects in the cache
        // uri.
        return pkg + ".apk";
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
