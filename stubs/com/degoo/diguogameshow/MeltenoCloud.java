// Stand-in for the maker's cloud-save SDK (MeltenoCloud); its server can't be had, the listener is kept.
package com.degoo.diguogameshow;

public class MeltenoCloud {
    private static MeltenoCloudListener sListener;

    public static void setListener(MeltenoCloudListener listener) { sListener = listener; }
    public static MeltenoCloudListener getListener() { return sListener; }
}
