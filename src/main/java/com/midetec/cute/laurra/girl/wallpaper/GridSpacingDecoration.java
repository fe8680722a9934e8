/*
 * Spaces the cells of a grid: half the spacing on every side of each cell.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Each cell gets half the spacing on all four sides, so two neighbouring cells end up a full
 * spacing apart, while the grid's outer edge gets only half.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // The dp value is turned into pixels for the screen's density, then halved and rounded.
        // For example, 8 dp at density 1.5 is 12 px, giving 6 px on each side.
        halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the same offsets, whatever its position or the grid's column count.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
