/*
 * Fragment that loads the shop listing for one featured item, passed in its arguments by
 * newInstance and read back in injectExtras. fetchContents uses the item's action type to pick
 * which repository query to run, using the user's token. getFeaturedItemHandled passes the fetched
 * items through unchanged as plain objects. Sync events received through Otto go to the base
 * class's handler.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitemlist;

import android.os.Bundle;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.repository.Repository;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseListFragment;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ShopListFragment extends ShopItemBaseListFragment {
    public static final String TARGET_FEATURED_ITEM = "featuredItem";

    protected FeaturedItem featuredItem;
    private OnFragmentShowListener onFragmentShowListener;

    @Override
    protected void injectExtras() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(TARGET_FEATURED_ITEM))
                featuredItem = extras.getParcelable(TARGET_FEATURED_ITEM);
        }

        super.injectExtras();
    }

    //region BaseListFragment

    @Override
    protected List<Object> getFeaturedItemHandled(List<FeaturedItem> featuredItems) {

        // A null input gives an empty list, not null.
        List<Object> objects = new ArrayList<>();
        if (featuredItems != null) {
            objects.addAll(featuredItems);
        }

        return objects;
    }

    /**
     * The item is stored under the same key that injectExtras reads, so it survives fragment
     * re-creation through its arguments.
     */
    public static ShopListFragment newInstance(FeaturedItem featuredItem) {

        ShopListFragment fragment = new ShopListFragment();
        Bundle b = new Bundle();
        b.putParcelable(TARGET_FEATURED_ITEM, featuredItem);
        fragment.setArguments(b);
        return fragment;
    }



    @Override
    protected Observable<List<FeaturedItem>> fetchContents() {
        // Turns on pull-to-refresh and shows its spinner before the request is built.
        refresh.setEnabled(true);
        refresh.setRefreshing(true);

        if (featuredItem != null) {
            // ID-based list types parse parameters as an integer category id, CONTENT_FILTER sends
            // parameters as raw text, and the brand lists and UNKNOWN query by the action value
            // itself.
            switch (FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction())) {
                case NEWSPAPER_LIST:

                case MAGAZINE_LIST:

                case BRAND_LIST:

                case CATEGORY_LIST:

                case CATEGORY_DETAILS:
                case CONTENT_LIST:

                    return Repository.with().forShop().getContentDetailsFromCategory(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                            Integer.parseInt(featuredItem.getParameters()));

                case CONTENT_FILTER:


                    return Repository.with().forShop().getContentDetailsFromFilter(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                            featuredItem.getParameters());
                case MAGAZINE_BRANDS_LIST:
                case NEWSPAPER_BRANDS_LIST:
                case UNKNOWN:

                    return Repository.with().forShop().getContentDetailsFromFeatured(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                            featuredItem.getAction());

                default:
                    break;
            }
        }

        // A null featured item or an unhandled type gives an error observable rather than
        // throwing, so the failure reaches the subscriber.
        return Observable.error(new Exception("Failed to handle type"));
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_empty_error);
    }

    /**
     * Otto delivers SyncEvent here because of the Subscribe annotation; the handling itself is in
     * the base class.
     */
    @Override
    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        handleSyncCompleted(event);
    }



    //endregion
}
