// Stand-in for the maker's cloud-save listener type (MeltenoCloudListener).
package com.degoo.diguogameshow;

public interface MeltenoCloudListener {
    void onCloudAuth(String error);
    void onCloudPullData(String error);
    void onCloudPushData(String error);
    void onCloudPullDeviceData(String error);
    void onCloudPushDeviceData(String error);
    void onNetworkInfo(String error);
}
