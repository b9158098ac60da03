// Stand-in for the maker's cross-promotion delegate type (MeltenoGameShowDelegate).
package com.degoo.diguogameshow;

public interface MeltenoGameShowDelegate {
    boolean shouldDisplayInterstitial();
    void didDisplayInterstitial(String position, FGAppItem item);
    void didCloseInterstitial();
    void didClickInterstitial(String position, FGAppItem item);
    void didReciveError(String adUnit, String version, String error);
    boolean shouldDisplayMore();
    void didDisplayMore(String position);
    void didClickMore(String position);
    void didRefreshMore(long adWallId, long cleanedSize);
    void didDisplayBanner(String adUnit, FGAppItem item);
    void didHideBanner(String adUnit);
    void didClickBanner(String adUnit, FGAppItem item);
    void didClickAlert(String adUnit);
    void didCacheAlertData();
    void didDisplayAlert(String adUnit);
    void didDisplayStartInterstitial(String adUnit);
    void didClickStartInterstitial(String adUnit);
    void didDisplayStickee(String adUnit);
    void didClickStickee(String adUnit);
    void didDisplayNative(String adUnit);
    void didClickNative(String adUnit);
    void didHideNative(String adUnit);
}
