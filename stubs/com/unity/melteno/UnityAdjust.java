// Stand-in for the maker's Adjust bridge (UnityAdjust); hands on to the real Adjust SDK (com.adjust.sdk 4.32.0).
package com.unity.melteno;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.cocos2d.melteno.template.Utils;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.ADSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdjust {
    private static final String TAG = "UnityAdjust";
    /** Manifest meta-data holding the app owner's Adjust event token for purchases (absent: Adjust rejects the event). */
    public static final String IAP_EVENT_TOKEN_KEY = "Adjust_Iap_Event_Token";
    private static AdjustConfig sConfig;

    public static void onCreate(Application application, AdjustConfig config) {
        sConfig = config;
        Log.d(TAG, "onCreate appToken=" + config.appToken);
        Adjust.onCreate(config);
    }

    /** The config handed to onCreate, so a test can play Adjust's server through its listeners. */
    public static AdjustConfig getConfig() { return sConfig; }

    public static void addSessionCallbackParameter(String key, String value) {
        Log.d(TAG, "addSessionCallbackParameter " + key + "=" + value);
        Adjust.addSessionCallbackParameter(key, value);
    }

    public static boolean isOrganic(AdjustAttribution attribution) {
        return "Organic".equals(attribution.network);
    }

    public static JSONObject attrToJson(AdjustAttribution attribution) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("trackerToken", attribution.trackerToken);
        json.put("trackerName", attribution.trackerName);
        json.put("network", attribution.network);
        json.put("campaign", attribution.campaign);
        json.put("adgroup", attribution.adgroup);
        json.put("creative", attribution.creative);
        json.put("clickLabel", attribution.clickLabel);
        json.put("adid", attribution.adid);
        return json;
    }

    public static void onEventAdRevenue(ADSupport.AdInfo info) {
        Log.d(TAG, "onEventAdRevenue format=" + info.getFormat() + " price=" + info.getPrice()
                + " currency=" + info.getCurrency() + " network=" + info.getNetworkName());
    }

    public static void onEventIapRevenue(double amount, String currency, String orderId) {
        Log.d(TAG, "onEventIapRevenue " + amount + " " + currency + " orderId=" + orderId);
        AdjustEvent event = new AdjustEvent(DGAdUtils.getMetaData(Utils.getContext(), IAP_EVENT_TOKEN_KEY));
        event.setRevenue(amount, currency);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }

    /** Google DMA: tells Adjust whether the user is in the EEA. */
    public static void gatherDMA(boolean isEEA) {
        Log.d(TAG, "gatherDMA eea=" + isEEA);
        AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
        sharing.addGranularOption("google_dma", "eea", isEEA ? "1" : "0");
        Adjust.trackThirdPartySharing(sharing);
    }

    /** Fills the tracker URL's macros and logs it (no network here). */
    public static void adjustTrackUrl(String baseUrl, String tracker, String packageName, String type, String creative) {
        String playAdId = Utils.getPlayAdId();
        String url = baseUrl.replace("{tracker}", Uri.encode(tracker))
                .replace("{campaign_macro}", Uri.encode(packageName))
                .replace("{adgroup}", Uri.encode(type))
                .replace("{creative}", creative != null ? Uri.encode(creative) : "")
                .replace("{gaid}", playAdId != null ? Uri.encode(playAdId) : "")
                .replace("{idfa}", "").replace("{idfv}", "").replace("{andid}", "").replace("{fireadid}", "");
        Log.d(TAG, "adjustTrackUrl " + url);
    }
}
