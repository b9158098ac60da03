// Stand-in for the maker's device-helper delegate type (FGHelperDelegate).
package com.degoo.diguogameshow;

public interface FGHelperDelegate {
    String getAdjustId();
    void runOnGameThread(Runnable runnable);
}
