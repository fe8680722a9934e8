/*
 * Shows a fixed set of bundled photo assets as a scrolling grid or list, opens a detail screen
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate sizes the cells from the screen and wires PhotoAdapter, whose view holders report taps
 * through onItemClick and build the context menu whose item ids carry the adapter position.
 * onContextItemSelected turns that position into an asset path through getPhotoPath, asks for
 * storage permission when needed, and then either streams the asset straight into the wallpaper or
 * copies it to public storage and offers it to other apps. The wallpaperPending flag is shared
 * between the direct wallpaper path and WallpaperChangeReceiver so that only a change started here
 * produces the success toast.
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

public class Photogallery_1584010121_5ea052007f extends AndromoActivity
        implements PhotoClickListener
{
    /**
     * Read once when the class loads and kept static so the static nested view holder can also
     * decide which menu entries to offer.
     */
    private static boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * -1 means no id yet; onCreate replaces it with the session id.
     */
    int galleryId = -1;
    private int selectedPosition = -1;

    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    private static AndromoActivity.ActivityHelper checker = new AndromoActivity.ActivityHelper();


    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    private int columnWidth = 0;
    private int spanCount = 0;

    //layout:
    //0 - list
    //1 - grid
    private int layoutMode = 1;
    /**
     * Shared with the rationale dialog's listener, which runs later and reads this field rather
     * than a local.
     */
    int permissionRequestCode;


    protected boolean isParentReachable()
    {
        // Delegates to the shared static helper with a fixed key string.
        return checker.isParentReachable(this, "material");
    }

    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1584010121_5ea052007f_activity_title);
    }

    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Listening for system wallpaper changes lets the receiver confirm a wallpaper set through
        // setStream.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (galleryId == -1)
        {
            galleryId = SessionIdProvider.getSessionId(this);
        }

        setToolbarTitle(R.string.Photogallery_1584010121_5ea052007f_activity_title);


        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            final int screenWidth = display.getWidth();
            final int screenHeight = display.getHeight();
            // The cell edge starts at a third of the shorter screen side, so a portrait screen
            // gets at least three columns.
            final int minSize = Math.min(screenWidth / 3, screenHeight / 3);
            columnWidth = minSize;

            // Rounds the column count up whenever the width is not an exact multiple of the cell
            // edge, then shrinks the cell so the columns fill the width exactly. For 1080x1920:
            // edge 360, 1080/360 = 3 with no remainder, cell stays 360. For 1000x2000: edge 333,
            // 1000/333 = 3 but 3 < 3.003, so 4 columns and a 250 pixel cell.
            spanCount = screenWidth / columnWidth;
            if (spanCount < ((double)screenWidth / columnWidth))
            {
                spanCount += 1;
            }

            columnWidth = screenWidth / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode)
            {
                // 00 and 01 are octal literals equal to 0 and 1, matching the list and grid values
                // of layoutMode.
                case 00:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 01:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The computed cell width is passed on as the square thumbnail size, and the activity
            // itself is the click listener.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 01)
            {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner is loaded here and again in onDelayedAdLoad into the same container.
        AdBannerLoader.loadBanner(this, contentAdLayout);
    }


    public void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(wallpaperChangedReceiver);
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


    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onItemClick(int position)
    {
        loadContent(position);
    }

    private void loadContent(int position)
    {
        try
        {
            // The detail activity is looked up by class name; if the lookup fails nothing is
            // launched and the tap is ignored.
            Class<?> contentClass = Class.forName("com.midetec.cute.laurra.girl.wallpaper.Photogallery_1584010121_5ea052007f_Content");
            Intent intentContent = new Intent(this, contentClass);
            // CLEAR_TOP means an existing detail screen higher in the task is brought back instead
            // of stacking another.
            intentContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under the key index_position.
            intentContent.putExtra("index_position", position);
            IntentLauncher.launch(this, intentContent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }


    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout);
    }


    /**
     * The item id is the adapter position put there by PhotoViewHolder.onCreateContextMenu, and
     * the group id picks the action: 1 sets wallpaper, 3 shares, 2 does nothing but still counts
     * as handled. A position of -1 means the holder had no adapter position when the menu was
     * built, so the event is passed to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = item.getItemId();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // The position is saved before asking for permission because the answer
                        // arrives later in onRequestPermissionsResult, which reads pendingPosition
                        // to resume.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Write access is needed because the attach path copies the asset into the
                        // public Pictures directory before handing it to other apps.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the system suggests a rationale, a dialog explains it first; OK
                            // and Cancel share one listener and only the positive button goes on
                            // to request the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                final String rationale = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(DialogInterface dialogInterface, int which)
                                    {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            ActivityCompat.requestPermissions(
                                                    Photogallery_1584010121_5ea052007f.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create().show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else
                        {
                            // Permission already held, so the wallpaper is set at once without
                            // going through the result callback.
                            setAsWallpaper(position);
                        }
                    }
                    break;
                case 2:

                    break;
                case 3:
                    Intent intentShare = null;
                    if (shareEnabled)
                    {
                        // createShareIntent can return null (sharing off or no path), in which
                        // case nothing is started.
                        intentShare = createShareIntent(position);
                    }
                    if (intentShare != null)
                    {
                        startActivity(intentShare);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 2, the code used by both permission requests above, is handled here; other
        // codes go to the superclass.
        switch (requestCode)
        {
            case 2:
                // An empty result array is treated like a denial, so the pending wallpaper request
                // is dropped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds an ACTION_SEND chooser for a JPEG whose stream is a content URI made of the app's
     * asset provider authority followed by the asset path from getPhotoPath. Returns null when
     * sharing is off or the path is empty.
     */
    private Intent createShareIntent(int position)
    {
        if (shareEnabled)
        {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (assetPath != "")
            {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.midetec.cute.laurra.girl.wallpaper.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }


    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a position to an asset path by indexing the photo_files string array and prefixing the
     * gallery asset folder. The adapter shows thumbnails from a different array,
     * photo_index_files, so both arrays must list photos in the same order for a position to mean
     * the same photo. A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position)
    {
        String assetPath = "";
        Resources resources = getResources();

        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1584010121_5ea052007f_photo_files);

        assetPath = photoFiles[position];
        if (assetPath != "")
        {
            assetPath = "Photogallery_1584010121_5ea052007f/gallery_0/" + assetPath;
        }

        return assetPath;
    }

    /**
     * Two ways to set the wallpaper: on versions below Gingerbread, unless WallpaperCompat asks
     * for the attach intent, the asset is streamed directly into WallpaperManager; otherwise
     * attachWallpaperIntent lets the user pick an app.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
                    && !WallpaperCompat.supportsSetAsChooser())
            {
                String assetPath = getPhotoPath(position);

                if (assetPath != "")
                {
                    try
                    {
                        // Set before setStream so the broadcast that follows a successful change
                        // finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetPath);
                        try
                        {
                            WallpaperManager.getInstance(Photogallery_1584010121_5ea052007f.this).setStream(in);
                        }
                        finally
                        {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        // Cleared on failure so a later unrelated wallpaper change does not
                        // trigger the success toast.
                        wallpaperPending = false;

                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
            else
            {
                attachWallpaperIntent(position);
            }
        }
    }

    /**
     * Copies the asset to public storage, turns the file into a MediaStore content URI, and offers
     * it through an ACTION_ATTACH_DATA chooser with read and write grants. If no app can take the
     * intent, the system wallpaper picker is started when WallpaperCompat has one, otherwise the
     * asset is streamed into the wallpaper directly as in setAsWallpaper. Nothing happens when the
     * media URI could not be found or created.
     */
    private void attachWallpaperIntent(int position)
    {
        if (wallpaperEnabled)
        {
            String assetPath = getPhotoPath(position);

            if (assetPath != "")
            {
                Uri imageUri = saveWallpaperCopy(position, wallpaperEnabled);
                File imageFile = new File(imageUri.getPath());
                Uri imageMediaUri = findOrInsertMediaUri(this, imageFile);

                if (imageMediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageMediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser so the picked app starts in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        if (WallpaperCompat.hasWallpaperPicker())
                        {
                            WallpaperCompat.startWallpaperPicker(this);
                        }
                        else
                        {
                            try
                            {
                                if (assetPath != "")
                                {
                                    try
                                    {
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(assetPath);
                                        try
                                        {
                                            WallpaperManager.getInstance(Photogallery_1584010121_5ea052007f.this).setStream(in);
                                        }
                                        finally
                                        {
                                            in.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ie)
                                    {
                                        wallpaperPending = false;

                                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            }
                            catch (NullPointerException ne)
                            {

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content URI built from the row id. If no row matches and the file exists, a new row holding
     * only the path is inserted and its URI returned; otherwise the result is null.
     */
    private static Uri findOrInsertMediaUri(final Context context, File imageFile)
    {
        Uri uri = null;
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {
                        path },
                null);
        if (cursor != null && cursor.moveToFirst())
        {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(columnIndex);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else
        {
            if (imageFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return uri;
    }

    /**
     * Copies the asset at the position into a picture folder on external storage and returns a
     * file URI for the copy, or null when the path is empty or no destination could be built. The
     * name comes from uniqueFileUri: for a wallpaper the prefix is wallpaper plus the asset's
     * extension, so img_3.png becomes wallpaper.png, or wallpaper1.png if that already exists.
     * After the copy the media scanner is asked to index the file; if the copy throws, the
     * exception is printed, the partial copy is deleted and a failure toast is shown, and the URI
     * is still returned.
     */
    private Uri saveWallpaperCopy(int position, boolean forWallpaper)
    {
        String assetPath = getPhotoPath(position);

        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, since substring starts at the last dot.
                int dotPosition = fileName.lastIndexOf(".");
                String fileExtension = fileName.substring(dotPosition);
                String fileNamePrefix = "gallery";
                String directoryName = "Cute Laurra Wallpaper";
                if (forWallpaper)
                {
                    String wallpaperFileSuffix = "wallpaper";
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        fileExtension = ".jpg";
                        fileNamePrefix = wallpaperFileSuffix;
                    }
                    else
                    {
                        dotPosition = fileName.lastIndexOf(".");
                        fileExtension = fileName.substring(dotPosition);
                        fileNamePrefix = wallpaperFileSuffix;
                    }
                }
                else
                {
                    fileNamePrefix = "image";
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        fileExtension = ".jpg";
                    }
                    else
                    {
                        fileNamePrefix = fileName;
                    }
                }

                File directory;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                {
                    // From Froyo the standard public Pictures directory is used; older versions
                    // build the same folder by hand under external storage.
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + directoryName);
                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + directoryName);
                }

                if (!directory.exists())
                {
                    // Creates any missing parent folders so the FileOutputStream in copyStream has
                    // a place to write.
                    directory.mkdirs();
                }

                String fileUriString;
                Uri fileUri;
                String filePath = directory.getAbsolutePath();
                if (filePath != null)
                {
                    fileUriString = uniqueFileUri(filePath, fileNamePrefix, fileExtension);
                }
                else
                {
                    fileUriString = null;
                }
                if (fileUriString != null)
                {
                    fileUri = Uri.parse(fileUriString);
                }
                else
                {
                    fileUri = null;
                }
                File destinationFile = null;
                if (fileUri != null)
                {
                    destinationFile = new File(fileUri.getPath());
                }
                if (destinationFile != null)
                {
                    try
                    {
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFd, destinationFile);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }


    /**
     * Returns a file URI string for the first name in the directory that does not exist yet: base
     * plus extension first, then base1, base2 and so on before the extension. For base wallpaper
     * and .jpg with wallpaper.jpg and wallpaper1.jpg present, the result ends in wallpaper2.jpg.
     */
    private static String uniqueFileUri(String dirPath, String baseName, String extName)
    {
        String fileUri = null;
        String fName = baseName + extName;
        File file = new File(dirPath, fName);
        int fileIndex = 0;
        while (file.exists())
        {
            fileIndex++;
            fName = baseName + fileIndex + extName;
            file = new File(dirPath, fName);
        }
        fileUri = "file://" + dirPath + File.separator + fName;
        return fileUri;
    }

    /**
     * Copies the asset to the file in 8192 byte chunks until read returns -1. Both streams are
     * closed in finally even when copying fails, and any IOException from copying or closing is
     * printed and rethrown to saveWallpaperCopy.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File destinationFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows the success toast only when this activity set the wallpaper itself, then clears the
     * flag so a later change made by another app shows nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                final Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail cell per entry of the photo_index_files array, loading each
     * image through the shared ThumbnailCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
    {
        private final LayoutInflater inflater;
        private ThumbnailCache imageCache = null;
        String[] photoFiles;
        private PhotoClickListener clickListener;

        private int thumbnailSize;

        int arrayResId = R.array.Photogallery_1584010121_5ea052007f_photo_index_files;

        Resources resources;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener photoClickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = photoClickListener;
        }

        public final int getItemCount()
        {
            return photoFiles.length;
        }

        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            PhotoViewHolder pvh = new PhotoViewHolder(v, thumbnailSize, clickListener);
            return pvh;
        }

        public final void onBindViewHolder(final PhotoViewHolder viewHolder, int i)
        {
            BitmapDrawable thumbnail = null;
            if (viewHolder != null)
            {
                if (viewHolder.thumbnail != null)
                {
                    String assetFolderName = "Photogallery_1584010121_5ea052007f";
                    // The thumbnail path is built from the same asset folder that getPhotoPath
                    // uses, but from the index array.
                    String assetPath = assetFolderName + "/gallery_0/" + photoFiles[i];
                    ThumbnailLoadCallback callback = new ThumbnailLoadCallback(viewHolder.thumbnail, assetPath);
                    // The view is tagged with the requested path before the cache call; when
                    // load returns a drawable at once it is shown and the tag is cleared,
                    // and when it returns null the view keeps the path tag alongside the callback
                    // made for that path.
                    viewHolder.thumbnail.setTag(assetPath);
                    thumbnail = imageCache.load(assetPath, callback);

                    if (thumbnail != null)
                    {
                        viewHolder.thumbnail.setImageDrawable(thumbnail);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Holds one cell's thumbnail view and forwards taps and long-press menus using the
         * holder's current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View v, int thumbnailSize, PhotoClickListener clickListener)
            {
                super(v);

                listener = clickListener;
                v.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its actions is
                // enabled, so cells with no actions show no empty menu.
                if ((wallpaperEnabled) || shareEnabled)
                {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Forces a square cell of the size computed in onCreate, so all thumbnails
                    // line up whatever the image dimensions.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            public final void onClick(View view)
            {
                if (listener != null)
                {
                    // getAdapterPosition can be -1 while the adapter is updating; the value is
                    // passed on unchanged to onItemClick.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    // Group ids 1 and 3 and the position as item id are what onContextItemSelected
                    // reads back to pick the action and the photo.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
