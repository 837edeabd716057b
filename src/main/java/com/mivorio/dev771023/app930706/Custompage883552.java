/*
 * Shows a web page inside a WebView and decides which links stay in it. onCreate configures the
 * view and loads one of three things: a bundled asset page named by an intent extra, a saved
 * WebView state, or a URL from a string resource. PageViewClient tracks the current URL and a
 * loading flag. That flag expands or collapses the refresh menu item's action view. The client
 * also shows a retry dialog when the current page fails and sends special-scheme links to other
 * apps through intents. PageChromeClient answers geolocation prompts from the runtime location
 * permissions, parking the pending callback in fields that onRequestPermissionsResult later
 * consumes. The lifecycle methods pause and resume both the WebView and cookie syncing.
 */
package com.mivorio.dev771023.app930706;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage883552 extends MivorioActivity {
    /**
     * Request code that tags the location permission request; onRequestPermissionsResult passes
     * any other code on to super.
     */
    private final static int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Fine and coarse location are requested together, and the result handler counts the request
     * as granted only if both entries come back granted.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Static, so every instance of this activity shares one checker.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last URL whose load started, other than about:blank. Refresh reloads it, and
     * showOfflineDialog compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the offline dialog is only shown while it is true.
     */
    private boolean resumed;
    /**
     * -1 means the ad state has not been fetched yet, which onCreate checks before asking
     * AdStateHelper.
     */
    int adState = -1;

    // Browser state
    private int pendingIndex = -1;
    /**
     * When true, a link that matches none of the special schemes is handed to another app unless
     * UrlUtils says it is internal. When false, such links reach the later branches of handleUrl.
     */
    private boolean handleExternally = true;
    /**
     * Set when a page starts and cleared when it finishes. onCreateOptionsMenu reads it, so a load
     * that began before the menu existed still shows the refresh animation.
     */
    private boolean loading = false;
    /**
     * When false, onCreate leaves WebView geolocation off and PageChromeClient denies every
     * geolocation prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;

    /**
     * Callback and origin of a geolocation prompt that is still waiting on the permission request
     * or the rationale dialog; onRequestPermissionsResult answers the callback and clears both
     * fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    // Calls a WebView method by name if it exists
    private void invokeWebViewMethod(final String methodName) {
        if (webView == null) {
            return;
        }
        try {
            WebView.class.getMethod(methodName).invoke(webView);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
    }

    /**
     * refreshItem stays null until the options menu is created, which is why onCreateOptionsMenu
     * repeats this call when a load is already running.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage883552_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() { return false; }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The chrome client, view client and settings are all set before any URL is loaded, so the
        // first load already uses them.
        super.onCreate(savedInstanceState);
        if (adState == -1) {
            adState = AdStateHelper.getAdState(this);
        }
        setToolbarTitle(R.string.Custompage883552_activity_title);
        // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database directory is built from the package name, so it sits under this app's own
        // data folder.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie settings only exist from Lollipop on, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are handed to an app registered for the URL and MIME type. If no such app
        // exists, the link is opened externally instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app for this type, open the link externally instead
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev771023.app930706.NAVIGATION_PAGE");
        }
        // getStringExtra returns null when the extra is absent, so both null and empty strings
        // fall through to the other sources.
        if (navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Custompage883552" + navigationPage;
            webView.loadUrl(pageUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage883552_webview_content));
        }

        findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the page client can expand or collapse its action view as loads start and
        // finish.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; only when there is no page to go back to
        // does the activity handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        if (webView != null) {
            // currentUrl is preferred over reload(). After a failure, the view shows about:blank,
            // so reload() would only reload the blank page instead of the page that failed.
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView's own onPause is reached by reflection, and cookie syncing stops while the
        // activity is in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        // Keeps showOfflineDialog from building a dialog while the activity is not in the
        // foreground.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that are not for the location request, or that arrive with no pending prompt, go
        // to super untouched.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Granted only if every requested permission was granted
        boolean granted = grantResults.length > 0;
        // For example, {GRANTED, DENIED} gives false. An empty array, as returned for a cancelled
        // request, gives false through the length check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // The third argument false asks WebView not to remember the decision for this origin.
        geoCallback.invoke(geoOrigin, granted, false);
        // The pending prompt is cleared so that a later result cannot answer an old callback.
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView state is saved too. onCreate restores it when no navigation page extra is
        // given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private final class PageChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the estimated size; an estimate of 5 MB gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // If both location permissions are already held, the prompt is allowed at once and
                // nothing is stored.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage883552.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Custompage883552.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // The callback and origin are stored before any request is made, because the
                // answer arrives later in onRequestPermissionsResult or the dialog listeners.
                geoCallback = callback;
                geoOrigin = origin;
                // When the system suggests no rationale for either permission, the permission
                // request goes out directly. Otherwise an explanation dialog with OK and Cancel
                // comes first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage883552.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage883552.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Custompage883552.this, locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
                    return;
                }
                // Explain why the location permission is needed before asking
                String prompt = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Cancel denies the pending prompt, and OK starts the permission request,
                        // whose result reaches onRequestPermissionsResult. Other buttons do
                        // nothing.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                geoCallback.invoke(geoOrigin, false, false);
                                return;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Custompage883552.this, locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
                                return;
                            default:
                                return;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Dismissing the dialog without a button, for example with the back key,
                        // also denies the prompt.
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage883552.this)
                        .setMessage(prompt).setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener);
                builder.setOnCancelListener(cancelListener);
                builder.create().show();
                return;
            }
            // With geolocation disabled, every origin is denied and the decision is not retained.
            callback.invoke(origin, false, false);
        }
    }

    private final class PageViewClient extends WebViewClient {
        /**
         * Last URL routed through handleUrl or the launch helpers; the about:blank branch of
         * handleUrl replays it.
         */
        String lastUrl = "";

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state, stops the refresh animation and flushes cookies to storage.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // about:blank is what showOfflineDialog loads over a failed page. Clearing the history
            // once it finishes means the back key no longer steps back into the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {

            // about:blank is skipped, so currentUrl keeps the page that failed and Retry or
            // refresh can load it again.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        private void showOfflineDialog(final WebView view, String url) {
            // Only the current page failing triggers the offline dialog.
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }

            // The error page is replaced by a blank page; onPageStarted leaves currentUrl
            // unchanged for it.
            view.loadUrl("about:blank");
            // The dialog is only built while the activity is resumed and not finishing.
            if (resumed && !isFinishing()) {
                // Show alert

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage883552.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            // Retry loads currentUrl again; if it fails once more, the same path
                            // shows a new dialog.
                            view.loadUrl(currentUrl);
                        }
                    }});

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }});
                builder.create().show();
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callback forms share showOfflineDialog; this older form gets the failing
            // URL directly.
            showOfflineDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request-based form takes its URL from the request, so failures of any resource
            // arrive here and are filtered by showOfflineDialog.
            showOfflineDialog(view, request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        // Supports older API levels
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A null or empty URL is consumed by returning true, so the WebView does not try to
            // load it.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            // Both overrides convert to a Uri and share handleUrl, so link routing is the same on
            // every API level.
            return handleUrl(view, Uri.parse(url));

        }

        // Provides support for Nougat API level
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {

            return handleUrl(view, url.getUrl());
        }

        // Returns false to continue page load operation
        private boolean handleUrl(WebView view, Uri url) {

            // Returns true when the link was handled here and false when the WebView should load
            // it. The checks run in order: action links, then the fixed schemes, then external
            // hand-off. The remaining branches run only when handleExternally is false.
            String scheme = url.getScheme();
            String urlString = url.toString();

            // Launch an app action link.

            if (UrlUtils.isActionUrl(url)) {
                // A failed action launch only shows a toast. The method still returns true, so the
                // WebView never loads the action link itself.
                if (!IntentHelper.launchAction(Custompage883552.this, url)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(url)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = url.toString();
                return true;
            }

            // Hand off call, sms and map links to
            // other applications.

            // Tel, mailto, geo, market and youtube links
            // are launched external to webview
            // even if external hand-off is disabled.
            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in, so the call is not
                // placed without the user.
                launchViewIntent(Intent.ACTION_DIAL, UriProcessor.process(UrlUtils.toTelUri(url), 5432), R.string.dialer_not_available);
                return true;
            } else if (!handleExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchSmsIntent(UriProcessor.process(url, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchViewIntent(Intent.ACTION_VIEW, UriProcessor.process(url, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchViewIntent(Intent.ACTION_VIEW, UriProcessor.process(url, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchViewIntent(Intent.ACTION_VIEW, UriProcessor.process(url, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchViewIntent(Intent.ACTION_VIEW, UriProcessor.process(url, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (handleExternally) {
                // Handle URI externally

                Uri modifiedUrl = null;
                try {
                    // Internal URLs stay in the WebView by returning false.
                    if (UrlUtils.isInternalUrl(url)) {
                        lastUrl = urlString;
                        return false;
                    }
                    // Other URLs are prepared by UriProcessor and opened by another app; when none
                    // can handle them, a toast is shown and the link is still consumed.
                    modifiedUrl = UriProcessor.prepareExternalUri(url);
                    urlString = modifiedUrl.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), urlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlString;
                    return true;
                } catch (Exception e) {
                    // Any exception in the block above ends here. A toast names the internal URL,
                    // the prepared URL, or the original URL, depending on how far preparation got.
                    // Every path then returns true.
                    if (UrlUtils.isInternalUrl(url)) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UrlUtils.formatForMessage(UrlUtils.toDisplayString(url))),
                                Toast.LENGTH_SHORT).show();
                    }
                    else if (modifiedUrl != null) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(modifiedUrl)),
                                Toast.LENGTH_SHORT).show();
                        lastUrl = urlString;
                        return true;
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(url)),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                lastUrl = urlString;
                return true;
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {

                // Re-handle the last link if it was one that is launched
                // externally, otherwise reload the last page.

                url = Uri.parse(lastUrl);
                boolean handled = false;
                if (url != null) {
                    scheme = url.getScheme();
                    handled = "mivorio".equals(scheme)
                            || "tel".equals(scheme)
                            || "mailto".equals(scheme)
                            || "geo".equals(scheme)
                            || "market".equals(scheme)
                            || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme) || "smsto".equals(scheme);
                }
                if (handled) {
                    handleUrl(view, url);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // The view will automatically load the specified URI

                lastUrl = urlString;
                return false;
            }
        }

        // Launch an sms link with an intent built for its scheme.
        private boolean launchSmsIntent(Uri uri, String scheme) {
            // lastUrl is recorded before launching, so the about:blank branch can replay the link
            // even if the launch fails.
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Launch a view (map, tel, mailto, market)
        // with the given action.
        private boolean launchViewIntent(String action, Uri uri, int errorMsg) {
            // Returns true only when startActivity did not throw. An errorMsg of 0 suppresses the
            // toast on failure.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // It didn't work, return false to indicate that we failed.
                if (errorMsg != 0) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

    } // WebViewClient
} // Activity
