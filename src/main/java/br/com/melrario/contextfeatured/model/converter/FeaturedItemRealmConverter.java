/*
 * Copies featured items field by field between the plain FeaturedItem model and the persisted
 * FeaturedItemRealm, one at a time or as lists. Status is stored as its FEATURED_STATUS ordinal
 * and read back by indexing FEATURED_STATUS.values, so the enum's declaration order is part of the
 * stored format.
 */
package br.com.melrario.contextfeatured.model.converter;

import androidx.annotation.Nullable;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.FeaturedItemRealm;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FeaturedItemRealmConverter {

    public static FeaturedItemRealm toRealm(@Nullable FeaturedItem featuredItem) {
        if (featuredItem == null) return null;

        FeaturedItemRealm featuredItemRealm = new FeaturedItemRealm();
        featuredItemRealm.setAction(featuredItem.getAction());
        featuredItemRealm.setImageUrl(featuredItem.getImageUrl());
        featuredItemRealm.setParameters(featuredItem.getParameters());
        featuredItemRealm.setSubTitle(featuredItem.getSubTitle());
        featuredItemRealm.setTag(featuredItem.getTag());
        featuredItemRealm.setTitle(featuredItem.getTitle());
        featuredItemRealm.setContents(featuredItem.getContents());
        // getStatus must not be null. Example: TRIAL has ordinal 1, so 1 is stored and fromRealm
        // reads values[1], giving TRIAL again; reordering the enum would change what stored
        // numbers mean.
        featuredItemRealm.setStatus(featuredItem.getStatus().ordinal());

        return featuredItemRealm;
    }

    public static FeaturedItem fromRealm(@Nullable FeaturedItemRealm featuredItemRealm) {
        if (featuredItemRealm == null) return null;

        // A stored status outside 0..4 makes the values lookup throw
        // ArrayIndexOutOfBoundsException.
        FeaturedItem featuredItem = new FeaturedItem(
                featuredItemRealm.getTitle(),
                featuredItemRealm.getSubTitle(),
                featuredItemRealm.getTag(),
                featuredItemRealm.getAction(),
                featuredItemRealm.getImageUrl(),
                featuredItemRealm.getParameters(),
                featuredItemRealm.getContents(),
                FEATURED_STATUS.values[featuredItemRealm.getStatus()]
        );

        return featuredItem;
    }

    /**
     * A null list gives an empty RealmList rather than null; order is kept.
     */
    public static RealmList<FeaturedItemRealm> toRealmList(@Nullable List<FeaturedItem> featuredItemList) {
        RealmList<FeaturedItemRealm> featuredItemRealmList = new RealmList<>();

        if (featuredItemList != null) {
            for (FeaturedItem featuredItem : featuredItemList) {
                featuredItemRealmList.add(toRealm(featuredItem));
            }
        }

        return featuredItemRealmList;
    }

    /**
     * A null list yields an empty ArrayList, never null, and each stored item maps to one entry in
     * the same order.
     */
    public static List<FeaturedItem> fromRealmList(@Nullable List<FeaturedItemRealm> featuredItemRealmList) {
        List<FeaturedItem> featuredItem = new ArrayList<>();

        if (featuredItemRealmList != null) {
            for (FeaturedItemRealm featuredRealm : featuredItemRealmList) {
                featuredItem.add(fromRealm(featuredRealm));
            }
        }

        return featuredItem;
    }
}
