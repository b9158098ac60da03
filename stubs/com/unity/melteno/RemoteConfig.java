// Stand-in for the maker's remote-config facade (RemoteConfig): fetch goes to the implementation set.
package com.unity.melteno;

import android.content.Context;

public class RemoteConfig {
    public interface OnCompleteListener {
        void onComplete(boolean success, boolean fresh);
    }

    public interface Impl {
        void fetch(Context context, OnCompleteListener listener);
    }

    private static Impl sImpl;

    public static void setImpl(Impl impl) { sImpl = impl; }

    public static void fetch(Context context, OnCompleteListener listener) {
        sImpl.fetch(context, listener);
    }
}
