/*
 * Shows the gallery's photos as a grid of thumbnails loaded from a string-array resource of asset
 * file names. Tapping a thumbnail opens the fullscreen view at that position. A long press opens a
 * context menu that offers set-as-wallpaper and share. Set-as-wallpaper first checks the storage
 * write permission; it may show a rationale dialog and resume in onRequestPermissionsResult. It
 * then either streams the asset straight into WallpaperManager, or copies it to the public
 * Pictures folder, resolves a media store URI and launches an ACTION_ATTACH_DATA chooser.
 * pendingItemId carries the chosen position across the permission round trip, and wallpaperPending
 * lets the wallpaper-changed receiver show its toast only for changes this activity started.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
 * Photo index activity that shows the gallery thumbnails in a grid and offers
 * "Set as Wallpaper" and "Share" through a context menu.
 */
public class Photogallery_1584012646_cd69c1dbbc extends AndromoActivity
        implements PhotoClickListener {
    // static config variables
    private static boolean wallpaperEnabled = ! FeatureChecker.isWallpaperDisabled();
    /**
     * Both static flags gate the context menu entries built in ThumbnailHolder as well as the
     * actions in onContextItemSelected, so turning one off hides the entry and blocks the action.
     */
    private static boolean shareEnabled = true;

    /**
     * -1 means unset; onCreate fills it from the session id only while it is still -1.
     */
    int sessionId = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream, and cleared either by the receiver after
     * its toast or by the IOException handler. Only the direct-stream paths set it, so a wallpaper
     * applied through the chooser raises no toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * One receiver per activity instance. It is registered in onCreate and unregistered in
     * onDestroy, and the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    // Variables for photo grid
    protected RecyclerView recyclerView;
    /**
     * Both sizes are computed once in onCreate from the display size. columnWidth is also the side
     * length of every square thumbnail.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * The value is fixed at 1, so the grid manager and the spacing decoration are the branches
     * actually used.
     */
    private int layoutType = 1; // 0=single column list, 1=grid
    ThumbnailAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before the request is made; onRequestPermissionsResult recognises the wallpaper
     * action by this same value.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the long-pressed photo. It is kept across the asynchronous permission
     * request so the wallpaper can be applied once the permission is granted.
     */
    private int pendingItemId;

    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new ActivityHelper();

    @Override
    protected boolean isParentReachable() {
        // Reachability is delegated to the shared helper with the key "material".
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from an array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1584012646_cd69c1dbbc_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Registers the wallpaper receiver, sets the activity title and sets up the photo grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ACTION_WALLPAPER_CHANGED fires for any wallpaper change on the device; the receiver
        // filters these through wallpaperPending.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        // Get the session id
        if(sessionId == -1) {
            sessionId = SessionIdProvider.getSessionId(this);
        }

        setToolbarTitle(R.string.Photogallery_1584012646_cd69c1dbbc_activity_title);

        // Get a reference to the RecyclerView that was previously inflated from the
        // layout in setContentView().  If the reference is null, skip these steps.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The grid setup is skipped when the layout has no recycler view, leaving adapter and
        // layoutManager null.
        if(recyclerView != null) {
            // Set the column and span layout sizes
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // The starting column width is one third of the shorter screen side. Portrait
            // 1080x1920 gives min(360, 640) = 360, then spanCount = 1080 / 360 = 3. Landscape
            // 1920x1080 also gives 360, then spanCount = 1920 / 360 = 5.
            columnWidth =
                    Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;

            // When the integer division dropped a remainder, one column is added so the row is
            // filled. In landscape, 5 < 5.33 raises the count to 6, and columnWidth becomes 1920 /
            // 6 = 320. In portrait, 3 < 3.0 is false, so the width stays 360.
            if(spanCount < (double) display.getWidth() / columnWidth) {
                spanCount += 1;
            }
            columnWidth = display.getWidth() / spanCount;

            // Use this setting to improve performance if you know that changes in content do not
            // change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Specify the layout manager
            switch(layoutType) {
                case 0: // Single Column
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // Grid
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            // The grid's span count and the adapter's thumbnail size come from the same
            // calculation, so the square cells tile the width exactly.
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new ThumbnailAdapter(this, columnWidth, this);

            // Adds edge margins, but not for single column layout
            if(layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));

            // The adapter is created before the decoration is added but attached only afterwards,
            // so the first layout pass already includes the margins.
            recyclerView.setAdapter(adapter);
        }

        // Load the ad
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; without this the activity would leak
        // through it.
        unregisterReceiver(wallpaperChangeReceiver);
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
        // Repeats the banner load from onCreate after the base class's delayed ad handling.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Check static configuration permissions before applying "Set as Wallpaper"
     * or "Share" activities.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu, and the group id selects
        // the action.
        int id = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns while the holder has no
        // bound position; such items go to the base handler.
        if(id == -1) {
            return super.onContextItemSelected(item);
        }

        switch(item.getGroupId()) {
            case 1: // Set as wallpaper
                if(wallpaperEnabled) {
                    // Request code and position are stored before any permission branch, because
                    // either the dialog path or the system callback may continue later.
                    permissionRequestCode = 2;
                    pendingItemId = id;

                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; once they accept, request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            // OK requests the permission with the stored code. Cancel does
                            // nothing, so the wallpaper action is dropped until the user
                            // long-presses again.
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch(which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Photogallery_1584012646_cd69c1dbbc.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission has already been granted
                        applyWallpaper(pendingItemId);
                    }
                }

                // The event is consumed even when the wallpaper feature is off, so the base class
                // never sees group 1.
                return true;

            // The holder never adds a group 2 item; the case only consumes the event without any
            // action.
            case 2: // Save image
                return true;

            case 3: // Share image
                // The intent stays null when sharing is off or the photo has no path, and in that
                // case nothing is started.
                Intent intent = null;
                if(shareEnabled) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is fixed to image/jpeg whatever the asset's extension is.
                    sendIntent.setType("image/jpeg");
                    String path = getPhotoPath(id);
                    if(path != "") {
                        // The asset path returned by getPhotoPath is appended to the provider's
                        // content authority, so the receiving app reads the image through that
                        // provider rather than from a file.
                        Uri uri = Uri.parse("content://com.midetec.cute.laurra.girl.wallpaper.provider.FileAssetProvider/".concat(String.valueOf(path)));
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    }
                }
                if(intent != null) {
                    startActivity(intent);
                }

                return true;
        }

        // Groups not listed above fall through to the base class.
        return super.onContextItemSelected(item);
    }

    /**
     * Process permission result according to the requestCode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Switch based on the requested action
        switch(requestCode) {
            // Code 2 matches permissionRequestCode. grantResults can be empty when the request is
            // interrupted, so the length is checked before indexing.
            case 2: // Set as wallpaper
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                break;
            // Any other code is passed to the base class's resolver.
            default: // Treat as unhandled to the default permission resolver
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
     * Shows a toast once a wallpaper set by this activity has been applied.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Private constructor; the only instance is the field created by the outer activity.
         */
        private WallpaperChangeReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes not started by this activity arrive with the flag false and are ignored.
            if(wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG)
                        .show();
                // The flag is cleared so a later wallpaper change made elsewhere does not repeat
                // the toast.
                wallpaperPending = false;
            }
        }
    }

    // Returns the asset path of the photo at the given index, or "" if there is none.
    private String getPhotoPath(int index) {

        // The index is a position from the adapter, which reads the photo_index_files array, while
        // this reads photo_files. Both arrays must list the photos in the same order, and an index
        // past the end throws ArrayIndexOutOfBoundsException.
        final String photoFiles[] = getResources().getStringArray(R.array.Photogallery_1584012646_cd69c1dbbc_photo_files);

        if(photoFiles[index] != "")

            return "Photogallery_1584012646_cd69c1dbbc/gallery_3/" + photoFiles[index];
		// An empty string is the "no photo" result that every caller checks before going on.
		return "";
    }

    /**
     * Set the wallpaper, either directly through WallpaperManager on legacy devices or
     * using a chooser prompt otherwise.
     */
    private void applyWallpaper(int itemId) {

        // The flag is checked again here because this method is also reached from the permission
        // callback.
        if(!wallpaperEnabled) {
            return;
        }

        // The direct setStream path runs only when SDK_INT is below 9 and there is no set-as
        // chooser; every other case goes through the export-and-chooser path in setAsWallpaper.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsChooser()) {
            String photoPath = getPhotoPath(itemId);
            if(photoPath != "") {
                try {
                    // The flag is raised before setStream so that the broadcast this triggers
                    // finds it already set.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch(IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // This branch copies the file and asks another app to apply it.
            setAsWallpaper(itemId);
        }
    }

    /**
     * Sets the desired photo as the wallpaper.
     *
     * @param itemId
     */
    private void setAsWallpaper(int itemId) {

        // The wallpaperEnabled value passed to exportPhotoFile below is always true, because of
        // this check.
        if(wallpaperEnabled) {

            String photoPath = getPhotoPath(itemId);

            if(photoPath != "") {

                Uri photoExportUri = exportPhotoFile(itemId, wallpaperEnabled);

                // Set the wallpaper
                File file = new File(photoExportUri.getPath());
                Intent intent = null;
                // ACTION_ATTACH_DATA handlers are given a media store content URI rather than the
                // file path, so the copy is looked up in or added to the media store first.
                Uri photoUri = findOrInsertMediaUri(this, file);

                // No intent is built when the file is neither indexed nor present on disk.
                if(photoUri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(photoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These flags grant the chosen app access to the media store URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                }
                if(intent != null) {
                    // NEW_TASK starts the chooser in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intent);
                    } catch(ActivityNotFoundException e) {


                        // When the chooser cannot be started, devices with a wallpaper picker get
                        // it instead of the stream fallback.
                        if(WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.startWallpaperPicker(this);
                            return;
                        }
                        // The fallback streams the asset directly, exactly as applyWallpaper does
                        // on old devices, including the pending flag and the failure toast.
                        try {
                            if(photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch(IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch(NullPointerException e2) {
                        }
                    }
                }
            }
        }
    }

    // Finds the media store URI of the file, or inserts the file into the media store.
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // The absolute path is the key used to match the DATA column.
        String absolutePath = imageFile.getAbsolutePath();
        Uri result = null;
        // Only the _ID column is requested, filtered on DATA equal to the copy's absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absolutePath}, null);
        // The first matching row wins; an id of 42, for example, gives EXTERNAL_CONTENT_URI with
        // "/42" appended.
        if(cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(idIndex)));
        } else if(imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        // null when no row matched and the file is missing.
        return result;
    }

    // Copies the photo asset to the public pictures folder and returns its file URI.
    private Uri exportPhotoFile(int itemPosition, boolean isSetAsWallpaper) {

        // An empty path skips all the work, and the method then returns null.
        String photoPath = getPhotoPath(itemPosition);
        File destinationFile = null;
        Uri photoUri = null;
        String filename = null;
        String extension = null;

        if(photoPath != "") {

            // The asset path is parsed as a URI only to take its last segment as the file name.
            photoUri = Uri.parse(photoPath);
            if(photoUri != null) {

                String lastSegment = photoUri.getLastPathSegment();
                // The extension includes the dot: "photo.png" gives ".png".
                extension = lastSegment.substring(lastSegment.lastIndexOf("."));

                /* Use "wallpaper" as filename base if needed */
                if(isSetAsWallpaper) {
                    // With the wallpaper flag, the copy is named "wallpaper" and keeps the asset's
                    // extension, so "photo.png" is saved as "wallpaper.png" or, when that is
                    // taken, "wallpaper1.png".
                    if(lastSegment != null && !"".equals(lastSegment)) {
                        filename = "wallpaper";
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if(lastSegment != null && !"".equals(lastSegment)) {
                        filename = lastSegment;
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File folder;

                // API 8 and above use the system public Pictures directory; older devices build
                // the same subfolder by hand under external storage.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Laurra Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Laurra Wallpaper");
                }
                // mkdirs creates any missing parent folders as well.
                if(!folder.exists()) {
                    folder.mkdirs();
                }

                String folderUri = folder.getAbsolutePath();

                // Pick a file name that is not taken yet
                if(folderUri != null) {

                    folderUri = makeUniqueFileUrl(folderUri, filename, extension);
                }

                if(folderUri != null) {
                    photoUri = Uri.parse(folderUri);
                    if(photoUri != null) {
                        destinationFile = new File(photoUri.getPath());
                    }
                } else {
                    photoUri = null;
                }
                if(destinationFile != null) {
                    // Copy to the media folder
                    try {
                        // openFd reads the asset through a file descriptor. An IOException is
                        // printed and not rethrown: the partial copy is deleted, a failure toast
                        // shown, and the URI is returned whether or not the copy succeeded.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), destinationFile);
                        // The media scanner broadcast lets the gallery index the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(intent);
                    } catch(IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
		return photoUri;
    }

    /**
     * Given a folderUrl, baseName and extension, returns a unique filename
     * that is not in the folder by appending numbers 1, 2 and so on to the base name.
     *
     * @param folderUri folder URI (without file://)
     * @param baseName  base of the file name
     * @param extension extension of the file
     * @return a unique filename, with file://
     */
    private static String makeUniqueFileUrl(String folderUri, String baseName,
                                            String extension) {
        File file;
        // The bare name is tried first, for example "wallpaper.jpg".
        String filename = baseName + extension;

        file = new File(folderUri, filename);
        // The counter goes up until a name is free: when "wallpaper.jpg" and "wallpaper1.jpg" both
        // exist, the result is "wallpaper2.jpg".
        int count = 0;

        // Add a number to the file name until it is free
        while(file.exists()) {
            filename = baseName + ++count + extension;
            file = new File(folderUri, filename);
        }

        // The folder path is absolute, so the prefix plus the path forms a file URL whose path
        // part is that absolute path.
        return "file://" + folderUri + File.separator + filename;
    }

    /**
     * Helper function that copies an AssetFileDescriptor to a file.
     *
     * @param source      asset file descriptor
     * @param destination destination file
     * @throws IOException if IO error occurs
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            // The file is copied in 8 KB chunks; read returns -1 at the end of the asset.
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int len;
            while((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch(IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown, so callers still see the failure.
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeded or failed, and a close error is
            // logged and rethrown.
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Opens the fullscreen photo view at the clicked position.
     */
    @Override
    public final void onItemClick(final int index) {
        // The content activity is looked up by class name. If it cannot be found, the click does
        // nothing.
        try {
            Intent intent = new Intent(this,
                    Class.forName("com.midetec.cute.laurra.girl.wallpaper.Photogallery_1584012646_cd69c1dbbc_Content"));
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the clicked adapter position from this extra.
            intent.putExtra("index_position", index);
            IntentLauncher.launch(this, intent);
        } catch(ClassNotFoundException e) {
        }
    }

    /**
     * A RecyclerView.Adapter class for photos.
     */
    public static final class ThumbnailAdapter
            extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        private int thumbnailSize;
        private ThumbnailCache imageLoader = null;
        /**
         * The item count and thumbnail names come from this array, which is read once in the
         * constructor.
         */
        int fileArrayResId = R.array.Photogallery_1584012646_cd69c1dbbc_photo_index_files;
        Resources resources;
        String photoFiles[];


        /**
         * Initializes a new ThumbnailAdapter for the given context
         *
         * @param context the context
         */
        public ThumbnailAdapter(final Context context, int thumbnailSize,
                                PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            // A shared cache instance is obtained from the context.
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // The array is read once, so the item count stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(fileArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        /**
         * Returns number of items, which is the number of photos.
         *
         * @return number of items in view
         */
        @Override
        public final int getItemCount() {
            // The count equals the array length; an empty array shows an empty grid.
            return photoFiles.length;
        }

        /**
         * Inflates the layout for a single grid entry.
         *
         * @param parent
         * @param viewType
         * @return
         */
        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the activity as its click listener.
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        /**
         * Sets the thumbnail for each thumbnail position.
         *
         * @param holder
         * @param position
         */
        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            // A holder without an ImageView is left unbound.
            if(holder != null && holder.thumbnail != null) {
                // The path uses the same asset folder prefix as getPhotoPath, so thumbnails and
                // wallpapers come from the same files.
                String photoPath = "Photogallery_1584012646_cd69c1dbbc/gallery_3/" + photoFiles[position];

                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(holder.thumbnail, photoPath);
                // The view is tagged with the requested path before loading, and the tag is
                // cleared only when the cache returns a bitmap at once.
                holder.thumbnail.setTag(photoPath);
                BitmapDrawable thumbnail = imageLoader.load(photoPath, callback);

                // A null result means the bitmap is not ready; the view keeps its tag, and the
                // callback created above holds the view and path.
                if(thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * View holder for a thumbnail; handles clicks and builds the context menu.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * This is the activity that receives click positions.
             */
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Sets up the view structure and context menu for thumbnails.
             *
             * @param itemView
             */
            public ThumbnailHolder(View itemView, int thumbnailSize,
                                   PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;

                // Add click listener only once for holder
                itemView.setOnClickListener(this);
                // Context menu
                if(wallpaperEnabled || shareEnabled) {
                    // No context menu listener is attached when both actions are off, so a long
                    // press shows no menu.
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // The thumbnail is made square at the computed column width, for example 360
                    // by 360 on a 1080-wide portrait screen.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if(clickListener != null) {
                    // The position may be NO_POSITION (-1) while the holder has no bound position;
                    // it is passed on unchanged.
                    final int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and groups 1 and 3 match the
                // cases in onContextItemSelected.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    // Group 1 is the wallpaper entry, and it is added only while wallpaper support
                    // is on.
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    // Group 3 is the share entry, with the same position as its id.
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
