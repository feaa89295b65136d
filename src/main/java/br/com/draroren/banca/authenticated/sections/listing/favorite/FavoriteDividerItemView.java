/*
 * Inflates a divider layout into this relative layout and lets the caller tint it; the favorites
 * adapter uses it for Boolean entries, which mark the break between the magazine and newspaper
 * sections.
 */
package br.com.draroren.banca.authenticated.sections.listing.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.draroren.banca.R;

public class FavoriteDividerItemView extends RelativeLayout {

    protected ViewGroup root;
    protected View divider;

    public FavoriteDividerItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_favorite_divider, this);

        injectViews(view);

    }

    private void injectViews(View view) {

        root = (ViewGroup) view.findViewById(R.id.root);
        divider = (View) view.findViewById(R.id.divider);

    }

    /**
     * Paints the divider's background with the given color int; the adapter passes its secondary
     * color.
     */
    public void setItem(int color) {

        divider.setBackgroundColor(color);
    }
}
