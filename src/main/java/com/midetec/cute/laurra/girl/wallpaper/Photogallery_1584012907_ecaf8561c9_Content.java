/*
 * Shows a swipeable gallery of bundled asset photos and lets the user toggle captions, share the
 * current photo, or set it as wallpaper. The pager gets file names, titles and captions from three
 * parallel string arrays through PhotoPagerAdapter. The adapter also keeps weak references to live
 * fragments, so caption changes can reach pages already built. Sharing copies the asset into
 * private storage and hands out a file-provider URI. Setting a wallpaper first checks
 * write-storage permission, then exports the asset to a public Pictures folder, registers it with
 * MediaStore and offers it through an attach-data chooser, falling back to WallpaperManager. The
 * captionsVisible flag is read by new pages and saved across recreation, while wallpaperPending
 * links the direct wallpaper path to the receiver that reports success.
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

public class Photogallery_1584012907_ecaf8561c9_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate and read by updateFragmentAt and the caption toggle, so neither may run
     * before onCreate.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int initialIndex = -1;
    /**
     * Set to 2 by setAsWallpaper before any request, so the rationale dialog's listener and
     * onRequestPermissionsResult use the same code.
     */
    private int storageRequestCode;
    /**
     * When true, onCreate jumps to the page given by the index_position intent extra.
     */
    private boolean applyIndexExtra = true;
    /**
     * Evaluated once when the activity is constructed; it gates the wallpaper menu items and both
     * wallpaper code paths.
     */
    private boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed, and a fresh launch starts with captions
     * hidden.
     */
    private boolean captionsEnabled =
            true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set true only just before a direct WallpaperManager write, so the receiver shows its toast
     * only for changes this activity started; the receiver then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * The current caption state. getItem reads it for new pages and the page-change callbacks read
     * it too; the menu toggles it, and it is saved under CaptionState.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Filled in onCreate before the adapter is built, since getItem passes it to every new
     * fragment.
     */
    private ThumbnailCache thumbnailCache = null;
    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // The two unpinned styles map to their pinned counterparts, e.g. UnpinnedNoImage becomes
        // PinnedNoImage; any other style id is returned unchanged.
        int resourceId = super.getDetailOverridesResId();
        if (resourceId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resourceId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resourceId == R.style.DetailOverrides_UnpinnedNoImage) {
            resourceId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resourceId;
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
        return getString(R.string.Photogallery_1584012907_ecaf8561c9_activity_title);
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Receives every system wallpaper-changed broadcast, including changes made elsewhere, but
     * reports success only while a change from this activity is pending.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1584012907_ecaf8561c9_Content.this.wallpaperPending) {
                // Clearing the flag afterward keeps a later unrelated change from repeating the
                // message.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1584012907_ecaf8561c9_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Serves one PhotoViewerFragment per entry of the photo_files array and tracks the ones
     * currently instantiated.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keyed by page position, so this map never keeps a destroyed fragment
         * alive; entries are cleared, not removed, when a page is destroyed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The page count is the photo file array length, so the title and caption arrays need
            // at least as many entries or getItem throws at the higher positions.
            return Photogallery_1584012907_ecaf8561c9_Content.this.getResources().getStringArray(R.array.Photogallery_1584012907_ecaf8561c9_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Photogallery_1584012907_ecaf8561c9_Content.this.getResources();
            if (res != null) {
                String[] images = res.getStringArray(R.array.Photogallery_1584012907_ecaf8561c9_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1584012907_ecaf8561c9_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1584012907_ecaf8561c9_photo_captions);
                if (!(images == null || titles == null || captions == null)) {
                    // Uses the same asset folder prefix as getPhotoAssetPath, so the page shown
                    // and the file shared or set as wallpaper are the same asset. The
                    // captionsVisible value is fixed at creation, which is why the toggle must
                    // also update live fragments.
                    return PhotoViewerFragment.newInstance("Photogallery_1584012907_ecaf8561c9/gallery_4/" + images[position], titles[position], captions[position], Photogallery_1584012907_ecaf8561c9_Content.this.captionsVisible, Photogallery_1584012907_ecaf8561c9_Content.this.thumbnailCache);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the weak reference makes the caption toggle skip this position until the
            // page is instantiated again.
            WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return an existing fragment instead of a new one; either way the
            // cast relies on getItem producing only PhotoViewerFragment.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                // Any earlier reference for this position is cleared first, so each position holds
                // at most one live reference.
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1584012907_ecaf8561c9_activity_title);
        // A saved CaptionState takes priority over captionsEnabled, so a user's toggle survives
        // recreation; the default true applies only when the key is absent.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        // Must come before the adapter is created, because getItem hands this cache to each
        // fragment.
        this.thumbnailCache = ThumbnailCache.getInstance(this);
        registerReceiver(this.wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp is converted to pixels for this screen, e.g. 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // Registers this activity as the page-change listener; the callbacks below keep caption
        // visibility in step on the affected pages.
        this.pager.setOnPageChangeListener(this);
        if (this.applyIndexExtra) {
            Bundle extras = getIntent().getExtras();
            int index;
            if (extras != null) {
                // A missing extra yields -1, which leaves the pager on its first page; passing
                // false jumps to the index without animation.
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // The banner goes into the contentAdLayout view; onDelayedAdLoad loads into the same view
        // again.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    // Copies the photo asset to private storage and shares it through the file provider.
    private Intent buildShareIntent(int position) {
        // Returns null when sharing is off, when the position has no file, or when any copy or URI
        // step throws; callers then do nothing.
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String path = getPhotoAssetPath(position);
            if (path != "") {
                // Keeps the original extension: for photo.png the copy is named after the current
                // millisecond count plus .png. Each share therefore writes a new file and never
                // overwrites an earlier one.
                String extension = path.substring(path.lastIndexOf("."));
                File outputFile = new File(getFilesDir(), System.currentTimeMillis() + extension);
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    out = new FileOutputStream(outputFile);
                    while (true) {
                        // Copies in 1024-byte chunks; a read of 0 or -1 ends the loop.
                        int read = in.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                    // The authority is the package name plus .provider, which must match a
                    // provider declared for this app.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
                    // Lets the receiving app read the private file through the URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    try { if (out != null) out.close(); } catch (IOException closeException) { }
                    try { if (in != null) in.close(); } catch (IOException closeException) { }
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createChooserIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = buildShareIntent(position);
            if (intent != null) {
                // Wrapping the intent in a chooser shows the app picker every time instead of a
                // remembered default.
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1584012907_ecaf8561c9_photo_files);
        // Out-of-range positions, including -1, map to an empty string, which every caller treats
        // as no photo.
        if (position < 0 || position >= photoFiles.length || photoFiles[position] == "") {
            return "";
        }
        return "Photogallery_1584012907_ecaf8561c9/gallery_4/" + photoFiles[position];
    }

    private void updateFragmentAt(int index, boolean captions, boolean captionsManuallyChanged) {
        // The bounds check lets callers pass position + 1 on the last page without going past the
        // end; such an index is simply ignored.
        if (index >= 0 && index < this.adapter.getCount()) {
            // Going through instantiateItem returns the fragment already attached at this position
            // when there is one, and refreshes its entry in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captions, captionsManuallyChanged);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page at position and the one after it both get the current caption state, with the
        // manual-change flag off; on the last page the second call is dropped by the bounds check.
        updateFragmentAt(position, this.captionsVisible, false);
        updateFragmentAt(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        updateFragmentAt(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items are inflated from the menu resource and then removed when their feature is
            // off, so the resource itself lists both.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code with R.id.share so onOptionsItemSelected can route
            // it.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page gets the manual-change flag true; every other live fragment is
                // then updated with the flag false. Pages not yet created pick up the new value in
                // getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentPageIndex = this.pager.getCurrentItem();
                updateFragmentAt(currentPageIndex, this.captionsVisible, true);
                int count = this.adapter.getCount();
                for (int i = 0; i < count; i++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> adapterWeakRef = this.adapter.fragmentRefs.get(i);
                    // A missing entry or a cleared reference gives null, so destroyed pages are
                    // skipped.
                    if (adapterWeakRef != null) {
                        fragment = (PhotoViewerFragment) adapterWeakRef.get();
                    }
                    if (i != currentPageIndex && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                // Shares the page showing at tap time. A null chooser, from a failed copy or from
                // sharing being off, is ignored.
                Intent chooserIntent = createChooserIntent(this.pager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setAsWallpaper() {
        // Stored before any branch, so the dialog listener, which runs later, passes the same
        // request code that onRequestPermissionsResult checks.
        this.storageRequestCode = 2;
        // Only a granted permission applies the wallpaper at once; anything else first asks for
        // it.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, a dialog explains the need first, and the request
            // is made only from its positive button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // Any other button reaching this listener requests nothing.
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1584012907_ecaf8561c9_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1584012907_ecaf8561c9_Content.this.storageRequestCode);
                        }
                    }
                });
                return;
            }
            // Request code 2 here must stay equal to storageRequestCode and to the case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        applyWallpaper(this.pager.getCurrentItem());
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array counts as denied. The wallpaper uses whatever page
                // is current when the result arrives, and a denial is silently ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Items are told apart by group id rather than item id: group 1 is wallpaper, group 3
            // is share, and every item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        // Group 2 is consumed without action; unknown groups and a -1 position go to the
        // superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        setAsWallpaper();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = createChooserIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void applyWallpaper(int position) {
        if (this.wallpaperEnabled) {
            String assetPath;
            // On API 9 and above, or when WallpaperCompat reports support, the intent path is
            // used; the direct stream path below runs only otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsSetAsChooser()) {
                setWallpaperViaIntent(position);
                return;
            }
            assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before setStream so the receiver can report success when the change
                    // broadcast arrives; an IOException resets the flag and shows a failure toast
                    // instead.
                    this.wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void setWallpaperViaIntent(int position) {
        if (this.wallpaperEnabled) {
            String path = getPhotoAssetPath(position);
            if (path != "") {
                Uri wallpaperUri = exportPhotoToPictures(position, this.wallpaperEnabled);
                wallpaperUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
                if (wallpaperUri != null) {
                    Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setWallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                    setWallpaperIntent.putExtra("mimeType", "image/*");
                    // Lets the receiving app read and write the MediaStore item.
                    setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent destIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                    destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(destIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.startWallpaperPicker(this);
                            return;
                        }
                        try {
                            if (path != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(path);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException exp2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Looks the file up by its absolute path in the _data column and fetches only the _id
        // column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        Uri uri;
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            // A missing file returns null instead of inserting a row that points at nothing.
            if (!file.exists()) {
                return null;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // An existing row is reused, e.g. _id 42 gives the images content URI with /42
            // appended, so repeated exports of one path add no duplicate rows.
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            cursor.close();
        }
        return uri;
    }

    private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
        String path = getPhotoAssetPath(position);
        Uri imageUri = null;
        File exportedFile = null;
        if (path != "") {
            imageUri = Uri.parse(path);
            if (imageUri != null) {
                // The last path segment is the asset's file name, e.g. beach.jpg; its extension is
                // kept in every branch.
                String fileName = imageUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper exports are always named wallpaper plus the original extension, so
                // beach.png becomes wallpaper.png, or wallpaper1.png if that file already exists.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File targetFolder;
                // API 8 and above use the public Pictures directory; older versions build the
                // Pictures path under the external storage root by hand. Both end in the same
                // app-specific subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Laurra Wallpaper");
                } else {
                    targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Laurra Wallpaper");
                }
                if (!targetFolder.exists()) {
                    // mkdirs also creates any missing parent folders.
                    targetFolder.mkdirs();
                }
                String uniquePath = targetFolder.getAbsolutePath();
                if (uniquePath != null) {
                    uniquePath = uniqueFileUri(uniquePath, fileName, fileExt);
                }
                if (uniquePath != null) {
                    imageUri = Uri.parse(uniquePath);
                    if (imageUri != null) {
                        // getPath drops the file scheme and leaves the absolute path for the
                        // output file.
                        exportedFile = new File(imageUri.getPath());
                    }
                } else {
                    imageUri = null;
                }
                if (exportedFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(path), exportedFile);
                        // Asks the media scanner to index the new file so galleries can list it.
                        // If copying throws, the partial copy is deleted, a failure toast shown
                        // and the URI still returned.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        exportedFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }

    // Appends a counter to the name until no file with that name exists in the folder.
    private static String uniqueFileUri(String path, String rootName, String ext) {
        int counter = 0;
        String targetName = rootName + ext;
        File outputFile = new File(path, targetName);
        while (outputFile.exists()) {
            counter++;
            targetName = rootName + counter + ext;
            outputFile = new File(path, targetName);
        }
        return "file://" + path + File.separator + targetName;
    }

    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies 8 KB at a time through buffered streams until read returns -1.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Errors are printed and then rethrown, so exportPhotoToPictures sees the failure.
            throw e;
        } finally {
            try {
                // Closing the buffered output stream also flushes it, so the file is complete only
                // after this block runs.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same CaptionState key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key that onCreate read, with true as the default, before the
            // superclass restores its own state.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only forward to the superclass.
     */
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
}
