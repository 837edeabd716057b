/*
 * Tests the web page screen under Robolectric: each test starts it from an intent, finds its
 * WebView and installed WebViewClient, then calls client and chrome callbacks directly and checks
 * started intents, toasts, dialogs and loaded URLs, which the shadow WebView only records.
 */
package com.mivorio.dev771023.app930706;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {
    private static final String PAGE = "file:///android_asset/Custompage883552/index.html";
    private Custompage883552 page;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startFromItsLauncherEntry() throws Exception {
        page = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private Custompage883552 start(Intent intent) throws Exception {
        // The class is set explicitly, so even an intent carrying only an extra starts this
        // screen.
        intent.setClassName(RuntimeEnvironment.getApplication(), Custompage883552.class.getName());
        Custompage883552 activity = Robolectric.buildActivity(Custompage883552.class, intent).setup().get();
        // Screens.settle is given a condition; here the screen counts as ready once refreshItem is
        // set.
        Screens.settle(() -> activity.refreshItem != null);
        webView = activity.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
        return activity;
    }

    private Intent opened(String url) {
        // Every external link must be taken over by the client; the result is the started intent,
        // or null when none was started.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void loadsTheDefaultPageOrTheNavigationPage() throws Exception {
        assertEquals("Custom Page", page.getSupportActionBar().getTitle());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The extra's path is appended to the page's asset folder: /other.html loads
        // Custompage883552/other.html.
        start(new Intent().putExtra("com.mivorio.dev771023.app930706.NAVIGATION_PAGE", "/other.html"));
        assertEquals("file:///android_asset/Custompage883552/other.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void routesEachKindOfLink() {
        Intent dial = opened("tel://555");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555", dial.getDataString());
        assertEquals(Intent.ACTION_VIEW, opened("mailto:a@b.c").getAction());
        assertEquals(Intent.ACTION_VIEW, opened("geo:0,0?q=x").getAction());
        // The scheme is lowercased before the link leaves the app.
        Intent web = opened("HTTPS://example.com/x");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/x", web.getDataString());
        // A page among the bundled assets stays in the WebView, so nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/Custompage883552/other.html"));
        assertNull(shadowOf(page).getNextStartedActivity());

        assertEquals(Gallery194624.class.getName(), opened("mivorio://Gallery194624").getComponent().getClassName());
        // An action link whose host names no activity starts nothing and shows a toast with the
        // link.
        assertNull(opened("mivorio://Nowhere"));
        assertEquals("Failed to open mivorio://Nowhere", ShadowToast.getTextOfLatestToast());

        // With activity checks on, Robolectric throws ActivityNotFoundException for intents no
        // activity handles, so each link kind must show its own toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        opened("tel:555");
        assertEquals("No dialer available", ShadowToast.getTextOfLatestToast());
        opened("market://details?id=x");
        assertEquals("No app found to open market link", ShadowToast.getTextOfLatestToast());
        opened("https://example.com");
        assertEquals("No app found to open URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadGoesToAnAppForItsType() {
        // The intent is checked for its action and for the MIME type passed as the fourth
        // argument.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "", "", "application/pdf", 1);
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("application/pdf", download.getType());
    }

    @Test
    public void failedCurrentPageOffersRetryAndRefreshReloads() {
        client.onPageStarted(webView, PAGE, null);
        // A started page expands the refresh item's action view.
        assertTrue(page.refreshItem.isActionViewExpanded());
        // An error for a URL other than the page, here a script, shows no dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://example.com/ad.js");
        assertNull(ShadowDialog.getLatestDialog());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", PAGE);
        // An error on the current page replaces it with about:blank; only when that finishes is
        // the refresh item collapsed and the retry dialog shown.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, "about:blank");
        assertFalse(page.refreshItem.isActionViewExpanded());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so work queued by the click has run before the URL is checked.
        shadowOf(page.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // Refresh reloads the page's own URL, not whatever the WebView shows now.
        webView.loadUrl("about:blank");
        shadowOf(page).clickMenuItem(R.id.refresh);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryAndPromptsAreAnswered() {
        shadowOf(webView).setCanGoBack(true);
        // Back with history goes back one page and leaves the screen open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        boolean[] allowed = {true};
        // The geolocation prompt is answered with a denial.
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        long[] quota = new long[1];
        // The updater is given 10,000,000 bytes for an estimated 5,000,000.
        chrome.onExceededDatabaseQuota(PAGE, "db", 0, 5_000_000, 0, newQuota -> quota[0] = newQuota);
        assertEquals(10_000_000, quota[0]);
    }
}
