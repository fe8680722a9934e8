/*
 * Shows a swipeable, full-screen gallery of photos bundled as assets, lets the user toggle
 * captions, and offers share and set-as-wallpaper actions for the current photo. File names come
 * from a string-array resource and are turned into asset paths, which PhotoPagerAdapter wraps in
 * PhotoViewerFragment pages. Sharing copies the asset into internal storage and sends it through a
 * file provider URI. Setting a wallpaper first asks for storage permission, copies the asset to a
 * public Pictures folder, looks up or inserts its MediaStore entry and opens an ATTACH_DATA
 * chooser, with fallbacks down to WallpaperManager. Shared state ties these together:
 * captionsShown is read by every new page and by the page callbacks, fragmentRefs tracks live
 * pages, and awaitingWallpaperResult links a direct wallpaper set to the broadcast receiver's
 * toast.
 */
package com.midetec.cute.laurra.girl.wallpaper;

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

/**
 * Acts as its own ViewPager listener so that each page coming into view is given the current
 * caption visibility.
 */
public class Photogallery_1584012646_cd69c1dbbc_Content extends AndromoActivity
	implements ViewPager.OnPageChangeListener
{	
	// State vars
	// ----------------------------------------------------------------------
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int         pendingIndex = -1;
	/**
	 * Set to 2 in setAsWallpaper, while onRequestPermissionsResult matches the literal 2, so the
	 * two must be changed together.
	 */
	private int storagePermissionRequestCode;
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	// Platform features
	// ----------------------------------------------------------------------
	
	private boolean restoreScrollPosition = true;
	/**
	 * Read once when the activity is built; it gates the menu item, the context item and both
	 * wallpaper methods.
	 */
	private boolean wallpaperEnabled      = !FeatureChecker.isWallpaperDisabled();
	/**
	 * Both flags are true here, yet each share and caption path still checks them, so turning one
	 * off removes its menu entries and makes its actions return early.
	 */
	private boolean shareEnabled          = true;
	private boolean captionsEnabled       = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy; as an inner class it reads and clears
	 * awaitingWallpaperResult.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
	/**
	 * Set only just before a direct WallpaperManager.setStream call and cleared on failure or by
	 * the receiver, so the ATTACH_DATA chooser path never produces the success toast.
	 */
	private boolean           awaitingWallpaperResult = false;
	
	/**
	 * Stored under "CaptionState" by onSaveInstanceState and read back in onCreate and
	 * onRestoreInstanceState.
	 */
	private boolean captionsShown = captionsEnabled; // whether captions are currently shown, must save across restarts
	
	/**
	 * Obtained in onCreate before the adapter exists and handed to every page that getItem
	 * creates.
	 */
	private ThumbnailCache thumbnailCache = null;
	
	// Android lifecycle
	// ----------------------------------------------------------------------
	
	private static AndromoActivity.ActivityHelper reachabilityChecker = new AndromoActivity.ActivityHelper();
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Uses one static helper shared by every instance of this activity.
		return reachabilityChecker.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected int getDetailOverridesResId() {
		// Swaps an unpinned style for its pinned counterpart, so the toolbar stays pinned here;
		// any other ID passes through unchanged.
		int resId = super.getDetailOverridesResId();
		// For example, DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage.
		if      (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) { resId = R.style.DetailOverrides_PinnedWithBackgroundImage; }
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)             { resId = R.style.DetailOverrides_PinnedNoImage; }

		return resId;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1584012646_cd69c1dbbc_activity_title);
	}
	
	@Override
	protected void setContentView() {
		// Supplies the photo_main layout, which holds the R.id.pager and R.id.contentAdLayout
		// views that onCreate looks up.
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setting title in toolbar
		setToolbarTitle(R.string.Photogallery_1584012646_cd69c1dbbc_activity_title);

		// Restore state
		if (savedInstanceState != null)
		     { captionsShown = savedInstanceState.getBoolean("CaptionState", true); }
		else { captionsShown = captionsEnabled; }

		// Caption state is restored and the cache fetched before the adapter exists, because
		// getItem passes both captionsShown and thumbnailCache to every page it creates.
		thumbnailCache = ThumbnailCache.getInstance(this);
		
		// Register for wallpaper changes notification
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy; the receiver only acts while
		// awaitingWallpaperResult is set.
		registerReceiver(wallpaperChangedReceiver, intentFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp into pixels for the gap between pages; at a display density of 2.0 this
		// gives 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (restoreScrollPosition) {
			// A missing extras bundle or missing "index_position" key gives -1, which leaves the
			// pager on its first page; false jumps there without a scroll animation.
			int pendingIndex = getIntent().getExtras() != null ? getIntent().getExtras().getInt("index_position", -1) : -1;
			if (pendingIndex != -1 ) {
				viewPager.setCurrentItem(pendingIndex, false);
			}
		}

		// The same banner load is repeated in onDelayedAdLoad.
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the banner into the same container as onCreate when the base class signals a
		// delayed ad load.
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	// Helper functions
	// ----------------------------------------------------------------------

	private Intent createShareIntent(int photoNumber) {
		// Returns an ACTION_SEND intent carrying a content URI for a copy of the photo, or null
		// when sharing is off, the index has no file, or any step of the copy or URI lookup
		// throws.
		if (!shareEnabled) return null;

		// copy the photo to internal storage so it can be shared

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		String assetPath = getPhotoPath(photoNumber);

		if (assetPath != "") {
			// get photo extension and create new name from the current time
			String fileExtension;
			String newName;

			fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
			// Names the copy after the current time in milliseconds and keeps the extension, dot
			// included, so a photo "a.jpg" becomes something like "12345.jpg" and every share
			// writes a new file.
			newName       = System.currentTimeMillis() + fileExtension;


			File copiedFile = new File(getFilesDir(), newName);

			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// create byte buffer
				is = getAssets().open(assetPath);
				byte[] buffer = new byte[1024];

				// get handles
				fos    = new FileOutputStream(copiedFile);

				int  bytesRead;
				// write files
				while ((bytesRead = is.read(buffer, 0, 1024)) > 0) {
					fos.write(buffer, 0, bytesRead);
				}

				// close handles
				fos.close();
				is.close();

				// get uri of internal file
				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", copiedFile);

				// Lets the receiving app read the content URI without any storage permission of
				// its own.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			} catch (Exception e) {
				// Closes both streams quietly and returns null, so callers simply start nothing.
				try { if (fos != null) fos.close(); } catch (IOException closeException) { }
				try { if (is != null) is.close(); } catch (IOException closeException) { }
				return null;
			}
		} else {
			return null;
		}

		return intent;
	}

	private Intent createShareChooser(int photoNumber) {
		if (!shareEnabled) return null;

		// Any null from createShareIntent passes straight through, and both callers then skip
		// startActivity.
		Intent intent = createShareIntent(photoNumber);

		if (intent != null) {
			return Intent.createChooser(intent, getString(R.string.share_using));
		} else {
			return null;
		}
	}

	private String getPhotoPath(int photoNumber) {
		// Maps a page index to its asset path under the gallery_3 folder; for example, index 0
		// with the entry "a.jpg" gives ".../gallery_3/a.jpg". An out-of-range index gives "",
		// which every caller treats as "no photo". getItem builds the same prefix, so the two must
		// stay in sync.
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1584012646_cd69c1dbbc_photo_files);

		if (photoNumber >= 0 && photoNumber < photoFiles.length) {
			if (photoFiles[photoNumber] != "") {
				return "Photogallery_1584012646_cd69c1dbbc/gallery_3/" + photoFiles[photoNumber];
			}
		}

		return "";
	}

	private void updateFragment(int fragmentNumber, boolean captionsVisible, boolean animate) {
		// Indexes outside the adapter are skipped; this is what makes onPageScrolled's position +
		// 1 harmless on the last page.
		if (fragmentNumber >= 0 && fragmentNumber < pagerAdapter.getCount()) {
			// instantiateItem returns the existing fragment for that position or creates one, and
			// in both cases records it in fragmentRefs.
			PhotoViewerFragment photo = ((PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, fragmentNumber));
			if (photo != null) {
				photo.setCaptionsVisible(captionsVisible, animate);
			}

		}
	}

	// Page change
	// ----------------------------------------------------------------------
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		// stub required by ViewPager.OnPageChangeListener
	}
	
	/**
	 * Called many times during a drag; it pushes the caption state, unanimated, to both partly
	 * visible pages.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// update captions on the current and next page while scrolling
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
		
	}

	/**
	 * Runs once the pager settles on a new page; it clears the pager's activeView and syncs the
	 * captions.
	 */
	@Override
	public final void onPageSelected(int position) {
		viewPager.activeView = null;

		// update captions on the selected page
		updateFragment(position, captionsShown, false);
	}
	
	// Menus
	// ----------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Caption and wallpaper items are inflated and then removed when disabled; the share item
		// is added in code with R.id.share, so onOptionsItemSelected can match it.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (!captionsEnabled) { menu.removeItem(R.id.captions);         }
			if (!wallpaperEnabled)       { menu.removeItem(R.id.set_as_wallpaper); }
		}
		
		if (shareEnabled) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				// set an icon, if available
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
				// Flips the flag before any page is updated, so pages created later through
				// getItem also receive the new state.
				captionsShown = !captionsShown;
				
				int currentPage = viewPager.getCurrentItem();
				updateFragment(currentPage, captionsShown, true);
				
				// update all other pages that aren't the current one
				
				for (int pageNumber=0; pageNumber < pagerAdapter.getCount(); pageNumber++) {
					Fragment fragment = null;
					// Entries may be missing or already cleared by destroyItem; those pages are
					// skipped and pick up captionsShown when getItem recreates them.
					WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(pageNumber);
					if (reference != null) {
						fragment = reference.get();
					}
					PhotoViewerFragment photo = (PhotoViewerFragment) fragment;

					// The current page is skipped here because it was already updated above with
					// animation.
					if (pageNumber != currentPage && photo != null) {
						photo.setCaptionsVisible(captionsShown, false);
					}
				}
				
				return true;

			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;

			case R.id.share:
				// Shares whichever page is showing when the item is tapped.
				Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void setAsWallpaper() {
		// Sets the wallpaper at once if storage permission is held; otherwise it asks for
		// permission, either directly or after a rationale dialog, and the answer arrives in
		// onRequestPermissionsResult.
		storagePermissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(Photogallery_1584012646_cd69c1dbbc_Content.this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1584012646_cd69c1dbbc_Content.this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously*  -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				showMessageDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// OK and Cancel share this listener, so only the positive button
								// goes on to request permission; Cancel ends the flow.
								if (whichButton == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1584012646_cd69c1dbbc_Content.this,
											new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
											storagePermissionRequestCode);
								}
							}
						}
				);

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						storagePermissionRequestCode);
			}
		} else {
			setWallpaperImage(viewPager.getCurrentItem());
		}

	}

	/**
	 * Uses one listener for both buttons, so the listener has to tell them apart by whichButton.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, okListener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Case 2 sets the wallpaper for the page that is current when the answer arrives, which
		// may differ from the page showing at request time.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setWallpaperImage(viewPager.getCurrentItem());

				}
				return;
			}
			default:
				// Any other request code goes to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// Context menus
	// ----------------------------------------------------------------------
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	    // The items are told apart by group ID (1 for wallpaper, 3 for share), because every item
	    // ID is 0; onContextItemSelected switches on these groups.
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    
		// Button items

		if (wallpaperEnabled) { menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper); }
		if (shareEnabled)    { menu.add(3, 0, 0, R.string.photo_context_menu_share);    }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int photoNumber = viewPager.getCurrentItem();
		// Group 2 is consumed with no action, and any other group goes to the base class.
		if (photoNumber != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						setAsWallpaper();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent i = createShareChooser(photoNumber);
						if (i != null) startActivity(i);
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	// ----------------------------------------------------------------------

	final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Shows the toast and clears the flag only after this activity's own direct set, so
			// later wallpaper changes from elsewhere produce no toast.
			if (awaitingWallpaperResult) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperResult = false;
			}
		}
	}

	private void setWallpaperImage(int photoNumber) {
		if (!wallpaperEnabled) return;

		// Gingerbread and later always take the intent route; older builds take it only if
		// WallpaperCompat reports chooser support, and otherwise write the asset stream directly.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsSetAsChooser()) {
			setWallpaperViaIntent(photoNumber);
			return;
		} else {

			String assetPath = getPhotoPath(photoNumber);
			if (assetPath != "") {
				try {
					// Raised before setStream so the receiver recognises the broadcast that
					// follows it.
					awaitingWallpaperResult = true;

					InputStream is = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						// Closes the asset stream whether setStream succeeds or throws.
						is.close();
					}

					getActivityTitleForAnalytics();
				} catch (IOException ioe) {
					// Reset on failure so a later unrelated wallpaper change does not produce the
					// success toast.
					awaitingWallpaperResult = false;

					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void setWallpaperViaIntent(int photoNumber) {
		if (!wallpaperEnabled) return;

		// Copies the photo into the public gallery, finds or creates its MediaStore entry, and
		// offers it through an ATTACH_DATA chooser.
		String assetPath = getPhotoPath(photoNumber);

		if (assetPath != "") {
			// wallpaperEnabled is always true at this point because of the early return, so the
			// copy is named "wallpaper" plus the photo's extension.
			Uri imageUri = copyPhotoToGallery(photoNumber, wallpaperEnabled);
			Uri contentUri = getMediaUriForFile(this, new File(imageUri.getPath()));

			if (contentUri != null) {
				// Let the user select how they'd like to set the image
				// Construct an intent using ATTACH_DATA.

				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

				intent.setDataAndType(contentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// Grants read and write access to the content URI for whichever app the user
				// picks.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				// fall back if no activity supports this intent
				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					// Fallback order is the chooser, then the system wallpaper picker, then writing the
					// asset stream straight to WallpaperManager.
					if (WallpaperCompat.hasWallpaperPicker()) {
						// The system picker lets the user choose a wallpaper, but it is not handed
						// this photo.
						WallpaperCompat.startWallpaperPicker(this);
					} else
						try {
							if (assetPath != "") {
								try {
									// Same direct WallpaperManager path and flag handling as
									// setWallpaperImage, used as the last fallback.
									awaitingWallpaperResult = true;

									InputStream is = getResources().getAssets().open(assetPath);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}

									getActivityTitleForAnalytics();
								} catch (IOException ioe) {
									awaitingWallpaperResult = false;

									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException ne) {
							// give up in this case
						}
				}
			}
		}
	}

	private static Uri getMediaUriForFile(Context context, File file) {
		// Looks up an image row whose DATA column equals the file's absolute path and returns
		// EXTERNAL_CONTENT_URI with its ID appended (for example, ID 42 gives
		// ".../images/media/42"). If no row exists it inserts one when the file exists, and
		// otherwise returns null.
		String filePath = file.getAbsolutePath();
		Cursor cursor   = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
	    		MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);

	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	        // Closed before returning so the cursor is not left open on the success path.
	        cursor.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

	    }
	    if (cursor != null) {
	        cursor.close();
	    }
	    if (file.exists()) {
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, filePath);
	        // The returned URI names the newly inserted row and is used as the chooser's data.
	        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	    } else {
	        return null;
	    }
	}
	
	@SuppressWarnings("deprecation")
	private Uri copyPhotoToGallery(int photoNumber, boolean forWallpaper) {
		String assetPath = getPhotoPath(photoNumber);
		
		if (assetPath != "") {
			Uri assetPathUri = Uri.parse(assetPath);
			if (assetPathUri != null) {
				String newName = null;
				String fileExtension;
				
				String shortName = assetPathUri.getLastPathSegment();
				fileExtension    = shortName.substring(shortName.lastIndexOf("."));
				
				// For a wallpaper the base name is "wallpaper", so repeated sets give
				// wallpaper.jpg, wallpaper1.jpg and so on; otherwise the whole short name,
				// extension included, becomes the base.
				if (forWallpaper) {
					if (shortName != null && !"".equals(shortName)) {
						fileExtension = shortName.substring(shortName.lastIndexOf("."));
						newName       = "wallpaper";

					} else { // default case
						newName       = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (shortName == null || "".equals(shortName)) {
						newName       = "image";
						fileExtension = ".jpg";
					} else {
						newName       = shortName;
					}					
				}
				
				File path = null;
				
				// Froyo and later use the platform's public Pictures directory; older builds build
				// the same Pictures/Photo Gallery path by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Photo Gallery");
					
				} else {
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Photo Gallery");
				}
				
				// Creates the folder and any missing parents before a unique name is looked up
				// inside it.
				if (!path.exists()) {
					path.mkdirs();
				}
				
				// get parent directory of new image location
				String parentPath = path.getAbsolutePath();
				
				// get unique name if necessary
				if (parentPath != null) { parentPath = uniqueFileName(parentPath, newName, fileExtension); }
					
				// get external file
				Uri resultUri;
				File externalFile;
				if (parentPath != null) {
					resultUri    = Uri.parse(parentPath);
					externalFile = (resultUri != null) ? new File(resultUri.getPath()) : null;
				} else {
					return null;
				}

				// write asset to external storage
				if (externalFile != null) {
					try {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// package; otherwise it throws, and the catch below handles it.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), externalFile);

						// force notification of changes in external storage
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(mediaScanIntent);
	
					} catch (IOException e) {
						// A failed copy still returns the URI; its partial file is deleted, so
						// getMediaUriForFile returns null and setWallpaperViaIntent stops.
						e.printStackTrace();
						externalFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}				
				return resultUri;
			}
		}
		return null;		
	}
	
	private static String uniqueFileName(String path, String name, String ext) {
		String newName = name+ext;
		File   newFile = new File(path, newName);
		int    index   = 0;
		
		while (newFile.exists()) {
			index++;
			newName = name+Integer.toString(index)+ext;
			newFile = new File(path, newName);
		}
		
		return "file://"+path+File.separator+newName;
	}
	
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
	    InputStream in  = null;
	    OutputStream out = null;
	    try {
	        // Copies through buffered streams in 8 KB chunks, logs any failure and rethrows it to
	        // copyPhotoToGallery, which deletes the partial file.
	        final byte[] buffer = new byte[8192];
	        int read;

	        in = new BufferedInputStream(assetFd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(destFile));

	        // read returns -1 only at the end of the asset.
	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	        }
	    }
	    catch (IOException e) {
	    	e.printStackTrace();
	    	throw e;
	    }
    	finally {
	        try {
			    if (in != null) { in.close(); }
			    // Closing the buffered output flushes its last bytes, so a write error can first
			    // appear here.
			    if (out != null) { out.close(); }
			}
	        catch (IOException e) {
		    	e.printStackTrace();
		    	throw e;
		    }
		}
	}
	
	
	// Load / save state
	// ----------------------------------------------------------------------

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read back, with true as the default when it is absent.
			savedInstanceState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore state
		if (savedInstanceState != null)
			 { captionsShown = savedInstanceState.getBoolean("CaptionState", true); }

		// captionsShown is set before the base class restores its state.
		super.onRestoreInstanceState(savedInstanceState);
	}



	// ----------------------------------------------------------------------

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

	// Nested classes
	// ----------------------------------------------------------------------

	// Adapters

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps positions to weak references of the live pages, so the map never keeps a fragment
		 * alive after the state adapter lets it go. instantiateItem fills it, destroyItem clears
		 * entries without removing keys, and the caption toggle reads it.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// Reads the file array on every call, so the page count always equals the number of
			// file names.
			return getResources().getStringArray(R.array.Photogallery_1584012646_cd69c1dbbc_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Builds a page from three parallel arrays at the same position, so the title and
			// caption arrays must have at least as many entries as the file list.
			Resources resources = getResources();
			if (resources != null) {
				String[] fileNames    = resources.getStringArray(R.array.Photogallery_1584012646_cd69c1dbbc_photo_files);
				String[] titles       = resources.getStringArray(R.array.Photogallery_1584012646_cd69c1dbbc_photo_titles);
				String[] descriptions = resources.getStringArray(R.array.Photogallery_1584012646_cd69c1dbbc_photo_captions);

				if (fileNames != null && titles != null && descriptions != null) {
					// Passes the current captionsShown, so a page created after a toggle starts in
					// the toggled state.
					return PhotoViewerFragment.newInstance("Photogallery_1584012646_cd69c1dbbc/gallery_3/" + fileNames[position],
							titles[position], descriptions[position], captionsShown, thumbnailCache);

				}
			}
			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Only the reference is cleared and the key stays in the map, so the caption loop sees
			// null and skips that page.
			WeakReference<Fragment> reference = fragmentRefs.get(position);
			if (reference != null) {
				reference.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the existing fragment or creates one through getItem; any
			// older reference for the position is cleared before the new one is stored.
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> reference = fragmentRefs.get(position);
				if (reference != null) {
					reference.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

}
