/*
 * Robolectric tests that start the gallery through its launcher intent and drive the thumbnail
 * grid as a user would: tapping, long-press share and wallpaper, the storage permission path and
 * the wallpaper-changed broadcast, plus the bitmap loader, the decoder and the Glide format. The
 * @Before method refills app, gallery and grid for each test and waits for the background
 * thumbnail loads. The helpers map a grid position to its thumbnail or to a context-menu choice.
 */
package com.mivorio.dev771023.app930706;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the photos. The provider URI and the direct asset reads both append a file
     * name to it, so the share test can compare the two byte for byte.
     */
    private static final String PHOTOS = "Gallery194624/gallery_930706_771023_194624/";
    private Application app;
    private Gallery194624 gallery;
    private RecyclerView grid;

    @Before
    public void startFromLauncher() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, Gallery194624.class.getName());
        // Fails here, before any activity is built, if the manifest does not resolve the launcher
        // intent to the gallery.
        assertNotNull(app.getPackageManager().resolveActivity(launch, 0));
        // setup() takes the activity through create, start, resume and visible, so the grid has
        // laid out its children by the next line.
        gallery = Robolectric.buildActivity(Gallery194624.class, launch).setup().get();
        grid = gallery.findViewById(R.id.recycler);
        // Thumbnails arrive from background work, so this polls for up to three seconds until the
        // last child has a drawable; with no children getChildAt(-1) gives null and this throws
        // instead.
        Screens.settle(() -> thumbnail(grid.getChildCount() - 1).getDrawable() != null);
    }

    private ImageView thumbnail(int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private void choose(int position, int titleId) {
        // Builds the context menu that a long-press on that grid child would open and passes the
        // activity the item whose title comes from the string resource, so titles match in any
        // locale.
        gallery.onContextItemSelected(Screens.contextItem(grid.getChildAt(position), gallery.getString(titleId)));
    }

    @Test
    public void gridShowsEveryThumbnailAndATapOpensThePhoto() {
        assertEquals("Black Wallpaper HD", gallery.getSupportActionBar().getTitle());
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(thumbnail(i).getDrawable());
            assertNull(thumbnail(i).getTag());
        }
        grid.getChildAt(2).performClick();
        // Robolectric records started intents instead of starting them; this pops the one the tap
        // produced, which carries the tapped position 2.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery194624_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        choose(1, R.string.photo_context_menu_share);
        Intent send = Screens.chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev771023.app930706.provider.FileAssetProvider/" + PHOTOS + "red.jpg", stream.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (InputStream shared = app.getContentResolver().openInputStream(stream);
             InputStream asset = app.getAssets().open(PHOTOS + "red.jpg")) {
            // Reading both streams whole shows that the provider hands out the asset's bytes
            // unchanged.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void wallpaperCopiesThePhotoUnderAFreeNameAndOffersTheChooser() {
        // The wallpaper path writes a file under Pictures and registers it by path, so it needs
        // both the grant and the path-keyed MediaStore.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.pathMediaStore();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Black Wallpaper HD");
        choose(0, R.string.photo_context_menu_wallpaper);
        Intent attach = Screens.chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
        assertTrue(new File(folder, "wallpaper.jpg").exists());
        // A second photo finds wallpaper.jpg taken, so it is saved as wallpaper1.jpg, the next
        // free name.
        choose(3, R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperAsksForStorageAndDoesNothingWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(0, R.string.photo_context_menu_wallpaper);
        // The storage request uses code 2, which is why the result below is reported with 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Drops whatever the first attempt started, so the null check afterwards sees only what
        // the denied result starts.
        shadowOf(gallery).getNextStartedActivity();
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // With a rationale due, the next attempt shows an explanation dialog instead of asking
        // straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(0, R.string.photo_context_menu_wallpaper);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void successToastOnlyForAWallpaperTheScreenSet() {
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Broadcasts are delivered on the main looper, so the looper must idle before the toast
        // count means anything.
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No app takes the chooser: the photo is set directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.pathMediaStore();
        // Makes startActivity throw when nothing resolves the intent, which is the case where no
        // app takes the chooser.
        shadowOf(app).checkActivities(true);
        choose(2, R.string.photo_context_menu_wallpaper);
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // A second broadcast still leaves one toast, so a single set gives a single toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bitmapLoaderCachesAndDecoderSamplesDown() throws Exception {
        AsyncBitmapLoader loader = AsyncBitmapLoader.create(app);
        BitmapDrawable[] delivered = new BitmapDrawable[1];
        // A miss returns null and delivers the drawable later through the callback.
        assertNull(loader.load(PHOTOS + "blue.jpg", drawable -> delivered[0] = drawable));
        Screens.settle(() -> delivered[0] != null);
        assertEquals(240, delivered[0].getBitmap().getWidth());
        // The same key now hits the cache and returns at once, so no callback is needed; here it
        // is null.
        assertNotNull(loader.load(PHOTOS + "blue.jpg", null));

        try (InputStream in = app.getAssets().open(PHOTOS + "blue.jpg")) {
            // The sampled 60 by 100 bitmap fits inside both bounds, 100 and 150.
            Bitmap sampled = BitmapDecoder.decode(in, 100, 150);
            assertEquals(60, sampled.getWidth());
            assertEquals(100, sampled.getHeight());
        }
        assertNull(BitmapDecoder.decode(new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}), 100, 100));
    }

    @Test
    public void glideDecodesArgb8888ThroughTheDeclaredModule() throws Exception {
        // getDecodeFormat is not public, so reflection reads the format that the app's Glide
        // module left on the singleton.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));
        // Shows that the check above cannot pass on the library default alone.
        assertFalse(DecodeFormat.DEFAULT == DecodeFormat.PREFER_ARGB_8888);
    }
}
