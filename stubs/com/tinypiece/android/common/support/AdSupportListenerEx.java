// Stand-in for the maker's ad SDK listener interface com.tinypiece.android.common.support.AdSupportListenerEx.
package com.tinypiece.android.common.support;

/** Per-ad events with the ad's details (the methods UnityPlayerActivity overrides). */
public interface AdSupportListenerEx {
    void onAdImpression(String adPosition, ADSupport.AdInfo info);
    void onAdDidClick(String adPosition, ADSupport.AdInfo info);
    void onAdDidDismiss(String adPosition, ADSupport.AdInfo info);
    void onRevenuePaid(ADSupport.AdInfo info);
    void onAdRewarded(String adPosition, ADSupport.AdInfo info);
}
