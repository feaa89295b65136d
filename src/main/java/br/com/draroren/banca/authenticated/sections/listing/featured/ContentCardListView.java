/*
 * Renders one featured section as a titled, horizontally scrolling strip of content cards, with a
 * link area shown only when the section has an action. init builds the list and its
 * ContentCardRecyclerAdapter once. setItem then swaps in the section's items, and
 * refreshDownloadStatus asks each bound card to redraw its download state.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.UiUtils;

public class ContentCardListView extends CardListView {

    public ContentCardListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int navBgColor) {
        super(context, primaryColor, secondaryColor, tertiaryColor, navBgColor);
    }

    @Override
    protected void init() {
        View view = inflate(getContext(), R.layout.layout_card_list, this);
        injectViews(view);

        // The edge color is applied again at every scroll state change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ContentCardRecyclerAdapter(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new CardItemDecoration((int) getContext().getResources().getDimension(R.dimen.card_item_margin_left)));

        // Pressing dims the link to 0.4 alpha, and release or cancel sets it to 0.7. Returning
        // false leaves the event for click handling.
        linkLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    linkLayout.setAlpha(0.4f);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    linkLayout.setAlpha(0.7f);
                    invalidate();
                    break;
            }
            return false;
        });
    }

    @Override
    public void setItem(Featured featured) {
        root.setBackgroundColor(getNavBgColor());
        name.setText(featured.getTitle());

        // TextUtils.isEmpty treats null as empty, so a missing action also hides the link.
        if (TextUtils.isEmpty(featured.getAction())) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }

        ((ContentCardRecyclerAdapter) recyclerView.getAdapter()).setType(featured.getType());
        ((ContentCardRecyclerAdapter) recyclerView.getAdapter()).refresh(featured.getFeaturedItemList());
    }

    public void refreshDownloadStatus() {
        int count = recyclerView.getAdapter().getItemCount();

        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // only bound cards are refreshed. The others refresh when the adapter attaches them.
        for (int i = 0 ; i < count ; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);

            if (viewHolder != null) {
                ((ContentCardItemView) viewHolder.itemView).handleDownloadInfo();
            }
        }
    }

}
