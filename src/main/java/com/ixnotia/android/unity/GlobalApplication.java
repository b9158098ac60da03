/*
 * Application entry point that wires analytics, attribution, A/B codes and ad and purchase
 * reporting together at process start. onCreate registers this class as the UnitySta listener. It
 * then configures Adjust only when an app token is in the manifest metadata, starts Firebase and
 * hooks game-level events. Ad revenue reaches Adjust, Firebase and ToolKitHelper through
 * onRevenuePaid. Purchase callbacks share the static pending SKU and transaction id. Start,
 * success and failure events are tied together only when the SKU reported at the end matches the
 * one recorded at the start.
 */
package com.ixnotia.android.unity;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.cocos2d.melteno.template.DDJni;
import com.cocos2d.melteno.template.UnityFirebase;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.engin.UnityMessenger;
import com.ixnotia.admediation.DGAdJson;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.ToolKitHelper;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.melteno.ABTest;
import com.unity.melteno.UnityActivityLifecycleCallbacks;
import com.unity.melteno.UnityAdjust;
import com.unity.melteno.UnityGame;
import com.unity.melteno.UnitySta;
import com.unity.melteno.UserPrefs;
import com.unity.melteno.iap.IUnityPurchase;
import com.unity.melteno.iap.IUnitySkuDetails;

import java.math.BigDecimal;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication
        extends Application
        implements UnitySta.Listener {
    /**
     * Format string whose single %s is filled with the package name before the fetch in onCreate.
     */
    static final String sTaiChiUrl = "https://assets.example/taichi/%s/top.json";
    /**
     * Manifest metadata key names, not values; the values are read through DGAdUtils in onCreate.
     */
    protected static final String Adjust_App_Token = "Adjust_App_Token";
    protected static final String Adjust_App_SecretId = "Adjust_App_SecretId";
    protected static final String Adjust_App_SecretInfo1 = "Adjust_App_SecretInfo1";
    protected static final String Adjust_App_SecretInfo2 = "Adjust_App_SecretInfo2";
    protected static final String Adjust_App_SecretInfo3 = "Adjust_App_SecretInfo3";
    protected static final String Adjust_App_SecretInfo4 = "Adjust_App_SecretInfo4";
    /**
     * Created only during the first two days the app is opened. When the Adjust callbacks are
     * registered, it is fetched again on every activity resume while it reports itself valid.
     */
    private static DGAdJson sTopPercent;
    /**
     * Shared purchase state. onIapStartPurchase sets both fields. A matching success or failure
     * clears only the SKU, so the transaction id stays until the next purchase starts.
     */
    static String sPurchasingSku, sPurchasingTransactionId;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set before any other SDK call, presumably so that later helpers reading
        // it find it ready.
        Utils.setContext(this);

        // The listener is registered before onAppOpen, so callbacks fired from app-open handling
        // can reach this class.
        UnitySta.setListener(this);
        UnitySta.setAdRevenueEnabled(true);
        UnitySta.onAppOpen();

        ABTest.onAppOpen();

        UnityGame.setContext(this, UnityPlayerActivity.class.getName());

        com.melteno.sdk.TA.init(this);

        String appToken = DGAdUtils.getMetaData(this, Adjust_App_Token);
        // Without a token, no attribution listener or lifecycle callbacks are set up. Adjust
        // resume and pause and the resume-time re-fetch of sTopPercent then never run.
        if (appToken != null && !appToken.isEmpty()) {
            AdjustConfig config = new AdjustConfig(this,
                    appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);

            long valueID = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretId, -1);
            // The value -1 marks a missing metadata entry. The app secret is applied only when the
            // id and all four info values are present, never partly.
            if (-1 != valueID) {
                long value1 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo1, -1);
                long value2 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo2, -1);
                long value3 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo3, -1);
                long value4 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo4, -1);
                if (-1 != value1 && -1 != value2 && -1 != value3 && -1 != value4) {
                    config.setAppSecret(valueID, value1, value2, value3, value4);
                }
            }
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    UnityFirebase.setAttribution(attribution);
                    MeltenoGameShow.pending("network", attribution.network);
                    com.melteno.sdk.TA.trackAttribution(attribution);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("key", "attribution");
                        json.put("data", UnityAdjust.attrToJson(attribution));
                        UnityMessenger.onDataDidChange(json.toString());
                    } catch (JSONException e) {
                    }

                    // The A/B and build codes come from attribution when adgroup or creative is
                    // non-empty. Otherwise, with the "abtest" test switch on, abCode is a random
                    // 0, 1 or 2 and buildCode is the app version code. Otherwise both are 0.
                    int abCode, buildCode;
                    if (!TextUtils.isEmpty(attribution.adgroup) || !TextUtils.isEmpty(attribution.creative)) {
                        abCode = ABTest.parseABCode(new String[]{attribution.adgroup, attribution.creative});
                        buildCode = ABTest.parseBuildCode(new String[]{attribution.adgroup, attribution.creative});
                    } else if (DDJni.isTestOn("abtest")) {
                        abCode = new Random().nextInt(3);
                        buildCode = DDJni.getAppVersionCode();
                    } else {
                        abCode = 0;
                        buildCode = 0;
                    }

                    // Codes must be stored before the ab_code message below, because that message
                    // reads them back through ABTest.getCode.
                    ABTest.setABCode(abCode, buildCode);

                    try {
                        JSONObject json = new JSONObject();
                        json.put("key", "ab_code");
                        json.put("data", ABTest.getCode());
                        UnityMessenger.onDataDidChange(json.toString());
                    } catch (JSONException e) {
                    }

                    // Interstitial caching below needs MeltenoGameShow to be initialised. If it
                    // isn't, the attribution and A/B data above are still sent and only this step
                    // is skipped.
                    if (!MeltenoGameShow.isInited())
                        return;

                    // Caching needs both the local interstitial flag and the manifest switch.
                    // Non-organic users get caching. Organic users get it only with the
                    // "Non-Organic" test switch on; otherwise their interstitials are turned off.
                    if (AppConfig.getIsLocalCBInterstititial() && DGAdUtils.getMetaDataBoolean(GlobalApplication.this, "com.melteno.dcb.interstitial.on")) {
                        if (!UnityAdjust.isOrganic(attribution))
                            MeltenoGameShow.cacheInterstitial();
                        else if (DDJni.isTestOn("Non-Organic"))
                            MeltenoGameShow.cacheInterstitial();
                        else
                            MeltenoGameShow.setInterstitialEnable(false);
                    }
                }
            });
            config.setPreinstallTrackingEnabled(true);
            // The listener and preinstall tracking are set on the config before it is handed over,
            // so they are part of the started configuration.
            UnityAdjust.onCreate(this, config);
            String distinctId = com.melteno.sdk.TA.getDistinctId();
            // An empty or null distinct id is skipped, so no blank session parameter is sent.
            if (!TextUtils.isEmpty(distinctId))
                UnityAdjust.addSessionCallbackParameter("ta_distinct_id", distinctId);
            registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    Adjust.onResume();
                    if (null != sTopPercent && sTopPercent.isValid())
                        sTopPercent.async(GlobalApplication.this);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Adjust.onPause();
                }
            });
        }

        UnityFirebase.getInstance().initFirebase(this);

        // The fetch is limited to users who have opened the app on fewer than two days.
        if (UnitySta.getAppOpenDays() < 2) {
            String url = String.format(sTaiChiUrl, getPackageName());
            sTopPercent = new DGAdJson(this, url, 0, null);
            sTopPercent.async(this);
        }

        // In this listener, the level-change callbacks forward to ToolKitHelper. Log output
        // appears only when the test switch for the empty key is on.
        UnityGame.setListener(new UnityGame.Listener() {
            @Override
            public void onUserLevelDidChange(int level) {
                if (DDJni.isTestOn(""))
                    Log.d("ToolKit", "onGameEvent onUserLevelDidChange=" + level);
                ToolKitHelper.onUserLevelDidChange(level);
            }

            @Override
            public void onGameEvent(String state) {
                if (DDJni.isTestOn(""))
                    Log.d("ToolKit", "onGameEvent state=" + state);
            }

            @Override
            public void onGameLevelDidChange(int level) {
                if (DDJni.isTestOn(""))
                    Log.d("ToolKit", "onGameEvent onGameLevelDidChange=" + level);
                ToolKitHelper.onGameLevelDidChange(level);
            }
        });
    }

    /**
     * Fans one paid-revenue event out to four sinks in a fixed order: UnityAdjust, the direct
     * Adjust ad-revenue call, Firebase impression logging and ToolKitHelper.
     */
    private static void onAdRevenue(ADSupport.AdInfo info) {
        UnityAdjust.onEventAdRevenue(info);
        trackAdRevenue(info);
        UnityFirebase.logAdImpressionEvent(info);
        ToolKitHelper.onAdRevenue(info);
    }

    /**
     * The revenue source depends on mediation. Unit id and placement are set only for AppLovin
     * MAX, while AdMob gets network and revenue only. The price is scaled by 0.001, so a price of
     * 2.5 is reported as 0.0025 in the ad's currency.
     */
    public static void trackAdRevenue(ADSupport.AdInfo info) {

        AdjustAdRevenue adjustAdRevenue;
        if (info.isMaxMediation()) {
            adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
            adjustAdRevenue.setAdRevenueUnit(info.getUnitId());
            adjustAdRevenue.setAdRevenuePlacement(info.getPlacement());
        } else {
            adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB);
        }

        adjustAdRevenue.setAdRevenueNetwork(info.getNetworkName());
        adjustAdRevenue.setRevenue(info.getPrice() * 0.001, info.getCurrency());

        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    @Override
    public void onAdImpression(@NonNull ADSupport.AdInfo info, @Nullable String placement) {
        if (info.isFullScreenAd())
            com.melteno.sdk.TA.trackAdImpression(info, placement);
    }

    @Override
    public void onAdRewarded(@NonNull ADSupport.AdInfo info, @Nullable String placement) {
    }

    @Override
    public void onAdDidClick(@NonNull ADSupport.AdInfo info, @Nullable String placement) {
        ToolKitHelper.onAdDidClick(info);
        if (info.isBanner())
            UnityGame.onUserClickAction();
    }

    @Override
    public void onAdDidDismiss(@NonNull ADSupport.AdInfo info, @Nullable String placement) {
        if (info.isFullScreenAd())
            com.melteno.sdk.TA.unsetSuperProperty("playing_ad_id");
    }

    @Override
    public void onRevenuePaid(@NonNull ADSupport.AdInfo info) {
        onAdRevenue(info);
    }

    @Override
    public void onIapStartPurchase(@NonNull String sku, @Nullable IUnitySkuDetails skuDetails) {
        sPurchasingSku = sku;
        sPurchasingTransactionId = UUID.randomUUID() + "-" + sku;
        if (com.melteno.sdk.TA.isOn()) {
            JSONObject json = new JSONObject();
            boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
            try {
                json.put("pay_reason", sPurchasingSku);
                json.put("is_first_pay", isFirstPay);
                if (null != sPurchasingTransactionId)
                    json.put("transaction_id", sPurchasingTransactionId);
                if (null != skuDetails) {
                    // Converts micros to currency units exactly through BigDecimal, so 1990000
                    // becomes 1.99.
                    double payAmount = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue();
                    json.put("pay_type", skuDetails.getPriceCurrencyCode());
                    json.put("pay_amount", payAmount);
                }
            } catch (JSONException e) {
            }
            com.melteno.sdk.TA._track("recharge", json);
        }
    }

    @Override
    public void onIapPurchased(@NonNull IUnityPurchase purchase, @NonNull IUnitySkuDetails skuDetails) {
        if (null != purchase && null != skuDetails) {
            double payAmount = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue();
            UnityAdjust.onEventIapRevenue(payAmount, skuDetails.getPriceCurrencyCode(), purchase.getOrderId());
            // The flag is read before it is cleared, so the first successful purchase still
            // reports is_first_pay as true.
            boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
            if (isFirstPay)
                UserPrefs.setBoolForKey("is_first_pay", false);

            if (purchase.getSku().equals(sPurchasingSku)) {
                // Clearing the pending SKU means a duplicate callback for the same purchase does
                // not send the success event twice.
                sPurchasingSku = null;
                if (com.melteno.sdk.TA.isOn()) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("pay_reason", purchase.getSku());
                        json.put("is_first_pay", isFirstPay);
                        json.put("pay_type", skuDetails.getPriceCurrencyCode());
                        json.put("pay_amount", payAmount);
                        if (null != sPurchasingTransactionId)
                            json.put("transaction_id", sPurchasingTransactionId);
                    } catch (JSONException e) {
                    }
                    com.melteno.sdk.TA._track("recharge_success", json);
                    JSONObject userJson = new JSONObject();
                    try {
                        // The amount is the single purchase price in currency units, the same
                        // value sent in pay_amount above.
                        userJson.put("total_revenue", payAmount);
                    } catch (JSONException e) {
                    }
                    com.melteno.sdk.TA._userAdd(userJson);
                }
            }
        }
    }

    @Override
    public void onIabPurchaseFailed(@NonNull String sku, @Nullable IUnitySkuDetails skuDetails, @Nullable String errorMsg) {
        if (sku.equals(sPurchasingSku)) {
            sPurchasingSku = null;
            if (com.melteno.sdk.TA.isOn()) {
                JSONObject json = new JSONObject();
                boolean isFirstPay = UserPrefs.getBoolForKey("is_first_pay", true);
                try {
                    json.put("pay_reason", sku);
                    json.put("is_first_pay", isFirstPay);
                    if (null != sPurchasingTransactionId)
                        json.put("transaction_id", sPurchasingTransactionId);
                    if (null != skuDetails) {
                        double payAmount = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue();
                        json.put("pay_type", skuDetails.getPriceCurrencyCode());
                        json.put("pay_amount", payAmount);
                    }
                } catch (JSONException e) {
                }
                com.melteno.sdk.TA._track("recharge_fail", json);
            }
        }
    }
}
