// Stand-in for the maker's Unity billing bridge (UnityIap): setup succeeds, the user is unpaid unless a test sets it.
package com.melteno.billing;

import android.app.Activity;
import android.util.Log;

public class UnityIap {
    private static final String TAG = "UnityIap";
    private static final UnityIap sInstance = new UnityIap();
    private static boolean sIAPNoAD;
    private boolean mInited;

    public static UnityIap getInstance() { return sInstance; }

    public boolean isInited() { return mInited; }

    public boolean setup(Activity activity) {
        mInited = true;
        Log.d(TAG, "setup");
        return true;
    }

    public void onStart() { Log.d(TAG, "onStart"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onStop() { Log.d(TAG, "onStop"); }

    /** Whether the no-ads product is owned: false (unpaid) unless a test's own call set it. */
    public static boolean isIAPNoAD() { return sIAPNoAD; }

    public static void setIAPNoAD(boolean noAd) { sIAPNoAD = noAd; }
}
