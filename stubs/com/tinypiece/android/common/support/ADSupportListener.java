// Stand-in for the maker's ad SDK listener interface com.tinypiece.android.common.support.ADSupportListener.
package com.tinypiece.android.common.support;

/** Ad events ADSupport reports to the game (the methods UnityPlayerActivity's listener overrides). */
public interface ADSupportListener {
    void onBannerDidLoad(String position, String tag);
    void onBannerDidShow(String position, String tag);
    void onBannerDidClick(String position, String tag);
    void onBbannerDidLoad(String position, String tag);
    void onBbannerDidShow(String position, String tag);
    void onBbannerDidClick(String position, String tag);
    void onInterstitialDidLoad(String position, String tag);
    void onInterstitialDidShow(String position, String tag);
    void onInterstitialDidClick(String position, String tag);
    void onInterstitialDidDismiss(String position, String tag);
    void onVideoDidLoad(String position, String tag);
    void onVideoDidShow(String position, String tag);
    void onVideoDidClick(String position, String tag);
    void onVideoDidClose(String position, String tag);
    void onVideoDidComplete(String position, String tag);
    void onVideoDidFailToPlay(String position, String tag);
    void onNativeDidLoad(String position, String tag);
    void onNativeDidShow(String position, String tag);
    void onNativeDidClick(String position, String tag);
    void onExitDialogDidCancel();
    void onPauseDialogDidShow();
    void onPauseDialogDidClose();
    void tapjoyContentIsReady();
    void addTapjoyCurrency(int count);
    void onAdMediationDidLaunch();
}
