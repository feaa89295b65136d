/*
 * Shows a featured group as a titled row with a horizontally scrolling list of big cards and an
 * optional link. init builds the list once, and its adapter holds the colors known at
 * construction. setItem later fills the list by passing the group's type and items to that
 * adapter. The link area is shown only when the group has an action, and it dims while pressed.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancaImageView;
import br.com.draroren.banca.utils.BancaTextView;
import br.com.draroren.banca.utils.UiUtils;

public class BigCardListView extends FeaturedBaseRowView {

    protected ViewGroup root;
    protected RecyclerView recyclerView;
    protected TextView name;
    protected View linkLayout;
    protected BancaImageView linkImage;
    protected BancaTextView link;

    public BigCardListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int navBgColor) {
        super(context, primaryColor, secondaryColor, tertiaryColor, navBgColor);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_card_list, this);

        injectViews(view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recolors the list's edge effect with the primary color on every scroll state
                // change.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new BigCardRecyclerAdapter(getContext(), getPrimaryColor(),getSecondaryColor(),getTertiaryColor()));
        // Turns off nested scrolling, so this list's scrolls are not dispatched to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new CardItemDecoration((int) getContext().getResources().getDimension(R.dimen.card_item_margin_left)));
        // Keeps up to 20 off-screen card views ready to reattach without rebinding, and caches
        // their drawing.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Dims the link to 40% opacity while pressed and returns it to 70% on release or cancel;
        // returning false lets the touch go on to other handlers.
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

    private void injectViews(View view) {

        root = (ViewGroup) view.findViewById(R.id.root);
        name = (TextView) view.findViewById(R.id.name);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        linkLayout = (View) view.findViewById(R.id.link_layout);
        link = (BancaTextView) view.findViewById(R.id.link);
        linkImage = (BancaImageView) view.findViewById(R.id.link_image);

    }

    @Override
    public void setItem(Featured featured) {

        // The background comes from the navigation background color given at construction.
        root.setBackgroundColor(getNavBgColor());

        name.setText(featured.getTitle());

        // An empty or null action hides the link area.
        if (TextUtils.isEmpty(featured.getAction())) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }

        ((BigCardRecyclerAdapter) recyclerView.getAdapter()).setType(featured.getType());
        ((BigCardRecyclerAdapter) recyclerView.getAdapter()).refresh(featured.getFeaturedItemList());
    }
}
