/*
 * Checks flows from SDK callbacks to their outputs: purchase tracking events, the no-ads purchase,
 * cloud and login callbacks, and the remote config fetch on start. Outcomes are read from
 * ShadowLog messages per tag. log and startActivity are shared with AdjustAttributionTest through
 * static imports.
 */
package com.ixnotia.android.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos2d.melteno.template.PubShareService;
import com.degoo.diguogameshow.CloudClient;
import com.degoo.diguogameshow.MeltenoCloud;
import com.melteno.billing.UnityIap;
import com.unity.melteno.UnitySta;
import com.unity.melteno.iap.IUnityPurchase;
import com.unity.melteno.iap.IUnitySkuDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** IAP tracking, no-ad purchase, cloud callbacks, remote config. */
@RunWith(RobolectricTestRunner.class)
public class SdkFlowsTest {

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static UnityPlayerActivity startActivity() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Keeps messages that start with _track, the event name and a space, and parses the rest as
     * JSON; the space keeps recharge from also matching recharge_fail.
     */
    private static List<JSONObject> tracked(String event) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String msg : log("TA"))
            if (msg.startsWith("_track " + event + " "))
                out.add(new JSONObject(msg.substring(("_track " + event + " ").length())));
        return out;
    }

    private static IUnitySkuDetails details() {
        return new IUnitySkuDetails() {
            // 4990000 micros is 4.99 in the currency, the amount the test expects as pay_amount
            // and total_revenue.
            public long getPriceAmountMicros() { return 4990000; }
            public String getPriceCurrencyCode() { return "USD"; }
        };
    }

    private static IUnityPurchase purchase(String sku) {
        return new IUnityPurchase() {
            public String getSku() { return sku; }
            // A fixed order id lets the test match both Adjust revenue lines.
            public String getOrderId() { return "order-1"; }
        };
    }

    @Test
    public void iapEventsShareTransactionIdAndRepeatedSuccessSendsNoSecondEvent() throws Exception {
        UnitySta.Listener billing = UnitySta.getListener();
        // Two attempts: the first is cancelled, and the second succeeds and is reported twice.
        billing.onIapStartPurchase("coins", details());
        billing.onIabPurchaseFailed("coins", details(), "cancelled");
        billing.onIapStartPurchase("coins", details());
        billing.onIapPurchased(purchase("coins"), details());
        billing.onIapPurchased(purchase("coins"), details());

        List<JSONObject> starts = tracked("recharge"), fails = tracked("recharge_fail"), wins = tracked("recharge_success");
        assertEquals(2, starts.size());
        assertEquals(1, fails.size());
        assertEquals(1, wins.size());
        // Each start shares its transaction id with its own outcome, and the ids of the two
        // attempts differ.
        assertEquals(starts.get(0).getString("transaction_id"), fails.get(0).getString("transaction_id"));
        assertEquals(starts.get(1).getString("transaction_id"), wins.get(0).getString("transaction_id"));
        assertNotEquals(starts.get(0).getString("transaction_id"), starts.get(1).getString("transaction_id"));
        assertEquals(4.99, wins.get(0).getDouble("pay_amount"), 0);
        assertTrue(wins.get(0).getBoolean("is_first_pay"));
        // The repeated success adds to total_revenue only once.
        assertEquals(1, log("TA").stream().filter(m -> m.startsWith("_userAdd {\"total_revenue\":4.99}")).count());
        // Adjust revenue goes out for every purchase callback, repeated or not.
        assertEquals(2, log("UnityAdjust").stream().filter(m -> m.startsWith("onEventIapRevenue 4.99 USD orderId=order-1")).count());
    }

    @Test
    public void noAdPurchaseShowsBannerHidesBbannerAndSetsNoAdDefault() {
        startActivity();
        PubShareService.getInstance().getGameHandler().showBbanner("b1", "top", null, false);
        PubShareService.getInstance().getGameHandler().onIabPurchaseFinished("coins");
        assertFalse(log("DGAdMediationManager").contains("setNoAdDefault"));

        // Clears the earlier logs, so the checks below see only the no_ads purchase.
        ShadowLog.clear();
        UnityIap.setIAPNoAD(true);
        // finally restores the static no-ad flag even if the call throws, so other tests don't run
        // in no-ad mode.
        try {
            PubShareService.getInstance().getGameHandler().onIabPurchaseFinished("no_ads");
        } finally {
            UnityIap.setIAPNoAD(false);
        }
        // After a no-ads purchase, the banner is shown with the no-ad arguments, the top bbanner
        // is hidden and the no-ad default is set.
        assertTrue(log("ADSupport").contains("showBanner 0.0 false false 0 null null"));
        assertTrue(log("ADSupport").contains("hideBbanner top true"));
        assertTrue(log("DGAdMediationManager").contains("setNoAdDefault"));
    }

    @Test
    public void cloudAndAccountCallbacksReachUnity() {
        startActivity();
        MeltenoCloud.getListener().onCloudPullData("timeout");
        // An empty login value still comes through, as the trailing space in the expected message
        // shows.
        CloudClient.getListener().onFacebookLogin("");
        assertTrue(log("UnityMessenger").contains("onCloudPullData timeout"));
        assertTrue(log("UnityMessenger").contains("onFacebookLogin "));
    }

    @Test
    public void firstOpenFetchesRemoteConfigAndForwardsResult() {
        startActivity();
        assertTrue(log("DGFirebaseRemoteConfig").contains("fetch"));
        // The test expects the fetch's forwarded result to be false.
        assertTrue(log("UnityMessenger").contains("onRemoteConfigSuccess false"));
    }
}
