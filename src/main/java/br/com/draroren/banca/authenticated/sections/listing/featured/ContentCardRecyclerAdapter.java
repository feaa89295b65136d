/*
 * Creates a ContentCardItemView for each item in a card strip and refreshes its download overlay
 * whenever the card is attached.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.ViewGroup;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import java.util.List;

public class ContentCardRecyclerAdapter extends CardRecyclerAdapter {

    public ContentCardRecyclerAdapter(Context context, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(context, primaryColor, secondaryColor, tertiaryColor);
        // Only this constructor turns on stable ids. FeaturedListFragment relies on them to find a
        // card by task id.
        setHasStableIds(true);
    }

    public ContentCardRecyclerAdapter(Context context, FEATURED_CASE_TYPE type, List<FeaturedItem> itemList, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(context, type, itemList, primaryColor, secondaryColor, tertiaryColor);
    }

    @Override
    public FeaturesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FeaturedBaseItemView view = new ContentCardItemView(getContext());
        return new FeaturesViewHolder(view);
    }

    /**
     * Each attach redraws the card's overlay from its tagged task.
     */
    @Override
    public void onViewAttachedToWindow(FeaturesViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ((ContentCardItemView) holder.itemView).handleDownloadInfo();
    }

    @Override
    public long getItemId(int position) {
        // The id is the parameters parsed as a task id, so "42" gives 42. It is the same number
        // setItem uses to find the task.
        return Integer.valueOf(getFeaturesList().get(position).getParameters());
    }
}
