/*
 * Runs the signed-in main screen. loadSections fills the bottom bar from the section manager, and
 * showSection swaps the chosen section's fragment into the container. selectedSectionId is shared
 * by both methods, is restored from saved state and is written back in onSaveInstanceState, so a
 * recreated screen returns to the same section. initCompleted binds the toolbar and bar views, so
 * applyColors and loadSections, which read them, must run after it. A successful sync event on the
 * bus repeats the same steps, and on a fresh start openTarget handles the push and target extras
 * of the intent.
 */
package br.com.draroren.banca.authenticated.baseui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.BancaB2cApplication;
import br.com.draroren.banca.BuildConfig;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.navigation.model.SectionsMenu;
import br.com.draroren.banca.authenticated.navigation.model.converter.SectionConverter;
import br.com.draroren.banca.authenticated.repository.Repository;
import br.com.draroren.banca.authenticated.sections.listing.search.SearchListActivity;
import br.com.draroren.banca.authenticated.settings.SettingsActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.contentsync.SyncEvent;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the sections of the flavour in a bottom bar, the selected one's list above it.
 * Opens the target (push or URL scheme) it was started with.
 */
public class MainActivity extends BaseActivity implements OnFragmentShowListener {

    /**
     * Intent extra keys read by openTarget. The type is a serializable FEATURED_ACTION_TYPE, the
     * id is an int and the push id is a string.
     */
    public static final String TARGET_TYPE_EXTRA = "targetType";
    public static final String TARGET_ID_EXTRA = "targetId";
    public static final String TARGET_PUSH_ID = "pushId";
    /**
     * Bundle key that carries selectedSectionId across recreation.
     */
    private static final String STATE_SECTION_ID = "selectedSectionId";

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private BottomNavigationView navigation;

    /**
     * The sections shown in the bar, in bar order. Each menu item's id is its index in this list,
     * and that is how a click maps back to a section.
     */
    private List<SectionsMenu> sections = new ArrayList<>();
    /**
     * A section id, not a bar position. -1 means none is chosen, so loadSections falls back to the
     * NAVIGATION_START position.
     */
    private int selectedSectionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored first, so the section chosen before recreation is found again when loadSections
        // runs.
        if (savedInstanceState != null) {
            selectedSectionId = savedInstanceState.getInt(STATE_SECTION_ID, -1);
        }
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        // Only on a fresh start. After recreation the target was already opened, and reopening it
        // would mark the push read again and navigate again.
        if (savedInstanceState == null) {
            openTarget();
        }
    }

    @Override
    public void initCompleted() {
        // These fields are read by applyColors, loadSections and showSection, so none of them may
        // run before this method.
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        navigation = findViewById(R.id.main_navigation);
        // The item id is the list index set in loadSections, so it is passed on as a position.
        // Returning true lets the bar mark the item selected.
        navigation.setOnItemSelectedListener(item -> {
            showSection(item.getItemId());
            return true;
        });

        applyColors();
        loadSections();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so sync events that arrive while the screen
        // is stopped are not delivered here.
        BancaB2cApplication.getInstance().getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BancaB2cApplication.getInstance().getBus().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SECTION_ID, selectedSectionId);
    }

    @Subscribe
    public void onSyncCompleted(final SyncEvent event) {
        // Failed syncs, and syncs that finish while the activity is closing, leave the bar and
        // fragment as they are.
        if (!isFinishing() && event.isOk()) {
            refreshUI();
            applyColors();
            loadSections();
        }
    }

    private void applyColors() {
        toolbar.setBackgroundColor(navBgColor);
        toolbarTitle.setTextColor(navTintColor);
        navigation.setBackgroundColor(navBgColor);
        // Checked items get the primary colour and all others get navTintColor. The empty state
        // set matches every state, so it must come last, because a ColorStateList uses the first
        // matching entry.
        ColorStateList itemColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{getPrimaryColor(), navTintColor});
        navigation.setItemIconTintList(itemColors);
        navigation.setItemTextColor(itemColors);
    }

    /**
     * Rebuilds the bottom bar from the sections SectionManager holds (only when they changed) and shows
     * the selected section, or the one at BuildConfig.NAVIGATION_START.
     */
    @SuppressWarnings("unchecked")
    private void loadSections() {
        // Keeps only sections that have a fragment, up to the bar's maximum item count. For
        // example, with a maximum of 5 and 7 such sections, the first 5 in manager order are kept.
        List<SectionsMenu> menus = new ArrayList<>();
        List<SectionsMenu> all = SectionConverter.toSectionMenuList(
                (List<Section>) ContextInfo.getInstance().getSectionManager().getSections());
        if (all != null) {
            for (SectionsMenu section : all) {
                if (section.hasFragment() && menus.size() < navigation.getMaxItemCount()) {
                    menus.add(section);
                }
            }
        }
        // An unchanged list returns here, so a sync does not clear the bar or replace the fragment
        // on screen.
        if (isSameSections(menus)) {
            return;
        }
        sections = menus;

        Menu menu = navigation.getMenu();
        // Each item's id and order equal its index, which is what showSection receives as a
        // position.
        menu.clear();
        for (int i = 0; i < sections.size(); i++) {
            MenuItem item = menu.add(Menu.NONE, i, i, sections.get(i).getName());
            if (sections.get(i).getIcon() != 0) {
                item.setIcon(sections.get(i).getIcon());
            }
        }
        // With a single section the bar is hidden but that section is still shown. With none, the
        // bar is hidden and nothing is shown.
        navigation.setVisibility(sections.size() > 1 ? View.VISIBLE : View.GONE);

        if (sections.isEmpty()) {
            return;
        }
        int position = -1;
        // Matched by id, because a sync can move a section to another position. If ids repeat, the
        // last match wins.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getSectionId() == selectedSectionId) {
                position = i;
            }
        }
        if (position < 0) {
            // Clamped into range. For example, NAVIGATION_START 3 with 2 sections gives position
            // 1, and a negative start gives 0.
            position = Math.max(0, Math.min(BuildConfig.NAVIGATION_START, sections.size() - 1));
        }
        menu.getItem(position).setChecked(true);
        showSection(position);
    }

    /**
     * Compares id, name and icon position by position. An empty list never counts as the same, so
     * an empty result still reaches the code that clears and hides the bar.
     */
    private boolean isSameSections(List<SectionsMenu> menus) {
        if (menus.size() != sections.size()) {
            return false;
        }
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getSectionId() != sections.get(i).getSectionId()
                    || !TextUtils.equals(menus.get(i).getName(), sections.get(i).getName())
                    || menus.get(i).getIcon() != sections.get(i).getIcon()) {
                return false;
            }
        }
        return !menus.isEmpty();
    }

    private void showSection(int position) {
        // Out-of-range positions, such as one from an item of an older menu, are ignored.
        if (position < 0 || position >= sections.size()) {
            return;
        }
        SectionsMenu section = sections.get(position);
        toolbarTitle.setText(section.getName());

        // The title is always updated, but the fragment is replaced only when the section changes
        // or the container is empty. For example, after a rotation the restored id matches and the
        // restored fragment is still there, so nothing is replaced.
        if (section.getSectionId() == selectedSectionId && getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        selectedSectionId = section.getSectionId();
        // commitAllowingStateLoss lets the swap run even after the state was saved. A swap made
        // then may not be kept if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, section.getFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Opens the item the push message or the URL scheme points to, as a featured item would,
     * and tells the server the push was read.
     */
    private void openTarget() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        // The push is marked read with the current user's token whether or not a target follows.
        // The answer is ignored and errors are only printed.
        String pushId = extras.getString(TARGET_PUSH_ID);
        if (!TextUtils.isEmpty(pushId)) {
            Repository.with().forPush()
                    .getPushMarkAsRead(ContextInfo.getInstance().getUserManager().getUser().getToken(), pushId)
                    .subscribe(userPush -> { }, Throwable::printStackTrace);
        }

        FEATURED_ACTION_TYPE targetType = (FEATURED_ACTION_TYPE) extras.getSerializable(TARGET_TYPE_EXTRA);
        // A missing, UNKNOWN or NONE type opens nothing.
        if (targetType == null || targetType == FEATURED_ACTION_TYPE.UNKNOWN || targetType == FEATURED_ACTION_TYPE.NONE) {
            return;
        }
        // A missing id extra reads as 0 from getInt, so the item's id becomes "0".
        FeaturedItem item = new FeaturedItem(null, null, null, targetType.getValue(), null,
                String.valueOf(extras.getInt(TARGET_ID_EXTRA)), 0, FEATURED_STATUS.FULL);
        ((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(this, item, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        Drawable settingsIcon = ContextCompat.getDrawable(this, R.drawable.icone_conta);
        if (settingsIcon != null) {
            // mutate keeps the tint on this copy, so other users of the same drawable resource are
            // not tinted.
            settingsIcon.mutate();
            settingsIcon.setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);
            menu.findItem(R.id.main_menu_settings).setIcon(settingsIcon);
        }

        final SearchView searchView = (SearchView) menu.findItem(R.id.main_menu_search).getActionView();
        searchView.setQueryHint(getString(R.string.main_menu_search));
        // Submitting opens SearchListActivity with the query and drops focus so the keyboard
        // closes. Returning false on text changes leaves the default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                Intent intent = new Intent(MainActivity.this, SearchListActivity.class);
                intent.putExtra(SearchListActivity.TARGET_QUERY, query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands this activity to code that only holds the OnFragmentShowListener interface.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
