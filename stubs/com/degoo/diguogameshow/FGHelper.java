// Stand-in for the maker's device helper (FGHelper): advertising id (none here), country, UI-thread posting.
package com.degoo.diguogameshow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class FGHelper {
    private static FGHelperDelegate sDelegate;

    public static void setDelegate(FGHelperDelegate delegate) { sDelegate = delegate; }
    public static FGHelperDelegate getDelegate() { return sDelegate; }

    /** Google Play services can't be had: the callback gets no advertising id, on the main looper. */
    public static void getGoogleAdId(Context context, FGOnDeviceIdsRead callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onGoogleAdIdRead(null));
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
