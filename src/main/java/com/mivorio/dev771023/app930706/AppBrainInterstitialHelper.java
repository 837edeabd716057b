/*
 * Wraps one AppBrain interstitial behind InterstitialHelperBase, passing the helper itself into
 * the chain in loadAd that builds the interstitial. initAppBrain must run once before loadAd,
 * which otherwise returns false. After loadAd builds the interstitial, e() sets adReady, and only
 * then do isAdLoaded and showAd succeed. a(int) clears state and reports through onAdFailedToLoad,
 * while a(boolean) clears currentInterstitial and reports through onAdClosed.
 */
package com.mivorio.dev771023.app930706;

import android.app.Activity;
import android.content.Context;

import com.appbrain.d_2$1;
import com.appbrain.g_2;
import com.appbrain.h_2;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase implements h_2 {
    /**
     * Static, so every instance shares it; initAppBrain sets it and loadAd checks it.
     */
    private static boolean initialized = false;
    private g_2 interstitialAd;
    private boolean adReady;

    @Override
    public final void a(int errorCode) {
        this.adReady = false;
        this.interstitialAd = null;
        onAdFailedToLoad();
    }

    @Override
    public final void a(boolean clicked) {
        currentInterstitial = null;
        onAdClosed();
        this.adReady = false;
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
        // Both parts are needed, because the interstitial exists as soon as loadAd returns but
        // adReady turns true only in e().
        return this.interstitialAd != null && this.adReady;
    }

    @Override
    protected final void resetAd() {
        this.interstitialAd = null;
        this.adReady = false;
    }

    @Override
    public final void e() {
        this.adReady = true;
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }

    @Override
    protected final void releaseAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
            this.adReady = false;
        }
    }

    @Override
    protected final boolean loadAd(Activity activity) {
        if (!initialized || activity == null) {
            return false;
        }
        // Cleared before building, so a true left over from an earlier ad cannot make the new one
        // look loaded before e() runs.
        this.adReady = false;
        this.interstitialAd = g_2.a().a(this).a(activity);
        return this.interstitialAd != null;
    }

    @Override
    protected final boolean showAd(Activity activity) {
        if (this.interstitialAd == null || !this.adReady) {
            return false;
        }
        return this.interstitialAd.b(activity);
    }

    static void initAppBrain(Context context) {
        // Repeat calls do nothing once the flag is set.
        if (!initialized) {
            com.appbrain.c.e.b(new d_2$1(context));
            initialized = true;
        }
    }
}
