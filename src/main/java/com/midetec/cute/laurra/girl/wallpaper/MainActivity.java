/*
 * The launcher screen: lists the five galleries by title; a tap opens that gallery's grid.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends AndromoActivity {
    /**
     * GALLERIES and GALLERY_TITLES are parallel arrays. Row i of the list shows title i and opens
     * class i, so both must keep the same order and length. The tests also use
     * GALLERY_TITLES[gallery] as each gallery screen's expected title.
     */
    static final Class<?>[] GALLERIES = {
            Photogallery_1584010121_5ea052007f.class,
            Photogallery_1584011906_9d95e2bfca.class,
            Photogallery_1584012257_fb32b19cf9.class,
            Photogallery_1584012646_cd69c1dbbc.class,
            Photogallery_1584012907_ecaf8561c9.class,
    };
    static final int[] GALLERY_TITLES = {
            R.string.Photogallery_1584010121_5ea052007f_activity_title,
            R.string.Photogallery_1584011906_9d95e2bfca_activity_title,
            R.string.Photogallery_1584012257_fb32b19cf9_activity_title,
            R.string.Photogallery_1584012646_cd69c1dbbc_activity_title,
            R.string.Photogallery_1584012907_ecaf8561c9_activity_title,
    };

    @Override
    protected boolean isParentReachable() {
        // The launcher has no parent, so the base class hides Up on the action bar.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // An empty list makes ActivityHelper.findParentClass return null. A home press then falls
        // through to the default handling.
        return new String[0];
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        // The layout must contain the ListView with id galleries, which onCreate looks up after
        // this runs.
        setContentView(R.layout.main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout through setContentView(), so findViewById below only
        // works after this call.
        super.onCreate(savedInstanceState);
        // The title resources are resolved to plain strings because ArrayAdapter shows each
        // element's toString.
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView galleries = (ListView) findViewById(R.id.galleries);
        galleries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        galleries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes GALLERIES directly. For example, a tap on the third
                // row (position 2) starts Photogallery_1584012257_fb32b19cf9.
                IntentLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }
}
