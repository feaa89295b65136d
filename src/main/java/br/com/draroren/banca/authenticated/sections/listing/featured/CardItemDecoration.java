/*
 * Spaces the cards of a horizontal list: every item gets a gap of the given size on its left, and
 * only the last item also gets one on its right, so both ends of the list have matching margins.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public CardItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = space;
        outRect.top = 0;
        outRect.bottom = 0;

        // With 5 items, only position 4 matches 5 - 1 and gets the right gap; all others get 0.
        if(parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = space;
        } else {
            outRect.right = 0;
        }
    }

}
