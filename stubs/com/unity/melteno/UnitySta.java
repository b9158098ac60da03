// Stand-in for the maker's stats bridge (UnitySta): forwards ad/IAP events to its Listener, counts app opens.
package com.unity.melteno;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cocos2d.melteno.template.Utils;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.melteno.iap.IUnityPurchase;
import com.unity.melteno.iap.IUnitySkuDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnitySta {
    private static final String TAG = "UnitySta";

    public interface Listener {
        void onAdImpression(ADSupport.AdInfo info, String placement);
        void onAdRewarded(ADSupport.AdInfo info, String placement);
        void onAdDidClick(ADSupport.AdInfo info, String placement);
        void onAdDidDismiss(ADSupport.AdInfo info, String placement);
        void onRevenuePaid(ADSupport.AdInfo info);
        void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails);
        void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails);
        void onIabPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String errorMsg);
    }

    private static Listener sListener;
    private static boolean sAdRevenueEnabled;

    public static void setListener(Listener listener) { sListener = listener; }
    public static Listener getListener() { return sListener; }

    public static void setAdRevenueEnabled(boolean enabled) { sAdRevenueEnabled = enabled; }

    public static void onAdImpressionEvent(ADSupport.AdInfo info, String adPosition) {
        sListener.onAdImpression(info, adPosition);
    }

    public static void onAdDidClick(ADSupport.AdInfo info, String adPosition) {
        sListener.onAdDidClick(info, adPosition);
    }

    public static void onAdDidDismiss(ADSupport.AdInfo info, String adPosition) {
        sListener.onAdDidDismiss(info, adPosition);
    }

    public static void onAdRewarded(ADSupport.AdInfo info, String adPosition) {
        sListener.onAdRewarded(info, adPosition);
    }

    public static void onRevenuePaid(ADSupport.AdInfo info) {
        if (sAdRevenueEnabled)
            sListener.onRevenuePaid(info);
    }

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("UnitySta", Context.MODE_PRIVATE);
    }

    /** Counts this open, and the day when it is a day the app was not opened before. */
    public static void onAppOpen() {
        SharedPreferences prefs = prefs();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences.Editor editor = prefs.edit().putInt("open_count", prefs.getInt("open_count", 0) + 1);
        if (!today.equals(prefs.getString("last_open_day", null)))
            editor.putString("last_open_day", today).putInt("open_days", prefs.getInt("open_days", 0) + 1);
        editor.apply();
        Log.d(TAG, "onAppOpen count=" + prefs.getInt("open_count", 0) + " days=" + prefs.getInt("open_days", 0));
    }

    public static boolean isFirstOpen() {
        return prefs().getInt("open_count", 0) <= 1;
    }

    /** Number of distinct days the app was opened on (1 on the first day). */
    public static int getAppOpenDays() {
        return prefs().getInt("open_days", 0);
    }

    public static void setCountryCode(String countryCode) {
        Log.d(TAG, "setCountryCode " + countryCode);
    }
}
