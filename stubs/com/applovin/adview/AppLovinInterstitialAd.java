/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        // Ignores sdk and context, unlike AppLovin's, which builds the dialog on them.
        return new AppLovinInterstitialAdDialog();
    }
}
