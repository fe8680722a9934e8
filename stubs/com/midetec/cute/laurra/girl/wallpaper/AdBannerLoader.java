/*
 * Stand-in for the ad network's banner loader, which this build does not have: it puts one plain
 * placeholder banner into the container, replacing the one an earlier call put there. No ad is
 * fetched or shown.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midetec.cute.laurra.girl.wallpaper.ads.AdPlacement;

public final class AdBannerLoader {
    static final String PLACEHOLDER_TEXT = "Ad";

    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout container) {
        loadBanner(activity, container, AdPlacement.CONTENT);
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdPlacement placement) {
        if (container == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText(PLACEHOLDER_TEXT);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setTextColor(Color.WHITE);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        container.removeAllViews();
        container.addView(banner, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
