// Stand-in for the maker's game template interface com.cocos2d.melteno.template.GameBaseHandlerInterface.
package com.cocos2d.melteno.template;

import android.graphics.Rect;

/** What the game side asks of the Android host (ads, platform, dialogs); the activity implements it. */
public interface GameBaseHandlerInterface {
    void loadAD();
    void setADLayoutUp(boolean topADBanner);
    void setIsPlayingMiniGame(boolean isPlaying);
    int getPlatform();
    void startGAIScreenForApp(String screenName);
    void saveAssetsFileToSD(String fileName);
    void loadHandlerPostMethod(Runnable runnable);
    float showAD(boolean animated, boolean bannerTop, int aligh);
    float showBanner(float showTime, boolean animated, boolean bannerTop, int aligh, String id, String billingPlatforms);
    void pauseADBanner();
    void resumeADBanner();
    boolean showGameInterstitialAd(String position, String billingPlatforms);
    boolean hasAdWithPlatforms(String position, long timeout);
    boolean showAdWithPlatforms(String position, String platforms, long timeout);
    boolean showGameRewardedInterstitialAd();
    boolean isGameInterstitialAdReady(String position);
    boolean isGameRewardedInterstitialAdReady();
    boolean isRewardVideoReady();
    void showRewardVideo();
    void setRewardVideoToken(String token);
    void setWillShowRewardInterstitial(boolean enable);
    void setWillPausingAllAdsOnNativeShow();
    boolean hasNativeAd();
    boolean hasAdMobNativeAd();
    void setNativeAdRect(float adPosX, float adPoxY, float adWidth, float adHeight);
    void showNativeAD(String adPosition, String tag);
    void showNativeAD(String adPosition, float x, float y, float width, float height, String billingPlatforms);
    void hideNativeAD(boolean animated);
    void doPresentAnimation(NativeHelper.NativeAnimation animation, long duration);
    void pauseNativeAD();
    void resumeNativeAD(String tag);
    void pauseMCAdStickee();
    void resumeMCAdStickee();
    boolean hasTapjoyRewards();
    void showTapjoyRewards();
    void initSdk();
    void loadEcpm();
    void onIabPurchaseFinished(String productId);
    boolean hasBbanner(String position);
    void showBbanner(String id, String position, Rect rect, boolean animated);
    void hideBbanner(String position, boolean animated);
    void resumeBbanner(String placement, String billingPlatforms);
    void showExitConfirmDlg();
    boolean isAmazon();
    boolean isAndroid();
    boolean hasMeltenoInterstitial();
    void showMeltenoInterstitial(String position);
    boolean hasNativeAdX();
    void showNativeAdX(String debugDT, String debugIP, int orientation);
}
