/*
 * Checks ThumbnailCache against an ImageView that is tagged with the path it expects, after setUp
 * resets app state and fetches the shared cache instance. A first load misses and returns null.
 * The photo then arrives later through ThumbnailLoadCallback, and the test waits for it on the
 * main looper.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final String path = Galleries.assetPath(0, 0);
    private ThumbnailCache cache;
    private ImageView view;

    @Before
    public void setUp() throws Exception {
        Galleries.resetAppState();
        cache = ThumbnailCache.getInstance(context);
        view = new ImageView(context);
        view.setTag(path);
    }

    @Test
    public void missDeliversOnTheMainThreadThenHits() throws Exception {
        assertNull(cache.load(path, new ThumbnailLoadCallback(view, path)));
        Galleries.awaitOnMainLooper(() -> view.getDrawable() != null);

        assertTrue(Galleries.showsAsset(view, path));
        // A delivered photo clears the view's tag, and the next load returns the very same
        // drawable straight from the cache.
        assertNull(view.getTag());
        assertSame(view.getDrawable(), cache.load(path, new ThumbnailLoadCallback(view, path)));
        assertSame(cache, ThumbnailCache.getInstance(context));
    }

    @Test
    public void viewReboundMeanwhileKeepsItsOwnPhoto() throws Exception {
        String otherPath = Galleries.assetPath(0, 1);
        assertNull(cache.load(path, new ThumbnailLoadCallback(view, path)));
        // The view is rebound to another path before the first load finishes. The probe's load of
        // the same path only signals that delivery has happened; after that the view must still be
        // empty and keep its new tag.
        view.setTag(otherPath);

        final ImageView probe = new ImageView(context);
        probe.setTag(path);
        cache.load(path, new ThumbnailLoadCallback(probe, path));
        Galleries.awaitOnMainLooper(() -> probe.getDrawable() != null);

        assertNull(view.getDrawable());
        assertEquals(otherPath, view.getTag());
    }
}
