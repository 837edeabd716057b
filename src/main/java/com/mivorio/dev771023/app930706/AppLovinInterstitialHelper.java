/*
 * Wraps one AppLovin interstitial behind InterstitialHelperBase and also offers static calls to
 * start the SDK and to pass on user consent. loadAd creates a dialog, registers this object as its
 * load and display listener, and asks the ad service for the next interstitial. adReceived then
 * stores the ad, and isAdLoaded and showAd succeed only when both the dialog and the ad are
 * present. failedToReceiveAd and adHidden drop both references and report to the base class
 * through onAdFailedToLoad or onAdClosed.
 */
package com.mivorio.dev771023.app930706;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialHelper extends InterstitialHelperBase implements AppLovinAdDisplayListener, AppLovinAdLoadListener {
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private AppLovinAd loadedAd;
    private String mAppKey = null;

    @Override
    public final void adDisplayed(AppLovinAd appLovinAd) {
    }

    @Override
    protected final boolean isSupported() {
        return true;
    }

    @Override
    protected final int getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    protected final boolean isAdLoaded() {
        // The dialog exists as soon as loadAd runs, but the ad is present only after adReceived
        // fires, so this stays false in between.
        return this.interstitialAdDialog != null && this.loadedAd != null;
    }

    @Override
    protected final void resetAd() {
        this.interstitialAdDialog = null;
        this.loadedAd = null;
    }

    /**
     * Same effect as resetAd: only the two references are dropped.
     */
    @Override
    protected final void releaseAd() {
        this.interstitialAdDialog = null;
        this.loadedAd = null;
    }

    public AppLovinInterstitialHelper(String appKey) {
        this.mAppKey = appKey;
    }

    static void initAppLovin(Context context) {
        // A null Context is ignored rather than passed to the SDK.
        if (context != null) {
            AppLovinSdk.initializeSdk(context);
        }
    }

    /**
     * The value stored under applovin_consent mirrors what was last sent; for example, a stored
     * true with consent false sends false and stores it, and a second call with false then does
     * nothing.
     */
    static void setUserConsent(Context context, boolean consent) {
        if (context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Only pass consent to the SDK when it was never stored or has changed
            if (!defaultSharedPreferences.contains("applovin_consent")
                    || defaultSharedPreferences.getBoolean("applovin_consent", true) != consent) {
                AppLovinPrivacySettings.setHasUserConsent(consent, context);
                // Written after the SDK call, so the stored value records consent that has already
                // been passed on.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("applovin_consent", consent).apply();
            }
        }
    }

    @Override
    public final void failedToReceiveAd(int errorCode) {
        this.interstitialAdDialog = null;
        this.loadedAd = null;
        onAdFailedToLoad();
    }

    @Override
    public final void adReceived(AppLovinAd appLovinAd) {
        this.loadedAd = appLovinAd;
    }

    @Override
    public final void adHidden(AppLovinAd appLovinAd) {
        this.interstitialAdDialog = null;
        this.loadedAd = null;
        // Cleared before onAdClosed runs, so that code sees no current interstitial.
        currentInterstitial = null;
        onAdClosed();
    }

    @Override
    protected final boolean loadAd(Activity activity) {
        if (activity != null) {
            AppLovinSdk instance = AppLovinSdk.getInstance(activity);
            this.interstitialAdDialog = AppLovinInterstitialAd.create(instance, activity);
            if (this.interstitialAdDialog != null) {
                this.interstitialAdDialog.setAdLoadListener(this);
                this.interstitialAdDialog.setAdDisplayListener(this);
                // The result arrives later through adReceived or failedToReceiveAd, because this
                // object is passed as the load listener.
                instance.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
            }
            // True means the request was started, not that an ad is ready to show.
            return this.interstitialAdDialog != null;
        }
        return false;
    }

    @Override
    protected final boolean showAd(Activity activity) {
        if (this.interstitialAdDialog == null) {
            Log.w("AppLovinInterstitialHelper ", "AppLovin interstitial not shown - mInterstitial is null.");
            return false;
        } else if (this.loadedAd != null) {
            // Shows the stored ad; adHidden runs when it is dismissed and clears both references.
            this.interstitialAdDialog.showAndRender(this.loadedAd);
            return true;
        } else {
            Log.w("AppLovinInterstitialHelper ", "AppLovin interstitial not shown - loadedAd is null.");
            return false;
        }
    }
}
