package com.lanrotor.cherryroam.util;

import java.io.File;

public class PathUtils {

    /**
     * The app's directory on external storage (Android/data/<package>), "" when there is none.
     */
    public static String getExternalAppDataPath() {
        // Utils.init must have run, or getApp() is null here. This returns null when shared
        // storage is unavailable.
        File dir = Utils.getApp().getExternalFilesDir(null);
        return dir == null ? "" : dir.getParent();
    }
}
