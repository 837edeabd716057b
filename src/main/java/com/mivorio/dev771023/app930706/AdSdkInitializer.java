/*
 * Holds static on/off switches for several ad networks and starts the AppBrain and AppLovin SDKs
 * from one entry point. Callers ask isAnyNetworkEnabled whether a network is on and call
 * initAdSdks with a Context first, because AppBrainInterstitialHelper.loadAd returns false until
 * its init has run.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;

import java.util.Random;

public final class AdSdkInitializer {
    private static boolean firstNetworkEnabled = false;
    private static boolean secondNetworkEnabled = false;
    private static boolean thirdNetworkEnabled = false;
    private static boolean fourthNetworkEnabled = false;
    private static boolean appLovinEnabled = false;
    private static boolean sixthNetworkEnabled = false;
    private static boolean seventhNetworkEnabled = false;
    private static boolean eighthNetworkEnabled = false;
    private static boolean appBrainEnabled = false;
    private static int firstNetworkIndex = -1;
    private static int secondNetworkIndex = -1;
    private static int thirdNetworkIndex = -1;
    private static int fourthNetworkIndex = -1;
    private static int fifthNetworkIndex = -1;
    private static int sixthNetworkIndex = -1;
    private static int seventhNetworkIndex = -1;
    private static int eighthNetworkIndex = -1;
    private static int ninthNetworkIndex = -1;
    /**
     * Computed once, when the class is initialized, from the flag values at that moment;
     * appBrainEnabled is not part of it, and later changes to the flags do not alter it.
     */
    private static final boolean anyNetworkEnabled = firstNetworkEnabled || secondNetworkEnabled
            || thirdNetworkEnabled || fourthNetworkEnabled
            || appLovinEnabled || sixthNetworkEnabled
            || seventhNetworkEnabled || eighthNetworkEnabled;
    private static Random random = new Random();

    static boolean isAnyNetworkEnabled() {
        return anyNetworkEnabled;
    }

    /**
     * Each SDK is started only when its own flag is set; AppBrain's init ignores repeat calls and
     * AppLovin's ignores a null Context.
     */
    static void initAdSdks(Context context) {
        if (appBrainEnabled) {
            AppBrainInterstitialHelper.initAppBrain(context);
        }
        if (appLovinEnabled) {
            AppLovinInterstitialHelper.initAppLovin(context);
        }
    }
}
