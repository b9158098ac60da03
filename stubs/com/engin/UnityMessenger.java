// Stand-in for the Unity game side messenger com.engin.UnityMessenger (native -> C# messages).
package com.engin;

import android.util.Log;

/** Each message the app sends to the Unity game is logged as "name arg1 arg2" (tag "UnityMessenger"). */
public class UnityMessenger {
    private static void send(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (Object a : args) sb.append(' ').append(a);
        Log.i("UnityMessenger", sb.toString());
    }

    public static void onBannerShown(String position, String tag) { send("onBannerShown", position, tag); }
    public static void onBannerClicked(String position, String tag) { send("onBannerClicked", position, tag); }
    public static void onBbannerShown(String position, String tag) { send("onBbannerShown", position, tag); }
    public static void onBbannerClicked(String position, String tag) { send("onBbannerClicked", position, tag); }
    public static void onInterstitialLoaded(String position, String tag) { send("onInterstitialLoaded", position, tag); }
    public static void onInterstitialShown(String position, String tag) { send("onInterstitialShown", position, tag); }
    public static void onInterstitialClicked(String position, String tag) { send("onInterstitialClicked", position, tag); }
    public static void onInterstitialDismissed(String position, String tag) { send("onInterstitialDismissed", position, tag); }
    public static void onRewardedVideoLoaded(String position, String tag) { send("onRewardedVideoLoaded", position, tag); }
    public static void onRewardedVideoShown(String position, String tag) { send("onRewardedVideoShown", position, tag); }
    public static void onRewardedVideoClicked(String position, String tag) { send("onRewardedVideoClicked", position, tag); }
    public static void onRewardedVideoDismissed(String position, String tag) { send("onRewardedVideoDismissed", position, tag); }
    public static void onRewardedVideoCompleted(String position, String tag) { send("onRewardedVideoCompleted", position, tag); }
    public static void onNativeAdShown(String position, String tag) { send("onNativeAdShown", position, tag); }
    public static void onNativeAdClicked(String position, String tag) { send("onNativeAdClicked", position, tag); }
    public static void onDataDidChange(String json) { send("onDataDidChange", json); }
    public static void onNativeXDismissed(String tag) { send("onNativeXDismissed", tag); }
    public static void interstitialDidShow(String position) { send("interstitialDidShow", position); }
    public static void interstitialDidClose(String position) { send("interstitialDidClose", position); }
    public static void interstitialDidClick(String position) { send("interstitialDidClick", position); }
    public static void moreDidShow(String position) { send("moreDidShow", position); }
    public static void startInterstitialDidShow(String adUnit) { send("startInterstitialDidShow", adUnit); }
    public static void startInterstitialDidClick(String adUnit) { send("startInterstitialDidClick", adUnit); }
    public static void stickeeDidShow(String adUnit) { send("stickeeDidShow", adUnit); }
    public static void stickeeDidClick(String adUnit) { send("stickeeDidClick", adUnit); }
    public static void onCloudAuth(String error) { send("onCloudAuth", error); }
    public static void onCloudPullData(String error) { send("onCloudPullData", error); }
    public static void onCloudPushData(String error) { send("onCloudPushData", error); }
    public static void onCloudPullDeviceData(String error) { send("onCloudPullDeviceData", error); }
    public static void onCloudPushDeviceData(String error) { send("onCloudPushDeviceData", error); }
    public static void onNetworkInfo(String error) { send("onNetworkInfo", error); }
    public static void onDeviceLogin(String error) { send("onDeviceLogin", error); }
    public static void onFacebookLogin(String error) { send("onFacebookLogin", error); }
    public static void onBindInfo(String error) { send("onBindInfo", error); }
    public static void onDeleteAccount(String error) { send("onDeleteAccount", error); }
    public static void onCancelDeleteAccount(String error) { send("onCancelDeleteAccount", error); }
    public static void onUploadPlayer(String error) { send("onUploadPlayer", error); }
    public static void onDownloadPlayer(String error) { send("onDownloadPlayer", error); }
    public static void onDeletePlayer(String error) { send("onDeletePlayer", error); }
    public static void onUnityShareResult(boolean success) { send("onUnityShareResult", success); }
    public static void onRemoteConfigSuccess(boolean success) { send("onRemoteConfigSuccess", success); }
    public static void onConsentDismissWithResult(boolean consent) { send("onConsentDismissWithResult", consent); }
    public static void videoDismiss(int result) { send("videoDismiss", result); }
    public static void addTapjoyCurrency(int count) { send("addTapjoyCurrency", count); }
    public static void moreDidRefresh(long adWallId, long cleanedSize) { send("moreDidRefresh", adWallId, cleanedSize); }
    public static void onAppQuit() { send("onAppQuit"); }
    public static void tapjoyContentIsReady() { send("tapjoyContentIsReady"); }
}
