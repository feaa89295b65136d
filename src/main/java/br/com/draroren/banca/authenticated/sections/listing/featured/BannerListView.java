/*
 * Shows a featured group as a paged carousel of banners. setItem sets the page count to the size
 * of the group's item list. It also installs a listener that builds a fresh BannerItemView for
 * each page the carousel asks for. Each page gets the item at its position, the row's colors, a
 * guarded click that opens the item, and touch handling that drives the selection overlay. The
 * page indicator is drawn with the primary color for the current page and white for the others.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.R;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;
import com.draroren.content.base.ContextInfo;

public class BannerListView extends FeaturedBaseRowView {

    protected ViewGroup root;
    protected CarouselView carouselView;

    /**
     * Shared by every page of this row, so the 500 ms double-tap guard covers the whole carousel.
     */
    private long lastClickTime = 0;

    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    public BannerListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int navBgColor) {
        super(context, primaryColor, secondaryColor, tertiaryColor, navBgColor);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_banner_list, this);

        injectViews(view);

    }

    private void injectViews(View view) {

        root = (ViewGroup) view.findViewById(R.id.root);
        carouselView = (CarouselView) view.findViewById(R.id.carousel_view);

    }

    @Override
    public void setItem(Featured featured) {

        ViewListener listener = position -> {

            BannerItemView view = new BannerItemView(getContext());
            view.setPrimaryColor(getPrimaryColor());
            view.setSecondaryColor(getSecondaryColor());
            view.setTertiaryColor(getTertiaryColor());

            // A position past the list end returns a blank banner with no item, click or touch
            // handling.
            if (position < featured.getFeaturedItemList().size()) {
                view.setItem((FeaturedItem) featured.getFeaturedItemList().get(position));
                view.setOnClickListener(v -> {

                    if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    ((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(getContext(), (FeaturedItem) featured.getFeaturedItemList().get(position), view.findViewById(R.id.image), view.findViewById(R.id.mask));
                });
                // Returns false so the event still reaches the click listener; ACTION_CANCEL also
                // clears the overlay, so it is removed when a press ends without an ACTION_UP.
                view.setOnTouchListener((v, event) -> {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setSelected(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            view.setSelected(false);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.setSelected(false);
                    }
                    return false;
                });
            }
            return view;
        };

        carouselView.setPageCount(featured.getFeaturedItemList().size());
        carouselView.setViewListener(listener);
        carouselView.setStrokeWidth(0);
        carouselView.setFillColor(getPrimaryColor());
        carouselView.setPageColor(Color.WHITE);
    }
}
