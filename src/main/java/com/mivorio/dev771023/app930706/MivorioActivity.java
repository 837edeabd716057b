/*
 * Applies the detail style, sets the layout and action bar from the subclass's answers, starts the
 * ad SDKs on first creation and schedules onDelayedAdLoad past onCreate. Up goes to the first
 * listed parent, and ReachabilityChecker tells whether that parent counts as reachable.
 */
package com.mivorio.dev771023.app930706;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of every screen: content view, action bar with title and Up, detail style overrides,
 * the ad SDKs' start and the delayed ad hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * The ad SDKs are started once per process, by the first screen created.
     */
    private static boolean adSdksStarted = false;

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Each screen sets its layout here.
     */
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overrides must be in the theme before any view is inflated.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title shows only when the toolbar is enabled; a screen without a support action
            // bar skips both settings.
            actionBar.setDisplayShowTitleEnabled(isToolbarEnabled());
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        if (!adSdksStarted) {
            // The flag is set before the call, so a failing start is not retried by later screens.
            adSdksStarted = true;
            AdSdkInitializer.initAdSdks(getApplicationContext());
        }
        // Posting moves the ad hook out of onCreate onto a later turn of the main looper; the ad
        // test idles the looper and sees it run exactly once.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    /**
     * Runs once the screen is up. Screens override it to load their ads.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Only the first parent name is used; CLEAR_TOP reuses an instance of it already in
            // the task and drops the screens above it, and finish removes this one.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up is offered when the app's navigation style is the one asked for and the parent is
     * another activity.
     */
    public static class ReachabilityChecker {
        public boolean isReachable(MivorioActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            // Example: a screen listing itself as its first parent gets no Up, as does one with an
            // empty list or another navigation style.
            return style.equals(activity.getString(R.string.navigation_style))
                    && parents.length > 0 && !parents[0].equals(activity.getClass().getName());
        }
    }
}
