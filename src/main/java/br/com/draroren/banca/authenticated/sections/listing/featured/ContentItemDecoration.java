/*
 * Reserves a fixed gap below every list item and none on the other sides.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that adds bottom spacing to RecyclerView items.
 */

public class ContentItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ContentItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        outRect.left = 0;
        outRect.top = 0;
        outRect.right = 0;
        // The last item gets the gap too. With space 16, each item has 16 pixels below it.
        outRect.bottom = space;
    }
}
