/*
 * RecyclerView adapter over a mixed list: FeaturedItem entries become tile views and every other
 * entry becomes a header view showing its string. getItemViewType picks the type,
 * onCreateViewHolder builds the matching view, and ItemHolder.bind fills it with the stored
 * colours and item, or with the header text. A tap on a tile opens the item through the featured
 * manager.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitembase;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.authenticated.sections.listing.featured.FeaturedBaseItemView;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class ShopItemBaseListRecyclerAdapter<T> extends RecyclerView.Adapter<ShopItemBaseListRecyclerAdapter.ItemHolder>{

	private final List<T> itemList;
	private final Context context;
	private final int primaryColor;
	private final int secondaryColor;
	private final int tertiaryColor;
	private long lastClickTime = 0;
	private final static int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

	public ShopItemBaseListRecyclerAdapter(
			Context context,
			List<T> itemList,
			int primaryColor,
			int secondaryColor,
			int tertiaryColor
	) {
		super();
		this.context = context;
		// The list is kept by reference, and refresh clears and refills it, so the caller's list
		// changes with it.
		this.itemList = itemList;
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.tertiaryColor = tertiaryColor;
	}

	@Override
	public ShopItemBaseListRecyclerAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
        if (viewType == 0) {
            return new ItemHolder<>(new ShopListItemBaseView(context));
        } else {
        	return new ItemHolder<>(new ShopItemBaseHeaderItemView(context));
        }
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(ShopItemBaseListRecyclerAdapter.ItemHolder holder, int position) {
		holder.bind(itemList.get(position));
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}
	
	@Override
	public int getItemViewType(int position) {
        // Type 0 is a tile and type 1 a header; the fragment's span lookup gives type 1 the full
        // width.
        if (itemList.get(position) instanceof FeaturedItem) {
            return 0;
        } else {
            return 1;
        }
    }
	
	public void refresh(List<T> data) {
		this.itemList.clear();
		this.itemList.addAll(data);
		// No per-item diff is computed, so every row is rebound.
		this.notifyDataSetChanged();
	}
	
	@SuppressWarnings("rawtypes")
	class ItemHolder<T> extends RecyclerView.ViewHolder {
		
		public ItemHolder(View itemView) {
			super(itemView);
		}
		
		public void bind(T contentItem){
			if (contentItem instanceof  FeaturedItem) {
				((FeaturedBaseItemView) itemView).setPrimaryColor(primaryColor);
				((FeaturedBaseItemView) itemView).setSecondaryColor(secondaryColor);
				((FeaturedBaseItemView) itemView).setTertiaryColor(tertiaryColor);
				((FeaturedBaseItemView) itemView).setItem((FeaturedItem) contentItem);	
			
				itemView.setOnClickListener(view -> {
					// lastClickTime is shared by all holders, so it also blocks a tap on another
					// tile. Example: after a tap at 1000 ms, a tap at 1300 ms is dropped, and one
					// at 1600 ms passes.
					if (SystemClock.elapsedRealtime() - lastClickTime  < MIN_TIME_PREVENT_DOUBLE_CLICK){
				        return;
				    }
					 lastClickTime = SystemClock.elapsedRealtime();
					
					((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(context, (FeaturedItem) contentItem, null, null);
				});
			} else {
				((ShopItemBaseHeaderItemView) itemView).setItem((String) contentItem);
			}
		}

	}

}
