// Stand-in for the maker's ad mediation SDK screen helper com.ixnotia.admediation.common.DGAdDips.
package com.ixnotia.admediation.common;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size in dp. */
public class DGAdDips {
    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int screenHeightAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
