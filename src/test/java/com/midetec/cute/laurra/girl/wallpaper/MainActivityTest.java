/*
 * Starts the main activity through its whole lifecycle, then checks that the gallery list has five
 * rows whose text matches the GALLERY_TITLES strings in order, and that tapping row index 3 starts
 * the screen class named in the last assertion.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsTheFiveGalleriesAndOpensTheTappedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView galleries = (ListView) activity.findViewById(R.id.galleries);

        assertEquals(5, galleries.getCount());
        for (int i = 0; i < 5; i++) {
            // getChildAt counts only rows that have been laid out, so this loop needs all five
            // rows to fit on the default Robolectric screen.
            TextView row = (TextView) galleries.getChildAt(i);
            System.out.println("MainActivity shows: " + row.getText());
            assertEquals(activity.getString(MainActivity.GALLERY_TITLES[i]), row.getText().toString());
        }

        galleries.performItemClick(galleries.getChildAt(3), 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1584012646_cd69c1dbbc.class.getName(), started.getComponent().getClassName());
    }
}
