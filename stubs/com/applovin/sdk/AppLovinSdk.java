/* Stand-in for AppLovin's ad SDK (an ad service, not rebuilt here): the members this app calls, contacting nothing and calling back nothing by itself. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinAdService adService = new AppLovinAdService();

    /**
     * Only creates the instance here; AppLovin's also starts the SDK's initialization.
     */
    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
