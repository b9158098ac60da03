// Stand-in for the maker's account client (CloudClient); its server can't be had, the listener is kept.
package com.degoo.diguogameshow;

public class CloudClient {
    public interface CloudClientListener {
        void onDeviceLogin(String error);
        void onFacebookLogin(String error);
        void onBindInfo(String error);
        void onDeleteAccount(String error);
        void onCancelDeleteAccount(String error);
        void onUploadPlayer(String error);
        void onDownloadPlayer(String error);
        void onDeletePlayer(String error);
        void onRefreshToken(String token);
    }

    private static CloudClientListener sListener;

    public static void setListener(CloudClientListener listener) { sListener = listener; }
    public static CloudClientListener getListener() { return sListener; }
}
