/*
 * Drives the interstitial helpers and the consent store directly under Robolectric, tallying
 * listener calls through Events and delayed ad loads through CountingGallery.
 */
package com.mivorio.dev771023.app930706;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counts onDelayedAdLoad calls while keeping the parent's behaviour, so the test can see the
     * posted hook run.
     */
    public static class CountingGallery extends Gallery194624 {
        int delayedLoads;

        @Override
        public void onDelayedAdLoad() {
            super.onDelayedAdLoad();
            delayedLoads++;
        }
    }

    private static final class Events implements InterstitialHelperBase.Listener {
        int failed;
        int closed;

        @Override
        public void onAdFailedToLoad() {
            failed++;
        }

        @Override
        public void onAdClosed() {
            closed++;
        }
    }

    @Test
    public void screensStartNoSdkWhileSwitchesAreOffAndAppBrainRunsOnceStarted() {
        CountingGallery gallery = Robolectric.buildActivity(CountingGallery.class).setup().get();
        // The hook is posted, not called, so the main looper must be idled before the count
        // reaches 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gallery.delayedLoads);
        assertFalse(AdSdkInitializer.isAnyNetworkEnabled());
        AppBrainInterstitialHelper appBrain = new AppBrainInterstitialHelper();
        // With every network off, the helper refuses to load.
        assertFalse(appBrain.load(gallery));

        AppBrainInterstitialHelper.initAppBrain(gallery);
        // Starting it twice checks that a repeated start does no harm.
        AppBrainInterstitialHelper.initAppBrain(gallery);
        Events events = new Events();
        appBrain.setListener(events);
        assertTrue(appBrain.load(gallery));
        // Starting a load returns true while isLoaded stays false.
        assertFalse(appBrain.isLoaded());
        appBrain.e();
        assertTrue(appBrain.show(gallery));
        // After a successful show the helper occupies the static slot; the next step must empty it
        // and count exactly one close.
        assertSame(appBrain, InterstitialHelperBase.currentInterstitial);
        appBrain.a(false);
        assertNull(InterstitialHelperBase.currentInterstitial);
        assertEquals(1, events.closed);
        assertFalse(appBrain.isLoaded());

        // A second round must count exactly one failed load and leave nothing loaded.
        appBrain.load(gallery);
        appBrain.e();
        appBrain.a(3);
        assertEquals(1, events.failed);
        assertFalse(appBrain.isLoaded());
    }

    @Test
    public void appLovinHoldsTheReceivedAdUntilItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinInterstitialHelper appLovin = new AppLovinInterstitialHelper("key");
        Events events = new Events();
        appLovin.setListener(events);
        // Loading succeeds at once, but show fails until adReceived hands over an ad.
        assertTrue(appLovin.load(activity));
        assertFalse(appLovin.isLoaded());
        assertFalse(appLovin.show(activity));
        AppLovinAd ad = new AppLovinAd() {
        };
        appLovin.adReceived(ad);
        assertTrue(appLovin.show(activity));
        assertSame(appLovin, InterstitialHelperBase.currentInterstitial);
        // Hiding the ad clears the slot, counts one close and leaves nothing loaded.
        appLovin.adHidden(ad);
        assertNull(InterstitialHelperBase.currentInterstitial);
        assertEquals(1, events.closed);
        assertFalse(appLovin.isLoaded());

        appLovin.load(activity);
        appLovin.adReceived(ad);
        // A failure reported after an ad arrived still counts once and drops that ad.
        appLovin.failedToReceiveAd(204);
        assertEquals(1, events.failed);
        assertFalse(appLovin.isLoaded());
    }

    @Test
    public void consentReachesTheSdkOnlyWhenNewOrChangedAndGivesTheAdState() {
        Context app = RuntimeEnvironment.getApplication();
        // The applovin_sdk preference file is read directly to see what setUserConsent forwarded.
        SharedPreferences sdk = app.getSharedPreferences("applovin_sdk", Context.MODE_PRIVATE);
        assertEquals(0, AdStateHelper.getAdState(app));
        AppLovinInterstitialHelper.setUserConsent(app, true);
        assertTrue(sdk.getBoolean("has_user_consent", false));
        assertEquals(1, AdStateHelper.getAdState(app));

        // Clearing that file while the app's stored value stays true shows that repeating the same
        // value forwards nothing.
        sdk.edit().clear().commit();
        AppLovinInterstitialHelper.setUserConsent(app, true);
        assertFalse(sdk.contains("has_user_consent"));
        // A changed value is forwarded again and drops the ad state to 0.
        AppLovinInterstitialHelper.setUserConsent(app, false);
        assertFalse(sdk.getBoolean("has_user_consent", true));
        assertEquals(0, AdStateHelper.getAdState(app));
    }
}
