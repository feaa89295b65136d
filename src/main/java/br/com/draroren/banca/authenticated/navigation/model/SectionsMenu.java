/*
 * Holds one navigation section: its id, display name, drawable resource id, badge count and an
 * optional fragment factory. The fragment is only built when requested through the supplier, so
 * hasFragment lets callers test for one without creating it.
 */
package br.com.draroren.banca.authenticated.navigation.model;

import androidx.fragment.app.Fragment;

import br.com.draroren.banca.utils.SimpleSupplier;

public class SectionsMenu {
    private final int sectionId;
    private final String name;
    private final int icon;
    private final SimpleSupplier<Fragment> fragment;
    private final int badgeCounter;

    public SectionsMenu(int sectionId, String name, int icon, SimpleSupplier<Fragment> fragment, int badgeCounter) {
        this.sectionId = sectionId;
        this.name = name;
        this.icon = icon;
        this.fragment = fragment;
        this.badgeCounter = badgeCounter;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    // Creates a new fragment on each call
    public Fragment getFragment() {
        // Returns null when the section was built without a supplier.
        return fragment != null ? fragment.get() : null;
    }

    public boolean hasFragment() {
        return fragment != null;
    }

    public int getBadgeCounter() {
        return badgeCounter;
    }
}
