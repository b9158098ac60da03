// Stand-in for the maker's billing SDK entry (DDIap); Google Play billing can't be had, calls are logged.
package com.melteno.billing;

import android.content.Intent;
import android.util.Log;

public class DDIap {
    private static final DDIap sInstance = new DDIap();

    public static DDIap getInstance() { return sInstance; }

    public void onDestroy() {
        Log.d("DDIap", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("DDIap", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
