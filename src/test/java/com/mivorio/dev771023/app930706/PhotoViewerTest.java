/*
 * Robolectric tests of the photo viewer activity, opened at position 2 with the index_position
 * extra that the gallery's tap sends. Pages are reached through the pager adapter's fragment
 * cache, and tests also read the pages on either side of the current one. They cover swiping, Up
 * navigation, the caption toggle across recreation, and share and wallpaper from both the options
 * menu and the photo's context menu.
 */
package com.mivorio.dev771023.app930706;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Kept so that a test can recreate the activity and fetch the new instance.
     */
    private ActivityController<Gallery194624_Content> controller;
    private Gallery194624_Content viewer;

    /**
     * Opens the viewer at a photo as the gallery's tap does.
     */
    @Before
    public void openAtThirdPhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery194624_Content.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery194624_Content.class, intent).setup();
        viewer = controller.get();
        // The photo loads in the background; this waits up to three seconds for page 2's image.
        Screens.settle(() -> page(2).<ImageView>findViewById(R.id.photo).getDrawable() != null);
    }

    private View page(int position) {
        // Reads a built page's view through the adapter's cache entry for that position.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private String caption(int position) {
        TextView caption = page(position).findViewById(R.id.caption);
        // A hidden caption reads as null, so tests compare against null to mean off.
        return caption.getVisibility() == View.VISIBLE ? caption.getText().toString() : null;
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipes() throws Exception {
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Green", page(2).<TextView>findViewById(R.id.title).getText().toString());
        assertEquals("A plain green wallpaper", caption(2));
        assertNotNull(page(2).<ImageView>findViewById(R.id.photo).getDrawable());

        // Moving the pager needs its own wait, since page 3's photo also loads in the background.
        viewer.pager.setCurrentItem(3);
        Screens.settle(() -> page(3).<ImageView>findViewById(R.id.photo).getDrawable() != null);
        assertEquals("Blue", page(3).<TextView>findViewById(R.id.title).getText().toString());
        assertNotNull(page(3).<ImageView>findViewById(R.id.photo).getDrawable());
    }

    @Test
    public void upLeadsToTheGallery() {
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Home is the Up button, which the check above shows is enabled.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery194624.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Up starts the gallery with CLEAR_TOP and finishes the viewer rather than leaving it on
        // the stack.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        // One toggle hides the caption on the current page and on both neighbours at once.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(null, caption(2));
        assertEquals(null, caption(1));
        assertEquals(null, caption(3));

        // Recreation makes a new activity instance, so the field must be read again before use.
        controller.recreate();
        viewer = controller.get();
        Screens.settle(() -> page(2) != null);
        // The off state carries over to the new instance.
        assertEquals(null, caption(2));
        // Restored off, the toggle turns captions back on.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals("A plain green wallpaper", caption(2));
    }

    @Test
    public void sharesAndSetsTheCurrentPhotoFromBothMenus() {
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The current page is position 2, whose photo is green.jpg.
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/green.jpg"));

        // Context items here are matched by literal English title, unlike GalleryTest, which reads
        // string resources.
        viewer.onContextItemSelected(Screens.contextItem(page(2).findViewById(R.id.photo), "Share"));
        assertEquals(Intent.ACTION_SEND, Screens.chosen(shadowOf(viewer).getNextStartedActivity()).getAction());

        // The wallpaper path writes and registers a file, so it needs the path-keyed MediaStore
        // and the storage grant.
        Screens.pathMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Intent attach = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With storage denied and a rationale due, the context-menu route shows the same dialog as
        // the gallery's.
        viewer.onContextItemSelected(Screens.contextItem(page(2).findViewById(R.id.photo), "Set as wallpaper"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
