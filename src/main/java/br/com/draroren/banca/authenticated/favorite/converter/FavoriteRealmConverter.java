/*
 * Converts favorites between the in-memory Favorite model, its Realm-persisted FavoriteRealm form
 * and the FeaturedItem shape. The single-item methods return null for null input. The list methods
 * map each element through those single-item methods and turn a null list into an empty one.
 * fromRealmListToFeaturedItem chains the two steps: Realm rows become Favorites, then
 * FeaturedItems.
 */
package br.com.draroren.banca.authenticated.favorite.converter;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.authenticated.favorite.Favorite;
import br.com.draroren.banca.authenticated.favorite.FavoriteRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRealmConverter {
    public static FavoriteRealm toRealm(Favorite favorite) {
        if (favorite == null) {
            return null;
        }
        FavoriteRealm realm = new FavoriteRealm();
        realm.setAction(favorite.getAction());
        realm.setImage(favorite.getImage());
        realm.setOrder(favorite.getOrder());
        realm.setParameters(favorite.getParameters());
        // The status is persisted by its ordinal
        realm.setStatus(favorite.getStatus().ordinal());
        realm.setTitle(favorite.getTitle());
        realm.setType(favorite.getType());
        return realm;
    }

    public static Favorite fromRealm(FavoriteRealm realm) {
        if (realm == null) {
            return null;
        }
        // Reverses the ordinal mapping: a stored 1 becomes FEATURED_STATUS.values()[1]. Reordering
        // or inserting FEATURED_STATUS constants changes what already stored rows map to. A stored
        // value outside the range throws ArrayIndexOutOfBoundsException.
        return new Favorite(realm.getType(), realm.getTitle(), FEATURED_STATUS.values()[realm.getStatus()],
                realm.getImage(), realm.getOrder(), realm.getAction(), realm.getParameters());
    }

    public static RealmList<FavoriteRealm> toRealmList(List<Favorite> list) {
        RealmList<FavoriteRealm> result = new RealmList<>();
        if (list != null) {
            for (Favorite favorite : list) {
                result.add(toRealm(favorite));
            }
        }
        return result;
    }

    public static List<Favorite> fromRealmList(List<FavoriteRealm> list) {
        List<Favorite> result = new ArrayList<>();
        if (list != null) {
            for (FavoriteRealm realm : list) {
                result.add(fromRealm(realm));
            }
        }
        return result;
    }

    public static FeaturedItem toFeaturedItem(Favorite favorite) {
        if (favorite == null) {
            return null;
        }
        // The second and third constructor arguments are always null and the seventh is always 0;
        // the other fields are copied from the favorite.
        return new FeaturedItem(favorite.getTitle(), null, null, favorite.getAction(), favorite.getImage(),
                favorite.getParameters(), 0, favorite.getStatus());
    }

    public static List<FeaturedItem> fromRealmListToFeaturedItem(List<FavoriteRealm> list) {
        List<Favorite> favorites = fromRealmList(list);
        List<FeaturedItem> result = new ArrayList<>();
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                // Builds the same FeaturedItem as toFeaturedItem does, written inline.
                result.add(new FeaturedItem(favorite.getTitle(), null, null, favorite.getAction(), favorite.getImage(),
                        favorite.getParameters(), 0, favorite.getStatus()));
            }
        }
        return result;
    }
}
