/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.sdk;

public class AppLovinAdService {
    /**
     * Requests nothing: no ad arrives unless the listener's adReceived is called.
     */
    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
    }
}
