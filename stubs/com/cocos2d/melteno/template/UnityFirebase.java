// Stand-in for the maker's Firebase bridge (UnityFirebase: Analytics, Crashlytics); Firebase can't be had, calls are logged.
package com.cocos2d.melteno.template;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.tinypiece.android.common.support.ADSupport;

public class UnityFirebase {
    private static final String TAG = "UnityFirebase";
    private static final UnityFirebase sInstance = new UnityFirebase();

    public static UnityFirebase getInstance() {
        return sInstance;
    }

    public void initFirebase(Context context) {
        Log.d(TAG, "initFirebase " + context.getPackageName());
    }

    public static void setAttribution(AdjustAttribution attribution) {
        Log.d(TAG, "setAttribution " + attribution);
    }

    public static void logAdImpressionEvent(ADSupport.AdInfo info) {
        Log.d(TAG, "logAdImpressionEvent format=" + info.getFormat() + " price=" + info.getPrice()
                + " currency=" + info.getCurrency() + " network=" + info.getNetworkName()
                + " unit=" + info.getUnitId() + " placement=" + info.getPlacement());
    }

    public static void recordException(Throwable t) {
        Log.d(TAG, "recordException " + t);
    }

    public static void setCrashlyticsCustomKey(String key, String value) {
        Log.d(TAG, "setCrashlyticsCustomKey " + key + "=" + value);
    }

    public static void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params != null)
            for (String key : params.keySet())
                sb.append(' ').append(key).append('=').append(params.get(key));
        Log.d(TAG, "logEvent " + name + sb);
    }
}
