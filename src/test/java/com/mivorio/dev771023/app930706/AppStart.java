/*
 * Starts one activity under Robolectric, lets the main looper run, then prints the visible texts,
 * images, grids and web pages of its content view and draws the whole window into a PNG. The
 * activity comes from the manifest's launcher entries or from the activity system property; native
 * graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev771023.app930706;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not part of the test run): starts the launcher activity as the launcher
 * does, or the activity named by -Dactivity, prints what its screen shows and saves a PNG of it
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // An empty property, the default, means the launcher activity is used.
        String name = System.getProperty("activity", "");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        if (name.isEmpty()) {
            // The first activity in the manifest that has a MAIN/LAUNCHER filter.
            List<String> launchers = new ArrayList<>();
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                launchers.add(info.activityInfo.name);
            }
            // Walking the manifest's activities keeps declaration order, and the component check
            // stops at the first launcher match; with none, the component stays null and the next
            // step fails with a NullPointerException.
            for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                if (launchers.contains(info.name) && intent.getComponent() == null) {
                    intent.setClassName(pkg, info.name);
                }
            }
        } else {
            // A dotted name is taken as a full class name, otherwise as one in the app's package:
            // -Dactivity=Gallery194624 becomes the package name plus .Gallery194624.
            intent.setClassName(pkg, name.contains(".") ? name : pkg + "." + name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Forty rounds of idling with 25 ms sleeps give about one second for work finished off the
        // main thread to post back.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println("Started " + type.getSimpleName());
        // The cast assumes an AppCompatActivity with a support action bar; otherwise it fails.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        View root = activity.getWindow().getDecorView();
        print(root.findViewById(android.R.id.content));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is written relative to the working directory, and the target directory must
        // already exist.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        int[] at = new int[2];
        // at receives the view's screen x and y; a view starting at or past the right edge of the
        // root is skipped together with its children.
        view.getLocationOnScreen(at);
        // Pages that a pager keeps beside the screen are not shown.
        if (view.getVisibility() != View.VISIBLE || at[0] >= view.getRootView().getWidth()) {
            return;
        }
        // TextView subclasses such as Button print here too; a TextView with empty text prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            int loaded = 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
                // A cell counts as loaded when its thumbnail ImageView holds a drawable; cells
                // without one count as not loaded.
                loaded += thumbnail != null && thumbnail.getDrawable() != null ? 1 : 0;
            }
            System.out.println("Grid: " + recycler.getAdapter().getItemCount() + " photos, "
                    + recycler.getChildCount() + " cells shown, " + loaded + " thumbnails loaded");
        } else if (view instanceof WebView) {
            System.out.println("Page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("Image: " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) view).getDrawable().getIntrinsicHeight());
        }
        // A RecyclerView is summarised and not descended into, so its cells are not printed one by
        // one.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
