/*
 * Backs a RecyclerView of featured rows and picks one of five row view classes from each item's
 * case type, passing every row the same four colors. View types and stable ids both come from the
 * type's ordinal. refresh swaps the list contents in place and then notifies the RecyclerView.
 * Each bound row opens its item through the featured manager when its link area is tapped, and one
 * shared 500 ms window drops repeated taps. Content card rows also re-read their download status
 * each time they are attached to the window.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;
import br.com.draroren.banca.R;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class FeaturedRecyclerAdapter extends RecyclerView.Adapter<FeaturedRecyclerAdapter.FeaturedViewHolder> {

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int navBgColor;
    private List<Featured> featuredItemList;
    // Shared by all rows, so a double tap across different rows is also ignored
    private long lastClickTime = 0;
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    public FeaturedRecyclerAdapter(List<Featured> featuredItemList, int primaryColor, int secondaryColor, int tertiaryColor, int navBgColor) {
        this.featuredItemList = featuredItemList;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.navBgColor = navBgColor;
        // Stable ids let RecyclerView match rows by getItemId across notifyDataSetChanged instead
        // of treating every row as new.
        setHasStableIds(true);
    }

    public static final int CONTENT_CARD_HASH_ID = 2719184;

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, turned back into a case type
        // through FEATURED_CASE_TYPE.values. The four list-like types share CardListView.
        switch (FEATURED_CASE_TYPE.values[viewType]) {
            case BANNER: {
                return new FeaturedViewHolder(new BannerListView(parent.getContext(), primaryColor, secondaryColor, tertiaryColor, navBgColor));
            }
            case CARD:
            case BRAND_LIST:
            case ACCESSPLANBRAND_LIST:
            case NEWCONTENT_LIST: {
                return new FeaturedViewHolder(new CardListView(parent.getContext(), primaryColor, secondaryColor, tertiaryColor, navBgColor));
            }
            case BIG_CARD:
                return new FeaturedViewHolder(new BigCardListView(parent.getContext(), primaryColor, secondaryColor, tertiaryColor, navBgColor));
            case USERCONTENT_LIST: {
                return new FeaturedViewHolder(new ContentCardListView(parent.getContext(), primaryColor, secondaryColor, tertiaryColor, navBgColor));
            }
            case CATEGORY_CARD: {
                return new FeaturedViewHolder(new CategoryCardListView(parent.getContext(), primaryColor, secondaryColor, tertiaryColor, navBgColor));
            }

        }
        return null;
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        Featured featured = featuredItemList.get(position);
        holder.bind(featured);
    }

    @Override
    public void onViewAttachedToWindow(FeaturedViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs each time a content card row comes back into view, so its download status is
        // current rather than left as it was at the last bind.
        if (holder.itemView instanceof ContentCardListView) {
            holder.refresh();
        }
    }

    @Override
    public int getItemCount() {
        return featuredItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Content card rows get ordinal plus CONTENT_CARD_HASH_ID as their id, and position plays
        // no part.
        if (featuredItemList.get(position).getType().equals(FEATURED_CASE_TYPE.USERCONTENT_LIST)) {
            return (featuredItemList.get(position).getType().ordinal() + CONTENT_CARD_HASH_ID);
        } else {
            // Other rows join ordinal, position and ordinal as digits and parse the result:
            // ordinal 2 at position 15 gives "2152", so the id is 2152.
            return Long.parseLong((featuredItemList.get(position).getType().ordinal() + "" + position + "" + featuredItemList.get(position).getType().ordinal()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return featuredItemList.get(position).getType().ordinal();
    }

    public void refresh(final List<Featured> featuredList) {

        // The list given to the constructor is cleared and refilled in place, so the caller's list
        // object holds the new items too. notifyDataSetChanged then rebinds every row.
        this.featuredItemList.clear();
        this.featuredItemList.addAll(featuredList);

        notifyDataSetChanged();
    }

    class FeaturedViewHolder extends RecyclerView.ViewHolder {

        FeaturedViewHolder(View itemView) {
            super(itemView);
        }

        void bind(Featured featuredItem) {
            ((FeaturedBaseRowView) itemView).setItem(featuredItem);
            // Rows whose layout has no link area get no click handling.
            final View linkLayout = itemView.findViewById(R.id.link_layout);
            if (linkLayout != null) {

                // The listener is set again on each bind, so the lambda holds the item now shown
                // and not one from an earlier bind of a recycled view.
                linkLayout.setOnClickListener(v -> {

                    // elapsedRealtime is monotonic. After a tap at 1000 ms, a tap at 1300 ms is
                    // dropped (300 < 500), while one at 1600 ms is accepted and becomes the new
                    // reference time.
                    if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    ((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(itemView.getContext(), featuredItem, null, null);

                });
            }
        }

        /**
         * Called from onViewAttachedToWindow, and the instanceof check makes it do nothing for
         * other row types.
         */
        void refresh() {
            if (itemView instanceof ContentCardListView) {
                ((ContentCardListView) itemView).refreshDownloadStatus();
            }
        }
    }
}
