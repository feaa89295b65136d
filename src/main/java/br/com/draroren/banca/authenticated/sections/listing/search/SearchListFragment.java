/*
 * Loads search results for one query from the shop repository and orders them for display in the
 * list managed by the base fragment. fetchContents turns on the refresh indicator, logs a SEARCH
 * event and returns the repository's observable for the current query. getFeaturedItemHandled then
 * turns the fetched items into rows. It splits items by action into magazines, newspapers and
 * everything else, and inserts count headers as plain strings. doSearch replaces the query and
 * reloads the same fragment.
 */
package br.com.draroren.banca.authenticated.sections.listing.search;

import android.os.Bundle;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.repository.Repository;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseListFragment;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class SearchListFragment extends ShopItemBaseListFragment {

    public static final String TARGET_QUERY = "query";
    protected String query;

    public static SearchListFragment newInstance(String query) {
        // The query travels in the arguments bundle, which injectExtras reads back.
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_QUERY, query);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void injectExtras() {
        final Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(TARGET_QUERY)) {
                query = extras.getString(TARGET_QUERY);
            }
        }
        super.injectExtras();
    }

    @Override
    protected List<Object> getFeaturedItemHandled(List<FeaturedItem> featuredItemList) {
        // A null list gives an empty row list rather than an error.
        if (featuredItemList == null) {
            return new ArrayList<>();
        }

        final List<Object> output = new ArrayList<>();

        final List<FeaturedItem> otherResults = new ArrayList<>();
        final List<FeaturedItem> magazineResults = new ArrayList<>();
        final List<FeaturedItem> newspaperResults = new ArrayList<>();

        for (FeaturedItem featuredItem : featuredItemList) {

            // Detail and list actions are grouped together, so a magazine title and a magazine
            // listing both count as magazine results.
            if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_DETAIL.getValue())) {

                magazineResults.add(featuredItem);
            } else if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_LIST.getValue())) {

                magazineResults.add(featuredItem);
            } else if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.NEWSPAPER_DETAIL.getValue())) {
                newspaperResults.add(featuredItem);
            } else if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.NEWSPAPER_LIST.getValue())) {

                newspaperResults.add(featuredItem);
            } else {
                otherResults.add(featuredItem);
            }
        }

        // Other results take priority: if there is even one, all magazine and newspaper matches
        // are left out of the output.
        if (!otherResults.isEmpty()) {

            output.addAll(otherResults);

        } else {
            if (!magazineResults.isEmpty()) {
                String header;

                // With two magazines the header row reads "(2) " followed by the plural string.
                // With exactly one, the singular string is used.
                if (magazineResults.size() == 1) {
                    header = getString(R.string.search_result_magazines);
                } else {
                    header = getString(R.string.search_results_magazines);
                }
                output.add("(" + magazineResults.size() + ") " + header);

                output.addAll(magazineResults);
            }

            // Newspapers follow magazines, so with both kinds the output is magazine header,
            // magazines, newspaper header, newspapers.
            if (!newspaperResults.isEmpty()) {
                String header;
                if (newspaperResults.size() == 1) {
                    header = getString(R.string.search_result_newspaper);
                } else {
                    header = getString(R.string.search_results_newspaper);
                }
                output.add("(" + newspaperResults.size() + ") " + header);
                output.addAll(newspaperResults);
            }
        }
        return output;
    }


    @Override
    protected Observable<List<FeaturedItem>> fetchContents() {
        // The refresh indicator is switched on before the request is built.
        refresh.setEnabled(true);
        refresh.setRefreshing(true);
        try {
            JSONObject eventProperties = new JSONObject().put("query", query);
            ContextInfo.getInstance().getEventsManager().trackEvent("SEARCH", eventProperties);
        } catch (JSONException e) {
        }
        // The request uses the signed-in user's token and the current value of the query field.
        return Repository.with().forShop().getContentDetailsFromSearch(ContextInfo.getInstance().getUserManager().getUser().getToken(), query);
    }

    public void doSearch(String query) {
        // The field is updated first because fetchContents reads it when the list reloads.
        this.query = query;
        loadList();
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_search_empty);
    }

    @Override
    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        handleSyncCompleted(event);
    }


}
