// Stand-in for the maker's ad mediation SDK utilities com.ixnotia.admediation.common.DGAdUtils.
package com.ixnotia.admediation.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/** Manifest meta-data getters (application meta-data) and the country code the ads use. */
public class DGAdUtils {
    /** Meta-data switch read by isAdmobAdaptiveBannerOn. */
    public static final String ADMOB_ADAPTIVE_BANNER_ON = "com.ixnotia.admediation.admob_adaptive_banner_on";
    private static Context sContext;
    private static String sCountryCode;

    private static Object metaValue(Context context, String key) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The value as a string, null when absent. */
    public static String getMetaData(Context context, String key) {
        Object value = metaValue(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a long, defaultValue when absent or not a number. */
    public static long getMetaDataLong(Context context, String key, long defaultValue) {
        Object value = metaValue(context, key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The value as a boolean, false when absent. */
    public static boolean getMetaDataBoolean(Context context, String key) {
        Object value = metaValue(context, key);
        if (value instanceof Boolean) return (Boolean) value;
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    /** The adaptive AdMob banner switch from the meta-data of the app last seen by a getter. */
    public static boolean isAdmobAdaptiveBannerOn() {
        return sContext != null && getMetaDataBoolean(sContext, ADMOB_ADAPTIVE_BANNER_ON);
    }

    public static void setCountryCode(String countryCode) {
        sCountryCode = countryCode;
        Log.i("DGAdUtils", "setCountryCode " + countryCode);
    }

    public static String getCountryCode() { return sCountryCode; }
}
