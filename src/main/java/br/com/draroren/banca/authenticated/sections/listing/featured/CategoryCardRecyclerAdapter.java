/*
 * Reuses CardRecyclerAdapter's list, type, colors and click handling, and changes only the card
 * built for each row, which becomes a CategoryCardItemView. Both constructors pass straight
 * through to the parent.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import java.util.List;

public class CategoryCardRecyclerAdapter extends CardRecyclerAdapter {

    public CategoryCardRecyclerAdapter(@NonNull Context context, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(context, primaryColor, secondaryColor, tertiaryColor);
    }

    public CategoryCardRecyclerAdapter(@NonNull Context context, FEATURED_CASE_TYPE type, List<FeaturedItem> featuresList, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(context, type, featuresList, primaryColor, secondaryColor, tertiaryColor);
    }

    @NonNull
    @Override
    public FeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getContext supplies the context stored at construction, since the parent's field is
        // private. The parent's bind casts this view to FeaturedBaseItemView.
        return new FeaturesViewHolder(new CategoryCardItemView(getContext()));
    }
}
