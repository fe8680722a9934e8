/*
 * Shows a gallery of bundled asset photos as a grid of square thumbnails, with tap and long-press
 * actions on each one. onCreate sizes the columns and attaches a PhotoAdapter, whose
 * ThumbnailHolder sends taps to onItemClick and builds a context menu that stores the adapter
 * position as the item id. onContextItemSelected reads the group id to pick the action. Wallpaper
 * first checks the storage permission, then goes through setAsWallpaper and attachAsWallpaper.
 * Share builds a content URI for the asset. The wallpaperPending flag links the direct-stream
 * paths to WallpaperChangeReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.Manifest;
import android.app.Dialog;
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

public class Photogallery_1584011906_9d95e2bfca extends AndromoActivity implements PhotoClickListener
{
	/**
	 * -1 means no session yet; onCreate fetches the id only while it still holds this value.
	 */
	int sessionId = -1; 
	
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
     protected RecyclerView recyclerView;

    /**
     * Set to true just before a direct WallpaperManager.setStream call and back to false on
     * failure or once the change broadcast arrives, so the success toast only appears while such a
     * set is in flight.
     */
    private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	
	/**
	 * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast once per pending set,
	 * clearing the flag so later broadcasts stay silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent) 
		{
	        if (wallpaperPending)
	        {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
	        }
		}
	}
	
	/**
	 * Static and evaluated once at class load, so the feature check is not redone per activity;
	 * ThumbnailHolder also reads it to decide which menu entries to offer.
	 */
	private static boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
	/**
	 * Also read by ThumbnailHolder; while this or wallpaperEnabled is true, each row registers a
	 * context menu.
	 */
	private static boolean shareEnabled = true;
	
	/**
	 * Both are computed in onCreate from the display size; columnWidth is also the side length of
	 * every square thumbnail.
	 */
	private int columnWidth = 0; 
	private int columnCount = 0; 
	
	/**
	 * Fixed at 1 here, so onCreate always builds a GridLayoutManager and adds the spacing
	 * decoration.
	 */
	private int layoutMode = 1; // 0 = list, 1 = grid
	
	/**
	 * One static helper shared by all instances, asked whether the "material" parent is reachable.
	 */
	private static AndromoActivity.ActivityHelper reachabilityChecker = new AndromoActivity.ActivityHelper();
    @Override
    protected boolean isParentReachable()
    {
        return reachabilityChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1584011906_9d95e2bfca_activity_title);
	}	
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Registered for the whole activity lifetime; onDestroy unregisters this same receiver
		// instance.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);
		
		if (sessionId == -1)
		{
			sessionId = SessionIdProvider.getSessionId(this);
		}
		setToolbarTitle(R.string.Photogallery_1584011906_9d95e2bfca_activity_title);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			
			// Thumbnails are at most a third of the shorter screen side; round the column count up
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Example for a 1920x1080 display: columnWidth = min(640, 360) = 360, and 1920/360 = 5
			// by integer division.
			columnCount = (display.getWidth() / columnWidth);
			
			// Continuing the example, 5 < 5.33, so the count rises to 6; on a 1080x1920 display
			// 1080/360 is exactly 3.0 and the count stays 3.
			if (columnCount < display.getWidth() / (double)columnWidth)
			{
				columnCount++;
			}
			
			// Re-dividing by the final count makes the columns fill the width: 1920/6 = 320 pixels
			// per thumbnail in the landscape example.
			columnWidth = (display.getWidth() / columnCount);
			
			recyclerView.setHasFixedSize(true);
			
			switch (layoutMode)
			{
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
			
			// The adapter receives the final column width for square cells and this activity as
			// its PhotoClickListener.
			photoAdapter = new PhotoAdapter(this, columnWidth, this);
			
			if (layoutMode == 1)
			{
				// Only the grid layout gets the 4.0 spacing decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		
		// onDelayedAdLoad repeats this same banner load into the same layout.
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, contentAdLayout);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with registerReceiver in onCreate; the receiver is only unregistered here.
		unregisterReceiver(wallpaperChangeReceiver);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the photo index across the asynchronous permission request so
     * onRequestPermissionsResult can resume with it.
     */
    private int pendingItemId;
    /**
     * Set to 2 before the rationale dialog's listener reads it, matching the code used by the
     * direct request and the case handled below.
     */
    int storageRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
    {
        // Code 2 is the storage request made for wallpaper; on grant it resumes with the
        // remembered index, and on denial or an empty result nothing happens.
        switch (requestCode) 
        {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
                {
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean retValue = false;
		
		// The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu; -1
		// (no position) is passed to the superclass.
		int index = item.getItemId();
		
		if (index == -1)
		{
			retValue = super.onContextItemSelected(item);
		}
		else
		{
			// Group ids come from onCreateContextMenu: 1 is set-as-wallpaper and 3 is share; group
			// 2 is consumed without any action.
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
                        storageRequestCode = 2;
                        pendingItemId = index;

                        // The write-storage permission is needed because attachAsWallpaper first
                        // copies the asset into the public Pictures folder.
                        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        if (!hasPermission)
                        {
                            // When the system advises a rationale, a dialog explains it first;
                            // only the positive button issues the request, and cancel leaves the
                            // action dropped.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case Dialog.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Photogallery_1584011906_9d95e2bfca.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        storageRequestCode);
                                                break;

                                            case Dialog.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

                            } else
                            {
                                // No rationale is needed here, so the request is made directly
                                // with code 2, and the answer arrives in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else
                        {
                            setAsWallpaper(index);
                        }
					}
					
					break;
					
				case 2:
					break;
					
				case 3:
					if (shareEnabled)
					{
						Intent intent = buildShareIntent(index);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
					
				default:
					// Unknown groups return the superclass result at once instead of falling
					// through to the true below.
					return super.onContextItemSelected(item);
			}
			
			retValue = true;
		}
		
		return retValue;
	}
	
	/**
	 * Builds the asset path from the photo_files array at the given index. The adapter positions
	 * come from the photo_index_files array, so both arrays must list the photos in the same
	 * order.
	 */
	private String getPhotoPath(int index)
	{
		String retValue = "";
		
		String[] photoFileArray = getResources().getStringArray(R.array.Photogallery_1584011906_9d95e2bfca_photo_files);
		if (photoFileArray[index] != "")
		{
			retValue = "Photogallery_1584011906_9d95e2bfca" + "/" + "gallery_1" + "/" + photoFileArray[index];
		}
		
		return retValue;
	}
	
	/**
	 * Chooses between streaming the asset straight into WallpaperManager and the ATTACH_DATA
	 * chooser flow in attachAsWallpaper.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// Streams the asset straight into WallpaperManager only below API 9 when WallpaperCompat
			// offers no set-as chooser. Every other case goes through the ATTACH_DATA chooser.
			boolean streamDirectly = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAsChooser();
			
			if (streamDirectly)
			{
				String path = getPhotoPath(index);
				if (path != "")
				{
		        	try
		        	{
		        		// Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
		        		// follows finds it set and shows the toast.
		        		wallpaperPending = true;
		        		
		            	InputStream inputStream = getResources().getAssets().open(path);
		            	try
		            	{
		            		WallpaperManager.getInstance(this).setStream(inputStream);
		            	}
		            	finally
		            	{
		            		// Closing in finally releases the asset stream whether or not
		            		// setStream throws.
		            		inputStream.close();
		            	}
                        getActivityTitleForAnalytics();
		            }
		        	catch (IOException e)
		            {
		            	// On failure the flag is cleared so a later unrelated wallpaper change
		            	// does not produce a success toast.
		            	wallpaperPending = false;
		            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		            }
				}
			}
			else
			{
				attachAsWallpaper(index);
			}
		}
	}
	
	/**
	 * Copies the photo to external storage, turns the file into a MediaStore content URI, and
	 * offers it to apps that accept ATTACH_DATA.
	 */
	private void attachAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			String path = getPhotoPath(index);
			
			if (path != "")
			{
				Uri dataUri = exportPhotoToPictures(index, wallpaperEnabled);
				
				dataUri = findOrInsertMediaUri(this, new File(dataUri.getPath()));
				
				if (dataUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA); 
					intent.setDataAndType(dataUri, "image/*"); 
		            intent.putExtra("mimeType", "image/*");
					// The grant flags let the chosen app open the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 
	
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK launches the chooser in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
                    getActivityTitleForAnalytics();
					try
					{
						startActivity(chooser);
					}
					catch (ActivityNotFoundException e)
					{
						// Reached when no app handles ATTACH_DATA. It either starts the system
						// wallpaper picker or sets the asset directly.
						if (WallpaperCompat.hasWallpaperPicker())
						{
							WallpaperCompat.startWallpaperPicker(this);
						}
						else
						{
				        	try
				        	{
				        		// This fallback repeats the direct-stream path of setAsWallpaper,
				        		// including the pending flag and the failure toast.
				        		if (path != "")
				        		{
				        			try
				        			{
	                					wallpaperPending = true;
	                					
	                            		InputStream inputStream = getResources().getAssets().open(path);
	                            		try
	                            		{
	                            			WallpaperManager.getInstance(this).setStream(inputStream);
	                            		}
	                            		finally
	                            		{
	                            			inputStream.close();
	                            		}
	                                	getActivityTitleForAnalytics();
				        			}
				        			catch (IOException e2)
				        			{
				        				wallpaperPending = false;
				        				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				        			}
				        		}
				            }
				        	catch (NullPointerException e2)
				            {
				            }
						}
					}
				}
			}
		}
	}
	
	/**
	 * Queries MediaStore images for a row whose DATA column equals the file's absolute path and
	 * builds the content URI from its _ID. If there is no row but the file exists, it inserts one
	 * with just DATA set; otherwise it returns null. The cursor is closed on every path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) 
	{
		final String absPath = file.getAbsolutePath();
		
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {absPath}, null);
		
		Uri uri = null;
		
		if (cursor != null && cursor.moveToFirst()) 
		{
		    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		    uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
		} 
		else if (file.exists()) 
		{
		    ContentValues contentValues = new ContentValues();
		    contentValues.put(MediaStore.Images.Media.DATA, absPath);
		    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		}
		
		if (cursor != null)
		{
		    cursor.close();
		}
		return uri;
	}	
	
	private Uri exportPhotoToPictures(int index, boolean forWallpaper)
	{
		Uri retValue = null;
		
		Uri src = null;
		String path = getPhotoPath(index);
		if (path != "")
		{
			src = Uri.parse(path);
			if (src != null)
			{
				String base = "image";
				String extension = ".jpg";
				
				String originalPath = src.getLastPathSegment();
				
				extension = originalPath.substring(originalPath.lastIndexOf("."));
				
				if (forWallpaper)
				{
					base = "wallpaper";
					
					if ((originalPath != null) && (!"".equals(originalPath)))
					{
						extension = originalPath.substring(originalPath.lastIndexOf("."));
					}
					else
					{
						extension = ".jpg";
					}
				}
				else
				{
					if ((originalPath != null) && (!"".equals(originalPath)))
					{
						// the original file name is kept as the base name
						base = originalPath;
					}
					else
					{
						base = "image";
						extension = ".jpg";
					}
				}
				
				File exportFolder;
				// getExternalStoragePublicDirectory exists only from API 8 (FROYO), so older
				// devices build the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
	                exportFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +"Cute Laurra Wallpaper");
				}                            		
				else
				{
					exportFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +"Cute Laurra Wallpaper");
				}
				// mkdirs creates any missing parent folders so the copy below has somewhere to go.
				if (!exportFolder.exists())
				{
					exportFolder.mkdirs();
				}
				
				String exportFolderPath = exportFolder.getAbsolutePath(); 
				
				if (exportFolderPath != null)
				{
					exportFolderPath = makeUniqueFileUri(exportFolderPath, base, extension); 
				}
				
				File exportFile = null;
				
				if (exportFolderPath != null)
				{
					retValue = Uri.parse(exportFolderPath);
					if (retValue != null)
					{
						exportFile = new File(retValue.getPath());
					}
				}
				
				if (exportFile != null)
				{
		            try 
		            {
			            // openFd works only for assets stored uncompressed in the package;
			            // otherwise it throws an IOException and the catch below runs.
			            AssetFileDescriptor afd = getResources().getAssets().openFd(path);
	
	                    copyAssetToFile(afd, exportFile);
	                    
                        // The scanner broadcast makes the copy visible to gallery and set-as apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retValue);
                        sendBroadcast(intent);
					} 
		            catch (IOException e) 
					{
						e.printStackTrace();
						// A failed copy removes the partial file, yet the URI built above is still
						// returned.
						exportFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return retValue;
	}
	
	/**
	 * Returns a share chooser whose EXTRA_STREAM is a content URI pointing to the asset through
	 * the app's FileAssetProvider authority, or null when the path is empty or sharing is off.
	 */
	private Intent buildShareIntent(int index)
	{
		Intent retValue = null;
		
		if (shareEnabled)
		{
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The type is always image/jpeg, whatever the asset's real extension.
            shareIntent.setType("image/jpeg");
            
			String photoPath = getPhotoPath(index);
			if (photoPath != "")
			{
				String authority = "com.midetec.cute.laurra.girl" + ".wallpaper" + ".provider.FileAssetProvider";
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + authority + "/" + photoPath));
				
				retValue = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
		return retValue;
	}
	
	/**
	 * Tries baseName+extension and then appends 1, 2, 3 and so on until no file exists, for
	 * example wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
	 */
	private static String makeUniqueFileUri(String directory, String baseName, String extension) 
	{
	    int index = 0;
	    String fileName = baseName + extension;
	    File file = new File(directory, fileName);
	    
	    while (file.exists())
	    {
	        index++;
	        fileName = baseName + index + extension;
	        file = new File(directory, fileName);
	    }
	    
	    return "file://" + directory + File.separator + fileName;
	}
	
	/**
	 * Copies the asset through buffered streams in 8 KB chunks, closes both streams in finally,
	 * and rethrows any IOException to the caller after logging it.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File docFile) throws IOException 
	{
	    InputStream is = null;
	    OutputStream os = null;
	    
	    try 
	    {
	        byte[] buffer = new byte[8192];  

	        is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(docFile));

            int count;

            while ((count = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, count);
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
	            if (is != null) 
	            {
	            	is.close();
	            }
	            if (os != null) 
	            {
	            	os.close();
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
	 * Supplies one thumbnail cell per entry of the photo_index_files array and loads each image
	 * through the shared ThumbnailCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ThumbnailCache imageCache = null;
		
		Resources resources;
		String[] photoPaths;
		
		int photoFilesArrayId = R.array.Photogallery_1584011906_9d95e2bfca_photo_index_files;
		private int columnWidth; 
		private PhotoClickListener clickListener;	
		
		/**
		 * Wires a cell to the click listener and to the context menu that drives
		 * onContextItemSelected, and forces the thumbnail into a colWidth square.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			
	        public ThumbnailHolder(View itemView, int colWidth, PhotoClickListener cListener)
	        {
	        	super(itemView);
	        	this.clickListener = cListener;
	        	itemView.setOnClickListener(this);
	        	
	            // The context menu listener is only attached when at least one action could appear
	            // in it.
	            if (Photogallery_1584011906_9d95e2bfca.wallpaperEnabled || Photogallery_1584011906_9d95e2bfca.shareEnabled)
	            {
	            	itemView.setOnCreateContextMenuListener(this);
	            }
	            
	            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
	            if (thumbnail != null)
	            {
	            	// LinearLayout parameters are used, so the thumbnail's parent in
	            	// index_grid_entry must be a LinearLayout.
	            	LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(colWidth, colWidth);
	            	thumbnail.setLayoutParams(newParams);
	            }
	        }
	        
	        @Override
	        public final void onClick(View v) 
	        {
				if (clickListener != null)
				{
					// getAdapterPosition can be -1 (no position) if the item is being removed;
					// that value goes to onItemClick as is.
					int index = getAdapterPosition();
	
					clickListener.onItemClick(index);
				}
	        }
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int index = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Photogallery_1584011906_9d95e2bfca.wallpaperEnabled)
				{
					// Group ids 1 and 3 match the switch in onContextItemSelected, and the adapter
					// position becomes the item id that the switch reads back.
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Photogallery_1584011906_9d95e2bfca.shareEnabled)
				{
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}			
	    }
		
		public PhotoAdapter(Context context, int colWidth, PhotoClickListener cListener) 
		{
			inflater = LayoutInflater.from(context);
			imageCache = ThumbnailCache.getInstance(context);
			resources = context.getResources();
			photoPaths = resources.getStringArray(photoFilesArrayId);
			this.columnWidth = colWidth;
			this.clickListener = cListener;
		}
		
		@Override
		public final int getItemCount() 
		{
			return photoPaths.length;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) 
		{
			final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(convertView, columnWidth, clickListener);
		}
	
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			
			if (thumbnailHolder != null)
			{
				if (thumbnailHolder.thumbnail != null)
				{
					// The thumbnail path uses the index array's file names under the same folder
					// that getPhotoPath uses for the full photos.
					String path = "Photogallery_1584011906_9d95e2bfca/gallery_1/" + photoPaths[position];
					ThumbnailLoadCallback callback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, path);
					// The tag holds the requested path while the load may still be pending; when
					// the cache returns a drawable at once, it is shown and the tag is cleared.
					thumbnailHolder.thumbnail.setTag(path);
					BitmapDrawable drawable = imageCache.load(path, callback);
					if (drawable != null)
					{
						thumbnailHolder.thumbnail.setImageDrawable(drawable);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}
	}

	/**
	 * Opens the detail activity for the tapped photo, looked up by class name, and passes the
	 * position as "index_position"; if the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int index) 
	{
		try
		{
			Class detailClass = Class.forName("com.midetec.cute.laurra.girl.wallpaper.Photogallery_1584011906_9d95e2bfca_Content");
			Intent intent = new Intent(this, detailClass);
			// CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
			// another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			IntentLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e)
		{
		}
	}
}
