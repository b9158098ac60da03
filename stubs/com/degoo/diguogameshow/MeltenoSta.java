// Stand-in for the maker's stats SDK (MeltenoSta) IP lookup; the IP service can't be had.
package com.degoo.diguogameshow;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MeltenoSta {
    private static MeltenoStaListener sListener;

    public static void setListener(MeltenoStaListener listener) { sListener = listener; }
    public static MeltenoStaListener getListener() { return sListener; }

    /** No IP service here: the listener gets an empty, invalid answer on the main looper. */
    public static void queryIP() {
        Log.d("MeltenoSta", "queryIP");
        final MeltenoStaListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onIP("", "", false));
    }
}
