/*
 * Runs the same detail-screen checks on each gallery and screen pair that Galleries.screens(false,
 * true) supplies. open builds the named activity with an index_position extra and keeps its
 * controller so it can be recreated. Menu actions go through a new RoboMenu that is passed to
 * onCreateOptionsMenu before onOptionsItemSelected, in the same order a device uses.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

/** The detail screens: pages, captions, share, and the menus that a device without wallpaper gets. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoPagerTest {
    private final int gallery;
    private final String screen;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public PhotoPagerTest(int gallery, String screen) {
        this.gallery = gallery;
        this.screen = screen;
    }

    @Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        return Galleries.screens(false, true);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same app state whatever the previous
        // parameter run changed.
        Galleries.resetAppState();
    }

    private void open(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        controller = Robolectric.buildActivity(Galleries.screen(screen), intent).setup();
        activity = controller.get();
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private View page(int position) {
        return Galleries.page(activity, position);
    }

    private boolean captionsShown(int position) {
        return page(position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    private Menu optionsMenu() {
        // A new menu is built on each call, so its items reflect whatever onCreateOptionsMenu
        // decides for the current device and state.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private void select(int itemId) {
        assertTrue(activity.onOptionsItemSelected(optionsMenu().findItem(itemId)));
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesWithTheCaptionState() throws Exception {
        open(2);

        assertEquals(2, pager().getCurrentItem());
        for (int position : new int[] {1, 2}) {
            final ImageView photo = (ImageView) page(position).findViewById(R.id.photo);
            // Photos arrive asynchronously, so the test runs the main looper until a drawable is
            // set before it compares the photo with the asset.
            Galleries.awaitOnMainLooper(() -> photo.getDrawable() != null);
            assertTrue(Galleries.showsAsset(photo, Galleries.assetPath(gallery, position)));
            // Captions count from one: gallery 0 at position 2 gives "Gallery 1, photo 3".
            assertEquals("Gallery " + (gallery + 1) + ", photo " + (position + 1),
                    ((TextView) page(position).findViewById(R.id.caption)).getText().toString());
        }

        select(R.id.captions);
        pager().setCurrentItem(1);
        // Captions were turned off while page 2 was current. After the swipe to page 1, pages 0
        // and 1 are hidden too, so the setting also covers pages that come into view later.
        assertFalse(captionsShown(0));
        assertFalse(captionsShown(1));
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndSurvivesRecreation() {
        open(1);
        // With position 1 current, pages 0, 1 and 2 are all live, so the toggle is checked on the
        // current page and on both neighbours.
        assertTrue(captionsShown(0) && captionsShown(1) && captionsShown(2));

        select(R.id.captions);
        assertFalse(captionsShown(0) || captionsShown(1) || captionsShown(2));

        // recreate() destroys the old instance, so the field must point at the new one before any
        // more lookups.
        activity = controller.recreate().get();
        assertFalse(captionsShown(0) || captionsShown(1) || captionsShown(2));

        select(R.id.captions);
        assertTrue(captionsShown(0) && captionsShown(1) && captionsShown(2));
    }

    @Test
    public void shareFromTheMenuAndTheLongPressSendsACopyOfTheCurrentPhoto() throws Exception {
        open(1);
        select(R.id.share);
        assertSharesCopyOf(Galleries.assetPath(gallery, 1));

        assertEquals(Arrays.asList(activity.getString(R.string.photo_context_menu_wallpaper),
                activity.getString(R.string.photo_context_menu_share)),
                Galleries.longPress(page(1).findViewById(R.id.photo)));
        Galleries.choose(activity, R.string.photo_context_menu_share);
        assertSharesCopyOf(Galleries.assetPath(gallery, 1));
    }

    @Test
    public void shareFromTheMenuStartsNothingWhenTheCopyFails() throws Exception {
        open(1);
        File files = activity.getFilesDir();
        // Replaces the files directory with a plain file of the same name, so the photo copy has
        // nowhere to go; both calls must succeed or the test proves nothing.
        assertTrue(files.delete() && files.createNewFile());

        select(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertSharesCopyOf(String assetPath) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());

        byte[] asset = Galleries.assetBytes(activity, assetPath);
        assertArrayEquals(asset, Galleries.readAll(activity.getContentResolver().openInputStream(stream)));
        // The copy sits in the files directory under the URI's last path segment and must match
        // the asset byte for byte, like the stream read through the resolver.
        File copy = new File(activity.getFilesDir(), stream.getLastPathSegment());
        assertArrayEquals(asset, Galleries.readAll(new java.io.FileInputStream(copy)));
    }

    @Test
    public void devicesWithoutAppWallpapersGetNoWallpaperItems() {
        // Makes FeatureChecker treat the device as one without app wallpapers, which the next
        // assertion confirms before the screen opens.
        ShadowBuild.setManufacturer("Amazon");
        assertTrue(FeatureChecker.isWallpaperDisabled());
        open(0);

        Menu menu = optionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertEquals(null, menu.findItem(R.id.set_as_wallpaper));
        assertEquals(Arrays.asList(activity.getString(R.string.photo_context_menu_share)),
                Galleries.longPress(page(0).findViewById(R.id.photo)));
    }
}
