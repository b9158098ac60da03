// Stand-in for the maker's Unity game bridge (UnityGame): keeps the game listener, logs user clicks.
package com.unity.melteno;

import android.content.Context;
import android.util.Log;

public class UnityGame {
    public interface Listener {
        void onUserLevelDidChange(int level);
        void onGameEvent(String state);
        void onGameLevelDidChange(int level);
    }

    private static Context sContext;
    private static String sActivityClassName;
    private static Listener sListener;

    public static void setContext(Context context, String activityClassName) {
        sContext = context;
        sActivityClassName = activityClassName;
    }

    public static void setListener(Listener listener) { sListener = listener; }
    public static Listener getListener() { return sListener; }

    public static void onUserClickAction() {
        Log.d("UnityGame", "onUserClickAction");
    }
}
