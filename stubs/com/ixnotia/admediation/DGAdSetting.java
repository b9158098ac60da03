// Stand-in for the maker's ad mediation SDK settings com.ixnotia.admediation.DGAdSetting.
package com.ixnotia.admediation;

import android.util.Log;

public class DGAdSetting {
    private static final String TAG = "DGAdSetting";
    private static ExceptionHandler sExceptionHandler;

    /** Where the ad SDK reports its exceptions. */
    public interface ExceptionHandler {
        void onException(Throwable t);
        void setExceptionCustomKey(String key, String value);
    }

    public static void setExceptionHandler(ExceptionHandler handler) { sExceptionHandler = handler; }

    public static ExceptionHandler getExceptionHandler() { return sExceptionHandler; }

    public static void setDebug(boolean debug) { Log.i(TAG, "setDebug " + debug); }

    public static void setTestBiddingModel(boolean test) { Log.i(TAG, "setTestBiddingModel " + test); }
}
