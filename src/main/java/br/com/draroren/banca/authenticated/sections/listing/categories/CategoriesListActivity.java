/*
 * Opens the category listing for one section. It reads the section id from the launching intent,
 * titles the toolbar with the shop categories string and supplies a CategoriesListFragment built
 * for that id.
 */
package br.com.draroren.banca.authenticated.sections.listing.categories;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseListActivity;

public class CategoriesListActivity extends ShopItemBaseListActivity {

    public static final String TARGET_SECTION_ID = "sectionId";

    protected int sectionId;

    /**
     * sectionId stays 0 when there are no extras or no sectionId key. The extras are read before
     * the parent's injectExtras runs.
     */
    @Override
    protected void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TARGET_SECTION_ID))
                sectionId = extras.getInt(TARGET_SECTION_ID);
        }
        super.injectExtras();
    }

    @Override
    protected void loadFragment() {
        super.loadFragment();
        toolbarTitle.setText(getString(R.string.shop_categories_title));
    }

    @Override
    public Fragment getContentFragment() {
        return CategoriesListFragment.newInstance(sectionId);
    }
}
