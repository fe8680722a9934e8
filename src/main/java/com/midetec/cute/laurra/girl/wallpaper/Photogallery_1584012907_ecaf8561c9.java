/*
 * Shows the gallery's photo thumbnails in a grid and opens a detail activity when one is tapped. A
 * long press opens a context menu to set that photo as wallpaper or share it. Each menu item
 * stores the adapter position as its item id and the action as its group id (1 for wallpaper, 3
 * for share), and onContextItemSelected dispatches on both. For wallpaper, write-storage
 * permission is checked or requested with code 2, and onRequestPermissionsResult resumes using the
 * saved pendingItemId. Setting the wallpaper either streams the asset straight to WallpaperManager
 * or copies it to the public Pictures folder, registers it in MediaStore and opens a "set as"
 * chooser. The wallpaperPending flag links the stream path to the receiver registered in onCreate,
 * which shows the success toast.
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

public class Photogallery_1584012907_ecaf8561c9 extends AndromoActivity
        implements PhotoClickListener {

    /**
     * Asset folder prefix; getPhotoPath and onBindViewHolder both append "/gallery_4/" and a file
     * name to it, so the two paths must stay in the same shape.
     */
    private final static String GALLERY_FOLDER_BASE = "Photogallery_1584012907_ecaf8561c9";
    /**
     * Intent extra key under which onItemClick hands the tapped position to the content activity.
     */
    final static String INDEX_POSITION_KEY = "index_position";

    /**
     * Static and computed once, when the class loads: true exactly when FeatureChecker.isWallpaperDisabled()
     * returns false. It gates the wallpaper menu item and both wallpaper methods.
     */
    private static boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Position saved from the context menu so the wallpaper can still be set after the permission
     * result arrives.
     */
    private int pendingItemId;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    /**
     * -1 means not yet fetched; onCreate fills it from SessionIdProvider only while it is still
     * -1.
     */
    int sessionId = -1;
    /**
     * Request code for the storage permission; onContextItemSelected sets it to 2, the only code
     * onRequestPermissionsResult handles itself.
     */
    int storagePermissionRequest;

    private int pendingPosition = -1;
    /**
     * Set to true just before a stream is passed to WallpaperManager and cleared on IOException or
     * by WallpaperChangeReceiver. This way the success toast only follows a change this activity
     * made.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls are unconditional, so they
     * always stay paired.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Square thumbnail size in pixels, derived in onCreate from the display and passed to
     * PhotoAdapter.
     */
    private int columnWidth = 0;
    /**
     * Number of grid columns, derived in onCreate so that columns of columnWidth span the screen
     * width.
     */
    private int columnCount = 0;
    private int layoutMode = 1; // 0 for List, 1 for Grid, nothing else.

    /** Manages detection of parent activity if it can be started.
     * @see #isParentReachable() */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared static helper with the "material" key.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1584012907_ecaf8561c9_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for ACTION_WALLPAPER_CHANGED so the receiver can confirm a wallpaper set through
        // the direct stream path.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (sessionId == -1) {
            sessionId = SessionIdProvider.getSessionId(this);
        }

        setToolbarTitle(R.string.Photogallery_1584012907_ecaf8561c9_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter display side. For a 1000x1920 display: min(333,
            // 640) = 333, then 1000/333 = 3 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up when integer division dropped a remainder. For 1000/333.0
            // ≈ 3.003 the count becomes 4; for a 1080-wide display, 1080/360 is exactly 3 and
            // stays 3.
            if (columnCount < (double)display.getWidth()/columnWidth) {
                columnCount++;
            }
            // Recomputes the width so the columns fill the screen exactly: 1000/4 = 250 px per
            // square thumbnail.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode is fixed at 1 in this class, so the grid branch is the one taken.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing decoration is added only in grid mode, matching the layout manager chosen
            // above.
            if (1 == layoutMode) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // The banner is loaded at creation and again whenever onDelayedAdLoad fires.
        final LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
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

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the banner into the same layout used in onCreate.
        final LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu, not a menu resource id.
        final int position = item.getItemId();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no bound
        // position; such items fall through to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Code 2 must match the case in onRequestPermissionsResult, which resumes
                        // the wallpaper flow.
                        storagePermissionRequest = 2;
                        // Saved before any request, because the permission result arrives
                        // asynchronously and only carries the request code.
                        pendingItemId = position;
                        // Storage permission is needed to save the image before setting it.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale is due, the explanation dialog is
                            // shown first and the request is only made from its OK button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Display dialog with explanation of permission request.
                                String explanation = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons, and only the positive button
                                // triggers the request. Cancel just dismisses the dialog and no
                                // wallpaper is set.
                                DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1584012907_ecaf8561c9.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    storagePermissionRequest);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(explanation)
                                        .setPositiveButton(android.R.string.ok, acceptListener)
                                        .setNegativeButton(android.R.string.cancel, acceptListener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        storagePermissionRequest);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set right away using
                            // the position saved above.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    // No menu item is added with group 2, so this case only marks such an item as
                    // handled.
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // The share stream is a content URI under the app's FileAssetProvider
                            // authority followed by the asset path, e.g.
                            // ".../FileAssetProvider/Photogallery_1584012907_ecaf8561c9/gallery_4/a.jpg"
                            // for file "a.jpg".
                            String photoPath = getPhotoPath(position);

                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.midetec.cute.laurra.girl.wallpaper.provider.FileAssetProvider/"
                                                .concat(String.valueOf(photoPath))));
                                // Wrapped in a chooser so the user picks the target app; the MIME
                                // type is always declared as image/jpeg, whatever the file's
                                // extension.
                                shareIntent =
                                        Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1–3 report the item as handled even when their feature flag is off and
            // nothing ran.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 2 is handled here. A denial, or an empty result array from a cancelled
        // request, leaves the photo unset without notice.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indexes the full-size file array by the same position the adapter uses with the index array,
     * so both arrays must list photos in the same order. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(final int position) {
        final String folderName = GALLERY_FOLDER_BASE;
        final String[] fileNames = getResources().getStringArray(R.array.Photogallery_1584012907_ecaf8561c9_photo_files);
        String path = "";
        if (fileNames[position] != "") {
            // For example, file "a.jpg" gives
            // "Photogallery_1584012907_ecaf8561c9/gallery_4/a.jpg", relative to the assets root.
            path = folderName + "/gallery_4" + "/" + fileNames[position];
        }
        return path;
    }

    /**
     * Sets the photo at the given position as wallpaper, directly from the asset
     * on old devices and through the "set as" chooser otherwise.
     */
    private void setAsWallpaper(final int position) {
        if (wallpaperEnabled) {
            // The direct stream path is used only below API 9 and when WallpaperCompat reports no
            // set-as chooser; every other device goes through the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsChooser()) {
                final String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast caused by
                        // this call finds the flag and shows the success toast.
                        wallpaperPending = true;
                        final InputStream imageStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (final IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Returns here so the chooser path never runs after a direct attempt, even a
                // failed one.
                return;
            }
            setWallpaperViaChooser(position);
        }
    }

    /**
     * Copies the asset to public storage, gets a MediaStore URI for the copy and asks the user
     * which app should use it, via ACTION_ATTACH_DATA.
     */
    private void setWallpaperViaChooser(final int position) {
        if (wallpaperEnabled) {
            final String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                final Uri wallpaperUri =
                        exportPhotoToPictures(position, wallpaperEnabled);
                final Uri mediaUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
                // A null result, meaning the exported file is not in MediaStore and does not
                // exist, ends the flow without any message.
                if (mediaUri != null) {
                    final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooseIntent = Intent.createChooser(setAsIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        // If nothing handles the chooser, it falls back to the system wallpaper
                        // picker, and only then to streaming the asset directly.
                        startActivity(chooseIntent);
                    } catch (final ActivityNotFoundException e) {
                        if (WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.startWallpaperPicker(this);
                        } else {
                            // Old wallpaper API fall-back
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct-stream steps as in setAsWallpaper, so the
                                        // receiver shows its toast after this fallback too.
                                        wallpaperPending = true;
                                        final InputStream imageStream = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                        } finally {
                                            imageStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (final IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException npe) {
                                // Nothing more to try.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If this {@link File} is in the MediaStore, it'll return that {@link
     * Uri}.  Otherwise, if the file exists, it'll insert it into the MediaStore
     * and return the resulting new {@link Uri}.
     *
     * @return the {@link Uri} to a file in the MediaStore, or null.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        // Looks up the image row whose DATA column equals this absolute path. The first match's
        // _id is appended to the images URI, e.g. id 42 gives ".../images/media/42".
        final String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.ImageColumns.DATA
                        + "=? ",
                new String[]{ path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            final int id = cursor.getInt(idCol);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } else {
            return null;
        }
    }

    /**
     * Exports the photo at the given position to Pictures/Cute Laurra Wallpaper for the user.
     */
    private Uri exportPhotoToPictures(final int position, final boolean wallpaper) {
        // The copy is named "wallpaper" plus the original extension when wallpaper is true,
        // otherwise it keeps the asset's own name. For example, ".../gallery_4/p1.png" becomes
        // "wallpaper.png", or "wallpaper1.png" if that name is taken.
        final String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            final Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                String filename = photoUri.getLastPathSegment();
                // Asset file names must contain a '.', since the extension is taken from the last
                // dot onward before any of the branches below run.
                String extension = filename.substring(filename.lastIndexOf("."));
                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File directory;
                // On API 8+, the public Pictures directory comes from the platform; older builds
                // assemble the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Cute Laurra Wallpaper"); // This only works on 2.2+
                } else {
                    directory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Cute Laurra Wallpaper");
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                final String filepath = uniqueFileUri(directory.getAbsolutePath(), filename, extension);
                Uri destinationUri = null;
                if (filepath != null) {
                    destinationUri = Uri.parse(filepath);
                }

                File destinationFile = null;
                if (destinationUri != null) {
                    destinationFile = new File(destinationUri.getPath());
                }

                if (destinationFile != null) {
                    try {
                        // If openFd or the copy throws, the partial copy is deleted, a failure
                        // toast shown and destinationUri still returned. findOrInsertMediaUri
                        // then finds no such file and returns null.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destinationFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (final IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return destinationUri;
            }
        }
        return null;
    }

    /**
     * Adds an increasing counter until the name is free: if "wallpaper.jpg" exists it tries
     * "wallpaper1.jpg", then "wallpaper2.jpg", and so on.
     */
    private static String uniqueFileUri(final String path, final String prefix,
                                        final String suffix) {
        String filename = prefix + suffix;
        int i = 0;
        File destinationFile = new File(path, filename);
        while (destinationFile.exists()) {
            filename = prefix + (++i) + suffix;
            destinationFile = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. Any IOException is printed and
     * rethrown, and both streams are closed in finally.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFile, final File destination)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reacts to every wallpaper change but only shows a toast while wallpaperPending is set, then
     * clears it so one set yields one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Opens the detail activity, found by reflection as this class's name plus "_Content", with
     * the tapped position. CLEAR_TOP reuses an existing instance, and a missing class makes the
     * tap do nothing.
     */
    @Override
    public final void onItemClick(final int position) {
        try {
            final StringBuilder className = new StringBuilder("com.midetec.cute.laurra.girl.wallpaper.")
            .append("Photogallery_1584012907_ecaf8561c9").append("_Content");
            final Intent intent = new Intent(this, Class.forName(className.toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(INDEX_POSITION_KEY, position);
            IntentLauncher.launch(this, intent);
        } catch (final ClassNotFoundException e) {
        }
    }

    /**
     * Binds file names from the photo_index_files array to square thumbnails loaded through the
     * shared ThumbnailCache; each position here is the same index used by getPhotoPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        String[] photoNames;
        int fileListResId = R.array.Photogallery_1584012907_ecaf8561c9_photo_index_files;
        Resources resources;
        private int thumbSize;

        private ThumbnailCache imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;

        @Override
        public final void onBindViewHolder(final PhotoViewHolder viewHolder, final int position) {
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Builds the same asset path shape as getPhotoPath, but from the index array, and
                // tags the view with it before loading.
                String path = GALLERY_FOLDER_BASE + "/gallery_4" + "/" + photoNames[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(viewHolder.thumbnail, path);
                viewHolder.thumbnail.setTag(path);
                BitmapDrawable thumbnailDrawable = imageLoader.load(path, callback);
                // A non-null drawable came straight from the cache, so it is shown at once and the
                // tag is cleared; otherwise the callback handles the image later.
                if (thumbnailDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * File names are read once at construction, so getItemCount is fixed for the adapter's
         * lifetime; thumbSize is later handed to every holder.
         */
        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(fileListResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // Inflated without attaching to the parent, as RecyclerView requires; the holder then
            // sizes the thumbnail.
            final View itemView = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView, thumbSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(final View itemView, int thumbSize, final PhotoClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // A long-press menu is offered only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Uses LinearLayout params to give the thumbnail a square size, which takes
                    // effect when its parent in index_grid_entry is a LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(final View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3 and the position used as item id must match what
                // onContextItemSelected reads.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
