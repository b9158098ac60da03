// Stand-in for the maker's advertising-id callback type (FGOnDeviceIdsRead).
package com.degoo.diguogameshow;

public interface FGOnDeviceIdsRead {
    void onGoogleAdIdRead(String adId);
}
