// Stand-in for the maker's game-engine JNI bridge (DDJni): test switches, app version, exit prompt.
package com.cocos2d.melteno.template;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public class DDJni {
    private static final Set<String> sTestOn = new HashSet<>();

    /** Off unless a test's own call turned the switch on. */
    public static boolean isTestOn(String key) {
        return sTestOn.contains(key);
    }

    public static void setTestOn(String key, boolean on) {
        if (on) sTestOn.add(key); else sTestOn.remove(key);
    }

    public static int getAppVersionCode() {
        Context context = Utils.getContext();
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void showExitConfirmDlg() {
        PubShareService.getInstance().getGameHandler().showExitConfirmDlg();
    }
}
