// Stand-in for the maker's ad SDK facade com.tinypiece.android.common.support.ADSupport (ad mediation).
package com.tinypiece.android.common.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.cocos2d.melteno.template.NativeHelper;
import com.degoo.diguogameshow.MeltenoGameShowDelegate;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the maker's ad SDK facade (ADSupport, com.tinypiece ad mediation). The real ad networks
 * can't be had here: calls are logged (tag "ADSupport"), listeners kept, and has / isReady answer false
 * until a test marks that ad loaded with setAdLoaded.
 */
public class ADSupport {

    /** A shown ad as the ad SDK reports it: plain values. */
    public static class AdInfo {
        private final String format;
        private final String level;
        private final double price;
        private final String currency;
        private final String networkName;
        private final String unitId;
        private final String placement;
        private final boolean maxMediation;

        /**
         * @param format "banner", "interstitial", "mixed_interstitial", "rewarded" or "native"
         * @param level  "normal", "intermediate" or "advanced"
         */
        public AdInfo(String format, String level, double price, String currency, String networkName,
                      String unitId, String placement, boolean maxMediation) {
            this.format = format;
            this.level = level;
            this.price = price;
            this.currency = currency;
            this.networkName = networkName;
            this.unitId = unitId;
            this.placement = placement;
            this.maxMediation = maxMediation;
        }

        public String getFormat() { return format; }
        public String getLevel() { return level; }
        public double getPrice() { return price; }
        public String getCurrency() { return currency; }
        public String getNetworkName() { return networkName; }
        public String getUnitId() { return unitId; }
        public String getPlacement() { return placement; }
        public boolean isMaxMediation() { return maxMediation; }
        public boolean isBanner() { return "banner".equals(format); }
        public boolean isFullScreenAd() {
            return "interstitial".equals(format) || "mixed_interstitial".equals(format) || "rewarded".equals(format);
        }
    }

    private static final String TAG = "ADSupport";
    private static ADSupport sInstance;

    private Handler gameHandle;
    private RelativeLayout bannerContentLayout;
    private ADSupportListener adSupportListener;
    private AdSupportListenerEx adListener;
    private MeltenoGameShowDelegate meltenoGameShowDelegate;
    private final Set<String> loaded = new HashSet<>();

    public static synchronized ADSupport getInstance(Context context) {
        if (sInstance == null) sInstance = new ADSupport();
        return sInstance;
    }

    private static void log(String call, Object... args) {
        StringBuilder sb = new StringBuilder(call);
        for (Object a : args) sb.append(' ').append(a);
        Log.i(TAG, sb.toString());
    }

    /**
     * Plays the ad networks: marks one kind of ad loaded or not. Kinds: "interstitial",
     * "rewarded_interstitial", "rewarded_video", "native", "admob_native", "native_x", "bbanner",
     * "melteno_interstitial", "tapjoy", "back" (an ad that takes the back press).
     */
    public void setAdLoaded(String kind, boolean isLoaded) {
        if (isLoaded) loaded.add(kind); else loaded.remove(kind);
    }

    private boolean isLoaded(String kind) { return loaded.contains(kind); }

    // What the app hands in, kept so a test can play the SDK.
    public void setGameHandle(Handler handler) { gameHandle = handler; }
    public Handler getGameHandle() { return gameHandle; }
    public void setBannerContentLayout(RelativeLayout layout) { bannerContentLayout = layout; }
    public RelativeLayout getBannerContentLayout() { return bannerContentLayout; }
    public void setADSupportListener(ADSupportListener listener) { adSupportListener = listener; }
    public ADSupportListener getADSupportListener() { return adSupportListener; }
    public void setAdListener(AdSupportListenerEx listener) { adListener = listener; }
    public AdSupportListenerEx getAdListener() { return adListener; }
    public void loadMeltenoGameShow(MeltenoGameShowDelegate delegate) {
        meltenoGameShowDelegate = delegate;
        log("loadMeltenoGameShow");
    }
    public MeltenoGameShowDelegate getMeltenoGameShowDelegate() { return meltenoGameShowDelegate; }

    public void setAutoSpreadBanner(boolean on) { log("setAutoSpreadBanner", on); }
    public void loadEcpm() { log("loadEcpm"); }

    // Banner
    public float showBanner(float showTime, boolean animated, boolean bannerTop, int align, String id, String billingPlatforms) {
        log("showBanner", showTime, animated, bannerTop, align, id, billingPlatforms);
        return 0;
    }
    public void pauseADBanner() { log("pauseADBanner"); }
    public void resumeADBanner() { log("resumeADBanner"); }

    // Bbanner
    public boolean hasBbanner(String position) { return isLoaded("bbanner"); }
    public void showBbanner(String id, String position, Rect rect, boolean animated) { log("showBbanner", id, position, rect, animated); }
    public void hideBbanner(String position, boolean animated) { log("hideBbanner", position, animated); }
    public void pauseBbanner() { log("pauseBbanner"); }
    public void resumeBbanner() { log("resumeBbanner"); }
    public void resumeBbanner(String placement, String billingPlatforms) { log("resumeBbanner", placement, billingPlatforms); }

    // Interstitials and rewarded ads: a show succeeds only when that kind is loaded.
    public boolean isGameInterstitialAdReady(String position) { return isLoaded("interstitial"); }
    public boolean showGameInterstitialAd(String position, String billingPlatforms) {
        log("showGameInterstitialAd", position, billingPlatforms);
        return isLoaded("interstitial");
    }
    public boolean hasAdWithPlatforms(String position, long timeout) { return isLoaded("interstitial"); }
    public boolean showAdWithPlatforms(String position, String platforms, long timeout) {
        log("showAdWithPlatforms", position, platforms, timeout);
        return isLoaded("interstitial");
    }
    public boolean isGameRewardedInterstitialAdReady() { return isLoaded("rewarded_interstitial"); }
    public boolean showRewardedGameInterstitialAd() {
        log("showRewardedGameInterstitialAd");
        return isLoaded("rewarded_interstitial");
    }
    public boolean isRewardVideoReady() { return isLoaded("rewarded_video"); }
    public void showRewardVideo() { log("showRewardVideo"); }
    public void setRewardedVideoToken(String token) { log("setRewardedVideoToken", token); }
    public boolean hasMeltenoInterstitial() { return isLoaded("melteno_interstitial"); }
    public void showMeltenoInterstitial(String position) { log("showMeltenoInterstitial", position); }

    // Native
    public boolean hasNativeAd() { return isLoaded("native"); }
    public boolean hasAdmobNativeAd() { return isLoaded("admob_native"); }
    public boolean hasNativeAdX() { return isLoaded("native_x"); }
    public void showNativeAdX(String debugDT, String debugIP, int orientation) { log("showNativeAdX", debugDT, debugIP, orientation); }
    public void setNativeAdRect(float x, float y, float width, float height, boolean dips) { log("setNativeAdRect", x, y, width, height, dips); }
    public void showNativeAd(String tag, String position) { log("showNativeAd", tag, position); }
    public void hideNativeAd(boolean animated) { log("hideNativeAd", animated); }
    public void doPresentAnimation(NativeHelper.NativeAnimation animation, long duration) { log("doPresentAnimation", animation, duration); }
    public void pauseNativeAd() { log("pauseNativeAd"); }
    public void resumeNativeAd() { log("resumeNativeAd"); }
    public void resumeNativeAd(String tag) { log("resumeNativeAd", tag); }

    // Exit dialog and Tapjoy
    public void pauseExitDialog() { log("pauseExitDialog"); }
    public void resumeExitDialog() { log("resumeExitDialog"); }
    public boolean hasTapjoyRewards() { return isLoaded("tapjoy"); }
    public void showTapjoyRewards() { log("showTapjoyRewards"); }

    // Activity lifecycle
    public void onStart() { log("onStart"); }
    public void onRestart() { log("onRestart"); }
    public void onResume() { log("onResume"); }
    public void onPause() { log("onPause"); }
    public void onStop() { log("onStop"); }
    public void onDestroy() { log("onDestroy"); }
    public void setSuspend(boolean suspend) { log("setSuspend", suspend); }
    public void onNewIntent(Intent intent) { log("onNewIntent", intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult", requestCode, resultCode, data); }

    /** The back press is taken only while a test has marked a "back" ad loaded (an ad on screen). */
    public boolean onBackPressed() {
        log("onBackPressed");
        return isLoaded("back");
    }
}
