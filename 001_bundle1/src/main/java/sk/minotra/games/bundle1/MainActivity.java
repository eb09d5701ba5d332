package sk.minotra.games.bundle1;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MainActivity extends AppCompatActivity {


    /**
     * Static, so the config and the game list are loaded once per process and reused when the
     * activity is recreated.
     */
    private static Properties properties;
    private ListView lvGames;
    /**
     * index of the game currently being installed through the "install all" item
     */
    private int installAllIndex;
    /**
     * additional info about games, index 0 is for install all
     */
    private static GameDef[] games;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // loads config
        if (properties == null) {
            loadConfig();
        }
        // loads data about games from config if need
        if (games == null) {
            loadData();
        }

        lvGames = (ListView) findViewById(R.id.lvGames);
        lvGames.setAdapter(new GamesAdapter(this, games));
        lvGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 means "install all". It starts at the first game not yet installed and
                // does nothing when every game is installed.
                if (i == 0) {
                    installAllIndex = 1; // install all start from index 1
                    skipInstalled();
                    if (installAllIndex == games.length) {
                        return;
                    }
                } else if (games[i].isInstalled()){
                    return;
                }

                // The row index doubles as the permission and activity request code, so the
                // callbacks know which game to extract. Code 0 means continue the install-all
                // chain at installAllIndex.
                if (checkPermission(i)) {
                    // run asynctask for extract game
                    new ExtractingGame().execute(i);
                }
            }
        });

        // default VM policy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A VM policy built with no detect calls enables no checks and replaces any earlier
        // policy.
        StrictMode.setVmPolicy(builder.build());

        // by this we fill value which games are installed or not
        for (int i = 1; i < games.length; i++) {
            // Flags are refreshed on every creation, because games may be installed or removed
            // while the static list is kept.
            games[i].setInstalled(appInstalledOrNot(games[i].getUri()));
        }

        // This only ever sets the "install all" row and never clears it.
        if (isAllINstalled()) {
            games[0].setInstalled(true);
        }

    }

    /**
     * load configs, there is stored values about game packages
     */
    private void loadConfig() {
        Resources resources = this.getResources();
        try (InputStream rawResource = resources.openRawResource(R.raw.config)) {
            properties = new Properties();
            properties.load(rawResource);
        } catch (Resources.NotFoundException e) {
            Log.e(MainActivity.class.getSimpleName(), "Unable to find the config file: " + e.getMessage());
        } catch (IOException e) {
            Log.e(MainActivity.class.getSimpleName(), "Failed to open config file.");
        }
    }

    /**
     * load data from properties
     */
    private void loadData() {
        // bundle.count must be a decimal integer, and a missing or non-numeric value throws here.
        // For bundle.count=2 the array has 3 slots, and keys game.1.* and game.2.* are read.
        int bundleCount = new Integer(properties.getProperty("bundle.count"));

        // first game is for show install all item in list as first by default is all unchecked
        games = new GameDef[bundleCount + 1];

        AssetManager am = getAssets();
        for (int i = 0; i <= bundleCount; i++) {
            String pkg, icon, uri;
            boolean installed;
            if (i == 0) {
                pkg = "_all";
                icon = "all-package.png";
                uri = "";
                installed = false;
            } else {
                pkg = properties.getProperty("game." + i + ".package");
                icon = properties.getProperty("game." + i + ".icon");
                uri = properties.getProperty("game." + i + ".uri");
                installed = appInstalledOrNot(uri);
            }
            Drawable d = null;
            try {
                // loads an icon for list view item
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Icons are decoded as high-density assets, so they are scaled to the screen
                // density.
                opt.inDensity = DisplayMetrics.DENSITY_HIGH;
                try (InputStream info = am.open(icon)) {
                    d = Drawable.createFromResourceStream(getResources(), null, info, null, opt);
                }
            } catch (IOException e) {
                // A missing icon leaves the drawable null, and the entry is still added.
                Log.e(MainActivity.class.getSimpleName(), "can't load game icon", e);
            }
            games[i] = new GameDef(pkg, d, uri, installed);
        }
        if (isAllINstalled()) {
            games[0].setInstalled(true);
        }
    }

    /**
     * check for manifest permission, this is necessary only for android mashmellow (v6) and higher
     *
     * @param i index of the clicked game, used as the request code
     * @return true if the permission is already granted
     */
    private boolean checkPermission(int i) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted - ask for one
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    i);
            return false;
        }
        return true;
    }

    /**
     * callback for permission request result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The request code is the row index given in checkPermission.
            new ExtractingGame().execute(requestCode);
        }
    }


    /**
     * extract package from assets to the app's cache folder,
     *
     * @param index package  index
     * @return path to extracted apk
     */
    public String extractGame(int index) {

        AssetManager am = getAssets();
        GameDef def = games[index];
        try {
            // The apk is written under its asset name in the cache dir. onActivityResult rebuilds
            // the same path to delete it.
            String apkPath = getCacheDir() + "/" + def.getApkFile();

            try (InputStream inputStream = am.open(def.getApkFile());
                 OutputStream outputStream = new FileOutputStream(apkPath)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
            return apkPath;
        } catch (Exception e) {
            Log.e(MainActivity.class.getSimpleName(), "can't extract game", e);
            return null;
        }
    }

    /**
     * invoke intent for install game, intent is called with result when some activity is finished;
     * the installer reads the apk through {@link ApkProvider}
     *
     * @param path  path to file to install
     * @param requestCode request code, the index of the game item
     */
    private void installGame(String path, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ApkProvider.uriFor(new File(path)), "application/vnd.android.package-archive");
        // Lets the installer read the content URI served by ApkProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(intent, requestCode);
    }

    /**
     * called when the installation of a game has finished
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // need delete temporary file
        String pathToFile = getCacheDir() + "/" + games[requestCode == 0? installAllIndex : requestCode].getApkFile();
        File tempFile = new File(pathToFile);
        tempFile.delete();

        // result does not tell whether the installation was successful,
        // so only check if the package is installed
        if (appInstalledOrNot(games[requestCode == 0? installAllIndex : requestCode].getUri())){
            games[requestCode == 0? installAllIndex : requestCode].setInstalled(true);
            // Once every game is installed, the bundle asks the user to uninstall it.
            if (isAllINstalled()){
                uninstallSelf();
            }

            ((GamesAdapter) lvGames.getAdapter()).notifyDataSetChanged();
            lvGames.invalidateViews();
        }

        // next games will be installed automatically
        if (requestCode == 0) {
            // Move to the next game not yet installed. Past the last one the chain ends.
            installAllIndex++;
            skipInstalled();
            if (installAllIndex < games.length) {
                new ExtractingGame().execute(0);
            }
        }

    }

    /**
     * moves the "install all" index past the games that are already installed
     */
    private void skipInstalled() {
        while (installAllIndex < games.length && games[installAllIndex].isInstalled()) {
            installAllIndex++;
        }
    }

    /**
     * check if app/package is installed on this device
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // The uri value is used as a package name. An unknown name throws and counts as not
            // installed.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * check if it has installed all game packages if so, return true, else return false
     */
    private boolean isAllINstalled(){
        // Index 0 is skipped. With no games this returns true.
        for (int i = 1; i < games.length; i++) {
            if(!games[i].isInstalled()){return false;}
        }
        return true;
    }

    /**
     * uninstalls the application
     */
    private void uninstallSelf() {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:"+ getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    /**
     * Extracts a game apk in the background and then starts its installation
     */
    private class ExtractingGame extends AsyncTask<Integer, Integer, String> {

        int gameId;
        /**
         * The dialog is built when the task is constructed, with this activity as its context.
         */
        ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Extracting...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            gameId = integers[0];
            // For index 0, installAllIndex is read when the task runs, not when it was queued.
            return gameId != 0 ? extractGame(gameId) : extractGame(installAllIndex);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s != null) {
                installGame(s, gameId);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // can be used for update progress bar
        }
    }
}
