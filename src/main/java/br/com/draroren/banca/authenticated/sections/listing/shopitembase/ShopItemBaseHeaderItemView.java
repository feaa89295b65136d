/*
 * Header row for the shop grid: it inflates the header layout into itself, keeps its name text
 * view, and lets the adapter set that view's text and colour.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitembase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.draroren.banca.R;

public class ShopItemBaseHeaderItemView extends RelativeLayout {
	
	protected ViewGroup root;
	protected TextView name;
	
	public ShopItemBaseHeaderItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = inflate(getContext(), R.layout.layout_shop_header_item, this);
		injectViews(view);
	}

	private void injectViews(View view) {
		root = view.findViewById(R.id.root);
		name = view.findViewById(R.id.name);
	}
	
	/**
	 * The adapter calls this with each list entry that is not a FeaturedItem, cast to String.
	 */
	public void setItem(String _name) {
		name.setText(_name);
	}
	
	public void setColor(int color) {
		name.setTextColor(color);
	}

}
