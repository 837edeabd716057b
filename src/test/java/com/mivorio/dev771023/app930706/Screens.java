/*
 * Static helpers that let Robolectric tests drive the app's screens from the test thread. settle
 * alternates between draining the main looper and short sleeps so that background loads can
 * finish. contextItem fills a view's context menu without a real long-press, pathMediaStore swaps
 * in a minimal MediaStore provider, and chosen unwraps a chooser intent.
 */
package com.mivorio.dev771023.app930706;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: waiting for background work, long-pressing, reading a chooser.
 */
final class Screens {
    /**
     * Runs the main looper until done holds, for three seconds at most.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // 150 rounds of 20 ms make the three seconds. The condition is tested before each round,
        // so a condition that is already met costs no sleep. Timing out is silent, and the
        // caller's own assertions then fail.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs callbacks posted by the work that just met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The item with this title in the context menu that a long-press on the view opens.
     */
    static MenuItem contextItem(View view, String title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // Lets the view and its listener fill the menu, the same call a long-press makes.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        // A missing title fails the test rather than returning null.
        throw new AssertionError("no context menu item " + title);
    }

    /**
     * Puts a MediaStore in place that keeps rows by file path, as the platform the app targets
     * does (Robolectric's refuses rows inserted by path).
     */
    static void pathMediaStore() {
        // Replaces the MediaStore provider for the rest of the test; each call registers a new,
        // empty one.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // A path's row id is its list index plus one, which matches the ids that insert hands
            // out.
            private final List<String> paths = new ArrayList<>();

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Each row holds one value, so the caller's projection must name exactly one
                // column or addRow throws.
                MatrixCursor rows = new MatrixCursor(projection);
                for (int i = 0; i < paths.size(); i++) {
                    // Takes the path from the first selection argument; a query without arguments
                    // throws here.
                    if (paths.get(i).equals(args[0])) {
                        rows.addRow(new Object[]{i + 1});
                    }
                }
                return rows;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                paths.add(values.getAsString(MediaStore.Images.Media.DATA));
                // The id is the list size after the add, so the first insert gets 1, the same id
                // that query reports for index 0.
                return ContentUris.withAppendedId(uri, paths.size());
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    static Intent chosen(Intent chooser) {
        // Fails unless the started intent is a chooser, then returns the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
