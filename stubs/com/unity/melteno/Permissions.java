// Stand-in for the maker's runtime-permission bridge (Permissions): results are logged.
package com.unity.melteno;

import android.util.Log;

import java.util.Arrays;

public class Permissions {
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("Permissions", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
