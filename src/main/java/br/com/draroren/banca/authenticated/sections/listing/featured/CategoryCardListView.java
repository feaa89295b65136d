/*
 * A card row whose list holds category cards. It repeats CardListView's setup but installs a
 * CategoryCardRecyclerAdapter, so each card is a CategoryCardItemView. The parent constructor
 * calls init, which dispatches to this override, so the parent's setup never runs and this class
 * does the whole configuration. setItem mirrors the parent's and casts to the category adapter,
 * which works because init installed it.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.UiUtils;

public class CategoryCardListView extends CardListView {

    /**
     * @param context        context instance
     * @param primaryColor   primary color
     * @param secondaryColor secondary color
     * @param tertiaryColor  tertiary color
     * @param navBgColor     navigation background color
     */
    public CategoryCardListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int navBgColor) {
        super(context, primaryColor, secondaryColor, tertiaryColor, navBgColor);

    }

    /**
     * The inflate-then-injectViews order matters: the listeners and settings below use the fields
     * that injectViews assigns.
     */
    @Override
    public void init() {
        // Calling super.init here as well would inflate a second copy of the layout into this
        // view.
        View mRoot = inflate(getContext(), R.layout.layout_card_list, this);
        injectViews(mRoot);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // setItem casts the adapter to CategoryCardRecyclerAdapter, so the adapter installed here
        // must keep that class.
        recyclerView.setAdapter(new CategoryCardRecyclerAdapter(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new CardItemDecoration((int) getContext().getResources().getDimension(R.dimen.card_item_margin_left)));
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Same press feedback as the parent: alpha 0.4 while held and 0.7 after release or cancel,
        // with the event left unconsumed.
        linkLayout.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    linkLayout.setAlpha(0.4f);
                    invalidate();

                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    linkLayout.setAlpha(0.7f);
                    invalidate();

                    break;
                }
            }

            return false;
        });

    }

    @Override
    public void setItem(Featured featured) {
        root.setBackgroundColor(getNavBgColor());
        name.setText(featured.getTitle());
        // As in the parent, a null or empty action hides the link. The type is then set before
        // refresh so that rebound rows can read it.
        if (TextUtils.isEmpty(featured.getAction())) {
            linkLayout.setVisibility(GONE);
        } else {
            linkLayout.setVisibility(VISIBLE);
        }

        ((CategoryCardRecyclerAdapter)recyclerView.getAdapter()).setType(featured.getType());
        ((CategoryCardRecyclerAdapter)recyclerView.getAdapter()).refresh(featured.getFeaturedItemList());
    }
}
