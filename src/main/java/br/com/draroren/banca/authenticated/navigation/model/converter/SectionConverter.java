/*
 * Turns Section records into SectionsMenu entries, picking for each one a fragment factory from
 * its action string. The icon name is resolved to a drawable resource id. The list method returns
 * null for a null list rather than an empty one.
 */
package br.com.draroren.banca.authenticated.navigation.model.converter;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import br.com.draroren.banca.authenticated.navigation.model.SectionsMenu;
import br.com.draroren.banca.authenticated.navigation.values.SECTION_ACTION;
import br.com.draroren.banca.authenticated.sections.listing.favorite.FavoriteListFragment;
import br.com.draroren.banca.authenticated.sections.listing.featured.FeaturedListFragment;
import br.com.draroren.banca.utils.SimpleSupplier;
import br.com.draroren.banca.utils.UiUtils;

import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionConverter {
    public static SectionsMenu toSectionMenu(Section section) {
        // getEnum maps any unrecognised string to UNKNOWN. Every current constant has its own
        // case, so the default branch only applies to constants added later, and such a section
        // would get no fragment.
        SECTION_ACTION action = SECTION_ACTION.getEnum(section.getAction());
        SimpleSupplier<Fragment> supplier;
        switch (action) {
            case MAGAZINE_LIST:
                // The lambdas capture the section and call newInstance each time getFragment runs.
                // Magazine, newspaper and unknown actions all open a FeaturedListFragment for the
                // section id, while the favorite list ignores the id.
                supplier = () -> FeaturedListFragment.newInstance(section.getId());
                break;
            case NEWSPAPER_LIST:
                supplier = () -> FeaturedListFragment.newInstance(section.getId());
                break;
            case FAVORITE_LIST:
                supplier = FavoriteListFragment::newInstance;
                break;
            case UNKNOWN:
                supplier = () -> FeaturedListFragment.newInstance(section.getId());
                break;
            default:
                supplier = null;
                break;
        }
        return new SectionsMenu(section.getId(), section.getName(), UiUtils.getDrawableResource(section.getIcon()),
                supplier, section.getBadgeCounter());
    }

    private static Intent createURLIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static List<SectionsMenu> toSectionMenuList(List<Section> list) {
        // A null input gives null, not an empty list, so callers must check for it.
        if (list == null) {
            return null;
        }
        List<SectionsMenu> result = new ArrayList<>();
        for (Section section : list) {
            result.add(toSectionMenu(section));
        }
        return result;
    }
}
