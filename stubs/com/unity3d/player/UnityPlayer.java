// Stand-in for the Unity engine's player view com.unity3d.player.UnityPlayer.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/** An empty FrameLayout in place of the game; the engine calls are logged (tag "UnityPlayer"). */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    /** The game takes every input event. */
    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        // Always true here; Unity's player returns whether the engine handled it.
        return true;
    }

    public void newIntent(Intent intent) { Log.i(TAG, "newIntent " + intent); }

    public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config); }

    public void lowMemory() { Log.i(TAG, "lowMemory"); }

    public void destroy() { Log.i(TAG, "destroy"); }
}
