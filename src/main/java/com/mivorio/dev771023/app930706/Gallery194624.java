/*
 * Shows the bundled gallery photos as a grid of square thumbnails and offers a detail view,
 * set-as-wallpaper and share for each photo. A tap passes the adapter position to openPhotoDetail.
 * A long-press builds a context menu whose item id is that position, and onContextItemSelected
 * routes it to wallpaper (group 1) or share (group 3). The wallpaper path first checks storage
 * permission; if a request is needed it keeps the position in pendingItemId until
 * onRequestPermissionsResult calls setAsWallpaper. setAsWallpaper either streams the asset into
 * WallpaperManager or exports it to public Pictures and opens an "attach data" chooser.
 * wallpaperPending is shared with the broadcast receiver registered in onCreate and unregistered
 * in onDestroy.
 */
package com.mivorio.dev771023.app930706;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity also acts as its adapter's PhotoClickListener, so thumbnail taps come back to
 * openPhotoDetail here.
 */
public class Gallery194624 extends MivorioActivity implements PhotoClickListener {
	protected RecyclerView recyclerView;
	private static final boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads, so a later flag change has no effect until the process
	 * restarts.
	 */
	private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static final MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * Set to 2 just before a permission request; the rationale dialog's OK button reads it as the
	 * request code.
	 */
	int permissionRequestCode;
	/**
	 * The adapter position taken from the context menu item id, kept so that
	 * onRequestPermissionsResult can resume with the same photo.
	 */
	private int pendingItemId;
	/**
	 * -1 means not yet computed; onCreate fills it once.
	 */
	int columnCount = -1;
	private int lastIndex = -1;
	/**
	 * True from just before a direct WallpaperManager write until the change broadcast arrives or
	 * the write fails, so that only this activity's own changes produce the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout and its spacing decoration in onCreate; 0 or any other value gives
	 * a vertical list.
	 */
	private int layoutType = 1;

	private Uri exportPhotoToStorage(int position, boolean asWallpaper) {
		Uri fileUri = null;
		String assetPath = getPhotoAssetPath(position);
		File destFile = null;
		if(assetPath!="") {
			Uri assetUri = Uri.parse(assetPath);
			if(assetUri!=null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot, so "sunset.jpg" yields ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String baseName;
				if(asWallpaper) {
					if(fileName!=null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
					baseName = "wallpaper";
				} else if(fileName==null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
					baseName = fileName;
				} else {
					baseName = fileName;
				}
				File picturesDir;
				// From API 8 the public Pictures directory comes from the platform; older releases
				// build the same path by hand under external storage.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpaper HD");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Black Wallpaper HD");
				}
				if(!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				String dirPath = picturesDir.getAbsolutePath();
				if(dirPath!=null) {
					// The name is chosen before copying, so an existing file is never overwritten.
					String uniquePath = uniqueFileUri(dirPath, baseName, extension);
					if(uniquePath!=null) {
						fileUri = Uri.parse(uniquePath);
						if(fileUri!=null) {
							File outFile = new File(fileUri.getPath());
							destFile = outFile;
						}
					}
				}
				// The copy runs only when a destination was resolved. On an IOException the URI is
				// still returned, but any partial file is deleted, so callers find no file there.
				if(destFile!=null) try {
					AssetManager am = getResources().getAssets();
					AssetFileDescriptor afd = am.openFd(assetPath);
					copyAssetToFile(afd, destFile);
					// Asks the media scanner to index the new file so that the MediaStore lookup
					// in setAsWallpaper and gallery apps can find it.
					Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
					sendBroadcast(i);
				} catch(IOException e) {
					e.printStackTrace();
					destFile.delete();
				}
			}
		}
		return fileUri;
	}

	private static String uniqueFileUri(String dir, String baseName, String extension) {
		String fileName = baseName+extension;
		File file;
		int counter = 0;
		for(file = new File(dir, fileName); file.exists(); file = new File(dir, fileName)) {
			counter++;
			fileName = baseName+counter+extension;
		}
		return "file://"+dir+File.separator+fileName;
	}

	/**
	 * Streams the asset in 8 KB chunks and rethrows any IOException after logging it, so
	 * exportPhotoToStorage can delete the partial file. Closing the output stream flushes its
	 * buffer, so a failure at that point also reaches the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int n;
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(is!=null) {
					is.close();
				}
				if(os!=null) {
					os.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to an asset path through the photo_files array. The adapter shows the
	 * photo_index_files array at the same positions, so both arrays must list photos in the same
	 * order and the position must be within range. An empty entry gives "".
	 */
	private String getPhotoAssetPath(int position) {
		String path;
		Resources res = this.getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery194624_photo_files);
		if(!"".equals(photoFiles[position])) {
			path = "Gallery194624/gallery_930706_771023_194624/"+photoFiles[position];
		} else {
			path = "";
		}
		return path;
	}

	/**
	 * Two routes: before API 9, when StoreLauncher is disabled, the asset is written straight to
	 * the wallpaper; otherwise the photo is exported and handed to another app through a chooser.
	 */
	private void setAsWallpaper(int position) {
		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD && !StoreLauncher.isEnabled()) {
				String path = getPhotoAssetPath(position);
				if(path!="") {
					try {
						// Set before the write so the ACTION_WALLPAPER_CHANGED broadcast triggered
						// by setStream finds it true and shows the success toast.
						wallpaperPending = true;
						AssetManager am = getResources().getAssets();
						InputStream is = am.open(path);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch(IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery194624.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					return;
				}
			} else {
				if(wallpaperEnabled) {
					String path = getPhotoAssetPath(position);
					if(path!="") {
						// Exports under the "wallpaper" base name, since wallpaperEnabled is true
						// on this path.
						Uri uri = exportPhotoToStorage(position, wallpaperEnabled);
						Uri imagePath = null;
						File imageFile = new File(uri.getPath());
						String imageFilePath = imageFile.getAbsolutePath();
						// Looks up the MediaStore row whose DATA column equals the exported file's
						// absolute path, because the chooser needs a content URI.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ", new String[] {imageFilePath}, null);
						if(cursor!=null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							imagePath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if(imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imageFilePath);
							imagePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if(cursor!=null) {
							cursor.close();
						}

						if(imagePath!=null) {
							// ACTION_ATTACH_DATA with an image type lets the user pick any "set
							// as" handler, such as a wallpaper or contact app, and the grant flags
							// let that app open the content URI.
							Intent setWallIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setWallIntent.setDataAndType(imagePath, "image/*");
							setWallIntent.putExtra("mimeType", "image/*");
							setWallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(setWallIntent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch(ActivityNotFoundException e) {
								if(StoreLauncher.isEnabled()) {
									StoreLauncher.launch(this);
									return;
								} else {
									// If launching chooser activity fails
									try {
										if(path!="") {
											wallpaperPending = true;
											AssetManager am = getResources().getAssets();
											InputStream is = am.open(path);
											try {
												WallpaperManager.getInstance(Gallery194624.this).setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										}
									} catch(IOException e2) {
										wallpaperPending = false;
										Toast.makeText(Gallery194624.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} catch(NullPointerException e2) {
										// Ignore.
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void openPhotoDetail(int position) {
		Intent intent;
		try {
			Class<?> theClass = null;
			theClass = Class.forName("com.mivorio.dev771023.app930706.Gallery194624_Content");
			intent = new Intent(Gallery194624.this, theClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery194624_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent counts as reachable when the checker accepts the "material" key for this
		// activity.
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		int groupId = item.getGroupId();
		if(itemId!=-1) switch(groupId) {
			case 1:
				if(wallpaperEnabled) {
					permissionRequestCode = 2;
					pendingItemId = itemId;
					// With storage permission already granted, the wallpaper is set at once;
					// otherwise the dialog or the system request continues it later through
					// onRequestPermissionsResult.
					int res = android.support.v4.content.ContextCompat.checkSelfPermission(Gallery194624.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if(res!=PackageManager.PERMISSION_GRANTED) {
						// When Android advises a rationale, a dialog explains it first, and only
						// its OK button goes on to request the permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery194624.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which) {
										case android.content.DialogInterface.BUTTON_NEUTRAL:
											break;
										case android.content.DialogInterface.BUTTON_NEGATIVE:
											break;
										case android.content.DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery194624.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(Gallery194624.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							// Uses the same request code 2 that onRequestPermissionsResult
							// matches.
							ActivityCompat.requestPermissions(Gallery194624.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
			// Group 1 falls through to here, so it always reports the item as handled, whether or
			// not the wallpaper was set.
			case 2:
				return true;
			case 3:
				Intent shareChooser = null;
				if(shareEnabled) {
					if(shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String path = getPhotoAssetPath(itemId);
						if(path!="") {
							// The stream is a content URI built from the provider authority plus
							// the asset path, so receiving apps read the asset through that
							// provider and need no exported file. The type is image/jpeg whatever
							// the file extension is.
							shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev771023.app930706.provider.FileAssetProvider/"+path));
							shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
					}
				}
				if(shareChooser!=null) {
					startActivity(shareChooser);
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		if(columnCount==-1) {
			columnCount = ColumnCalculator.calculate(this);
		}
		setToolbarTitle(R.string.Gallery194624_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if(recyclerView!=null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			// Picks a thumbnail about a third of the shorter side, then fits whole columns across
			// the width. For 1000x1920: min(333,640)=333, 1000/333=3 columns, but 3 < 3.003 so 4
			// columns, and the final size is 1000/4=250. For 1080x1920 it stays at 3 columns of
			// 360.
			thumbnailSize = Math.min(disp.getWidth()/3, disp.getHeight()/3);
			spanCount = disp.getWidth()/thumbnailSize;
			if(spanCount<disp.getWidth()/(double)thumbnailSize) {
				spanCount++;
			}
			thumbnailSize = disp.getWidth()/spanCount;
			recyclerView.setHasFixedSize(true);
			switch(layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if(layoutType==1) {
				// Spacing is added only to the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		findViewById(R.id.contentAdLayout);
		com.mivorio.dev771023.app930706.AdManager.loadAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		findViewById(R.id.contentAdLayout);
		com.mivorio.dev771023.app930706.AdManager.loadAds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 2:
				if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds each entry of the photo_index_files array to a square thumbnail cell and loads images
	 * through AsyncBitmapLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private AsyncBitmapLoader imageCache;
		private final LayoutInflater inflater;
		Resources resources;
		int photoFilesArrayId;
		String[] photoFiles;
		private int thumbnailSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
			this.imageCache = null;
			this.photoFilesArrayId = R.array.Gallery194624_photo_index_files;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = AsyncBitmapLoader.create(context);
			this.resources = context.getResources();
			photoFiles = this.resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			final PhotoViewHolder pvh = (PhotoViewHolder)holder;
			if(pvh!=null && pvh.thumbnail!=null) {
				String thumbnailAssetPath = "Gallery194624/gallery_930706_771023_194624/"+photoFiles[position];
				ThumbnailLoader il = new ThumbnailLoader(pvh.thumbnail, thumbnailAssetPath);
				pvh.thumbnail.setTag(thumbnailAssetPath);
				BitmapDrawable bd = this.imageCache.load(thumbnailAssetPath, il);
				if (bd != null) {
					pvh.thumbnail.setImageDrawable(bd);
					pvh.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener {
			ImageView thumbnail;
			private PhotoClickListener clickListener;

			/**
			 * Makes the thumbnail square at the size computed in onCreate and attaches the tap and
			 * long-press listeners to the whole cell.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
				super(itemView);
				this.thumbnail = null;
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// Without either feature there would be no menu entries, so no context menu
				// listener is set.
				if(wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if(this.thumbnail!=null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if(this.clickListener!=null) {
					// The position may be -1 (NO_POSITION) if the cell is no longer bound; it is
					// passed on unchanged.
					int position = PhotoViewHolder.this.getAdapterPosition();
					this.clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id, and onContextItemSelected reads
				// it back as the photo index.
				int menuId = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled) {
					menu.add(1, menuId, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled) {
					menu.add(3, menuId, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * An inner class, so it reads and clears the activity's wallpaperPending. It hears every
	 * wallpaper change, and the flag limits the toast to changes this activity started.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		private WallpaperChangeReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

}
