/*
 * Runs once for each gallery's index screen and detail screen, ten runs in all from
 * Galleries.screens(true, true). Each run checks the action bar title and Up, then that the
 * placeholder banner is replaced once the delayed ad load fires, then that Up starts the launcher
 * with CLEAR_TOP and finishes the screen.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/** Every gallery screen opens with its title, Up to the launcher and the banner. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreensTest {
    private final int gallery;
    private final String screen;

    public GalleryScreensTest(int gallery, String screen) {
        this.gallery = gallery;
        this.screen = screen;
    }

    @Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        return Galleries.screens(true, true);
    }

    @Test
    public void opensWithTitleUpAndBanner() {
        // setup() runs AndromoActivity.onCreate, which has already posted the delayed ad load.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(Galleries.screen(screen)).setup().get();

        ActionBar actionBar = activity.getSupportActionBar();
        // The expected title is the row title that MainActivity shows for the same gallery.
        assertEquals(activity.getString(MainActivity.GALLERY_TITLES[gallery]), actionBar.getTitle().toString());
        // DISPLAY_HOME_AS_UP comes from setDisplayHomeAsUpEnabled(isParentReachable()) in
        // AndromoActivity.onCreate.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        assertEquals(1, adLayout.getChildCount());
        View banner = adLayout.getChildAt(0);
        // Before the delay, the layout holds only the placeholder text view.
        assertEquals(AdBannerLoader.PLACEHOLDER_TEXT, ((TextView) banner).getText().toString());
        // Advancing the main looper by DELAYED_AD_LOAD_MILLIS (1000 ms) runs the posted runnable,
        // which calls onDelayedAdLoad.
        ShadowLooper.idleMainLooper(AndromoActivity.DELAYED_AD_LOAD_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(1, adLayout.getChildCount());
        // There is still one child, but it is a different view, so the placeholder was replaced
        // rather than added to.
        assertNotSame(banner, adLayout.getChildAt(0));

        // A home press makes AndromoActivity resolve the parent through
        // ActivityHelper.findParentClass, start it and finish itself.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
