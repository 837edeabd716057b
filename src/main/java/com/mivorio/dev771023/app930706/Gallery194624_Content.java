/*
 * Shows a swipeable pager of gallery photos whose file names, titles and captions come from three
 * parallel string arrays, with each page a PhotoViewerFragment built from an asset path. The
 * starting page can come from the launching intent's "index_position" extra. Caption visibility is
 * one activity-wide flag that is saved across recreation and pushed to fragments when pages
 * scroll, when a page is selected, or when the captions menu item toggles it. Setting a wallpaper
 * first runs the storage-permission flow. It then either streams the asset straight into
 * WallpaperManager, or copies it to public Pictures storage, registers it with MediaStore and
 * offers an ACTION_ATTACH_DATA chooser. Sharing sends a content URI built from the asset path.
 */
package com.mivorio.dev771023.app930706;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is registered in onCreate as its own pager's page-change listener, and those
 * callbacks drive the per-page caption refreshes.
 */
public class Gallery194624_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * One static instance is shared by every instance of this activity; it is used only by
     * isParentReachable.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentPosition = -1;
    /**
     * When true, onCreate jumps to the page named by the intent's index_position extra instead of
     * starting at page 0.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once, when the activity object is constructed. It gates the context-menu item, the
     * options-menu item and applyAsWallpaper.
     */
    private boolean wallpaperAvailable = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or when the
     * change broadcast arrives. The receiver therefore toasts only for changes started by the
     * direct path, not for changes made elsewhere or through the chooser path.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in declaration order, so captionsDefault already holds true here.
     * onCreate then replaces this value with any saved state.
     */
    private boolean captionsShown = captionsDefault;
    /**
     * Created in onCreate and handed to every fragment from getItem, so all pages share one
     * loader.
     */
    private AsyncBitmapLoader bitmapLoader = null;
    /**
     * Set to 2 by requestStoragePermission. onRequestPermissionsResult matches the literal 2, so
     * the two values must change together.
     */
    private int storageRequestCode;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED also fires for wallpapers set by other apps; the pending
            // flag filters those out.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Copies the whole descriptor stream into the file in 8 KB chunks. Any IOException is printed
     * and rethrown, so the caller decides what to do with a partial file, and the finally block
     * closes both streams.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor afd, File file) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            // Example: a 20,000-byte asset is written as chunks of 8192, 8192 and 3616 bytes; read
            // then returns -1 and the loop ends.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw(ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw(ex);
            }
        }
    }

    private Uri saveImageToPictures(int position, boolean forWallpaper) {
        Uri dstUri = null;
        File dstFile = null;
        // getPhotoPath returns "" for an out-of-range position or an empty array entry, and this
        // method then returns null.
        String photoPath = getPhotoPath(position);

        if (photoPath != "") {
            Uri srcUri = Uri.parse(photoPath);

            if (srcUri != null) {
                // The last segment of the asset path is the bare file name, e.g. "sunset.jpg" from
                // "Gallery194624/gallery_930706_771023_194624/sunset.jpg".
                String fileName = srcUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // A wallpaper copy keeps the extension but takes the base name "wallpaper". For
                // example, "sunset.jpg" becomes "wallpaper" plus ".jpg", and uniqueFileUrl may
                // turn that into "wallpaper1.jpg". A plain save keeps the original name.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File pictures;
                // FROYO and later use the platform's public Pictures directory; older builds
                // assemble the same "Pictures/<subfolder>" path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpaper HD");
                } else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpaper HD");
                }

                if (!pictures.exists()) {
                    // Creates the subfolder and any missing parents on the first save.
                    pictures.mkdirs();
                }

                String dstUrl = pictures.getAbsolutePath();
                if (dstUrl != null) {
                    dstUrl = uniqueFileUrl(dstUrl, fileName, fileExt);
                }

                if (dstUrl != null) {
                    dstUri = Uri.parse(dstUrl);

                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }

                if (dstFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. A
                        // compressed asset throws IOException here: it is logged and any partial
                        // copy is deleted, so callers find no file there.
                        copyDescriptorToFile(getResources().getAssets().openFd(photoPath), dstFile);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    }
                    catch (IOException ioexcept) {
                        ioexcept.printStackTrace();
                        dstFile.delete();
                    }
                }
            }
        }

        return dstUri;
    }

    private static String uniqueFileUrl(String baseDir, String fileName, String fileExt) {
        int attempt = 0;
        String separator = File.separator;
        File file = new File(baseDir, fileName + fileExt);
        while (file.exists()) {
            attempt++;
            file = new File(baseDir, fileName + String.valueOf(attempt) + fileExt);
        }
        fileName = file.getName();
        return "file://" + baseDir + separator + fileName;
    }

    /**
     * Serves as the entry point for setting a wallpaper. If write access is already granted, the
     * current page is applied at once. Otherwise the request is made, after a rationale dialog
     * when the system asks for one. The result returns to onRequestPermissionsResult under code 2.
     */
    private void requestStoragePermission() {
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            applyAsWallpaper(pager.getCurrentItem());
        }
        else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only OK starts the system request; Cancel closes the dialog, and the
                    // wallpaper is not set.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery194624_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
            String message = getString(R.string.file_save_permission_request);
            dialog.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storageRequestCode);
        }
    }

    /**
     * Positions outside 0..count-1 are ignored, which lets callers pass position+1 on the last
     * page. instantiateItem returns the existing fragment for the position, or builds one through
     * getItem, and records it in fragmentCache.
     */
    private void refreshPhotoFragment(int pos, boolean showCaptions, boolean forceUpdate) {
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pos);
            if (pvf != null) {
                pvf.setCaptionVisible(showCaptions, forceUpdate);
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no photo path. Otherwise it returns a
     * chooser that wraps an ACTION_SEND image/jpeg intent whose stream extra points at the asset.
     */
    private Intent createShareIntent(int position) {
        Intent shi = null;

        if (shareEnabled) {
            if (shareEnabled) {
                shi = new Intent(Intent.ACTION_SEND);
                shi.setType("image/jpeg");

                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // The stream URI is the app's own provider authority with the asset path
                    // appended after a slash.
                    shi.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev771023.app930706.provider.FileAssetProvider/" + photoPath));
                }
                else {
                    shi = null;
                }
            }

        }

        if (shi != null) {
            shi = Intent.createChooser(shi, getString(R.string.share_using));
        }

        return(shi);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on group id, because every context item is added with item id 0. Group 1 is
     * wallpaper and group 3 is share, matching onCreateContextMenu. Group 2 is consumed with no
     * action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = true;
        int position = pager.getCurrentItem();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperAvailable) {
                        requestStoragePermission();
                    }
                    break;
                }

                case 2: {
                    break;
                }

                case 3: {
                    if (shareEnabled) {
                        Intent shi = createShareIntent(position);
                        if (shi != null) {
                            startActivity(shi);
                        }
                    }
                    break;
                }

                default: {
                    ret = super.onContextItemSelected(item);
                    break;
                }
            }
        }
        else {
            ret = super.onContextItemSelected(item);
        }

        return(ret);
    }

    /**
     * Caption state is restored before the adapter exists, so fragments that getItem creates later
     * pick up the right flag. The wallpaper receiver is registered here and released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery194624_activity_title);
        // The second argument is the default: if the saved bundle lacks "CaptionState", captions
        // are shown.
        captionsShown = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);
        bitmapLoader = AsyncBitmapLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The 16dp gap between pages is converted to pixels; for example, at density 2.0 it
        // becomes 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int newCurrentPosition = -1;
            if (extras != null) {
                newCurrentPosition = extras.getInt("index_position", -1);
            }

            if (newCurrentPosition != -1) {
                // The extra defaults to -1, which leaves the pager on page 0. Passing false jumps
                // to the requested page without a scroll animation.
                pager.setCurrentItem(newCurrentPosition, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    /**
     * Each item uses its group id (1 for wallpaper, 3 for share) as the key that
     * onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperAvailable) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the static menu, then removes the captions toggle when captions default to off and
     * the wallpaper item when wallpapers are unavailable. It adds a share action under R.id.share
     * so that onOptionsItemSelected handles it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (captionsDefault == false)
            {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Repeats the ad loading done at the end of onCreate when the base class triggers a delayed
     * load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onCreate having registered it.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            // The current page is refreshed with force, and every other live fragment is updated
            // without force.
            case R.id.captions:
                captionsShown = !captionsShown;
                int cp = pager.getCurrentItem();
                int pagerItems = pagerAdapter.getCount();

                refreshPhotoFragment(cp, captionsShown, true);
                for (int i=0; i<pagerItems; i++) {
                    Fragment fragment = null;
                    // The map has no entry for pages never instantiated. Entries cleared by
                    // destroyItem, or whose fragment has been collected, yield null, and those
                    // pages are skipped.
                    WeakReference<Fragment> wrf = pagerAdapter.fragmentCache.get(i);
                    if (wrf != null) {
                        fragment = wrf.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                    if (i != cp && pvf != null) {
                        pvf.setCaptionVisible(captionsShown, false);
                    }

                }
                return true;

            // Goes through the permission flow rather than calling applyAsWallpaper directly.
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * While a drag is in progress, the page at position and the page to its right are both partly
     * visible, so both receive the current caption state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        refreshPhotoFragment(position, captionsShown, false);
        refreshPhotoFragment(position+1, captionsShown, false);

    }

    @Override
    public void onPageSelected(int position) {
        pager.e = null;
        // Re-applies the caption flag to the newly selected page without forcing.
        refreshPhotoFragment(position, captionsShown, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only one permission is requested, so only the first result is checked. On denial
                // nothing happens. The wallpaper uses the page that is current when the result
                // arrives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key and default as onCreate before the base class restores view
            // state.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Writes the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
     * fragmentCache tracks live fragments by position through weak references, so the caption
     * toggle can reach them without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference but keeps the map entry, so later lookups for this position
            // give a reference whose get() is null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wrf = fragmentCache.get(position);
            if (wrf != null) {
                wrf.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count comes from the files array alone. getItem indexes the titles and
            // captions arrays by the same position, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Gallery194624_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {

            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery194624_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery194624_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery194624_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Uses the same asset prefix as getPhotoPath and captures captionsShown as it
                    // stands when the fragment is created.
                    return PhotoViewerFragment.newInstance("Gallery194624/gallery_930706_771023_194624/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, bitmapLoader);
                }
            }

            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached for this position, or creates
            // one through getItem.
            PhotoViewerFragment object = (PhotoViewerFragment)super.instantiateItem(container, position);
            if (object != null) {
                WeakReference<Fragment> previousWrf = fragmentCache.get(position);
                if (previousWrf != null) {
                    previousWrf.clear();
                }
                // Replaces any earlier reference for the position, so the map holds at most one
                // entry per page.
                fragmentCache.put(position, new WeakReference<Fragment>(object));
            }

            return object;
        }
    }

    /**
     * Builds the asset path for a page, or returns "" when the position is out of range or the
     * array entry is empty. Callers compare against "" to skip work. Example: position 3 with
     * entry "b.jpg" gives "Gallery194624/gallery_930706_771023_194624/b.jpg".
     */
    private String getPhotoPath(int position) {
        String path = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery194624_photo_files);
        // path is still "" at this point, so the equals test only rejects an empty array entry.
        if (position >= 0 && position < photoFiles.length && !path.equals(photoFiles[position])) {
            path = "Gallery194624/gallery_930706_771023_194624/" + photoFiles[position];
        }

        return(path);
    }

    /**
     * Takes one of two paths. Below GINGERBREAD with the store launcher off, the asset is streamed
     * straight into WallpaperManager. Otherwise a copy is saved to Pictures, resolved to a
     * MediaStore content URI and offered through an ACTION_ATTACH_DATA chooser. If no activity can
     * take that intent, the method falls back to the store launcher or to the direct stream.
     */
    private void applyAsWallpaper(int position) {
        if (wallpaperAvailable) {
            boolean preGingerbread = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD);
            if (preGingerbread && !StoreLauncher.isEnabled()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    InputStream photoInputStream = null;
                    try {
                        // Set before setStream so the change broadcast finds it true; the catch
                        // block resets it when the stream fails.
                        wallpaperPending = true;
                        AssetManager am = getResources().getAssets();
                        photoInputStream = am.open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(photoInputStream);
                        } finally {
                            photoInputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                if (wallpaperAvailable) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // wallpaperAvailable is true inside this branch, so the copy gets the
                        // "wallpaper" base name.
                        Uri dstUri = saveImageToPictures(position, wallpaperAvailable);
                        File dstFile = new File(dstUri.getPath());
                        String dstPath = dstFile.getAbsolutePath();

                        ContentResolver resolver = getContentResolver();
                        ContentValues values = null;
                        // Looks for an existing MediaStore row whose _data column equals the
                        // copy's absolute path, for example one the scanner has already indexed.
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{dstPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            int imageId = cursor.getInt(index);
                            // A found row becomes a content URI; for example, id 42 gives
                            // EXTERNAL_CONTENT_URI followed by "/42".
                            dstUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        }
                        else {
                            if (dstFile.exists()) {
                                values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, dstPath);
                                // With no row yet, a new row is inserted for the existing file.
                                // insert may return null, and the chooser step is then skipped.
                                dstUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            else {
                                dstUri = null;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (dstUri != null) {
                            try {
                                // Let the user pick an app to set the saved image with
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(dstUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                // The grants let whichever app the user picks read and write the
                                // content URI.
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                                // Added after wrapping, so the flag applies to the chooser intent
                                // that is actually started.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivityTitleForAnalytics();
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Reached when no installed activity handles ACTION_ATTACH_DATA.
                                if (StoreLauncher.isEnabled() == true) {
                                    StoreLauncher.launch(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            InputStream photoInputStream = null;
                                            try {
                                                // Repeats the direct setStream path from the
                                                // pre-GINGERBREAD branch, with the same pending-flag
                                                // handling.
                                                wallpaperPending = true;
                                                AssetManager am = getResources().getAssets();
                                                photoInputStream = am.open(photoPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(photoInputStream);
                                                } finally {
                                                    photoInputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the same title string that onCreate sets on the toolbar.
     */
    protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery194624_activity_title); }
    protected String getActivityTypeForAnalytics() { return "Photo"; }

    /**
     * Maps the two unpinned detail styles from the base class to their pinned counterparts and
     * passes any other id through unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage) resId = R.style.DetailOverrides_PinnedNoImage;

        return(resId);
    }

    protected boolean getHandleCustomWindowColor() { return false; }

    public String[] getParentClassNamesArray() {
        String[] parentNames = getResources().getStringArray(R.array.activity_000_classes);

        return(parentNames);
    }

    protected boolean isDetailActivity() { return true; }

    /**
     * The local starts false, so the checker's answer for "material" is always what gets returned.
     */
    protected boolean isParentReachable() {
        Boolean parentReachable = false;

        if (!parentReachable) {
            parentReachable = reachabilityChecker.isReachable(this, "material");
        }

        return(parentReachable);
    }

    protected boolean isToolbarEnabled() { return true; }

    /**
     * Supplies photo_main as this activity's layout through the base class hook.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

}
