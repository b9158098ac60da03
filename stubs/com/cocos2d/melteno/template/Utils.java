// Stand-in for the maker's template utilities (Utils): holds the app context, activity and advertising id.
package com.cocos2d.melteno.template;

import android.app.Activity;
import android.content.Context;

public class Utils {
    private static Context sContext;
    private static Activity sActivity;
    private static String sPlayAdId;

    public static void setContext(Context context) { sContext = context; }
    public static Context getContext() { return sContext; }
    public static void setActivity(Activity activity) { sActivity = activity; }
    public static Activity getActivity() { return sActivity; }
    public static void setPlayAdId(String adId) { sPlayAdId = adId; }
    public static String getPlayAdId() { return sPlayAdId; }
}
