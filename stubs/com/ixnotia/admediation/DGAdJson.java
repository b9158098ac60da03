// Stand-in for the maker's ad mediation SDK class com.ixnotia.admediation.DGAdJson (a remote JSON document).
package com.ixnotia.admediation;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A JSON document at a URL, fetched off the main thread; valid once parsed. */
public class DGAdJson {
    private static final String TAG = "DGAdJson";
    private final String url;
    private final int timeoutMillis;
    private volatile JSONObject json;

    /**
     * @param timeoutMillis connect / read timeout, 0 for 10 s
     * @param initialJson   document used until a fetch succeeds (may be null)
     */
    public DGAdJson(Context context, String url, int timeoutMillis, JSONObject initialJson) {
        this.url = url;
        this.timeoutMillis = timeoutMillis > 0 ? timeoutMillis : 10000;
        this.json = initialJson;
    }

    public boolean isValid() {
        return json != null;
    }

    /** Fetches and parses the URL on a background thread; a failure keeps the current document. */
    public void async(Context context) {
        Thread thread = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    json = new JSONObject(out.toString("UTF-8"));
                }
                Log.i(TAG, "loaded " + url);
            } catch (Exception e) {
                Log.w(TAG, "load failed " + url + ": " + e);
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }
}
