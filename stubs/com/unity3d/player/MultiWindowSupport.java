// Stand-in for the Unity engine's helper com.unity3d.player.MultiWindowSupport.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Resizable multi-window: allowed by the manifest meta-data and currently in multi-window mode. */
public class MultiWindowSupport {
    private static final String RESIZABLE_WINDOW = "unity.allow-resizable-window";
    private static boolean sLastMultiWindowMode;

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(RESIZABLE_WINDOW, false) && activity.isInMultiWindowMode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void saveMultiWindowMode(Activity activity) {
        sLastMultiWindowMode = activity.isInMultiWindowMode();
    }

    /** True when the activity is in multi-window mode now but was not at the last save. */
    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !sLastMultiWindowMode && activity.isInMultiWindowMode();
    }
}
