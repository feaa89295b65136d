/*
 * Adapts a list of Category objects to RecyclerView rows, each one a CategoriesItemView made with
 * the owning fragment's context. The adapter keeps the list it is given, and refresh replaces that
 * list's contents in place. Tapping a row asks the category manager to open that category.
 */
package br.com.draroren.banca.authenticated.sections.listing.categories;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.contextcategories.CategoryManager;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.CategoryViewHolder> {

    private final List<Category> categoryList;
    private final Fragment fragment;

    public CategoriesRecyclerAdapter(Fragment fragment, List<Category> categories) {
        this.fragment = fragment;
        this.categoryList = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new CategoryViewHolder(new CategoriesItemView(fragment.getContext()));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(categoryList.get(position));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Clears and refills the held list rather than replacing it, then redraws every row, because
     * only a whole-data change is reported.
     */
    public void refresh(List<Category> list) {

        categoryList.clear();
        categoryList.addAll(list);
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Category category) {

            ((CategoriesItemView) itemView).setCategory(category);
            // The listener is set again on each bind, so a recycled row opens the category it now
            // shows. The cast to CategoryManager is what makes openItem reachable.
            itemView.setOnClickListener(v -> ((CategoryManager) ContextInfo.getInstance().getCategoryManager()).
                    openItem(fragment.getContext(), category, null, null));


        }
    }
}
