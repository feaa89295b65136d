/*
 * Shows the detail screen for a featured magazine or newspaper item, filling in the base detail
 * activity's hooks for the toolbar, the content fragment, the menu and the transition. The
 * fragment is built from the item's parameters read as an integer id. The loaded shop content
 * arrives later through setContentShop, and until then sharing is ignored and the add item is
 * hidden. The loading helpers switch the progress bar on the UI thread, so they can be called from
 * any thread.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopdetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.brand.BrandManager;
import br.com.draroren.banca.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.draroren.banca.authenticated.shop.CONTENT_ACTION_TYPE;
import br.com.draroren.banca.authenticated.shop.ContentShop;
import br.com.draroren.banca.utils.ProgressBarView;

/**
 * Activity detail page
 */
public class ShopDetailsActivity extends AbstractDetailsActivity {

    /**
     * Stays null until setContentShop runs, and both menu methods check it before using it.
     */
    protected ContentShop contentShop;

    protected ViewGroup root;
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTitle;
    protected ProgressBarView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base class
        // runs its own creation steps.
        setContentView(R.layout.activity_shop_detail);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        injectViews();
    }

    private void injectViews() {
        root = (ViewGroup) findViewById(R.id.root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        progressBar = (ProgressBarView) findViewById(R.id.progress_bar);
    }

    @Override
    protected void loadFragment() {

        toolbarTitle.setTextColor(Color.WHITE);

        // The title follows the item's action: the magazine or newspaper heading, or an empty
        // title for any other action.
        if (item.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_DETAIL.getValue())) {
            toolbarTitle.setText(R.string.about_magazine_title);
        } else if (item.getAction().equals(FEATURED_ACTION_TYPE.NEWSPAPER_DETAIL.getValue())) {
            toolbarTitle.setText(R.string.about_newspaper_title);
        } else {
            toolbarTitle.setText("");
        }

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        // mutate gives this drawable its own state, so the white filter does not tint other places
        // that load the same icon.
        drawable.mutate();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        // The close icon acts like the back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Nullable
    @Override
    public Fragment getContentFragment() {
        try {
            // The parameters must be a decimal integer, for example "123" gives id 123; "abc" or
            // null throws, the error is printed and no fragment is returned.
            return ShopDetailsFragment.newInstance(Integer.parseInt(item.getParameters()), transitionName, item.getAction());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public FeaturedItem getItem() {
        return item;
    }

    @Override
    protected ImageView getImageView() {
        return null;
    }

    @Override
    protected ImageView getMaskView() {
        return null;
    }

    @Override
    public boolean isStartPostponedEnterTransition() {

        return false;
    }

    @Override
    protected View getTransitionView() {
        return null;
    }

    public ActivityOptionsCompat getOptionsCompat() {
        return ActivityOptionsCompat.makeBasic();
    }

    @Override
    protected int getPlaceHolder() {
        return R.drawable.placeholder_conteudo;
    }

    protected void showLoading() {
        // Posting to the UI thread lets background loaders call this directly.
        runOnUiThread(() -> progressBar.showProgressBar());
    }

    protected void hideLoading() {
        runOnUiThread(() -> progressBar.hideProgressBar());
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish replaces the default exit animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_shop_details, menu);

        // The add item is hidden when the fragment already holds user content; otherwise it is
        // shown only when shop content is loaded and its action is not BLOCKED.
        if (((ShopDetailsFragment) mFragment).getUserContent() != null) {
            menu.findItem(R.id.item_add).setVisible(false);

        } else {
            if (contentShop != null && contentShop.getAction() != CONTENT_ACTION_TYPE.BLOCKED) {
                menu.findItem(R.id.item_add).setVisible(true);
            } else {
                menu.findItem(R.id.item_add).setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps are ignored, and reported as unhandled, while loading or before the shop content
        // arrives.
        if (progressBar.getVisibility() == View.VISIBLE || contentShop == null) {
            return false;
        }

        if (item.getItemId() == R.id.item_share) {
            try {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // A match with MAGAZINE_DETAIL's toString picks the magazine text; every other
                // action gets the newspaper text. Both fill in the shop name, the brand name
                // looked up by the shop's brand, the app name and the item parameters.
                if (this.item.getAction().equals(FEATURED_ACTION_TYPE.MAGAZINE_DETAIL.toString())) {
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_share_magazine, contentShop != null ? contentShop.getName() : this.item.getTitle(),
                            BrandManager.getInstance_(this).getBrand(contentShop.getBrand()).getName(),
                            getString(R.string.app_name), String.valueOf(this.item.getParameters()),
                            getString(R.string.app_name)));
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_share_newspaper, contentShop != null ? contentShop.getName() : this.item.getTitle(),
                            BrandManager.getInstance_(this).getBrand(contentShop.getBrand()).getName(),
                            getString(R.string.app_name), String.valueOf(this.item.getParameters()),
                            getString(R.string.app_name)));
                }
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share)));

            } catch (Exception e) {
                // Any failure while building or launching the share chooser is only printed, and
                // the tap still counts as handled.
                e.printStackTrace();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setContentShop(ContentShop contentShop) {
        // Only stores the content; the menu is rebuilt from it the next time onCreateOptionsMenu
        // runs.
        this.contentShop = contentShop;
    }

    /**
     * Left empty, so a refresh request changes nothing on this screen.
     */
    @Override
    public void refreshActivity() {
    }
}
