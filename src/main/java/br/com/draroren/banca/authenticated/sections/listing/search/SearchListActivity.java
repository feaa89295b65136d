/*
 * Shows search results for a query passed in the launching intent, with the query as the toolbar
 * title and a SearchListFragment as the content. The toolbar search box is tinted with
 * navTintColor and shows a tinted magnifier icon where hint text would be. Submitting a new query
 * re-runs the search in the fragment already in the container instead of opening a new screen, and
 * closing the screen fades it out.
 */
package br.com.draroren.banca.authenticated.sections.listing.search;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.shopitembase.ShopItemBaseListActivity;
import br.com.draroren.banca.utils.UiUtils;

import com.draroren.content.base.utils.AppUtils;

public class SearchListActivity extends ShopItemBaseListActivity {

    public static final String TARGET_QUERY = "query";
    protected String query;

    @Override
    protected void injectExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TARGET_QUERY)) {
                // If the extra is missing, query stays null, and that null becomes both the
                // toolbar title and the fragment argument.
                query = extras.getString(TARGET_QUERY);
            }
        }
        super.injectExtras();
    }

    @Override
    protected void loadFragment() {
        super.loadFragment();
        // Runs after super.loadFragment, so this title is the one applied last.
        toolbarTitle.setText(query);
    }

    @Override
    public Fragment getContentFragment() {
        return SearchListFragment.newInstance(query);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Search item on the toolbar
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.search_menu);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // listener on submit or on text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only submission searches. Returning false leaves SearchView's own submit
                // handling in place.
                doSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing alone starts no search.
                return false;
            }

        });

        // The looked-up ids belong to SearchView's internal layout. If any step throws, the
        // exception is printed, the remaining tinting is skipped, and the menu is still shown.
        try {
            EditText searchEdit = searchView.findViewById(R.id.search_src_text);
            searchEdit.setTextColor(navTintColor);
            searchEdit.setHintTextColor(AppUtils.getDarkenColor(navTintColor));
            // Three spaces carry an ImageSpan over characters 0 to 3, so the hint shows the tinted
            // search icon instead of words.
            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            Drawable searchIcon = ContextCompat.getDrawable(this, R.drawable.icone_busca_pequeno);
            searchIcon.setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
            stopHint.setSpan(new ImageSpan(searchIcon, ImageSpan.ALIGN_BOTTOM), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchEdit.setHint(stopHint);
            UiUtils.setCursorColor(searchEdit, AppUtils.getDarkenColor(navTintColor));


            ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
            searchClose.getDrawable().setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);

            ImageView searchVoice = searchView.findViewById(R.id.search_voice_btn);
            searchVoice.getDrawable().setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);

            ImageView magnifyingGlassIcon = searchView.findViewById(R.id.search_mag_icon);
            magnifyingGlassIcon.getDrawable().setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);

            Drawable closeIcon = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
            closeIcon.setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);


            int actionBarHeight = 0;
            int[] abSzAttr = new int[]{android.R.attr.actionBarSize};
            TypedValue tv = new TypedValue();
            int indexOfAttrTextSize = 0;
            TypedArray a = obtainStyledAttributes(tv.resourceId, abSzAttr);
            actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
            a.recycle();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returning true makes the inflated menu visible.
        return true;
    }

    public void doSearch(String query) {
        // The call is ignored when the container holds no SearchListFragment, for example before
        // the fragment has been added.
        if (isSearching()) {
            ((SearchListFragment) getSupportFragmentManager().findFragmentById(R.id.container)).doSearch(query);
        }

    }

    private boolean isSearching() {
        return (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchListFragment);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing transition is a fade in both directions.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
