/*
 * Runs the set-as-wallpaper flow on each screen from Galleries.screens(true, true). Names ending
 * in _Content are pager screens and the rest are grids. Before each test, app state is reset,
 * LegacyMediaStore takes the media store authority so that copies can be inserted by file path,
 * and the screen opens at photo 1. setPhotoAsWallpaper reaches the wallpaper item through the
 * grid's long-press menu, the pager's options menu or the pager photo's long-press menu.
 * assertOffersCopy then reads the started chooser and compares the saved file in the pictures
 * folder with the asset.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;

/** Set as wallpaper, from the long-press menu of the grids and from the pager's menus. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final int gallery;
    private final String screen;
    private final boolean detail;
    private Activity activity;

    public WallpaperTest(int gallery, String screen) {
        this.gallery = gallery;
        this.screen = screen;
        this.detail = screen.endsWith("_Content");
    }

    @Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        return Galleries.screens(true, true);
    }

    @Before
    public void open() throws Exception {
        Galleries.resetAppState();
        LegacyMediaStore.install();
        // The detail screen opens at photo 1; the grid's long press picks photo 1.
        Intent intent = new Intent().putExtra("index_position", 1);
        activity = Robolectric.buildActivity(Galleries.screen(screen), intent).setup().get();
    }

    /** Asks for photo 1 as wallpaper: the grid's long-press menu, or the pager's options menu. */
    private void setPhotoAsWallpaper() {
        setPhotoAsWallpaper(false);
    }

    /** On the pager, with longPress: the long-pressed photo's menu rather than the options menu. */
    private void setPhotoAsWallpaper(boolean longPress) {
        if (detail && longPress) {
            Galleries.longPress(Galleries.page(activity, 1).findViewById(R.id.photo));
            Galleries.choose(activity, R.string.photo_context_menu_wallpaper);
        } else if (detail) {
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper)));
        } else {
            RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
            // The grid must already be laid out by setup(), or there is no view holder for adapter
            // position 1.
            Galleries.longPress(recycler.findViewHolderForAdapterPosition(1).itemView);
            Galleries.choose(activity, R.string.photo_context_menu_wallpaper);
        }
    }

    private File picturesFolder() {
        // The pager of gallery 4 names its own folder.
        String folder = screen.equals(Galleries.IDS[3] + "_Content") ? "Photo Gallery" : "Cute Laurra Wallpaper";
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
    }

    /** The next started activity is the set-as chooser for the copy with the given name. */
    private void assertOffersCopy(String fileName) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data is a media store row: LegacyMediaStore.insert appends the row's number to the
        // images URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking checks that both grants are set and ignores any other flags.
        assertEquals(grants, attach.getFlags() & grants);

        File copy = new File(picturesFolder(), fileName);
        assertArrayEquals(Galleries.assetBytes(activity, Galleries.assetPath(gallery, 1)),
                Galleries.readAll(new FileInputStream(copy)));
    }

    @Test
    public void withPermissionCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // The permission is granted up front, so the flow goes straight to saving with no request
        // or dialog.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);

        setPhotoAsWallpaper();
        assertOffersCopy("wallpaper.jpg");
        setPhotoAsWallpaper(true);
        // A second save in the same folder gets the name wallpaper1.jpg rather than reusing
        // wallpaper.jpg.
        assertOffersCopy("wallpaper1.jpg");

        // Only a wallpaper that this screen set itself is confirmed.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling lets the broadcast receiver run before the toast check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutPermissionRequestsItThenGoesOnOnlyWhenGranted() throws Exception {
        setPhotoAsWallpaper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the code that the results below are sent back with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
        // Clears anything started so far, so the next check sees only what the denied result
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow grant comes before the granted result, so any permission check made while
        // handling that result sees the permission.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffersCopy("wallpaper.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyOnOk() {
        // With rationale flagged, the screen is expected to explain itself in a dialog instead of
        // asking at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

        setPhotoAsWallpaper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel: the looper is idled so the click is handled, and no permission request may
        // follow.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        setPhotoAsWallpaper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK asks for the permission with the same request code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheSystemPickerOpens() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException. Only ACTION_SET_WALLPAPER is registered, so the set-as
        // chooser cannot start and the screen is expected to fall back to the system picker.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        setPhotoAsWallpaper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.getAction());
        // The fallback shows no error toast.
        assertFalse(ShadowToast.shownToastCount() > 0);
    }
}
