/*
 * Builds one category row by inflating the category item layout into this RelativeLayout and
 * filling its text view from a Category. Every constructor runs init, so the child references are
 * set before setCategory is called.
 */
package br.com.draroren.banca.authenticated.sections.listing.categories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancaTextView;
import br.com.draroren.contextcategories.model.Category;

public class CategoriesItemView extends RelativeLayout {


    protected ViewGroup root;
    protected BancaTextView name;

    public CategoriesItemView(Context context) {
        super(context);
        init();
    }

    public CategoriesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoriesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With this view as the root, the layout's children are attached here and inflate returns
        // this view, so the lookups below search its children.
        View view = inflate(getContext(), R.layout.layout_categories_item, this);
        injectViews(view);
    }

    private void injectViews(View view) {

        root = (ViewGroup) view.findViewById(R.id.root);
        name = (BancaTextView) view.findViewById(R.id.name);
    }


    /**
     * Called on each bind. Both the name and the title colour are set each time.
     */
    public void setCategory(Category category) {
        name.setText(category.getName());
        name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTitles));
    }
}
