// Stand-in for the maker's UI helper com.tinypiece.android.common.support.UISupport (immersive mode).
package com.tinypiece.android.common.support;

import android.view.View;

public class UISupport {
    private static final UISupport sInstance = new UISupport();
    private View mainView;

    public static UISupport getInstance() { return sInstance; }

    public void setMainView(View view) { mainView = view; }

    /** Immersive sticky full screen on the main view. */
    public void hideSystemUI() {
        if (mainView == null) return;
        mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
