// Stand-in for the maker's ad mediation SDK consent dialog com.ixnotia.admediation.common.DGAdConsentDialog.
package com.ixnotia.admediation.common;

public class DGAdConsentDialog {
    /** Which link in the consent dialog was tapped. */
    public enum UrlType { PRIVACY_POLICY }

    public interface Listener {
        void onClickUrl(UrlType type);
        void onDismissWithConsent(boolean consent);
    }
}
