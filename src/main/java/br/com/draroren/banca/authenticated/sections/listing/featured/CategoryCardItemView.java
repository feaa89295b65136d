/*
 * Shows a category as a title-only card whose background is the row's secondary color. Unlike
 * CardItemView, it loads no image and leaves the image and mask views as the layout defines them.
 * setItem reads the secondary color, so that color must be set first, as the adapter's bind does.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancaTextView;

public class CategoryCardItemView extends FeaturedBaseItemView {

    protected CardView mRoot;
    protected ImageView mImage;
    protected BancaTextView mName;
    protected ImageView mMask;

    public CategoryCardItemView(Context context) {
        super(context);

        init();
    }

    private void init() {
        View mRoot = inflate(getContext(), R.layout.layout_category_card_item, this);
        injectViews(mRoot);
    }

    private void injectViews(View mRoot) {
        this.mRoot = mRoot.findViewById(R.id.root);
        mImage = mRoot.findViewById(R.id.image);
        mName = mRoot.findViewById(R.id.name);
        mMask = mRoot.findViewById(R.id.mask);
    }

    @Override
    public void setItem(FeaturedItem item) {
        // The background is set on every bind, so a recycled card picks up the current secondary
        // color.
        mRoot.setCardBackgroundColor(getSecondaryColor());
        mName.setText(item.getTitle());
    }
}
