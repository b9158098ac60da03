// Stand-in for the maker's cross-promotion SDK app config (AppConfig): settings come from a key/value map.
package com.degoo.diguogameshow;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /** Called with the result of MeltenoGameShow.cacheAppConfig (true: config available). */
    public interface Listener {
        void onResult(boolean success);
    }

    /** Game-function settings as the SDK would have fetched them; a test may put values. */
    public static final Map<String, Object> sSettings = new HashMap<>();
    private static Listener sListener;

    public static void setListener(Listener listener) { sListener = listener; }
    public static Listener getListener() { return sListener; }

    public static boolean getIsLocalCBInterstititial() {
        return getGameFunctionSettingBool("local_cb_interstitial", false);
    }

    public static float getHBannerShowTime() {
        return getGameFunctionSettingFloat("h_banner_show_time", 0f);
    }

    public static boolean getGameFunctionSetting(Context context, String key, boolean defaultValue) {
        return getGameFunctionSettingBool(key, defaultValue);
    }

    public static float getGameFunctionSetting(Context context, String key, float defaultValue) {
        return getGameFunctionSettingFloat(key, defaultValue);
    }

    public static boolean getGameFunctionSettingBool(String key, boolean defaultValue) {
        Object value = sSettings.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static float getGameFunctionSettingFloat(String key, float defaultValue) {
        Object value = sSettings.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public static String getGameFunctionSettingString(String key, String defaultValue) {
        Object value = sSettings.get(key);
        return value != null ? value.toString() : defaultValue;
    }
}
