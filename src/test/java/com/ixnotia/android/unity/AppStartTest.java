/*
 * Checks that a normal launch reaches the resumed stage with the Unity view and the banner overlay
 * inside it, and that the banner and the IP lookup have started. Only the install time is
 * prepared; no meta-data is set.
 */
package com.ixnotia.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric creates GlobalApplication from the manifest, then runs UnityPlayerActivity
 * through create, start, resume and visible, and idles the main looper so posted work runs. The app's
 * log goes to stdout (-Drobolectric.logging=stdout).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsToResumedWithUnityViewAndBanner() {
        // Android records the install time; Robolectric leaves it at 0.
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Runs the work posted during the start, which the log checks below depend on.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The casts follow the view tree by child index 0: content, UnityPlayer, overlay layout,
        // banner. A reordered layout fails here with a ClassCastException.
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        RelativeLayout overlay = (RelativeLayout) player.getChildAt(0);
        RelativeLayout banner = (RelativeLayout) overlay.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner is 320 by 50 dp converted to pixels and cut to int; a density of 2.0 would
        // give 640 by 100.
        assertEquals((int) (320 * density), banner.getLayoutParams().width);
        assertEquals((int) (50 * density), banner.getLayoutParams().height);
        // These log lines show that the banner was requested and the IP query started.
        assertTrue(ShadowLog.getLogsForTag("ADSupport").stream().anyMatch(l -> l.msg.startsWith("showBanner")));
        assertTrue(ShadowLog.getLogsForTag("MeltenoSta").stream().anyMatch(l -> l.msg.equals("queryIP")));
    }
}
