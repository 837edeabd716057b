/*
 * Turns the stored consent flag into a number; a missing preference reads as false, so a fresh
 * install yields 0.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;
import android.preference.PreferenceManager;

final class AdStateHelper {
    /**
     * 1 when the user's consent stored by AppLovinInterstitialHelper.setUserConsent is given, else
     * 0.
     */
    static int getAdState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("applovin_consent", false) ? 1 : 0;
    }
}
