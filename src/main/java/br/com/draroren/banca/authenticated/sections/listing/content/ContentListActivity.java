/*
 * Opens the content listing for one section. It reads the section id and the toolbar title from
 * the launching intent and supplies a ContentListFragment for that id. The activity also registers
 * itself on the application's event bus while it is started.
 */
package br.com.draroren.banca.authenticated.sections.listing.content;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.draroren.banca.BancaB2cApplication;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseListActivity;

public class ContentListActivity extends ShopItemBaseListActivity {

    public static final String TARGET_SECTION_ID = "sectionId";
    public static final String EXTRA_TITLE = "title";
    protected int sectionId;
    protected String title;

    /**
     * Missing extras leave sectionId at 0 and title null. Both are read before the parent's
     * injectExtras runs.
     */
    @Override
    protected void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TARGET_SECTION_ID))
                sectionId = extras.getInt(TARGET_SECTION_ID);
            if (extras.containsKey(EXTRA_TITLE))
                title = extras.getString(EXTRA_TITLE);
        }
        super.injectExtras();
    }

    @Override
    protected void loadFragment() {
        super.loadFragment();
        toolbarTitle.setText(title);
    }

    @Override
    public Fragment getContentFragment() {
        return ContentListFragment.newInstance(sectionId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits bus delivery to the time
        // between those two calls.
        BancaB2cApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BancaB2cApplication.getInstance().getBus().unregister(this);
    }
}
