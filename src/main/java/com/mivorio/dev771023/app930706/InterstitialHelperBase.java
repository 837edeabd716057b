/*
 * Wraps each ad network behind fixed public steps that call the network's protected hooks, and
 * shares one static record of which helper's ad is showing.
 */
package com.mivorio.dev771023.app930706;

import android.app.Activity;

/**
 * The common flow of an interstitial network: load, check, show, release, and the listener told
 * of a failed load or a closed ad.
 */
public abstract class InterstitialHelperBase {
    /**
     * The ad on screen: a successful show sets it, the helper clears it when the ad closes.
     */
    protected static InterstitialHelperBase currentInterstitial;
    /**
     * Only one listener is kept; setListener replaces it, and null silences both callbacks.
     */
    private Listener listener;

    public interface Listener {
        void onAdFailedToLoad();

        void onAdClosed();
    }

    protected abstract boolean isSupported();

    protected abstract int getAdFormat();

    protected abstract boolean isAdLoaded();

    protected abstract void resetAd();

    protected abstract void releaseAd();

    protected abstract boolean loadAd(Activity activity);

    protected abstract boolean showAd(Activity activity);

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final boolean load(Activity activity) {
        // An unsupported network returns false before resetAd, so any earlier ad is left
        // untouched.
        if (!isSupported()) {
            return false;
        }
        // resetAd runs before every load, so a subclass can clear its previous state there.
        resetAd();
        return loadAd(activity);
    }

    public final boolean isLoaded() {
        return isAdLoaded();
    }

    public final boolean show(Activity activity) {
        // A show is attempted only when an ad is loaded, and currentInterstitial changes only when
        // showAd succeeds.
        if (!isAdLoaded() || !showAd(activity)) {
            return false;
        }
        currentInterstitial = this;
        return true;
    }

    public final void release() {
        releaseAd();
    }

    protected final void onAdFailedToLoad() {
        if (listener != null) {
            listener.onAdFailedToLoad();
        }
    }

    protected final void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
