// Stand-in for the maker's Firebase Remote Config implementation (DGFirebaseRemoteConfig); Firebase can't be had.
package com.ixnotia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity.melteno.RemoteConfig;

public class DGFirebaseRemoteConfig implements RemoteConfig.Impl {
    /** No remote config service here: the fetch fails (not fresh), answered on the main looper. */
    @Override
    public void fetch(Context context, RemoteConfig.OnCompleteListener listener) {
        Log.d("DGFirebaseRemoteConfig", "fetch");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(false, false));
    }
}
