/*
 * Checks how Adjust attribution results steer the app: what reaches Unity through the messenger,
 * when interstitials are cached or disabled, and whether the delegate allows its more view. Most
 * tests call the attribution listener from UnityAdjust's config directly.
 * moreIsShownOnlyToNonOrganicUsers goes through the Adjust SDK with serveAttribution instead. The
 * static Non-Organic test switch and AppConfig.sSettings outlive a single test, so @After resets
 * both.
 */
package com.ixnotia.android.unity;

import static com.ixnotia.android.unity.SdkFlowsTest.log;
import static com.ixnotia.android.unity.SdkFlowsTest.startActivity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.AttributionResponseData;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.OnAttributionChangedListener;
import com.cocos2d.melteno.template.DDJni;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.FGAppItem;
import com.degoo.diguogameshow.MeltenoGameShowDelegate;
import com.tinypiece.android.common.support.ADSupport;
import com.unity.melteno.UnityAdjust;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Adjust attribution (token supplied as meta-data) and the cross-promotion delegate. */
@RunWith(RobolectricTestRunner.class)
public class AdjustAttributionTest {

    @Before
    public void startWithAdjustToken() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("Adjust_App_Token", "abcdefghijkl");
        meta.putBoolean("com.melteno.dcb.interstitial.on", true);
        // Set before app.onCreate, so the start-up sees the token and the interstitial switch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Adjust's server can't be reached from a test: offline, and any request would go to loopback.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Adjust.setOfflineMode(true);
        AdjustFactory.setBaseUrl("http://127.0.0.1:9");
        app.onCreate();
        startActivity();
        // Turns on local interstitials in the static settings map for these tests; @After clears
        // the map again.
        AppConfig.sSettings.put("local_cb_interstitial", true);
    }

    @After
    public void resetSwitches() {
        // Without this reset, a switch turned on in one test would carry into the next.
        AppConfig.sSettings.clear();
        DDJni.setTestOn("Non-Organic", false);
    }

    /**
     * Only network and adgroup are set; the other fields keep their defaults.
     */
    private static AdjustAttribution attribution(String network, String adgroup) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        attribution.adgroup = adgroup;
        return attribution;
    }

    @Test
    public void attributionSendsCodesToUnityAndCachesInterstitialForNonOrganic() {
        // The adgroup carries the codes the test expects back: ab2 becomes ab_code 2 and b105
        // becomes build_code 105.
        UnityAdjust.getConfig().onAttributionChangedListener.onAttributionChanged(attribution("Facebook", "spring_ab2_b105"));
        assertTrue(log("UnityMessenger").stream().anyMatch(m -> m.startsWith("onDataDidChange {\"key\":\"attribution\"") && m.contains("\"network\":\"Facebook\"")));
        assertTrue(log("UnityMessenger").stream().anyMatch(m -> m.startsWith("onDataDidChange {\"key\":\"ab_code\"") && m.contains("\"ab_code\":2") && m.contains("\"build_code\":105")));
        assertTrue(log("MeltenoGameShow").contains("pending network=Facebook"));
        assertTrue(log("MeltenoGameShow").contains("cacheInterstitial"));
    }

    @Test
    public void organicAttributionDisablesInterstitialUnlessNonOrganicSwitchIsOn() {
        OnAttributionChangedListener listener = UnityAdjust.getConfig().onAttributionChangedListener;
        listener.onAttributionChanged(attribution("Organic", null));
        // An organic result turns interstitials off and caches none.
        assertTrue(log("MeltenoGameShow").contains("setInterstitialEnable false"));
        assertFalse(log("MeltenoGameShow").contains("cacheInterstitial"));

        // With the Non-Organic test switch on, the same organic result still caches an
        // interstitial.
        DDJni.setTestOn("Non-Organic", true);
        listener.onAttributionChanged(attribution("Organic", null));
        assertTrue(log("MeltenoGameShow").contains("cacheInterstitial"));
    }

    @Test
    public void crossPromotionEventsReachUnityWithAdjustTrackerUrl() {
        MeltenoGameShowDelegate delegate = ADSupport.getInstance(null).getMeltenoGameShowDelegate();
        FGAppItem item = new FGAppItem();
        item.adjust_tracker = "trk1";
        item.adjust_creative = "cr1";
        // Each delegate display is forwarded to Unity with its placement. The interstitial also
        // sends an Adjust impression URL, built from adjust_tracker and adjust_creative with
        // adgroup interstitial.
        delegate.didDisplayInterstitial("start", item);
        delegate.didDisplayMore("menu");
        assertTrue(log("UnityMessenger").contains("interstitialDidShow start"));
        assertTrue(log("UnityMessenger").contains("moreDidShow menu"));
        assertTrue(log("UnityAdjust").stream().anyMatch(m -> m.startsWith(
                "adjustTrackUrl https://view.adjust.com/impression/trk1?campaign=com.bigcake.jigsaw.puzzles&adgroup=interstitial&creative=cr1&")));
    }

    /** Plays Adjust's server: an attribution response reaches the SDK, which then reports it. */
    private static void serveAttribution(AdjustAttribution attribution) throws Exception {
        // The handler is private in AdjustInstance, so reflection reaches it to inject a response
        // as the server would.
        Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
        handler.setAccessible(true);
        AttributionResponseData response = new AttributionResponseData();
        response.attribution = attribution;
        ((IActivityHandler) handler.get(Adjust.getDefaultInstance())).launchAttributionResponseTasks(response);
        // Polls up to 100 times at 50 ms, about 5 seconds, until the SDK reports this attribution.
        for (int i = 0; i < 100 && !attribution.equals(Adjust.getAttribution()); i++) Thread.sleep(50);
        assertEquals(attribution, Adjust.getAttribution());
        Thread.sleep(100); // the SDK then posts its attribution listener: let it run within this test
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreIsShownOnlyToNonOrganicUsers() throws Exception {
        MeltenoGameShowDelegate delegate = ADSupport.getInstance(null).getMeltenoGameShowDelegate();
        // An organic result hides more unless the switch is on. A later non-organic result keeps
        // it shown after the switch is turned back off.
        serveAttribution(attribution("Organic", null));
        assertFalse(delegate.shouldDisplayMore());
        DDJni.setTestOn("Non-Organic", true);
        assertTrue(delegate.shouldDisplayMore());
        serveAttribution(attribution("Google Ads", null));
        DDJni.setTestOn("Non-Organic", false);
        assertTrue(delegate.shouldDisplayMore());
    }
}
