// Stand-in for the maker's ad mediation SDK helper com.ixnotia.admediation.Supports (Google Play services check).
package com.ixnotia.admediation;

import android.app.Activity;
import android.util.Log;

public class Supports {
    public static void checkGooglePlayServices(Activity activity) {
        Log.i("Supports", "checkGooglePlayServices " + activity.getClass().getSimpleName());
    }
}
