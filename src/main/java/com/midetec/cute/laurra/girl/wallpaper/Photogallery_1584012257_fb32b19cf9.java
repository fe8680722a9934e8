/*
 * Shows a scrollable grid (or list) of photo thumbnails from a bundled asset folder, whose file
 * names come from string-array resources. Tapping a thumbnail opens a detail activity with its
 * index, and long-pressing offers "set as wallpaper" and "share" context items. For wallpaper,
 * onContextItemSelected checks write-storage permission (possibly through a rationale dialog and
 * onRequestPermissionsResult) and then calls setAsWallpaper. That method either exports the asset
 * to the public Pictures folder, registers it in MediaStore and fires an ACTION_ATTACH_DATA
 * chooser, or streams the asset straight into WallpaperManager. The wallpaperPending flag is
 * shared with the inner WallpaperChangeReceiver, so the success toast appears only after a direct
 * wallpaper write started here.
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
 * A Photogallery implementation which displays an index view of photos
 * in a grid
 */

public class Photogallery_1584012257_fb32b19cf9 extends AndromoActivity implements PhotoClickListener {

    // feature flags
    private static boolean wallpaperEnabled, shareEnabled;

    static {
        // wallpaperEnabled comes from FeatureChecker's wallpaper check. It gates the wallpaper menu
        // item and both wallpaper routines. These statics are also read by the static
        // ThumbnailHolder.
        wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
        // shareEnabled is never reassigned in this class, so the share context item is added for
        // every thumbnail and the share branch runs.
        shareEnabled = true;
    }

    /**
     * One helper is shared by all instances and is used only by isParentReachable.
     */
    private static AndromoActivity.ActivityHelper parentChecker;

    static {
        parentChecker = new AndromoActivity.ActivityHelper();
    }

    /**
     * Created in onCreate only when the layout has a recycler view; otherwise it stays null.
     */
    GalleryAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before a write-permission request; the rationale dialog's listener reads it so its
     * request matches case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Adapter position of the photo awaiting wallpaper; stored before the permission check so the
     * permission callback can apply the same photo after the user answers.
     */
    private int pendingPosition;

    /**
     * -1 means no session id yet; onCreate fills it once.
     */
    int sessionId = -1;

    private int defaultIndex = -1;

    /**
     * True only between the start of a direct WallpaperManager write and either the next
     * wallpaper-changed broadcast or an IOException; it stops the success toast from appearing for
     * wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; as an inner class it reads and clears
     * this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Thumbnail edge length in pixels, computed in onCreate and handed to the adapter.
     */
    private int columnWidth = 0;

    /**
     * Number of grid spans, computed in onCreate from the display width.
     */
    private int columnCount = 0;

    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing this activity and the fixed tag "material".
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the parent activity class names from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1584012257_fb32b19cf9_activity_title);
    }

    @Override
    protected void setContentView() {

        // onCreate looks up the recycler and contentAdLayout views after this layout is set.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // register the change receiver
        IntentFilter intent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered once per create; the unregister in onDestroy keeps the pair
        // balanced.
        registerReceiver(wallpaperReceiver, intent);

        // get the session id
        if (sessionId == -1) {
            // -1 marks no session id yet; only then is it fetched.
            sessionId = SessionIdProvider.getSessionId(this);
        }

        // set the Toolbar title
        setToolbarTitle(R.string.Photogallery_1584012257_fb32b19cf9_activity_title);

        // find the recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Layout manager, adapter and spacing are set up only when the recycler exists.
        if (recyclerView != null) {

            // get the screen's width
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // get column width for the grid view
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // get the number of columns
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width is not an exact multiple. Example:
            // 1080x1920 gives min(360, 640) = 360 and 1080/360 = 3 exactly, so 3 columns of 360.
            // At 1920x1080, min(640, 360) = 360; integer 1920/360 = 5 but 1920/360.0 = 5.33, so it
            // becomes 6 columns, and the final width is 1920/6 = 320.
            if (columnCount < ((double) display.getWidth() / columnWidth)) {
                columnCount++;
            }

            // fix the column size
            columnWidth = display.getWidth() / columnCount;

            // set this flag if the RecyclerView size will not change
            recyclerView.setHasFixedSize(true);
            // With layoutType 1 the grid spans columnCount columns; 0 or any other value gives a
            // vertical list.
            switch (layoutType) {
                case 0:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // use the grid manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            // The manager must be set before the adapter so the recycler can lay out items.
            recyclerView.setLayoutManager(layoutManager);

            // specify the adapter
            adapter = new GalleryAdapter(this, columnWidth, this);

            // attach the item spacing if needed
            if (layoutType == 1) {
                // Spacing of 4.0 is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // apply the adapter
            recyclerView.setAdapter(adapter);

        }

        // look for banner ad container
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The container may be null if the layout lacks contentAdLayout; it is passed on as is.
        // onDelayedAdLoad repeats this call.
        AdBannerLoader.loadBanner(this, bannerContainer);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; a receiver still registered when the activity is
        // destroyed is reported as leaked by Android.
        unregisterReceiver(wallpaperReceiver);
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

        // call the parent
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // call the parent
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        // The base class is notified first, then the banner load from onCreate is repeated.
        super.onDelayedAdLoad();

        // look for banner ad container
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, bannerContainer);
    }

    /**
     * The menu item id carries the adapter position and the group id carries the action, both set
     * in ThumbnailHolder.onCreateContextMenu: group 1 sets the wallpaper and group 3 shares.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // get the item position
        final int position = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for an unbound holder;
        // such items go to the base class.
        if (position != -1) {

            // which option is selected?
            switch (item.getGroupId()) {

                case 1:

                    // check that wallpaper is enabled
                    if (wallpaperEnabled) {

                        // check write permission
                        permissionRequestCode = 2;
                        // Stored before the check so both the immediate path and the later
                        // permission callback use the same photo.
                        pendingPosition = position;
                        // When write permission is already granted, the wallpaper is set at once;
                        // otherwise a request is made, with a rationale dialog first if the system
                        // asks for one.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message = getString(R.string.file_save_permission_request);

                                // confirmation handler
                                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Both buttons share this listener, and only the positive
                                        // one fires the request; cancel leaves the wallpaper
                                        // unchanged.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(
                                                    Photogallery_1584012257_fb32b19cf9.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode
                                            );
                                        }
                                    }
                                };

                                // build alert dialog
                                AlertDialog dialog = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, confirmListener)
                                        .setNegativeButton(android.R.string.cancel, confirmListener)
                                        .create();

                                // show it
                                dialog.show();

                            } else {

                                // fire the request
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                        } else {

                            // set wallpaper
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    // Consumes the wallpaper item whether or not wallpaper is enabled.
                    break;

                case 2:

                    // No entry in ThumbnailHolder uses group 2; it is consumed without any action.
                    break;

                case 3:

                    // share the image
                    if (shareEnabled) {
                        Intent shareIntent;
                        if (shareEnabled) {
                            // Builds an ACTION_SEND of type image/jpeg whose stream is the fixed
                            // provider prefix plus the asset path. For an array entry "a.jpg", the
                            // URI ends in "Photogallery_1584012257_fb32b19cf9/gallery_2/a.jpg".
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String location = getPhotoPath(position);
                            // An empty array entry leaves shareIntent null, so nothing is started.
                            if (location != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.midetec.cute.laurra.girl.wallpaper.provider.FileAssetProvider/"
                                                .concat(String.valueOf(location))));
                                // Wrapping the send intent in a chooser lets the user pick the
                                // target app under the share_using title.
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        // Starts the chooser only when a share intent was built.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:

                    // Unknown groups go to the base class.
                    return super.onContextItemSelected(item);
            }

            // True tells the framework this selection was handled.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        // Only request code 2, the wallpaper write permission, is handled here; other codes go to
        // the base class.
        switch (requestCode) {

            // On grant, the photo saved in pendingPosition becomes the wallpaper; an empty result
            // array (cancelled) or a denial leaves it unchanged.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    setAsWallpaper(pendingPosition);

                }

                // Returns so that case 2 does not also reach the base class.
                return;
            }

            default: {

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // This creates items for the toolbar menu
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);

    }

    /**
     * Reads the photo_files array on each call and prefixes the asset folder: entry "x.jpg" gives
     * "Photogallery_1584012257_fb32b19cf9/gallery_2/x.jpg", and an empty entry gives "". The
     * position comes from the grid, which lists photo_index_files, so the two arrays are matched
     * by index. A position outside the array throws.
     */
    private String getPhotoPath(int position) {
        String location;
        String[] photoFiles = getResources()
                .getStringArray(R.array.Photogallery_1584012257_fb32b19cf9_photo_files);
        if (photoFiles[position] != "") {
            location = "Photogallery_1584012257_fb32b19cf9/gallery_2/"
                    + photoFiles[position];
        } else {
            location = "";
        }

        return location;
    }

    /**
     * Takes the chooser route on Gingerbread and later, or when WallpaperCompat reports chooser
     * support; otherwise it writes the asset bytes directly through WallpaperManager.
     */
    private void setAsWallpaper(int position) {

        String location;

        // check that wallpaper is enabled, first
        if (wallpaperEnabled) {

            // does the platform support the set as wallpaper intent?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsSetAsChooser()) {

                // use the system intent
                showSetWallpaperChooser(position);

            } else {

                // load the selected image resource
                location = getPhotoPath(position);
                // An empty path means no photo for this position, and nothing is done.
                if (location != "") {
                    try {

                        // set the pending flag to display the confirmation toast
                        wallpaperPending = true;

                        // load the bitmap and set it as wallpaper
                        InputStream is = getResources().getAssets().open(location);
                        try {
                            // setStream replaces the system wallpaper with the asset bytes; the
                            // finally block closes the asset stream even if setStream throws.
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }

                        getActivityTitleForAnalytics();


                    } catch (IOException e) {

                        // these exceptions are not expected
                        wallpaperPending = false;
                        // Clearing the flag keeps a later unrelated wallpaper change from showing
                        // the success toast; the failure toast is shown instead.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                    }
                }
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves its MediaStore URI and offers it to apps that
     * accept ACTION_ATTACH_DATA, with two fallbacks if no app handles the chooser.
     */
    private void showSetWallpaperChooser(int position) {

        String location;

        // check that wallpaper is enabled first
        if (wallpaperEnabled) {

            // copy the selected photo to public pictures folder
            location = getPhotoPath(position);
            if (location != "") {
                Uri imageUri = exportPhotoToPictures(position, wallpaperEnabled);

                // find file's media uri
                Uri media = findMediaUri(this, new File(imageUri.getPath()));
                // With no media URI, nothing is launched and no toast is shown.
                if (media != null) {

                    // show the Set As Wallpaper chooser using ACTION_ATTACH_DATA.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The mimeType extra repeats the intent type for receivers that read it; the
                    // read and write grants give the chosen app access to the media URI.
                    intent.setDataAndType(media, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // Fallbacks when no activity handles the chooser: the system wallpaper
                    // picker if WallpaperCompat reports one, otherwise the asset stream is set
                    // directly.
                    try {

                        // start the chooser intent
                        startActivity(chooser);

                    } catch (ActivityNotFoundException e) {

                        // check for the system wallpaper picker
                        if (WallpaperCompat.hasWallpaperPicker()) {

                            // show the system wallpaper picker
                            WallpaperCompat.startWallpaperPicker(this);

                        } else {

                            // set the wallpaper directly
                            try {
                                // Same direct write as in setAsWallpaper, used when neither the
                                // chooser nor a system picker is available.
                                if (location != "") {
                                    try {

                                        // set the pending flag to display the confirmation toast
                                        wallpaperPending = true;

                                        // load the bitmap and set it as wallpaper
                                        InputStream is = getResources().getAssets().open(location);
                                        try {
                                            // Bytes are streamed from the asset, and the stream is
                                            // closed in finally.
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException ex) {

                                        // these exceptions are not expected
                                        wallpaperPending = false;
                                        // Failure resets the pending flag and tells the user.
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (NullPointerException nex) {

                                // photo resource does not exist
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with the row id appended (id 42 gives ".../42"). If there is no row and
     * the file exists, it inserts a row and returns the insert result. If the file is absent, it
     * returns null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // moveToFirst is false when no row matches; with several matches only the first id is
        // used.
        if (cursor != null && cursor.moveToFirst()) {

            // the media is indexed, it can now be attached to data intent
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed before returning so it is not left open.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A new row is inserted only for a file that is really on disk.
        if (imageFile.exists()) {

            // the media is not indexed. Let's add it to the media store
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // there is issue with the file path
        return null;
    }

    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {

        Uri imageUri = null;

        // get the image resource file name
        String imagePath = getPhotoPath(position);
        if (imagePath != "") {
            // Parsing the relative asset path as a URI makes its last segment the bare file name.
            Uri resourceUri = Uri.parse(imagePath);
            if (resourceUri != null) {

                // get filename and extension
                String fileName = resourceUri.getLastPathSegment();
                // The extension keeps the dot: "x.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));

                // manipulate filename if it was set as wallpaper
                if (forWallpaper) {

                    // For wallpaper the base name becomes "wallpaper" and the extension is kept,
                    // so "x.png" is saved as "wallpaper.png", or "wallpaper1.png" if that exists.
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {

                    // set filename as "image.jpg" if none
                    if (fileName == null || "".equals(fileName)) {
                        // Outside the wallpaper case, a missing name falls back to "image.jpg".
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                // resolve the pictures folder
                File picturesFolder = null;
                // Froyo and later use the public Pictures directory API; older releases build the
                // same Pictures path under the external storage root. Both use the same subfolder
                // name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Cute Laurra Wallpaper");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Cute Laurra Wallpaper");
                }
                // mkdirs also creates missing parent folders.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }

                // generate unique filename
                String filePath = picturesFolder.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileName(picturesFolder.getAbsolutePath(), fileName, extension);
                }
                if (filePath != null) {
                    imageUri = Uri.parse(filePath);
                }

                File sdFile = null;
                if (imageUri != null) {
                    sdFile = new File(imageUri.getPath());
                }

                // copy the resource file
                try {
                    if (sdFile != null) {

                        // copy the resource
                        AssetFileDescriptor file = getResources().getAssets().openFd(imagePath);
                        // copyStream writes the asset bytes to the new file and rethrows any
                        // IOException into the catch below.
                        copyStream(file, sdFile);

                        // schedule for media scanning for gallery app
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        // The scan broadcast lets gallery apps and MediaStore pick up the new
                        // file.
                        sendBroadcast(mediaScanIntent);
                    }
                } catch (IOException e) {
                    // A copy failure deletes the partial copy and shows a failure toast; the URI
                    // computed above is still returned to the caller.
                    e.printStackTrace();
                    sdFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        // The URI is returned even when the copy failed.
        return imageUri;
    }

    private static String uniqueFileName(String dir, String fileName, String extension) {
        String finalPath = fileName + extension;
        File file = new File(dir, finalPath);
        int rev = 0;
        while (file.exists()) {
            ++rev;
            finalPath = fileName + rev + extension;
            file = new File(dir, finalPath);
        }
        return "file://" + dir + File.separator + finalPath;
    }

    /**
     * Copies the descriptor's stream to the file in 8192-byte chunks. IOExceptions are logged and
     * rethrown, and both streams are closed in finally; a failure while closing is also rethrown.
     */
    private static void copyStream(AssetFileDescriptor in, File out) throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];

            // open the stream
            is = new BufferedInputStream(in.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));

            // transfer bytes
            int count;
            // read returns -1 at end of stream; only the count bytes actually read are written,
            // since the last chunk is usually shorter than the buffer.
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {

                // close all streams
                if (is != null) {
                    // Closing the buffered output stream also flushes its remaining bytes to the
                    // file.
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Resolves the detail activity by class name and starts it through IntentLauncher with the
     * tapped position; if the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {

        // get the detail content class
        Class<?> cls = null;
        try {
            cls = Class.forName(
                    "com.midetec.cute.laurra.girl.wallpaper.Photogallery_1584012257_fb32b19cf9_Content");

            // build the intent
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity in this task and removes any activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the grid position under the "index_position" key.
            intent.putExtra("index_position", position);

            // start the detail activity
            IntentLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {

            // A missing detail class is ignored silently.
            return;
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // Returning false tells the base class not to apply its custom window colour.
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        // This index screen is not a detail activity.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Keeps the toolbar on, since onCreate sets its title.
        return true;
    }

    /**
     * Reads the photo_index_files array once at construction, so the item count is that array's
     * length. Each bound holder gets its thumbnail from the shared ThumbnailCache, at the square
     * size given by the activity.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        String[] photoFiles;

        Resources resources;

        /**
         * Resource id of the thumbnail list; it is separate from the photo_files array that the
         * activity uses for wallpaper and share paths.
         */
        int photoFilesRes = R.array.Photogallery_1584012257_fb32b19cf9_photo_index_files;

        private PhotoClickListener clickListener;

        /**
         * Obtained from ThumbnailCache.getInstance with the adapter's context.
         */
        private ThumbnailCache imageCache = null;

        private final LayoutInflater inflater;

        /**
         * The activity's column width, used as both width and height of each thumbnail.
         */
        private int thumbSize;

        public GalleryAdapter(Context context, int size, PhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageCache = ThumbnailCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {

            // set the image for this index position
            ThumbnailHolder viewHolder = (ThumbnailHolder) vh;
            ImageView imageView;

            // Binding is skipped for holders whose layout has no thumbnail view.
            if (viewHolder != null && viewHolder.thumbnail != null) {

                // load image
                String imagePath = "Photogallery_1584012257_fb32b19cf9/gallery_2/" + photoFiles[position];

                imageView = viewHolder.thumbnail;
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(imageView, imagePath);
                // The path is stored as the view's tag before loading, and the callback is handed
                // the same view and path.
                imageView.setTag(imagePath);

                // A non-null result is a cached drawable and is shown at once, with the tag
                // cleared; on null nothing more is done here.
                BitmapDrawable image = imageCache.load(imagePath, callback);
                if (image != null) {

                    // display immediately
                    imageView.setImageDrawable(image);
                    imageView.setTag(null);
                }

            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the activity as its click listener.
            return new ThumbnailHolder(v, thumbSize, clickListener);
        }

        /**
         * A static nested class, so it reads the outer class's static feature flags but not its
         * instance state.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public ThumbnailHolder(View view, int size, PhotoClickListener listener) {
                super(view);

                this.listener = listener;

                // set click listener
                view.setOnClickListener(this);

                // set context menu
                if (wallpaperEnabled || shareEnabled) {
                    // The long-press menu is attached only when at least one menu feature is on.
                    view.setOnCreateContextMenuListener(this);
                }

                // set layout params for the image handle
                ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
                if (imageView != null) {
                    // Forces a square thumbnail of size by size pixels.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
                    imageView.setLayoutParams(imageParams);
                }

                // save the thumbnail objects
                thumbnail = imageView;

            }

            @Override
            public final void onClick(View v) {

                if (listener != null) {
                    // get the selected photo index
                    final int index = getAdapterPosition();
                    listener.onItemClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // create the context menu for photo detail
                int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                // set wallpaper
                if (wallpaperEnabled) {
                    // Group 1 is the wallpaper action in onContextItemSelected.
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                // share the image
                if (shareEnabled) {
                    // Group 3 is the share action in onContextItemSelected.
                    contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // The first wallpaper-changed broadcast after a direct write shows one success toast
            // and clears the flag; broadcasts when nothing is pending are ignored.
            if (wallpaperPending) {

                // show confirmation toast
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // clear the pending flag
                wallpaperPending = false;

            }
        }
    }
}
