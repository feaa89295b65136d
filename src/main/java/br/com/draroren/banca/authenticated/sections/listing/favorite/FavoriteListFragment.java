/*
 * Shows the user's favorites in a three-column grid, fetched through the favorite manager's
 * observable and handed back by the base listing fragment to showContents. The flat favorite list
 * is regrouped into one mixed list of favorites, header strings and Boolean divider markers. The
 * adapter turns each entry into a cell, and the span lookup sizes each cell to one column or a
 * full row. The first result builds the grid and adapter, and later results refill the same
 * adapter. The refresh indicator is switched on while fetching and off once contents arrive, and
 * pull-to-refresh itself is turned off.
 */
package br.com.draroren.banca.authenticated.sections.listing.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.favorite.Favorite;
import br.com.draroren.banca.authenticated.favorite.FavoriteManager;
import br.com.draroren.banca.authenticated.sections.AbstractListingFragment;
import br.com.draroren.banca.authenticated.sections.FilteredPage;

import com.squareup.otto.Subscribe;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FavoriteListFragment extends AbstractListingFragment<Favorite> {

    public static FavoriteListFragment newInstance() {
        FavoriteListFragment fragment = new FavoriteListFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        injectExtras();
        // Tints the loading indicator with the host activity's three theme colors; the activity
        // must be a BaseActivity or the cast fails.
        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(),
                ((BaseActivity) getActivity()).getSecondaryColor(),
                ((BaseActivity) getActivity()).getTertiaryColor());

        return view;
    }

    @Override
    protected void injectExtras() {
        getArguments();
        super.injectExtras();
    }

    @Override
    protected List<FilteredPage<Favorite>> filters() {
        List<FilteredPage<Favorite>> filteredPages = new ArrayList<>();
        // A single page whose predicate accepts every favorite, so the listing is never narrowed.
        FilteredPage<Favorite> filteredPage = new FilteredPage<>("Todos", "", favorite -> true);
        filteredPages.add(filteredPage);
        return filteredPages;
    }

    @Override
    protected void showContents(List<Favorite> favorites, RecyclerView list) {
        // The adapter is built only once; its absence marks the first load, which also installs
        // the layout manager.
        if (list.getAdapter() == null) {

            GridLayoutManager glm = new GridLayoutManager(fragmentListener.getActivity(), 3);
            // Out of 3 spans per row, favorites (type 0) take 1 so three sit side by side, while
            // headers (1) and dividers (2) take all 3 and fill a row of their own.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and dividers take the full row
                    switch (list.getAdapter().getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                        case 2:
                            return 3;
                        default:
                            return 1;

                    }
                }
            });

            list.setLayoutManager(glm);
            list.setHasFixedSize(true);

            list.setAdapter(new FavoriteListRecyclerAdapter<>(
                    fragmentListener.getActivity(), getFavoriteItemHandled(favorites),
                    ((BaseActivity) getActivity()).getPrimaryColor(),
                    ((BaseActivity) getActivity()).getSecondaryColor(),
                    ((BaseActivity) getActivity()).getTertiaryColor()
            ));

        } else {
            ((FavoriteListRecyclerAdapter) list.getAdapter()).refresh(getFavoriteItemHandled(favorites));
        }
        // Turns the indicator off after each delivery; fetchContents turns it back on for the next
        // load.
        refresh.setEnabled(false);
        refresh.setRefreshing(false);
    }


    /**
     * Groups favorites by action into magazines, newspapers and everything else, and builds the
     * mixed list the adapter binds. A null input gives an empty list. If any favorite has another
     * action, the result is just those favorites, with no headers. Otherwise magazines follow
     * their header and newspapers follow theirs, with a Boolean divider between them only when
     * both exist. Example: two magazines and one newspaper give [magazine header, m1, m2, TRUE,
     * newspaper header, n1]; one newspaper alone gives [newspaper header, n1].
     */
    protected List<Object> getFavoriteItemHandled(List<Favorite> favoriteList) {

        List<Object> item = new ArrayList<>();
        if (favoriteList == null) {
            return item;
        }

        List<Object> favoriteItemList = new ArrayList<>();

        List<Favorite> itemList = new ArrayList<>();
        List<Favorite> magazineList = new ArrayList<>();
        List<Favorite> newspaperList = new ArrayList<>();



        for (Favorite favorite : favoriteList) {
            // Both the detail and list actions count for each section, so magazines and newspapers
            // are collected whichever way they open.
            if (favorite.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_DETAIL.getValue())) {

                magazineList.add(favorite);

            } else if (favorite.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_LIST.getValue())) {

                magazineList.add(favorite);

            } else if (favorite.getAction().equals(FEATURED_ACTION_TYPE.NEWSPAPER_DETAIL.getValue())) {

                newspaperList.add(favorite);

            } else if (favorite.getAction().equals(FEATURED_ACTION_TYPE.NEWSPAPER_LIST.getValue())) {

                newspaperList.add(favorite);

            }else {

                itemList.add(favorite);

            }
        }

        if(!itemList.isEmpty()){

            favoriteItemList.addAll(itemList);

        }else{

            if (!magazineList.isEmpty()) {
                favoriteItemList.add(getString(R.string.favorite_magazines));
                favoriteItemList.addAll(magazineList);
            }
            if (!newspaperList.isEmpty()) {

                // A Boolean entry is shown as a divider between the sections
                if (!magazineList.isEmpty()) favoriteItemList.add(Boolean.TRUE);
                favoriteItemList.add(getString(R.string.favorite_newspaper));
                favoriteItemList.addAll(newspaperList);
            }

        }


        return favoriteItemList;
    }

    @Override
    protected Observable<List<Favorite>> fetchContents() {
        refresh.setEnabled(true);
        refresh.setRefreshing(true);
        return FavoriteManager.getInstance_(getContext()).getFavoriteListObservable();
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.favorite_empty_msg);
    }

    @Override
    protected int getLayoutMargin() {
        // The dimension comes back as a float in pixels; the cast drops any fraction.
        return (int) getResources().getDimension(R.dimen.layout_with_grid_margin);
    }

    /**
     * Annotated so the Otto bus delivers sync events here; the base class's handleSyncCompleted
     * does the work.
     */
    @Subscribe
    @Override
    public void onSyncCompleted(SyncEvent syncEvent) {
        handleSyncCompleted(syncEvent);
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return true;
    }
}
