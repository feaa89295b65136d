/*
 * Lists the categories of one section in a RecyclerView through the shared listing base class. The
 * section id is passed as a fragment argument under the key the activity also uses. fetchContents
 * asks the category manager for an Observable of that section's categories, and showContents puts
 * the result into a CategoriesRecyclerAdapter. Sync events from the Otto bus go to the base
 * handler, and reload on resume, pull to refresh and tabs are all turned off.
 */
package br.com.draroren.banca.authenticated.sections.listing.categories;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.AbstractListingFragment;
import br.com.draroren.banca.authenticated.sections.FilteredPage;
import br.com.draroren.contextcategories.model.Category;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CategoriesListFragment extends AbstractListingFragment<Category> {

    public static CategoriesListFragment newInstance(int sectionId) {

        CategoriesListFragment fragment = new CategoriesListFragment();
        Bundle args = new Bundle();
        args.putInt(CategoriesListActivity.TARGET_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first call sets the layout manager, the fixed size and a new adapter. Later calls reuse
     * that adapter and swap in the new list.
     */
    @Override
    protected void showContents(List<Category> contents, RecyclerView view) {
        if (view.getAdapter() == null) {
            view.setLayoutManager(new LinearLayoutManager(fragmentListener.getActivity()));
            view.setHasFixedSize(true);
            view.setAdapter(new CategoriesRecyclerAdapter(this, contents));
        } else
            ((CategoriesRecyclerAdapter) view.getAdapter()).refresh(contents);
    }

    @Override
    protected List<FilteredPage<Category>> filters() {

        List<FilteredPage<Category>> filteredPage = new ArrayList<>();
        filteredPage.add(new FilteredPage<Category>("Todos", "", content -> true));

        return filteredPage;
    }

    @Override
    protected Observable<List<Category>> fetchContents() {
        return ContextInfo.getInstance().getCategoryManager().getCategoryListObservableFromSection(sectionId);
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_no_category_found_error);
    }

    @Subscribe
    @Override
    public void onSyncCompleted(SyncEvent event) {
        handleSyncCompleted(event);
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }
}
