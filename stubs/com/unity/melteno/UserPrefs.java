// Stand-in for the maker's user preferences helper (UserPrefs), kept in SharedPreferences.
package com.unity.melteno;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos2d.melteno.template.Utils;

public class UserPrefs {
    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
