/*
 * Shows the bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry of the
 * photo-files string array, with a banner ad below it. Caption visibility is one activity-wide
 * flag, captionsShown: the options menu toggles it, the pager callbacks reapply it to nearby
 * pages, new fragments take it at creation, and the saved-instance bundle carries it across
 * recreation. Sharing copies the current asset into the app's private files directory and sends it
 * as a FileProviderWrapper content URI. Setting a wallpaper first asks for write permission on
 * external storage. It then either streams the asset straight to WallpaperManager or saves a copy
 * under the public Pictures folder, registers that copy with MediaStore and opens a chooser.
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

/**
 * Besides the activity hooks, this class implements the pager listener interface through the
 * onPageScrolled, onPageScrollStateChanged and onPageSelected overrides further down.
 */
public class Photogallery_1584010121_5ea052007f_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate and read from the caption toggle, which walks its fragmentRefs map to
     * reach pages that are already built.
     */
    PhotoPagerAdapter photoAdapter;
    PhotoViewPager pager;
    int initialIndex = -1;
    /**
     * Nothing here ever sets this to false, so onCreate always honours the "index_position" extra.
     */
    private boolean applyIntentIndex = true; 
    /**
     * Fixed when the activity is constructed. It decides whether the wallpaper menu and context
     * items exist, and every wallpaper method returns early when it is false.
     */
    private boolean canSetWallpaper = !FeatureChecker.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Also decides in onCreateOptionsMenu whether the captions toggle item is kept at all.
     */
    private boolean captionsDefault = true;
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperSetReceiver  = new WallpaperSetReceiver();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call. It is cleared by the
     * receiver or when that call fails, so the success toast shows once and only for this
     * activity's direct sets.
     */
    private boolean wallpaperSetPending = false;
    private boolean captionsShown = captionsDefault;
    /**
     * Stays null until onCreate fills it. Every fragment built by the adapter receives this same
     * instance.
     */
    private ThumbnailCache thumbnailCache = null;
    // Request code of the pending permission request (2 - set wallpaper)
    private int pendingPermissionRequestCode;

    /**
     * Non-static inner class so that it can read and clear the enclosing activity's
     * wallpaperSetPending flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        
        private WallpaperSetReceiver() {            
        }

        @Override
        public final void onReceive(Context context, Intent content) {
            // Wallpaper changes made by other apps, or through the chooser path (which never sets
            // the flag), produce no toast. Clearing the flag stops a second broadcast from
            // repeating the toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart, with and without a background
        // image. Any other style id passes through unchanged.
        int styleId = super.getDetailOverridesResId();
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        } 
        return styleId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }  

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1584010121_5ea052007f_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    @Override
    protected void setContentView() {
        // The photo_main layout must provide R.id.pager as a PhotoViewPager and
        // R.id.contentAdLayout as a LinearLayout, since onCreate casts both.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setToolbarTitle(R.string.Photogallery_1584010121_5ea052007f_activity_title);
        
        // A saved bundle wins over the default. If the "CaptionState" key is missing, captions
        // come back shown.
        if (state != null) {
            captionsShown = state.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        } 
        
        // Must be set before the adapter is attached, because getItem passes thumbnailCache into
        // each new fragment.
        thumbnailCache = ThumbnailCache.getInstance(this);
        
	    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    registerReceiver(wallpaperSetReceiver, filter);     
	    
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16dp into pixels for the gap between pages. For example, a display density of
        // 2.0 gives a 32-pixel margin.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                                                           getResources().getDisplayMetrics()));
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);

        if (applyIntentIndex) {
            // Stays -1 when there are no extras or no "index_position" key, and in that case the
            // pager's position is left untouched.
            int index = -1;
            Bundle extras = getIntent().getExtras();
            
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
        
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }       
        } 

        LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        
		// Runs the same banner load again that onDelayedAdLoad repeats later.
		AdBannerLoader.loadBanner(this, bannerLayout, AdPlacement.CONTENT);         
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering an unregistered receiver throws, so this call relies on the registration
        // made in onCreate.
        unregisterReceiver(wallpaperSetReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        
        LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, bannerLayout, AdPlacement.CONTENT);
    }

    /**
     * Silently skips indices outside 0..getCount-1. For a valid index, the adapter's
     * instantiateItem returns the fragment already held for that position or builds one, and also
     * records a weak reference to it in fragmentRefs.
     */
    private void updatePhotoFragment(int index, boolean showCaption, boolean animate) {
        if (index >= 0 && index < photoAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)photoAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaption, animate);
            }
        }
    }
    
    @Override
    public final void onPageScrolled(int position, float pageOffset, int positionOffsetPixels) {
        updatePhotoFragment(position, captionsShown, false);
        updatePhotoFragment(position + 1, captionsShown, false);      
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {
    }

    @Override
    public final void onPageSelected(int currentPageIndex) {
        pager.activeView = null;
        // Brings the page at currentPageIndex in line with the current caption flag, without
        // animation.
        updatePhotoFragment(currentPageIndex, captionsShown, false); 
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and then removes entries the activity cannot serve. The share item is
        // added in code rather than from the menu resource.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (canShare) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int currentPageIndex;
        boolean eventHandled = false;
        
        switch (item.getItemId()) { 
            
            case R.id.captions:
                // Only the current page animates its caption change. Other pages that are still
                // alive are updated instantly. Pages whose weak reference was cleared pick up the
                // new flag when getItem rebuilds them.
                captionsShown = !captionsShown;
                currentPageIndex = pager.getCurrentItem();
                updatePhotoFragment(currentPageIndex, captionsShown, true); 
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // Returns null for positions that were never instantiated. A cleared reference
                    // yields null from get(), and both cases are skipped.
                    WeakReference<Fragment> ref = photoAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
                    if ((i != currentPageIndex) && (fragment != null)) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                eventHandled = true;
                break;

            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                eventHandled = true;
                break;
            
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                eventHandled = true;
                break;
            
            default:
                break;
        }
                
        // Items this switch does not know go to the base activity, such as toolbar navigation
        // handled there.
        return eventHandled ? true : super.onOptionsItemSelected(item);
    }

    /**
     * Set wallpaper, after ensuring that the file can be read by requesting 
     * WRITE_EXTERNAL_STORAGE, if needed.
     */
    private void setWallpaperWithPermission() {
        // Value 2 must match the case in onRequestPermissionsResult, which resumes the wallpaper
        // flow after the user answers.
        pendingPermissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Shows an explanation first when the platform advises one. In that case permission is
            // requested only if the user presses the positive button, and cancelling ends the
            // flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1584010121_5ea052007f_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    pendingPermissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        pendingPermissionRequestCode);
            }
        }
else {
            // Permission is already held, so the wallpaper is set for the page showing now with no
            // prompt.
            setWallpaper(pager.getCurrentItem());
        }
    }    

    /**
     * Helper method to show an alert dialog that asks for permission to read 
     * or write 
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener onClickListener) {
        // One listener serves both the ok-labelled and cancel-labelled buttons, so each caller has
        // to check which button was pressed.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, which may differ from
                    // the page shown when the request started.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
                
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }        
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Context items are told apart by group id (1 for wallpaper, 3 for share). Every item
            // id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int currentPageIndex = pager.getCurrentItem();
        
        if (currentPageIndex != -1) {
            boolean eventHandled = true;
            
            // Group 2 has no matching item in onCreateContextMenu, but it is still reported as
            // handled.
            switch (item.getGroupId()) { 
                case 1:
                    if (canSetWallpaper) {
                        setWallpaperWithPermission();
                    }
                    break;
                
                case 2:
                    break;

                case 3:
                    if (canShare) {
                        Intent intent = createShareChooser(currentPageIndex);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    eventHandled = false;
                    break;
            }
                    
            return eventHandled ? true : super.onContextItemSelected(item);
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Returns null when sharing is disabled or when createShareIntent could not prepare the file.
     */
    private Intent createShareChooser(int index) {
        if (canShare) {
            Intent intent = createShareIntent(index);
            
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copies the asset into getFilesDir under a name made of the current millisecond count plus
     * the asset's extension. For example, "…/gallery_0/a.jpg" at millis 12345 becomes "12345.jpg",
     * so each share writes a separate file.
     */
    private Intent createShareIntent(int index) {
        if (canShare) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            
            String photoFilePath = getPhotoPath(index);
            
            if (photoFilePath != "") {
    
				// Keeps the extension including its dot. This assumes the asset name contains a
				// dot, because the substring runs before the try block.
				String photoFileExt = photoFilePath.substring(photoFilePath.lastIndexOf('.'));
	
				String fileName = System.currentTimeMillis() + photoFileExt;
	
				File file = new File(this.getFilesDir(), fileName);
	
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = getAssets().open(photoFilePath);
					byte[] buf = new byte[1024];
					int len;
	
					fos = new FileOutputStream(file);
					// Copies in 1024-byte chunks until read reports no more bytes.
					while((len = is.read(buf,0,buf.length))>0){
						fos.write(buf,0,len);
					}
					fos.close();
					is.close();
	
					// The content authority is the package name plus ".provider". The receiving
					// app is given read access through the flag on the next line.
					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file); 
	
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					return shareIntent;
                } catch (Exception exception) {
                	try { if (fos != null) fos.close(); } catch (IOException closeException) { }
                	try { if (is != null) is.close(); } catch (IOException closeException) { }
                	return null;
                }
            }
        }
        return null;
    }
         
    /**
     * Returns "" for an out-of-range index or an empty array entry. Otherwise it prefixes the
     * gallery asset folder, so entry "a.jpg" becomes
     * "Photogallery_1584010121_5ea052007f/gallery_0/a.jpg".
     */
    private String getPhotoPath(int index) {
        String photos[] = getResources().getStringArray(R.array.Photogallery_1584010121_5ea052007f_photo_files);

        if (index >= 0 && index < photos.length) {
            String photoFileName = photos[index];
            if (photoFileName != "") {
                return "Photogallery_1584010121_5ea052007f/gallery_0/" + photoFileName;
            }
        }
        return "";
    }

    private void setWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }
        
        // The direct stream-to-WallpaperManager path is used only below SDK 9 and when
        // WallpaperCompat reports no set-as chooser. Every other case goes through
        // launchSetWallpaperIntent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsChooser()) {
            String photoFilePath = getPhotoPath(index);

            if (photoFilePath != "") {
                try {  
                    // Raised before setStream so that the wallpaper-changed broadcast triggered by
                    // this call shows the success toast.
                    wallpaperSetPending = true;
                    InputStream input = getResources().getAssets().open(photoFilePath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(input);
                    } finally {
                        input.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException exception) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }                    
            }
        } else {
            launchSetWallpaperIntent(index); 
        }   
    }

    /**
     * Saves a public copy of the asset, turns it into a MediaStore content URI and offers it to
     * any app that accepts ACTION_ATTACH_DATA for images. It returns quietly when no MediaStore
     * URI can be found or created.
     */
    private void launchSetWallpaperIntent(int index) {
        if (!canSetWallpaper) {
            return;
        }

        String photoFilePath = getPhotoPath(index);
    
        if (photoFilePath != "") {
            Uri fileUri = saveImageToPictures(index, canSetWallpaper);
            Uri uri = getMediaStoreUri(this, new File(fileUri.getPath()));
        
            if (uri == null) return;
            
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(uri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));

            // The chooser starts in a new task and carries read and write grants on the image URI.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);              
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException exception) {
                // If no app handles the chooser, the system wallpaper picker is tried next.
                // Failing that, the asset is streamed to WallpaperManager the same way as the
                // old-SDK path.
                if (WallpaperCompat.hasWallpaperPicker()) {
                    WallpaperCompat.startWallpaperPicker(this);
                } else {
                    try {  
                        if (photoFilePath != "") {
                            wallpaperSetPending = true;
                            InputStream input = getResources().getAssets().open(photoFilePath);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            try {
                                wm.setStream(input);
                            } finally {
                                input.close();
                            }
                            getActivityTitleForAnalytics();                          
                        }
                    } catch (IOException exception0) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException exception0) {
                        
                    }           
                }
            }                  
        }
    }

    /**
     * Looks up an existing MediaStore row whose DATA column equals the file's absolute path and
     * appends its _ID, so id 42 gives EXTERNAL_CONTENT_URI/42. With no row it inserts one, but
     * only if the file exists, and otherwise returns null.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri saveImageToPictures(int index, boolean forWallpaper) {
        String photoFilePath = getPhotoPath(index);

        File outputFile = null;
        File externalDir = null;
        Uri outputUri = null;
    
        if (photoFilePath != "") {
            // Parsing the asset path as a Uri is only a way to take its last segment, for example
            // "a.jpg" from ".../gallery_0/a.jpg".
            Uri assetUri = Uri.parse(photoFilePath);
            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                String assetFileExt = assetFileName.substring(assetFileName.lastIndexOf('.'));
                String fileNameWithoutExt;
				final String APP_DIR="Cute Laurra Wallpaper";

                // Wallpaper copies are always named "wallpaper" plus the asset's extension, and
                // findAvailableFileName numbers any repeats. The only caller shown passes
                // canSetWallpaper, which is true whenever it gets here.
                if (forWallpaper) {
                    
                    if((assetFileName == null) || "".equals(assetFileName)) {
                        assetFileName = "wallpaper";
                        assetFileExt = ".jpg";
                    } else {
                        assetFileExt = assetFileName.substring(assetFileName.lastIndexOf('.'));
                        assetFileName = "wallpaper";
                    } 
                    fileNameWithoutExt = assetFileName;
                } else {
                    if((assetFileName == null) || "".equals(assetFileName)) {
                        assetFileName = "image";
                        assetFileExt = ".jpg";
                    }
                    fileNameWithoutExt = assetFileName;
                } 
            
                // From Froyo on, the platform's public Pictures directory is used. Before that,
                // the same folder is built by hand under the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    externalDir = new File(Environment.getExternalStoragePublicDirectory(
                                      Environment.DIRECTORY_PICTURES), File.separator
                                          + APP_DIR);
                } else {
                    externalDir = new File(Environment.getExternalStorageDirectory()
                                      + File.separator + "Pictures" + File.separator
                                          + APP_DIR);
                }    
            
                if (!externalDir.exists()) 
                    externalDir.mkdirs(); 

                String outputDirPath;
                if (externalDir != null) {
                    outputDirPath = externalDir.getAbsolutePath();
                    if (outputDirPath != null) {
                        outputDirPath = findAvailableFileName(outputDirPath, fileNameWithoutExt, assetFileExt);

                        if (outputDirPath != null) {
                            outputUri = Uri.parse(outputDirPath);
                            if (outputUri != null) {
                                outputFile = new File(outputUri.getPath());
                            }
                        }
                    }
                }
                if (outputFile != null) {
                    try {
                        // Reads through an asset file descriptor. The scan broadcast then lets
                        // gallery apps and MediaStore see the copy. An IOException deletes the
                        // partial copy and shows a failure toast, and outputUri is still returned.
                        copyAssetToFile(getResources().getAssets().openFd(photoFilePath), outputFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
                        mediaScanIntent.setData(outputUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outputUri;
    }

    private static String findAvailableFileName(String directory, String filename, String extension) {
        String outputFileName = filename + extension;
        File outputFile = new File(directory, outputFileName);

        int i = 0;

        while (outputFile.exists()) {
            i++;
            outputFileName = filename + i + extension;
            outputFile = new File(directory, outputFileName);
        }

        return "file://" + directory + File.separator + outputFileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor fd,
                                        File outputFile) throws IOException  {
        // Streams through buffered wrappers in 8 KB chunks. Errors are logged and rethrown so that
        // saveImageToPictures skips the scan broadcast.
        byte[] buffer = new byte[8192];
        int numRead;

        InputStream input = null;
        OutputStream output = null;

        try {
            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((numRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, numRead);
            }
        } catch (IOException exception) { 
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                // Closing happens in finally so both streams are released even after a failed read
                // or write. A close failure is rethrown like a copy failure.
                if (input != null) input.close();
                if (output != null) output.close();
            } catch(IOException exception) { 
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		if (outState != null) { 
			// Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsShown);
		}    
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Restores the flag before the base class restores state, with the same default of
            // shown as in onCreate.
            captionsShown = state.getBoolean("CaptionState", true);
        } 
        super.onRestoreInstanceState(state);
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

    /**
     * Builds one PhotoViewerFragment per photo entry. fragmentRefs maps each pager position to a
     * weak reference of its live fragment, so the caption toggle can reach built pages without
     * keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs
            = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on every call, so the page count always equals the
            // number of photo file entries.
            return getResources().getStringArray(R.array.Photogallery_1584010121_5ea052007f_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String photos[] = resources.getStringArray(
                    R.array.Photogallery_1584010121_5ea052007f_photo_files);
                String titles[] = resources.getStringArray(
                    R.array.Photogallery_1584010121_5ea052007f_photo_titles);
                String captions[] = resources.getStringArray(
                    R.array.Photogallery_1584010121_5ea052007f_photo_captions);

                if ((photos == null) || (titles == null) || (captions == null)) {
                    return null;
                }

                // The titles and captions arrays are indexed in parallel with photos, so each
                // needs at least as many entries as there are photos. A new page's caption state
                // is whatever captionsShown holds when it is built.
                return PhotoViewerFragment.newInstance("Photogallery_1584010121_5ea052007f/gallery_0/" + photos[position],
                                              titles[position], captions[position],
                                              captionsShown, thumbnailCache);
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry, so later lookups for this position get
            // null from get() until the page is built again.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already held for this position or creates one
            // through getItem. Any older reference is cleared before the new one replaces it.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
