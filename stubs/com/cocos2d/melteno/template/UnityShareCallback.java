// Stand-in for the maker's share callback type (UnityShareCallback).
package com.cocos2d.melteno.template;

public interface UnityShareCallback {
    void onUnityShareResult(boolean success);
}
