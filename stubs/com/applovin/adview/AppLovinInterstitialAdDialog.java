/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdLoadListener adLoadListener;
    private AppLovinAdDisplayListener adDisplayListener;

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.adDisplayListener = listener;
    }

    /**
     * Shows nothing: there is no ad server behind this stand-in.
     */
    public void showAndRender(AppLovinAd ad) {
    }
}
