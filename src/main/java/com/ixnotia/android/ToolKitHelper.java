/*
 * A one-shot static bridge: init builds a ToolKitConfig from the install time and registers two
 * callbacks, and the on* methods push game and ad activity into ToolKit's statistics core. Every
 * feed method checks sInited first, so a call made before init is dropped, not queued. Events that
 * come back are sampled by their report ratio and routed by platform name, while taichi revenue
 * pairs go to Firebase as a USD value.
 */
package com.ixnotia.android;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cocos2d.melteno.template.DDJni;
import com.cocos2d.melteno.template.UnityFirebase;
import com.melteno.common.model.config.ToolKitConfig;
import com.melteno.common.model.event.Event;
import com.melteno.common.model.event.EventListener;
import com.melteno.common.model.statistics.AdLevel;
import com.melteno.common.model.statistics.AdType;
import com.melteno.common.model.statistics.StatisticsData;
import com.melteno.data.taichi.datastore.model.TaichiEventItem;
import com.melteno.domain.sdk.ToolKit;
import com.melteno.domain.sdk.listener.TaichiEventListener;
import com.tinypiece.android.common.support.ADSupport;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import kotlin.Pair;

/**
 * Joins the app to ToolKit: starts it, reports its events to Adjust and Firebase, and feeds it the
 * game's revenue, ads, levels and victories.
 */
public class ToolKitHelper {
    private static final String TAG = "ToolKitHelper";
    /**
     * One generator shared by every event callback for the report sampling.
     */
    private static final Random sRandom = new Random();
    /**
     * Set at the top of init, before any call that could throw, so the body of init runs at most
     * once.
     */
    private static boolean sInited = false;

    public static void init(Application application, String countryCode, boolean reyun, boolean taichi) {
        if (sInited)
            return;
        sInited = true;
        long firstInstallTime;
        try {
            // firstInstallTime is in epoch milliseconds; if the package is not found, the current
            // time is used instead, so the install counts as happening now.
            firstInstallTime = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            firstInstallTime = System.currentTimeMillis();
        }
        ToolKit.INSTANCE.init(application, new ToolKitConfig(countryCode, DDJni.isTestOn(""), reyun, taichi, firstInstallTime));
        ToolKit.INSTANCE.setEventListener(new EventListener() {
            @Override
            public void onSuccess(List<Event> eventList, StatisticsData statisticsData) {
                // Each event gets its own draw: with reportRatio 30, a draw of 0.25 gives 25,
                // which is below 30, so the event is sent; a draw of 0.42 gives 42, so it is
                // skipped.
                for (Event event : eventList) {
                    // reportRatio is a percentage: 100 always reports, 0 never.
                    if (sRandom.nextDouble() * 100 >= event.getReportRatio())
                        continue;
                    // The platform match ignores case, and an event whose platform is neither
                    // adjust nor firebase is passed over without any log.
                    if ("adjust".equalsIgnoreCase(event.getPlatform())) {
                        Adjust.trackEvent(new AdjustEvent(event.getAdjust()));
                    } else if ("firebase".equalsIgnoreCase(event.getPlatform())) {
                        UnityFirebase.logEvent(event.getName(), statisticsData.toBundle());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "event error", throwable);
            }
        });
        ToolKit.INSTANCE.setTaichiEventListener(new TaichiEventListener() {
            @Override
            public void onSuccess(List<Pair<TaichiEventItem, Double>> list) {
                for (Pair<TaichiEventItem, Double> pair : list) {
                    Bundle params = new Bundle();
                    // The split revenue becomes the value parameter, and the currency is always
                    // USD.
                    params.putDouble("value", pair.getSecond());
                    params.putString("currency", "USD");
                    UnityFirebase.logEvent(pair.getFirst().getEvent_name(), params);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "taichi error", throwable);
            }
        });
    }

    public static void onUserLevelDidChange(int level) {
        if (sInited)
            ToolKit.INSTANCE.getStatisticsCore().setPlayerLevel(level);
    }

    public static void onGameLevelDidChange(int level) {
        // Each call counts one victory; the level number is not passed on.
        if (sInited)
            ToolKit.INSTANCE.getStatisticsCore().incrementVictoryCount();
    }

    public static void onAdRevenue(ADSupport.AdInfo info) {
        if (!sInited)
            return;
        // The same scale as GlobalApplication.trackAdRevenue reports to Adjust.
        ToolKit.INSTANCE.getStatisticsCore().updateRevenue(info.getPrice() * 0.001);
        ToolKit.INSTANCE.getStatisticsCore().recordAdViewed(adType(info), adLevel(info));
    }

    public static void onAdDidClick(ADSupport.AdInfo info) {
        if (sInited)
            ToolKit.INSTANCE.getStatisticsCore().recordAdClicked(adType(info), adLevel(info));
    }

    private static AdType adType(ADSupport.AdInfo info) {
        // Locale.US keeps upper-casing the same on every device locale. valueOf throws
        // IllegalArgumentException when the result names no constant, and that exception leaves
        // onAdRevenue or onAdDidClick.
        return AdType.valueOf(info.getFormat().toUpperCase(Locale.US));
    }

    private static AdLevel adLevel(ADSupport.AdInfo info) {
        return AdLevel.valueOf(info.getLevel().toUpperCase(Locale.US));
    }
}
