/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    /**
     * The SDK keeps the consent it is told in its own preferences, "applovin_sdk".
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences("applovin_sdk", Context.MODE_PRIVATE).edit().putBoolean("has_user_consent", hasUserConsent).apply();
    }
}
