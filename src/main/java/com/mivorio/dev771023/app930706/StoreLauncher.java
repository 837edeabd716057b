/*
 * Starts a view intent for a market link built from this package name.
 */
package com.mivorio.dev771023.app930706;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page. Its switch is off in this build.
 */
final class StoreLauncher {
    private static final boolean enabled = false;

    static boolean isEnabled() {
        return enabled;
    }

    /**
     * launch does not read the switch itself, and an ActivityNotFoundException from startActivity
     * reaches the caller.
     */
    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
