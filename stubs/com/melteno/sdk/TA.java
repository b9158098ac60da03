// Stand-in for the maker's analytics SDK (TA); its server can't be had, calls are logged.
package com.melteno.sdk;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.tinypiece.android.common.support.ADSupport;

import org.json.JSONObject;

import java.util.UUID;

public class TA {
    private static final String TAG = "TA";
    private static boolean sOn;
    private static String sDistinctId;

    public static void init(Context context) {
        sOn = true;
        if (sDistinctId == null) sDistinctId = UUID.randomUUID().toString();
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static boolean isOn() { return sOn; }

    public static String getDistinctId() { return sDistinctId; }

    public static void trackAttribution(AdjustAttribution attribution) {
        Log.d(TAG, "trackAttribution " + attribution);
    }

    public static void trackAdImpression(ADSupport.AdInfo info, String placement) {
        Log.d(TAG, "trackAdImpression " + info.getFormat() + " " + placement + " " + info.getNetworkName());
    }

    public static void unsetSuperProperty(String name) {
        Log.d(TAG, "unsetSuperProperty " + name);
    }

    public static void _track(String event, JSONObject properties) {
        Log.d(TAG, "_track " + event + " " + properties);
    }

    public static void _userAdd(JSONObject properties) {
        Log.d(TAG, "_userAdd " + properties);
    }

    public static void _setSuperProperties(JSONObject properties) {
        Log.d(TAG, "_setSuperProperties " + properties);
    }

    public static void enableAutoTrack() {
        Log.d(TAG, "enableAutoTrack");
    }
}
