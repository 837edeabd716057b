/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
