/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    /**
     * No ad loads or shows here, so the listeners are never called.
     */
    public void setAdLoadListener(AppLovinAdLoadListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    /**
     * Shows nothing: there is no ad server behind this stand-in.
     */
    public void showAndRender(AppLovinAd ad) {
    }
}
