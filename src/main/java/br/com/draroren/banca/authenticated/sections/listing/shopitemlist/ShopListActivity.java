/*
 * Shows the shop listing opened from a featured item and, for magazine and newspaper lists, lets
 * the user add or remove that list as a favourite. The featured item comes in through the
 * launching intent in injectExtras; getContentFragment passes it to the list fragment, and the
 * toolbar shows its title. onCreateOptionsMenu picks which favourite action to show from the
 * stored favourite state. Selecting an action shows loading and calls the sync model. On success
 * the menu is invalidated so onCreateOptionsMenu runs again and swaps the visible item.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitemlist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.favorite.FavoriteManager;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseListActivity;
import br.com.draroren.banca.custom.TitleUtils;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.utils.IncentiveUtils;

import com.draroren.content.base.ContextInfo;

import rx.functions.Action1;

public class ShopListActivity extends ShopItemBaseListActivity {

    public static final String TARGET_FEATURED_ITEM = "featuredItem";

    protected FeaturedItem featuredItem;

    //region Base
    @Override
    protected void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // featuredItem is only set when the key is present, so it stays null otherwise; it is
            // assigned before the base class's injectExtras runs.
            if (extras.containsKey(TARGET_FEATURED_ITEM))
                featuredItem = extras.getParcelable(TARGET_FEATURED_ITEM);
        }

        super.injectExtras();
    }

    @Override
    protected void loadFragment() {
        super.loadFragment();
        // Falls back to the spannable title when the featured item's title is null or empty.
        toolbarTitle.setText(!TextUtils.isEmpty(featuredItem.getTitle()) ? featuredItem.getTitle() : TitleUtils.getSpannableTitle(this));
    }

    //endregion

    //region BaseListFragment

    @Override
    public Fragment getContentFragment() {
        return ShopListFragment.newInstance(featuredItem);
    }
    //endregion

    //region Menu favorite

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false here hides the options menu, which happens when favourites are disabled
        // or no featured item was passed.
        if (FavoriteManager.getInstance_(this).isFavoritesEnabled() && featuredItem != null) {
            // Only MAGAZINE_LIST and NEWSPAPER_LIST inflate the favourite menu; every other action
            // type leaves the switch and reaches return false.
            switch (FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction())) {
                case MAGAZINE_LIST:
                case NEWSPAPER_LIST:

                    getMenuInflater().inflate(R.menu.menu_favorite, menu);

                    // The item's parameters string is the key for looking up an existing
                    // favourite.
                    boolean isFavorite = FavoriteManager.getInstance_(this).getFavorite(featuredItem.getParameters()) != null;

                    // Exactly one of the two items stays visible: for a list already in
                    // favourites, remove is shown and add is hidden.
                    for (int i = 0; i < menu.size(); i++) {
                        if (menu.getItem(i).getItemId() == R.id.add_favorite_menu) {
                            menu.getItem(i).setVisible(!isFavorite);
                        } else if (menu.getItem(i).getItemId() == R.id.remove_favorite_menu) {
                            menu.getItem(i).setVisible(isFavorite);
                        }
                    }

                    return true;
            }
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.add_favorite_menu: {
                showLoading();
                ((SyncModel) ContextInfo.getInstance().getSyncManager()).addFavorite(Integer.parseInt(featuredItem.getParameters()), featuredItem.getAction()).subscribe(onSubscribeAddFavorite(), onError(getString(R.string.error_default)));
                // Any action other than the magazine value gets the newspaper message, which holds
                // because the menu only appears for those two types.
                if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_LIST.getValue())) {
                    IncentiveUtils.favoriteMessage(this, getString(R.string.incentive_message_favorite_magazine));
                } else {
                    IncentiveUtils.favoriteMessage(this, getString(R.string.incentive_message_favorite_newspaper));
                }

                return true;
            }
            case R.id.remove_favorite_menu: {
                // Removal asks for confirmation first; the negative button does nothing beyond the
                // dialog's default dismissal.
                new AlertDialog.Builder(this).setTitle(R.string.favorite_message_title).setMessage(R.string.favorite_message_content).setPositiveButton(R.string.favorite_message_button_positive, (dialog, which) -> {
                    showLoading();
                    ((SyncModel) ContextInfo.getInstance().getSyncManager()).removeFavorite(Integer.parseInt(featuredItem.getParameters()), featuredItem.getAction()).subscribe(onSubscribeAddFavorite(), onError(getString(R.string.error_default)));
                })

                        .setNegativeButton(R.string.favorite_message_button_negative, (dialog, which) -> {

                        })

                        .show();
                return true;
            }
        }

        // Menu items other than the two favourite actions go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used for both add and remove: a false result only hides loading, while true also invalidates
     * the menu so it is rebuilt with the new favourite state.
     */
    private Action1<Boolean> onSubscribeAddFavorite() {
        return (b) -> {
            if (!b) {
                hideLoading();
                return;
            }

            hideLoading();
            invalidateOptionsMenu();
        };
    }

    /**
     * The message is resolved once, when the handler is built, and shown as a short toast after
     * loading is hidden.
     */
    private Action1<Throwable> onError(String message) {
        return (throwable) -> {
            hideLoading();
            Toast.makeText(ShopListActivity.this.getActivity(), message, Toast.LENGTH_SHORT).show();
        };
    }
    //endregion

}
