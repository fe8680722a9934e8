/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, with per-page titles and
 * captions that can be toggled, and actions to share the current photo or set it as wallpaper.
 * onCreate builds a PhotoPagerAdapter over a string-array resource and opens the PhotoViewPager at
 * the intent's "index_position" extra. The adapter keeps weak references to live fragments, so the
 * captions toggle can reach every page it still holds. Sharing copies the asset into internal
 * storage and hands a provider uri to a chooser. Setting a wallpaper first obtains storage write
 * permission, then either copies the photo into public Pictures for an ATTACH_DATA chooser or
 * streams the asset to WallpaperManager. The wallpaperPending flag links the direct-set path to
 * the broadcast receiver, and caption visibility survives recreation under the "CaptionState"
 * bundle key.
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

public class Photogallery_1584011906_9d95e2bfca_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so a single helper serves every instance; isParentReachable asks it with the key
     * "material".
     */
    private static AndromoActivity.ActivityHelper parentReachability = new AndromoActivity.ActivityHelper();
    /**
     * When true, onCreate opens the pager at the intent's "index_position" extra instead of the
     * first page.
     */
    private boolean restorePosition = true;
    /**
     * Evaluated once per instance at construction; it decides whether wallpaper menu and context
     * items appear and whether applyWallpaper and setWallpaperViaChooser do anything.
     */
    private boolean canSetWallpaper = !FeatureChecker.isWallpaperDisabled();

    private boolean shareEnabled = true;

    private boolean captionsEnabled = true;
    /**
     * Only a starting value: onCreate replaces it with the saved "CaptionState" or with
     * captionsEnabled again.
     */
    private boolean captionsVisible = captionsEnabled;
    private ThumbnailCache thumbnailCache = null;
    /**
     * Final, so the same instance passed to registerReceiver in onCreate is the one given to
     * unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct setStream call and cleared on IOException, or by the receiver
     * once the wallpaper-changed broadcast arrives, so the success toast only follows a set
     * started here.
     */
    private boolean wallpaperPending = false;

    /**
     * Request code the rationale dialog passes to requestPermissions; setWallpaperWithPermission
     * sets it to 2, the only code onRequestPermissionsResult handles itself.
     */
    private int pendingRequestCode;

    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    PhotoViewPager viewPager;

    protected boolean isParentReachable() {
        return parentReachability.isParentReachable(this, "material");
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id from
     * the base class is returned unchanged.
     */
    protected int getDetailOverridesResId()
    {
        int styleResId = super.getDetailOverridesResId();
        if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleResId;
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
        return getString(R.string.Photogallery_1584011906_9d95e2bfca_activity_title);
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1584011906_9d95e2bfca_activity_title);
        if (savedInstanceState != null) {
            // A saved value takes precedence over captionsEnabled; a bundle lacking the key yields
            // true.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.thumbnailCache = ThumbnailCache.getInstance(this);
        // Listens for the whole life of the activity, from here until onDestroy, so the success
        // toast can follow any direct wallpaper set.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // 16dp converted to pixels for the screen density, e.g. 32 px at a density of 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        // The activity itself receives page callbacks, which push the current caption state into
        // fragments as pages come into view.
        this.viewPager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 stands for "no extra"; in that case the pager stays on its first page. A
                // valid index is applied without smooth scrolling (false).
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.viewPager.setCurrentItem(index, false);
            }
        }
        // The same banner load runs again from onDelayedAdLoad into the same layout.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Returns null when sharing is off, the index has no photo, or the copy fails. An asset cannot
     * be handed out by uri directly, so it is copied into getFilesDir under the current millis
     * plus the original extension (e.g. "12345.jpg"). The copy is then exposed through
     * FileProviderWrapper under authority packageName + ".provider", with read permission granted
     * to the receiving app.
     */
    private Intent createShareIntent(int index) {
        Intent share = null;
        String photoPath;
        if (this.shareEnabled) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // The extension keeps its dot: ".../gallery_1/c.jpg" yields ".jpg".
                String photoExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String fileName = String.valueOf(System.currentTimeMillis()) + photoExtension;
                File copiedFile = new File(getFilesDir(), fileName);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(copiedFile);
                    while (true) {
                        int bytesRead = is.read(buffer, 0, buffer.length);
                        // read returns -1 at end of stream; the loop also stops on 0.
                        if (bytesRead <= 0) {
                            break;
                        }
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    is.close();
                    Uri copiedUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", copiedFile);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, copiedUri);
                } catch (Exception e) {
                    try { if (fos != null) fos.close(); } catch (IOException closeException) { }
                    try { if (is != null) is.close(); } catch (IOException closeException) { }
                    share = null;
                }
            } else {
                share = null;
            }
        }
        return share;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent propagates,
     * and callers then skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if (this.shareEnabled) {
            Intent share = createShareIntent(index);
            if (share != null) {
                return Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return null;
    }


    /**
     * Maps a pager position to an asset path under
     * "Photogallery_1584011906_9d95e2bfca/gallery_1/". With entries {"a.jpg","b.jpg","c.jpg"},
     * index 2 gives ".../gallery_1/c.jpg", while index 3 or -1 gives "". Callers treat "" as "no
     * photo".
     */
    private String getPhotoPath(int index)
    {
        String photoPath = "";
        Resources resources = getResources();
        String[] photoArray = resources.getStringArray(R.array.Photogallery_1584011906_9d95e2bfca_photo_files);
        if (index >= 0) {
            if (index < photoArray.length) {
                if (photoArray[index] != "") {
                    photoPath = "Photogallery_1584011906_9d95e2bfca/gallery_1/" + photoArray[index];
                }
            }
        }
        return photoPath;
    }

    /**
     * The bounds check lets callers pass position + 1 on the last page safely. instantiateItem
     * returns the fragment the adapter already holds for that position, or creates one through
     * getItem; the overridden version below also records it in fragmentRefs.
     */
    private void updateFragmentState(int position, boolean captionsVisible, boolean forceRefresh) {
        if ((position >= 0) && (position < this.pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, forceRefresh);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag the page at position and the one after it can both be on screen, so both
        // get the current caption state without forcing a refresh. On the last page, position + 1
        // equals getCount and is skipped.
        updateFragmentState(position, this.captionsVisible, false);
        updateFragmentState(position + 1, this.captionsVisible, false);
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView before the newly selected page receives the caption state.
        this.viewPager.activeView = null;
        updateFragmentState(position, this.captionsVisible, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareMenuItem;
        // Inflated items are then pruned. Captions is removed when captions are disabled, and
        // set_as_wallpaper when canSetWallpaper is false. Share is added in code and always shown
        // as a toolbar action with the share icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is refreshed with forceRefresh true. Other pages still
                // reachable through fragmentRefs get the new state without forcing. Pages whose
                // reference was cleared or collected are skipped; they pick up the state later
                // through getItem or onPageScrolled.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.viewPager.getCurrentItem();
                updateFragmentState(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if ((i != currentItem) && (f != null)) {
                        f.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                // A null chooser, from sharing being off or a failed copy, means nothing is
                // started.
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three outcomes: if permission is already granted, the wallpaper is applied now. If a
     * rationale is due, a dialog asks first and only OK requests the permission. Otherwise the
     * request goes out directly with code 2. A grant arriving later is handled in
     * onRequestPermissionsResult, which applies the wallpaper for the page current at that moment.
     */
    private void setWallpaperWithPermission() {
        this.pendingRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(this.viewPager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Photogallery_1584011906_9d95e2bfca_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1584011906_9d95e2bfca_Content.this.pendingRequestCode);
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener)
    {
        // OK and Cancel share one listener, which tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; other codes go to the base class. A denial or an empty
        // result, as when the request is cancelled, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            applyWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Items are told apart by group id (1 wallpaper, 3 share), because every item id is 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int index = this.viewPager.getCurrentItem();
        if (index != -1) {
            // Group 2 is consumed without any action; unknown groups fall through to the base
            // class.
            switch (item.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        setWallpaperWithPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        Intent share = createShareChooser(index);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Calls setStream directly only when SDK_INT is below 9 and supportsSetAsChooser is false.
     * Every other case goes through the ATTACH_DATA chooser.
     */
    private void applyWallpaper(int index) {
        // Starts from the chooser route; the direct route is chosen only under the conditions in
        // the comment above.
        boolean viaChooser = true;
        if (this.canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.supportsSetAsChooser())) {
                viaChooser = false;
            }
            if (viaChooser) {
                setWallpaperViaChooser(index);
                return;
            }
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast finds it true; an
                    // IOException clears it and shows a failure toast instead. An empty path does
                    // nothing.
                    this.wallpaperPending = true;
                    InputStream ins = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(ins);
                    } finally {
                        ins.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the photo to public Pictures, gets a MediaStore uri for it and offers it to wallpaper
     * apps. If no activity handles the chooser, it falls back to the system wallpaper picker, or
     * else to setting the stream directly.
     */
    private void setWallpaperViaChooser(int index) {
        if (this.canSetWallpaper) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // saveToPictures copies the asset into the public Pictures subfolder under a
                // unique "wallpaper" name. getMediaUriForFile then turns that file into a
                // MediaStore content uri that other apps can open.
                Uri contentUri = getMediaUriForFile(this, new File(saveToPictures(index, this.canSetWallpaper).getPath()));
                if (contentUri != null) {
                    // ATTACH_DATA with an image type reaches apps offering "set as". The uri gets
                    // read and write grants, and NEW_TASK is set on the chooser.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.startWallpaperPicker(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream ins = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path, and if
     * found builds EXTERNAL_CONTENT_URI/<id> (e.g. id 42 gives ".../images/media/42"). With no row
     * but an existing file, it inserts a row holding only DATA and returns the resulting uri.
     * Otherwise it returns null. The cursor is closed on every path.
     */
    private static Uri getMediaUriForFile(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if ((mediaCursor != null) && (mediaCursor.moveToFirst())) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID))));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        return uri;
    }

    private Uri saveToPictures(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                File photoFile = null;
                Uri outUri = null;
                String fileName = assetUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (!isWallpaper) {
                    if (fileName == null) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    } else if ("".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                } else if ((fileName == null) || ("".equals(fileName))) {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                } else {
                    fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
                File imageDirectory;
                // FROYO and later use the public Pictures directory API; older builds assemble the
                // same path by hand. The subfolder is created when missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Laurra Wallpaper");
                } else {
                    imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Laurra Wallpaper");
                }
                if (!imageDirectory.exists()) {
                    imageDirectory.mkdirs();
                }
                String fileDirectory = imageDirectory.getAbsolutePath();
                if (fileDirectory != null) {
                    fileDirectory = buildUniqueFilePath(fileDirectory, fileName, fileExtension);
                }
                if (fileDirectory != null) {
                    outUri = Uri.parse(fileDirectory);
                    if (outUri != null) {
                        photoFile = new File(outUri.getPath());
                    }
                }
                if (photoFile != null) {
                    try {
                        // After copying, a media-scanner broadcast asks the system to index the
                        // new file. On failure the partial file is deleted and a toast shown, but
                        // outUri is still returned.
                        copyStream(getResources().getAssets().openFd(photoPath), photoFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return outUri;
            }
        }
        return null;
    }

    private static String buildUniqueFilePath(String directory, String baseName, String fileExtension) {
        int appendedInt = 0;
        String newFilePath = baseName + fileExtension;
        File newFile = new File(directory, newFilePath);
        while (newFile.exists()) {
            appendedInt++;
            newFilePath = baseName + appendedInt + fileExtension;
            newFile = new File(directory, newFilePath);
        }
        return "file://" + directory + File.separator + newFilePath;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, with both streams buffered. On
     * success both streams are closed, and an IOException from closing is printed and rethrown to
     * the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            // Close whatever was opened before passing the failure on
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw th;
        }
        try {
            in.close();
            out.close();
        } catch (IOException e3) {
            e3.printStackTrace();
            throw e3;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // The field is set before super runs; a missing key yields true.
            this.captionsVisible = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    public void onStart()
    {
        super.onStart();

    }


    public void onStop()
    {

        super.onStop();
    }


    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the success toast only while wallpaperPending is set, then clears it, so wallpaper
     * changes made elsewhere pass silently.
     */
    private class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context ctx, Intent i) {
            if (Photogallery_1584011906_9d95e2bfca_Content.this.wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1584011906_9d95e2bfca_Content.this.wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to a weak reference to the last fragment instantiated there. Weak
         * references keep fragments collectable after the state adapter drops them. Entries are
         * cleared but never removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // Re-reads the resource array on every call, so the page count always equals the
            // number of photo entries.
            return Photogallery_1584011906_9d95e2bfca_Content.this.getResources().getStringArray(R.array.Photogallery_1584011906_9d95e2bfca_photo_files).length;
        }

        public final Fragment getItem(int index) {
            Resources resources = Photogallery_1584011906_9d95e2bfca_Content.this.getResources();
            if (resources != null) {
                String[] photoArray = resources.getStringArray(R.array.Photogallery_1584011906_9d95e2bfca_photo_files);
                String[] titleArray = resources.getStringArray(R.array.Photogallery_1584011906_9d95e2bfca_photo_titles);
                String[] captionArray = resources.getStringArray(R.array.Photogallery_1584011906_9d95e2bfca_photo_captions);
                // Titles and captions are indexed by the same position as photos, so those arrays
                // need at least as many entries as the photo array.
                if ((photoArray != null) && (titleArray != null) && (captionArray != null)) {
                    String photoResPath = "Photogallery_1584011906_9d95e2bfca/gallery_1/" + photoArray[index];
                    // New pages receive the toggle state as it stands at creation, so pages built
                    // after a toggle already match.
                    return PhotoViewerFragment.newInstance(photoResPath, titleArray[index], captionArray[index], captionsVisible, thumbnailCache);
                }
            }
            return null;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference after destruction makes the captions loop see null for this
            // position and skip it.
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                // Any earlier reference for this position is cleared, then replaced by one to the
                // fragment just returned.
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
