package app.callshow.helper;

import android.content.Context;

import java.io.File;

/**
 * A named folder in the app's external files dir, or in its internal one when there is no
 * external storage; created on first use.
 */
public class AppStorageDir {
    private final File dir;

    public AppStorageDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        dir = new File(base != null ? base : context.getFilesDir(), name);
    }

    public String getPath() {
        dir.mkdirs();
        return dir.getPath();
    }
}
