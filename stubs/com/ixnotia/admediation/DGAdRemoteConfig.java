// Stand-in for the maker's ad mediation SDK remote-config bridge com.ixnotia.admediation.DGAdRemoteConfig.
package com.ixnotia.admediation;

/** The ad SDK reads its remote settings through the app's Listener (kept here). */
public class DGAdRemoteConfig {
    private static final DGAdRemoteConfig sInstance = new DGAdRemoteConfig();
    private Listener listener;

    public interface Listener {
        boolean getBoolForKey(String key, boolean defaultValue);
        int getIntForKey(String key, int defaultValue);
        double getDoubleForKey(String key, double defaultValue);
        String getStringForKey(String key, String defaultValue);
    }

    public static DGAdRemoteConfig getInstance() { return sInstance; }

    public void setListener(Listener listener) { this.listener = listener; }

    public Listener getListener() { return listener; }
}
