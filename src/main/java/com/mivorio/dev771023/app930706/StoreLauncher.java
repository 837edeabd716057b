package com.mivorio.dev771023.app930706;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page. One switch, off in this build, read under three names.
 */
final class StoreLauncher {
    private static final boolean enabled = false;

    static boolean isEnabled() {
        return enabled;
    }

    static boolean canLaunch() {
        return isEnabled();
    }

    static boolean isSupported() {
        return isEnabled();
    }

    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
