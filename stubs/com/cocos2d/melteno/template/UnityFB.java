// Stand-in for the maker's Facebook SDK bridge (UnityFB); Facebook can't be had, calls are logged.
package com.cocos2d.melteno.template;

import android.content.Intent;
import android.util.Log;

public class UnityFB {
    private static final UnityFB sInstance = new UnityFB();

    public static UnityFB getInstance() { return sInstance; }

    public void onCreate() {
        Log.d("UnityFB", "onCreate");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UnityFB", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
