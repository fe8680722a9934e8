/*
 * Shows a swipeable, full-screen gallery of photos bundled as app assets, one page per entry of
 * the photo_files string array, with menu and context-menu actions to toggle captions, share the
 * current photo, or set it as wallpaper. The pager adapter builds each page from three parallel
 * arrays (files, titles, captions) and keeps weak references so a caption toggle can reach pages
 * that are not on screen. Sharing copies the asset to a timestamped private file and sends it
 * through a provider URI. Setting wallpaper first needs the storage permission, then either
 * streams the asset straight to WallpaperManager or copies it into the public Pictures folder,
 * registers it with MediaStore and offers an attach-data chooser. Shared state is captionsVisible,
 * which is saved across recreation under "CaptionState", and wallpaperPending, which the broadcast
 * receiver clears after it shows the success toast.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.Manifest;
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midetec.cute.laurra.girl.wallpaper.ads.AdPlacement;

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

public class Photogallery_1584012257_fb32b19cf9_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	PhotoViewPager viewPager;

	PhotoPagerAdapter pagerAdapter;

	int pendingIndex = -1;

	private static ActivityHelper activityHelper = new ActivityHelper();

	/**
	 * Always true here, so onCreate reads the "index_position" extra on every launch.
	 */
	private boolean restorePositionFromIntent = true;

	/**
	 * Both flags are constant true as shown; they gate the share and caption menu entries and the
	 * share code paths.
	 */
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Set to 2 before every request; onRequestPermissionsResult compares against the literal 2, so
	 * the two values must stay in step.
	 */
	private int permissionRequestCode;

	/**
	 * An inner-class receiver, so it can read and clear this activity's wallpaperPending; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

	private boolean wallpaperPending = false;

	/**
	 * Field initializers run in textual order, so captionsEnabled (true) is already set here;
	 * onCreate then overwrites this from saved state.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * Passed unchanged to every PhotoViewerFragment that getItem creates; it may be null.
	 */
	private ThumbnailCache thumbnailCache = null;

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}


	@Override
	protected int getDetailOverridesResId() {
		// Swaps each unpinned detail style for its pinned counterpart. For example,
		// DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage, and any other
		// style is returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId ==R.style.DetailOverrides_UnpinnedNoImage) resId = R.style.DetailOverrides_PinnedNoImage;
		return resId;
	}


	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1584012257_fb32b19cf9_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1584012257_fb32b19cf9_activity_title);

		// A saved value wins over the default; if the key is missing after recreation, captions
		// start visible.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else captionsVisible = captionsEnabled;

		thumbnailCache = ThumbnailCache.getInstance(this);

		// Set up to receive notification of wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy, or the receiver stays
		// registered after the activity is gone.
		registerReceiver(wallpaperChangedReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts a 16dp gap between pages into pixels for this screen; at density 2.0 this gives
		// 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		viewPager.setAdapter(pagerAdapter);

		// Routes the pager's page callbacks to the three ViewPager.OnPageChangeListener methods below.
		viewPager.setOnPageChangeListener(this);

		if (restorePositionFromIntent) {

			int pos = -1;

			Bundle b = getIntent().getExtras();
			// -1 doubles as "no extra", so only an index that was actually supplied is passed to
			// viewPager.setCurrentItem.
			if (b != null) pos = b.getInt("index_position", -1);

			if (pos != -1) {
				viewPager.setCurrentItem(pos, false);
			}

		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		AdBannerLoader.loadBanner(this, adLayout, AdPlacement.CONTENT);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public void onDelayedAdLoad() {

		super.onDelayedAdLoad();

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		
		AdBannerLoader.loadBanner(this, adLayout, AdPlacement.CONTENT);

	}

	/**
	 * Returns null when sharing is off, the path is empty, or opening or copying the asset throws;
	 * callers treat null as "do nothing".
	 */
	private Intent createShareIntent(int position) {

		if (shareEnabled) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String photoFile = getPhotoPath(position);


			if (!photoFile.equals("")) {

				// Keeps the extension with its dot. For "…/gallery_2/p1.jpg" this gives ".jpg",
				// and a copy made at time 1234 ms is named "1234.jpg".
				String ext = photoFile.substring(photoFile.lastIndexOf("."));

				String tempFileName = System.currentTimeMillis() + ext;

				File tempFile = new File(getFilesDir(), tempFileName);

				InputStream is = null;
				FileOutputStream fos = null;
				try {

					is = getAssets().open(photoFile);
					byte[] buffer = new byte[1024];
					fos = new FileOutputStream(tempFile);

					int count;
					while ((count = is.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();

					// The authority is the package name plus ".provider" and must match a provider
					// declared for that authority, or no URI can be built.
					Uri tempUri = FileProviderWrapper.getUriForFile(
							getApplicationContext(),
							getPackageName() + ".provider",
							tempFile);

					// Lets whichever app the user picks read the private file behind the URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, tempUri);

					return intent;

				} catch (Exception e) {
					try { if (fos != null) fos.close(); } catch (IOException closeException) { }
					try { if (is != null) is.close(); } catch (IOException closeException) { }
					return null;
				}

			}

		}

		return null;
	}

	private Intent createChooserIntent(int position) {

		if (shareEnabled) {

			Intent intent = createShareIntent(position);
			if (intent != null) return Intent.createChooser(intent, getString(R.string.share_using));

		}

		return null;

	}

	/**
	 * Maps a pager position to an asset path and returns "" for an out-of-range position or a
	 * blank entry. For example, index 0 with entry "p1.jpg" gives
	 * "Photogallery_1584012257_fb32b19cf9/gallery_2/p1.jpg"; every caller tests for "".
	 */
	private String getPhotoPath(int position) {

		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1584012257_fb32b19cf9_photo_files);

		if (position >=0 && position < photoFiles.length) {

			String photoFile = photoFiles[position];

			if (!"".equals(photoFile)) return "Photogallery_1584012257_fb32b19cf9/gallery_2/"+photoFiles[position];

		}

		return "";
	}

	private void updateFragmentAt(int i, boolean captions, boolean animate) {

		// The range check lets callers pass i+1 on the last page without failing; instantiateItem
		// returns the page's fragment, creating one if needed.
		if (i >= 0 && i < pagerAdapter.getCount()) {

			PhotoViewerFragment pf = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, i);
			if (pf != null) pf.setCaptionsVisible(captions, animate);

		}

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Refreshes the page at position and the one after it, the two pages that can be on
		// screen while the user is dragging between them.
		updateFragmentAt(position, captionsVisible, false);
		updateFragmentAt(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {

		// Clears the pager's activeView before the page reported here is refreshed.
		viewPager.activeView = null;

		updateFragmentAt(position, captionsVisible, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {

			// wallpaperEnabled is declared further down but is set at construction, so its value
			// is ready by the time the menu is built.
			if (!captionsEnabled) menu.removeItem(R.id.captions);

			if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled) {

			// The share item is added in code rather than from the menu resource and is always
			// shown as an action with the share icon.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.captions:

				// Only the current page animates its change; the loop below updates the rest
				// without animation.
				captionsVisible = !captionsVisible;

				int pos = viewPager.getCurrentItem();

				updateFragmentAt(pos, captionsVisible, true);

				// apply settings to inactive fragments too
				for (int p = 0; p < pagerAdapter.getCount(); p++) {

					Fragment fragment = null;
					// Positions that were never cached, or whose fragment was destroyed or
					// collected, give null and are skipped.
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(p);
					if (fragmentRef != null) fragment = fragmentRef.get();

					PhotoViewerFragment pf = (PhotoViewerFragment) fragment;
					if (p != pos && pf != null) pf.setCaptionsVisible(captionsVisible, false);

				}

				return true;


			case R.id.share:

				int pos2 = viewPager.getCurrentItem();

				Intent chooserIntent = createChooserIntent(pos2);

				// A null chooser (sharing failed) is ignored, but the event still counts as
				// handled.
				if (chooserIntent != null) {

					startActivity(chooserIntent);

				}

				return true;


			case R.id.set_as_wallpaper:

				checkPermissionAndSetWallpaper();
				return true;


			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * If the storage permission is already granted, the wallpaper is applied at once; otherwise
	 * the request's answer arrives in onRequestPermissionsResult under code 2.
	 */
	private void checkPermissionAndSetWallpaper() {

		permissionRequestCode = 2;

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// When the platform asks for a rationale, a dialog explains first; only the positive
			// button goes on to request the permission, and Cancel does nothing.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface, int which) {
						switch (which) {

							case DialogInterface.BUTTON_POSITIVE:

								ActivityCompat.requestPermissions(Photogallery_1584012257_fb32b19cf9_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
								break;

							case DialogInterface.BUTTON_NEGATIVE:

								break;

						}
					}
				});

			} else {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);

			}

		} else {

			applyWallpaper(viewPager.getCurrentItem());

		}

	}


	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {

		(new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 2) {

			// A denial or an empty result array (interrupted request) silently does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// Uses the page that is current when the answer arrives, which may differ from the
				// page current at the time of the request.
				applyWallpaper(viewPager.getCurrentItem());

			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Actions are told apart by group id (1 wallpaper, 3 share), and both use item id 0;
		// onContextItemSelected switches on the group.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);

	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int index = viewPager.getCurrentItem();

		if (index == -1) return super.onContextItemSelected(menuItem);

		switch (menuItem.getGroupId()) {

			case 1:

				if (wallpaperEnabled) checkPermissionAndSetWallpaper();
				return true;


			// No item is added with group 2 above; this case breaks out to the final return true.
			case 2:

				break;

			case 3:

				if (shareEnabled) {

					Intent intent = createChooserIntent(index);

					if (intent != null) startActivity(intent);

				}
				return true;


			default:
				return super.onContextItemSelected(menuItem);

		}

		return true;
	}

	/**
	 * Fixed at construction from FeatureChecker; when false, both wallpaper menu entries are
	 * removed and applyWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();

	private void applyWallpaper(int position) {

		if (wallpaperEnabled) {

			// The direct stream path is taken only below Gingerbread when no chooser is supported;
			// all other devices go through the chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsChooser()) {

				String photoPath = getPhotoPath(position);

				if (!photoPath.equals("")) {

					try {

						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it causes
						// shows the success toast; reset on failure so a later change from
						// elsewhere shows no toast.
						wallpaperPending = true;

						InputStream ins = getResources().getAssets().open(photoPath);

						try {
							WallpaperManager.getInstance(this).setStream(ins);
						} finally {
							ins.close();
						}

						// The returned title is discarded.
						getActivityTitleForAnalytics();

					} catch (IOException e) {

						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

				}

			} else {
				setWallpaperViaChooser(position);
			}

		}

	}

	private void setWallpaperViaChooser(int position) {

		if (wallpaperEnabled) {

			final String photoPath = getPhotoPath(position);
			if (!photoPath.equals("")) {

				// wallpaperEnabled is always true here, so the copy is named "wallpaper" plus the
				// original extension.
				Uri imageUri = copyImageToPictures(position, wallpaperEnabled);

				// copyImageToPictures returns null only for an empty path, which was already
				// excluded above.
				final Uri uri = getMediaUri(this, new File(imageUri.getPath()));

				// Null when the file is neither found in MediaStore nor inserted, so no chooser is
				// shown.
				if (uri != null) {

					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Needed when the chooser is started from outside a task context; here it also
					// starts the target in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {

						startActivity(chooserIntent);

					} catch (ActivityNotFoundException e) {

						// Fallback order when no app handles ACTION_ATTACH_DATA: the system wallpaper
						// picker if one exists, else the same direct setStream path as
						// applyWallpaper.
						if (WallpaperCompat.hasWallpaperPicker()) {
							WallpaperCompat.startWallpaperPicker(this);
						}
						else {

							try {

								if (!photoPath.equals("")) {

									try {

										wallpaperPending = true;

										InputStream ins = getResources().getAssets().open(photoPath);

										try {
											WallpaperManager.getInstance(this).setStream(ins);
										} finally {
											ins.close();
										}

										getActivityTitleForAnalytics();

									} catch (IOException e2) {

										wallpaperPending = false;

										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}

								}

							} catch (NullPointerException e2) {
							}
						}
					}

				}

			}

		}

	}

	/**
	 * Looks up an existing MediaStore image row by absolute path; a row with id 42 gives
	 * EXTERNAL_CONTENT_URI/42. If none is found and the file exists, a new row is inserted;
	 * otherwise null is returned.
	 */
	private static Uri getMediaUri(Context context, File file) {

		String filePath = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
		if ((cursor != null) && (cursor.moveToFirst())) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return null;

	}

	/**
	 * Copies the asset into the public "Cute Laurra Wallpaper" Pictures folder under a name that
	 * does not collide. The target URI is returned even if the copy throws; the partial copy is
	 * then deleted and a failure toast shown.
	 */
	private Uri copyImageToPictures(int position, boolean copyWallpaper) {

		String photoPath = getPhotoPath(position);

		if (!photoPath.equals("")) {

			Uri src = Uri.parse(photoPath);

			if (src != null) {

				// For an asset path ending in "gallery_2/p1.jpg" the last segment is "p1.jpg", so
				// fileExt is ".jpg".
				String cleanFileName = src.getLastPathSegment();
				String fileExt = cleanFileName.substring(cleanFileName.lastIndexOf("."));

				String name = "";
				String ext = "";

				if (copyWallpaper) {

					// Wallpaper copies always use the base name "wallpaper".
					name = "wallpaper";
					ext = cleanFileName != null && !"".equals(cleanFileName) ? cleanFileName.substring(cleanFileName.lastIndexOf(".")) : ".jpg";

				} else {

					name = cleanFileName != null && !"".equals(cleanFileName) ? cleanFileName : "image";
					ext = cleanFileName != null && !"".equals(cleanFileName) ? fileExt : ".jpg";

				}

				// Both branches point at Pictures/Cute Laurra Wallpaper on external storage; API 8
				// and up use the public-directory call.
				final File parentFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
						? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Laurra Wallpaper")
						: new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Laurra Wallpaper");

				if (!parentFile.exists()) parentFile.mkdirs();

				String parentFilePath = parentFile.getAbsolutePath();
				String targetPath = parentFilePath != null ? uniqueFilePath(parentFilePath, name, ext) : null;

				final Uri target = targetPath != null ? Uri.parse(targetPath) : null;

				File targetFile = target != null ? new File(target.getPath()) : null;

				if  (targetFile != null) {

					try {

						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyStream(afd, targetFile);

						// Asks the media scanner to index the new file so that it shows up in
						// galleries.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target);
						sendBroadcast(mediaScanIntent);

					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

				}

				return target;

			}

		}

		return null;
	}

	private static String uniqueFilePath(String parent, String baseFileName, String fileExt) {
		String fileName = baseFileName + fileExt;
		File file = new File(parent, fileName);
		int i = 0;
		for (; file.exists(); file = new File(parent, fileName)) {
			i++;
			fileName = baseFileName + i + fileExt;
		}
		return "file://" + parent + File.separator + fileName;
	}

	/**
	 * Copies in 8192-byte buffered chunks until read returns -1; the finally block closes both
	 * streams, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File to) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {

			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(to));

			int readLength;

			while ((readLength = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readLength);
			}

		} catch (IOException e) {

			e.printStackTrace();

			throw e;

		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {

				e.printStackTrace();

				throw e;
			}
		}
	}

	final class WallpaperSetReceiver extends BroadcastReceiver {

		private WallpaperSetReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change this activity started shows the toast; clearing the flag keeps a later
			// external wallpaper change silent.
			if (Photogallery_1584012257_fb32b19cf9_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Photogallery_1584012257_fb32b19cf9_Content.this.wallpaperPending = false;
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Saved under the same key that onCreate and onRestoreInstanceState read back.
		if (outState != null) outState.putBoolean("CaptionState", captionsVisible);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {

			// Same key and default (true) as in onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		}

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps position to a weak reference, so the cache does not keep alive fragments the state
		 * adapter has dropped; the caption toggle walks it to reach pages that are off screen.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The page count is the length of photo_files; getItem indexes the titles and captions
			// arrays by the same position, so those must be at least as long.
			return getResources().getStringArray(R.array.Photogallery_1584012257_fb32b19cf9_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {

			Fragment fragment = null;

			Resources r = getResources();

			if (r != null) {

				String[] photoFiles = r.getStringArray(R.array.Photogallery_1584012257_fb32b19cf9_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Photogallery_1584012257_fb32b19cf9_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Photogallery_1584012257_fb32b19cf9_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {

					// New pages are created with the current captionsVisible, so pages built after
					// a toggle match it.
					fragment = PhotoViewerFragment.newInstance("Photogallery_1584012257_fb32b19cf9/gallery_2/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, thumbnailCache);

				}

			}

			// Null when resources or any of the three arrays are unavailable.
			return fragment;

		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {

			super.destroyItem(container, position, object);

			WeakReference<Fragment> weakRefFragment = fragmentCache.get(position);

			// The map entry is left in place but emptied, so the caption loop skips this position
			// until it is instantiated again.
			if (weakRefFragment != null) weakRefFragment.clear();

		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);

			if (object != null) {

				// Every page fragment is assumed to be a PhotoViewerFragment; the cast fails
				// otherwise.
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;

				WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
				// Clears any older reference before storing the fragment that now serves this
				// position.
				if (fragmentRef != null) fragmentRef.clear();
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));

			}
			return object;
		}
	}
}
