/*
 * Builds and starts intents for links: plain URLs go to other apps, action links start one of this
 * app's own activities, and sms links get a view or send action.
 */
package com.mivorio.dev771023.app930706;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

final class IntentHelper {
    /**
     * Opens the URL in another app. An ActivityNotFoundException reaches the caller.
     */
    static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the app's activity whose simple class name is the action link's host. Returns false
     * when no activity of the app has that name.
     */
    static boolean launchAction(Activity activity, Uri uri) {
        // A link whose host is Gallery194624 yields the package name plus .Gallery194624; the
        // match against the manifest is exact and case-sensitive.
        String className = activity.getPackageName() + "." + uri.getHost();
        try {
            ActivityInfo[] activities = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.equals(className)) {
                    activity.startActivity(new Intent().setClassName(activity, className));
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A missing package and an unmatched name both end here, so the method returns false
        // instead of throwing.
        return false;
    }

    /**
     * An sms link is viewed; an smsto link is sent to.
     */
    static Intent createIntent(Uri uri, String scheme) {
        // Any scheme other than smsto, including null, gets ACTION_VIEW.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
