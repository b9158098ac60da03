// Stand-in for the maker's privacy-policy helper com.ixnotia.android.SpreadPrivacyPolicy.
package com.ixnotia.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the privacy policy in the browser. */
public class SpreadPrivacyPolicy {
    /** Placeholder: the real policy URL is the app owner's. */
    static final String POLICY_URL = "https://assets.example/privacy.html";

    public static void showPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(POLICY_URL)));
    }
}
