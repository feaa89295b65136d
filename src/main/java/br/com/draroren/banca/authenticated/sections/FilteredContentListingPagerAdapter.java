/*
 * A ViewPager adapter that creates one listing fragment per FilteredPage in its constructor and
 * hands them out by position. Every fragment shares the same supplier, renderer, empty image and
 * empty message, and differs only in its filter. Page titles come from the filters at the same
 * index. loadContents asks every fragment to refresh; fragments without a view return early inside
 * showList.
 */
package br.com.draroren.banca.authenticated.sections;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.draroren.banca.authenticated.sections.functions.Render;
import br.com.draroren.banca.authenticated.sections.functions.Supplier;

import java.util.ArrayList;
import java.util.List;

public class FilteredContentListingPagerAdapter<T> extends FragmentStatePagerAdapter {

    private final List<ContentListingWithFilterFragment<T>> fragments;
    private final List<FilteredPage<T>> filters;
    private final Supplier<T> contentsSupplier;
    private final Render<T> contentsRender;
    private final int emptyImage;
    private final String emptyMessage;

    public FilteredContentListingPagerAdapter(final FragmentManager fragmentManager, final List<FilteredPage<T>> filters, final Supplier<T> contentsSupplier, final Render<T> contentsRender, int emptyImage, String emptyMessage) {
        // Only the currently shown page's fragment is moved to the resumed state.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.filters = filters;
        this.contentsSupplier = contentsSupplier;
        this.contentsRender = contentsRender;
        this.emptyImage = emptyImage;
        this.emptyMessage = emptyMessage;
        // The number and order of pages are fixed here, one fragment for each filter in list
        // order.
        fragments = createFragments(filters);
    }

    private List<ContentListingWithFilterFragment<T>> createFragments (final List<FilteredPage<T>> filters) {
        final List<ContentListingWithFilterFragment<T>> ret = new ArrayList<>();

        for (FilteredPage<T> filter : filters) {
            final ContentListingWithFilterFragment<T> filteredContentListingFragment = ContentListingWithFilterFragment.newInstance(emptyImage, emptyMessage).saveSupplier(contentsSupplier).saveRender(contentsRender).saveFilter(filter);
            ret.add(filteredContentListingFragment);
        }

        return ret;
    }

    @Override
    public Fragment getItem(final int position) {
        // Returns the prebuilt instance for the position rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Indexed in filters, which lines up with fragments because both were built in the same
        // order.
        return filters.get(position).title;
    }

    public void loadContents () {

        // Refreshes every page, including ones off screen whose views may exist.
        for (ContentListingWithFilterFragment fragment : fragments){

            fragment.updateList();

        }

    }


}
