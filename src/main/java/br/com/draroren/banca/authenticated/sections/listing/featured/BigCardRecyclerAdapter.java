/*
 * Reuses the card adapter's data, colors and binding but builds each holder around a
 * BigCardItemView, so this list shows large cards; both constructors only forward their arguments.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.ViewGroup;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import java.util.List;

public class BigCardRecyclerAdapter extends CardRecyclerAdapter {



    public BigCardRecyclerAdapter(Context context, int mPrimaryColor, int mSecondaryColor, int mQuarternaryColor) {
        super(context,mPrimaryColor,mSecondaryColor,mQuarternaryColor);
    }

    public BigCardRecyclerAdapter( Context context ,FEATURED_CASE_TYPE type ,  List<FeaturedItem> itemList, int mPrimaryColor , int mSecondaryColor , int mQuarternaryColor) {
        super(context,type, itemList,mPrimaryColor,mSecondaryColor,mQuarternaryColor);
    }

    /**
     * Every view type gets the same big card view; viewType is ignored.
     */
    @Override
    public FeaturesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeaturesViewHolder(new BigCardItemView(getContext()));
    }

}
