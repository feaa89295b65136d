/*
 * Feeds a list of featured items into cards of a horizontal list and opens an item when its card
 * is tapped. FeaturesViewHolder sets the three colors on the card, hands it the item and wires a
 * click that goes to the featured manager. refresh replaces the contents of the held list in
 * place. Every row's view type is the ordinal of the single type field, so the type must be set
 * before rows are bound. One shared timestamp drops taps that come within 500 ms of the last
 * accepted one, across all cards.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.List;

public class CardRecyclerAdapter extends RecyclerView.Adapter<CardRecyclerAdapter.FeaturesViewHolder> {

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final Context context;

    private List<FeaturedItem> featuresList;
    private FEATURED_CASE_TYPE type;


    /**
     * This timestamp is shared by every card of the adapter, so a tap on one card also blocks a
     * quick tap on another.
     */
    private long lastClickTime = 0;
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    public CardRecyclerAdapter(@NonNull Context context, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.featuresList = new ArrayList<>();
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    public CardRecyclerAdapter(@NonNull Context context, FEATURED_CASE_TYPE type, List<FeaturedItem> featuresList,int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        // The caller's list is kept as is, not copied. refresh later clears and refills this same
        // list, so the caller's list changes too and must be mutable.
        this.featuresList = featuresList;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;

        this.type = type;
    }

    public void setType(FEATURED_CASE_TYPE type) {
        this.type = type;
    }

    @NonNull
    @Override
    public FeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every row gets a CardItemView; subclasses change the card by
        // overriding this method.
        return new FeaturesViewHolder(new CardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturesViewHolder holder, int position) {
        FeaturedItem item = featuresList.get(position);
        holder.bind(item);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions report the same value. The first constructor leaves type null, so setType
        // must run before any row is bound or ordinal() throws.
        return type.ordinal();
    }

    @Override
    public int getItemCount() {
        return featuresList.size();
    }

    public void refresh(List<FeaturedItem> list) {
        // The list is cleared before adding, so passing getFeaturesList() itself would leave the
        // list empty.
        this.featuresList.clear();
        this.featuresList.addAll(list);
        notifyDataSetChanged();
    }

    public List<FeaturedItem> getFeaturesList() {
        return featuresList;
    }

    class FeaturesViewHolder extends RecyclerView.ViewHolder {

        public FeaturesViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The colors are set before setItem because cards such as CategoryCardItemView read them
         * while binding. The click listener is replaced on each bind, so it always opens the item
         * currently shown.
         */
        public void bind(FeaturedItem item) {
            ((FeaturedBaseItemView) itemView).setPrimaryColor(primaryColor);
            ((FeaturedBaseItemView) itemView).setSecondaryColor(secondaryColor);
            ((FeaturedBaseItemView) itemView).setTertiaryColor(tertiaryColor);
            ((FeaturedBaseItemView) itemView).setItem(item);
            itemView.setOnClickListener(v -> {
                // Prevent double clicks
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                ((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(context, item, null, null);
            });
        }
    }


}
