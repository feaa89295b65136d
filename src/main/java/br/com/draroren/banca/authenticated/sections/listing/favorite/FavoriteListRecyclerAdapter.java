/*
 * Binds a mixed list for the favorites grid, where each entry's class picks its cell. A Favorite
 * becomes a card tinted with three colors that opens the item on tap, a String becomes a section
 * header, and a Boolean becomes a divider. getItemViewType maps the class to a type number, and
 * onCreateViewHolder maps that number to a view. Both switches must stay in step with each other
 * and with the span lookup in the fragment. refresh swaps the contents of the same list in place
 * and redraws everything.
 */
package br.com.draroren.banca.authenticated.sections.listing.favorite;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.favorite.Favorite;
import br.com.draroren.banca.authenticated.favorite.converter.FavoriteRealmConverter;
import br.com.draroren.banca.authenticated.sections.listing.featured.FeaturedBaseItemView;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseHeaderItemView;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopListItemBaseView;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class FavoriteListRecyclerAdapter<T> extends RecyclerView.Adapter<FavoriteListRecyclerAdapter.ItemHolder> {

    private final Context context;
    /**
     * Held by reference and cleared by refresh, so the list given to the constructor must be
     * mutable.
     */
    private final List<T> itemList;

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;

    /**
     * Shared by every holder, so the double-tap guard spans all cards rather than one.
     */
    private long lastClickTime = 0;

    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    public FavoriteListRecyclerAdapter(Context context, List<T> itemList, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.itemList = itemList;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ItemHolder<>(new ShopListItemBaseView(context));
            case 1:
                return new ItemHolder<>(new ShopItemBaseHeaderItemView(context));
            default:
                return new ItemHolder<>(new FavoriteDividerItemView(context));
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Favorite gives 0, String 1, Boolean 2; other classes fall back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemList.get(position) instanceof Favorite) {
            return 0;
        } else if (itemList.get(position) instanceof String) {
            return 1;
        } else if (itemList.get(position) instanceof Boolean) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Clears then refills the held list, so newList must be a different list object;
     * notifyDataSetChanged then rebinds every visible cell.
     */
    public void refresh(List<T> newList) {
        itemList.clear();
        itemList.addAll(newList);
        notifyDataSetChanged();
    }

    class ItemHolder<T> extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Casts itemView to the class created for the matching type, so bind relies on
         * getItemViewType and onCreateViewHolder agreeing.
         */
        public void bind(T item) {
            if(item instanceof Favorite){
                ((FeaturedBaseItemView)itemView).setPrimaryColor(primaryColor);
                ((FeaturedBaseItemView)itemView).setSecondaryColor(secondaryColor);
                ((FeaturedBaseItemView)itemView).setTertiaryColor(tertiaryColor);
                ((FeaturedBaseItemView)itemView).setItem(FavoriteRealmConverter.toFeaturedItem(((Favorite)item)));
                itemView.setOnClickListener(view -> {
                    // Ignores a tap that comes under 500 ms after the last accepted one: if a tap
                    // was accepted at 1000 ms, a tap at 1300 ms (300 ms later) is dropped and one
                    // at 1600 ms opens the item.
                    if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    ((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(context, FavoriteRealmConverter.toFeaturedItem(((Favorite)item)),null, null);
                });
            } else if(item instanceof String){
                ((ShopItemBaseHeaderItemView) itemView).setItem((String)item);
                ((ShopItemBaseHeaderItemView) itemView).setColor(ContextCompat.getColor(context, R.color.colorTitles));

            } else {
                ((FavoriteDividerItemView) itemView).setItem(secondaryColor);
            }
        }
    }
}
