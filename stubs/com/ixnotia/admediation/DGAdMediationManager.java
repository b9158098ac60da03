// Stand-in for the maker's ad mediation SDK manager com.ixnotia.admediation.DGAdMediationManager.
package com.ixnotia.admediation;

import android.app.Activity;
import android.util.Log;

import com.ixnotia.admediation.common.DGAdConsentDialog;

/** Calls are logged (tag "DGAdMediationManager"); listeners are kept so a test can play the CMP. */
public class DGAdMediationManager {
    private static final String TAG = "DGAdMediationManager";
    private static final DGAdMediationManager sInstance = new DGAdMediationManager();
    private DGAdCMP.CMPListener cmpListener;
    private DGAdConsentDialog.Listener consentDialogListener;

    public static DGAdMediationManager getInstance() { return sInstance; }

    public void initCMP(Activity activity, boolean show, int continuesTimes) {
        Log.i(TAG, "initCMP " + show + " " + continuesTimes);
    }

    public void setCMPListener(DGAdCMP.CMPListener listener) {
        cmpListener = listener;
        Log.i(TAG, "setCMPListener");
    }

    public DGAdCMP.CMPListener getCMPListener() { return cmpListener; }

    public void setCMPConsentDialogListener(DGAdConsentDialog.Listener listener) {
        consentDialogListener = listener;
        Log.i(TAG, "setCMPConsentDialogListener");
    }

    public DGAdConsentDialog.Listener getCMPConsentDialogListener() { return consentDialogListener; }

    public void enableToastDebug(boolean enable) { Log.i(TAG, "enableToastDebug " + enable); }

    public void setNoAdDefault() { Log.i(TAG, "setNoAdDefault"); }
}
