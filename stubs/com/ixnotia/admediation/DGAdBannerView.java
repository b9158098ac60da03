// Stand-in for the maker's ad mediation SDK banner view com.ixnotia.admediation.DGAdBannerView.
package com.ixnotia.admediation;

import android.graphics.Point;
import android.util.Log;

public class DGAdBannerView {
    private static Point sBannerSize;

    /** Banner size in dp used for the banners that follow. */
    public static void setBannerSize(Point size) {
        sBannerSize = size;
        Log.i("DGAdBannerView", "setBannerSize " + size);
    }

    public static Point getBannerSize() { return sBannerSize; }
}
