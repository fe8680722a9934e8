/*
 * Runs once per gallery's index screen, taking the gallery number and screen name from
 * Galleries.screens(true, false). Before each test it clears the app's static state and builds a
 * fresh activity in Robolectric. The tests check that the grid holds one decoded thumbnail per
 * listed photo, that a tap starts the detail screen at that position, and that the long-press
 * share item streams the asset's exact bytes through FileAssetProvider.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collection;

/** The index screens: thumbnail grid, tap to open a photo, long-press menu and share. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryGridTest {
    private final int gallery;
    private final String screen;
    private Activity activity;
    private RecyclerView recycler;

    public GalleryGridTest(int gallery, String screen) {
        this.gallery = gallery;
        this.screen = screen;
    }

    /**
     * "{1}" labels each run with the screen name instead of its index.
     */
    @Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        return Galleries.screens(true, false);
    }

    @Before
    public void open() throws Exception {
        // This must run before the build, otherwise the ThumbnailCache and FileProvider roots from
        // an earlier test would still point at that test's application.
        Galleries.resetAppState();
        // setup() takes the activity through creation to a resumed, visible state, so the grid is
        // laid out before the tests look at it.
        activity = Robolectric.buildActivity(Galleries.screen(screen)).setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition only finds positions the RecyclerView has laid out, so
        // this helper relies on the cell being bound.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEachPhotoDecodedInItsCell() throws Exception {
        // Robolectric's 320x470 screen: a third of 320 is 106, 320 / 106 rounds up to 4 columns,
        // each 320 / 4 = 80 pixels wide.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The photo count is read from the string array named "<gallery id>_photo_index_files",
        // and the adapter's item count must equal it.
        int photos = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                Galleries.IDS[gallery] + "_photo_index_files", "array", activity.getPackageName())).length;
        assertEquals(photos, recycler.getAdapter().getItemCount());

        for (int position = 0; position < photos; position++) {
            final ImageView thumbnail = thumbnail(position);
            // 80 px is the cell width worked out in the comment above: 320 px split over 4
            // columns.
            assertEquals(80, thumbnail.getLayoutParams().width);
            // Thumbnails are decoded on ThumbnailCache's background thread and delivered through
            // the main looper, so the test idles that looper until a drawable appears.
            Galleries.awaitOnMainLooper(() -> thumbnail.getDrawable() != null);
            // The expected asset comes from Galleries.assetPath. For example, gallery 0 at
            // position 0 is "Photogallery_1584010121_5ea052007f/gallery_0/photo_1.jpg".
            assertTrue(Galleries.showsAsset(thumbnail, Galleries.assetPath(gallery, position)));
        }
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() {
        // Position 2 is the third cell.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The short class name starts with "." when it is relative to the package, hence
        // substring(1).
        assertEquals(Galleries.IDS[gallery] + "_Content", started.getComponent().getShortClassName().substring(1));
        // The default of -1 makes a missing "index_position" extra fail the check instead of
        // passing as 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareStreamsTheAssetThroughTheProvider() throws Exception {
        // The menu must hold exactly two items, wallpaper first and share second.
        assertEquals(Arrays.asList(activity.getString(R.string.photo_context_menu_wallpaper),
                activity.getString(R.string.photo_context_menu_share)),
                Galleries.longPress(recycler.findViewHolderForAdapterPosition(1).itemView));
        Galleries.choose(activity, R.string.photo_context_menu_share);

        // The share intent is wrapped in a chooser, so the actual SEND intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = Galleries.assetPath(gallery, 1);
        // The authority is the provider's class name, and the path is the asset path, which
        // FileAssetProvider recovers by dropping the leading slash.
        assertEquals("content://com.midetec.cute.laurra.girl.wallpaper.provider.FileAssetProvider/" + path, stream.toString());
        // The bytes read through the content resolver must equal the asset's bytes, which shows
        // the provider serves the asset unchanged.
        assertArrayEquals(Galleries.assetBytes(activity, path),
                Galleries.readAll(activity.getContentResolver().openInputStream(stream)));
    }
}
