/*
 * Converts featured sections between Featured and FeaturedRealm, delegating their items to
 * FeaturedItemRealmConverter. The case type is stored as its string value and parsed back with
 * FEATURED_CASE_TYPE.getEnum. Integer section ids are wrapped one by one in IntRealm on the way in
 * and unwrapped on the way out.
 */
package br.com.melrario.contextfeatured.model.converter;

import androidx.annotation.Nullable;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedRealm;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FeaturedRealmConverter {

    public static FeaturedRealm toRealm(@Nullable Featured featured) {
        // A section with id 0 is treated as absent and yields null, just like a null argument;
        // toRealmList relies on this to drop such sections.
        if (featured == null || featured.getId() == 0) return null;

        FeaturedRealm featuredRealm = new FeaturedRealm();
        featuredRealm.setId(featured.getId());
        featuredRealm.setTitle(featured.getTitle());
        // Stores the string value, not the constant name: CARD is saved as CONTENT_LIST, which
        // getEnum maps back to CARD.
        featuredRealm.setType(featured.getType().getValue());
        featuredRealm.setAction(featured.getAction());
        featuredRealm.setItemList(FeaturedItemRealmConverter.toRealmList(featured.getFeaturedItemList()));

        // With no section list the realm field is left unset rather than given an empty list.
        if (featured.getSectionList() != null) {
            RealmList<IntRealm> list = new RealmList<>();
            for (Integer i : featured.getSectionList()) {
                list.add(new IntRealm(i));
            }

            featuredRealm.setSectionList(list);
        }

        return featuredRealm;
    }

    public static Featured fromRealm(@Nullable FeaturedRealm featuredRealm) {
        if (featuredRealm == null) return null;

        // Stays null when the stored list is null, so a missing list comes back as null, not as an
        // empty list.
        List<Integer> ids = null;
        if (featuredRealm.getSectionList() != null) {
            ids = new ArrayList<>();
            for (int i = 0; i < featuredRealm.getSectionList().size(); i++) {
                ids.add(featuredRealm.getSectionList().get(i).getValue());
            }
        }

        Featured featured = new Featured(
                featuredRealm.getId(),
                featuredRealm.getTitle(),
                FEATURED_CASE_TYPE.getEnum(featuredRealm.getType()),
                FeaturedItemRealmConverter.fromRealmList(featuredRealm.getItemList()),
                ids,
                featuredRealm.getAction());

        return featured;
    }

    public static RealmList<FeaturedRealm> toRealmList(@Nullable List<Featured> featuredList) {
        RealmList<FeaturedRealm> realmList = new RealmList<>();

        if (featuredList != null) {
            for (Featured featured : featuredList) {
                FeaturedRealm featuredRealm = toRealm(featured);

                // Entries that convert to null (null or id 0) are skipped, so the result can be
                // shorter than the input.
                if (featuredRealm != null) {
                    realmList.add(featuredRealm);
                }
            }
        }

        return realmList;
    }

    /**
     * Unlike toRealmList, nothing is filtered here; a null element would come back as null.
     */
    public static List<Featured> fromRealmList(@Nullable List<FeaturedRealm> featuredRealmList) {
        List<Featured> featuredList = new ArrayList<>();

        if (featuredRealmList != null) {
            for (FeaturedRealm featuredRealm : featuredRealmList) {
                featuredList.add(fromRealm(featuredRealm));
            }
        }

        return featuredList;
    }
}
