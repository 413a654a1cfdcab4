/*
 * RecyclerView decoration that sets each item's offsets in a grid with gridSize columns so the
 * visible gaps come out equal. A single field carries state from one getItemOffsets call to the
 * next.
 */
package com.zalmerex.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    private int mSizeGridSpacingPx;
    private int mGridSize;

    /**
     * Set to true after a first-column item, so the item measured next gets the reduced left
     * offset. Because of this, one item's offsets depend on which item was measured before it.
     */
    private boolean mNeedLeftSpacing = false;

    /**
     * This is for recyclerview grid layout with equal space
     */
    public ItemDecorationAlbumColumns(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    /**
     * Example with spacing 10, 3 columns and a parent 300 wide: spaceView = (300 - 20) / 3 =
     * 93.33, so actualSpace = 100 - 93 = 7. Position 0 gets left 0 and right 7. Position 1 gets
     * left 3 and right 3. Position 2 gets left 7 and right 0. Per row that adds up to 7 + 3 + 3 +
     * 7 = 20, which is two gaps of 10.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //get per view space
        float spaceView = (parent.getWidth() - ((float) mSizeGridSpacingPx * (mGridSize - 1))) / mGridSize;
        //minus the per view to get actual size target needed to display
        int actualSpace = parent.getWidth() / mGridSize - (int) spaceView;

        // the index of item in recyclerview
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // Positions below gridSize form the first row, so they get no top gap. Every later row
        // gets one full spacing above it.
        if (adapterPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        // setting right and left spacing when there are gridsize columns

        if (adapterPosition % mGridSize ==0) {
            outRect.left = 0;
            outRect.right = actualSpace;
            mNeedLeftSpacing = true;
        } else if ((adapterPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = actualSpace;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - actualSpace;
            // The item is also second-to-last in its row, so the right side takes the remainder of
            // the gap to the last column.
            if ((adapterPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - actualSpace;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((adapterPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - actualSpace;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        // There is never a bottom offset; the gap between rows comes only from the top offset.
        outRect.bottom = 0;
    }
}
