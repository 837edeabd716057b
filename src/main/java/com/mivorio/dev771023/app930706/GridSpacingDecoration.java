/*
 * Gives every grid cell the same margin on all four sides, converted from dp to pixels once when
 * the decoration is built.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Half the spacing on each side of a cell, so neighbouring cells are the whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // At density 2, 8dp is 16px and each side gets 8; an odd pixel count is rounded, so 3px
        // yields 2 per side.
        this.halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
