// Stand-in for the maker's cross-promotion SDK (MeltenoGameShow); its server can't be had, calls are logged.
package com.degoo.diguogameshow;

import android.util.Log;

public class MeltenoGameShow {
    private static final String TAG = "MeltenoGameShow";
    private static boolean sInited;

    public static void start() {
        sInited = true;
        Log.d(TAG, "start");
    }

    public static boolean isInited() { return sInited; }

    public static void pending(String key, String value) {
        Log.d(TAG, "pending " + key + "=" + value);
    }

    public static void cacheInterstitial() {
        Log.d(TAG, "cacheInterstitial");
    }

    public static void setInterstitialEnable(boolean enable) {
        Log.d(TAG, "setInterstitialEnable " + enable);
    }

    public static void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    /** The config is the local map of AppConfig; its listener gets the result at once. */
    public static void cacheAppConfig() {
        Log.d(TAG, "cacheAppConfig");
        if (AppConfig.getListener() != null)
            AppConfig.getListener().onResult(true);
    }
}
