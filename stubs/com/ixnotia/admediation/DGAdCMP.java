// Stand-in for the maker's ad mediation SDK consent manager com.ixnotia.admediation.DGAdCMP.
package com.ixnotia.admediation;

public class DGAdCMP {
    /** Consent dialog shown / dismissed. */
    public interface CMPListener {
        void onCMPShow(boolean bFirstShow);
        void onCMPDismiss(boolean bConsent);
    }
}
