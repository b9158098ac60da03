package com.ixnotia.android.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.engin.UnityMessenger;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.common.DGAdConsentDialog;
import com.tinypiece.android.common.support.ADSupport;
import com.tinypiece.android.common.support.ADSupportListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The activity with the ad SDK, Unity and the consent UI played by the test. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityAdsTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private ADSupport ads;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        ads = ADSupport.getInstance(activity);
        ShadowLog.clear();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    /** Messages logged under tag since the last clear; then the whole log is cleared. */
    private static List<String> take(String tag) {
        List<String> out = logs(tag);
        ShadowLog.clear();
        return out;
    }

    @Test
    public void gameAdCommandsReachADSupport() {
        activity.showRewardVideo(); // nothing loaded: nothing shown
        ads.setAdLoaded("rewarded_video", true);
        activity.showRewardVideo();
        ads.setAdLoaded("rewarded_video", false);
        activity.showNativeAD("home", "tag1");
        activity.showNativeAD(null, "");
        assertEquals(List.of("showRewardVideo", "showNativeAd tag1 home", "pauseADBanner", "pauseBbanner",
                "resumeNativeAd "), take("ADSupport"));
    }

    @Test
    public void rewardResultGoesToUnity() {
        ADSupportListener l = ads.getADSupportListener();
        l.onVideoDidShow("p", "t");
        l.onVideoDidComplete("p", "t");
        l.onVideoDidClose("p", "t");
        l.onVideoDidShow("p", "t");
        l.onVideoDidComplete("p", "t");
        l.onVideoDidFailToPlay("p", "t");
        l.onVideoDidClose("p", "t");
        activity.setWillShowRewardInterstitial(true);
        l.onInterstitialDidDismiss("p", "t");
        l.onInterstitialDidDismiss("p", "t"); // a plain interstitial afterwards
        List<String> unity = take("UnityMessenger");
        unity.removeIf(m -> !m.startsWith("videoDismiss") && !m.startsWith("onInterstitialDismissed"));
        assertEquals(List.of("videoDismiss 1", "videoDismiss 0", "onInterstitialDismissed p t", "videoDismiss 2",
                "onInterstitialDismissed p t"), unity);
    }

    @Test
    public void pauseDialogPausesEverySurfaceAndCloseResumesThem() {
        ADSupportListener l = ads.getADSupportListener();
        l.onPauseDialogDidShow();
        assertEquals(List.of("pauseADBanner", "pauseNativeAd", "pauseBbanner", "pauseExitDialog"), take("ADSupport"));
        l.onPauseDialogDidClose();
        assertEquals(List.of("resumeADBanner", "resumeNativeAd", "resumeBbanner", "resumeExitDialog"), logs("ADSupport"));
        assertEquals(List.of("onNativeXDismissed "), take("UnityMessenger"));
    }

    @Test
    public void backPressShowsExitDialogWhoseOkQuits() {
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.bytedance.R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(com.bigcake.jigsaw.puzzles.R.string.dlg_exit_title),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(take("UnityMessenger").contains("onAppQuit"));
    }

    @Test
    public void backPressTakenByAdShowsNoDialog() {
        ads.setAdLoaded("back", true);
        activity.onBackPressed();
        ads.setAdLoaded("back", false);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unityFollowsLifecycleAndInput() {
        controller.pause();
        controller.resume();
        controller.windowFocusChanged(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.newIntent(new Intent("again"));
        List<String> unity = take("UnityPlayer");
        unity.replaceAll(m -> m.split(" ")[0]);
        assertEquals(List.of("pause", "resume", "windowFocusChanged", "injectEvent", "lowMemory", "newIntent"), unity);
    }

    @Test
    public void configurationChangeReachesUnityWithoutRelaunch() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertFalse(activity.isDestroyed());
        assertEquals(List.of("configurationChanged"), take("UnityPlayer").stream().map(m -> m.split(" ")[0]).toList());
    }

    @Test
    public void resizableMultiWindowKeepsUnityRunningUntilStop() {
        Bundle meta = new Bundle();
        meta.putBoolean("unity.allow-resizable-window", true);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        controller.pause();                      // not yet in multi-window: paused as usual
        shadowOf(activity).setInMultiWindowMode(true);
        controller.resume();                     // switched to multi-window: resumed
        assertEquals(List.of("pause", "resume"), take("UnityPlayer"));
        controller.pause();
        assertEquals(List.of(), take("UnityPlayer"));
        controller.stop();
        controller.start();
        controller.resume();
        assertEquals(List.of("pause", "resume"), take("UnityPlayer"));
    }

    @Test
    public void permissionResultOnlyForItsRequestCode() {
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        assertEquals(List.of(), take("Permissions"));
        activity.onRequestPermissionsResult(201119, new String[]{"p"}, new int[]{0});
        assertEquals(1, take("Permissions").size());
    }

    @Test
    public void consentShowChoiceAndPolicyLink() throws Exception {
        DGAdMediationManager cmp = DGAdMediationManager.getInstance();
        cmp.getCMPListener().onCMPShow(true);
        cmp.getCMPListener().onCMPDismiss(false);
        String ta = String.join("\n", take("TA"));
        assertTrue(ta, ta.contains("android_cmp_show") && ta.contains("first") && ta.contains("notConsent"));
        cmp.getCMPConsentDialogListener().onClickUrl(DGAdConsentDialog.UrlType.PRIVACY_POLICY);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        cmp.getCMPConsentDialogListener().onDismissWithConsent(true);
        assertEquals(List.of("onConsentDismissWithResult true"), take("UnityMessenger"));
    }
}
