/* Stand-in for AppBrain's ad SDK (an ad service, not rebuilt here), under the shrunk names this app calls: contacts nothing and calls back nothing by itself. */
package com.appbrain;

import android.app.Activity;

/**
 * An interstitial ad.
 */
public class g_2 {
    public static g_2 a() {
        return new g_2();
    }

    /**
     * Sets the listener, which this stand-in never calls.
     */
    public g_2 a(h_2 listener) {
        return this;
    }

    /**
     * Requests an ad for the activity and returns it.
     */
    public g_2 a(Activity activity) {
        return this;
    }

    /**
     * Shows the ad; whether it did.
     */
    public boolean b(Activity activity) {
        return activity != null;
    }
}
