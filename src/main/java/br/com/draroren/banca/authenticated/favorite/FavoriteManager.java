/*
 * Stores and queries favorites in the default Realm database, converting between Favorite and
 * FavoriteRealm through FavoriteRealmConverter. Lookups, filters by action and the full-list
 * replacement all use the Realm opened with the manager. getFavoriteListObservable hands the list,
 * sorted by order, to a subject on a later turn of the calling thread's looper. isFavoritesEnabled
 * asks the section manager whether any section uses the favorite-list action.
 */
package br.com.draroren.banca.authenticated.favorite;

import android.content.Context;
import android.os.Handler;

import br.com.draroren.banca.authenticated.favorite.converter.FavoriteRealmConverter;
import br.com.draroren.banca.authenticated.navigation.values.SECTION_ACTION;

import com.draroren.content.base.ContextInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class FavoriteManager {

    private Context context;
    private Realm realm = Realm.getDefaultInstance();

    private FavoriteManager(Context context) {
        this.context = context;
    }

    public static FavoriteManager getInstance_(Context context) {
        return new FavoriteManager(context);
    }

    public Favorite getFavorite(String parameters) {
        try {
            // FavoriteRealm has no primary key, so several rows can share the same parameters;
            // findFirst returns the first match, or null when there is none.
            FavoriteRealm favoriteRealm = realm.where(FavoriteRealm.class).equalTo("parameters", parameters).findFirst();
            return FavoriteRealmConverter.fromRealm(favoriteRealm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setFavoriteList(final List<Favorite> favoriteList) {
        if (favoriteList == null) {
            return;
        }

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(FavoriteRealm.class);
                    // FavoriteRealm has no primary key, so plain copyToRealm is used; after the
                    // delete the list fully replaces the table, and duplicate entries become
                    // separate rows.
                    realm.copyToRealm(FavoriteRealmConverter.toRealmList(favoriteList));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Favorite> getFavoriteList() {
        try {
            RealmResults<FavoriteRealm> favoriteRealmList = realm.where(FavoriteRealm.class).findAll();
            return FavoriteRealmConverter.fromRealmList(favoriteRealmList);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Observable<List<Favorite>> getFavoriteListObservable() {
        PublishSubject<List<Favorite>> subject = PublishSubject.create();
        try {
            // Sorted ascending by order, so entries with orders 5, 1 and 3 are emitted as 1, 3, 5.
            RealmResults<FavoriteRealm> favoriteRealmList = realm.where(FavoriteRealm.class).findAll().sort("order");
            // Posting delays onNext until after the subject has been returned, which lets the
            // caller subscribe first, since a PublishSubject drops values sent before
            // subscription; new Handler() needs a thread with a Looper.
            new Handler().post(() -> subject.onNext(FavoriteRealmConverter.fromRealmList(favoriteRealmList)));
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    public List<Favorite> getFavoriteListByAction(String action){
        try {
            RealmResults<FavoriteRealm> favoriteRealmList = realm.where(FavoriteRealm.class)
                    .equalTo("action", action).findAll();
            return FavoriteRealmConverter.fromRealmList(favoriteRealmList);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isFavoritesEnabled() {
        List favoriteSections = ContextInfo.getInstance().getSectionManager().getSectionsByAction(SECTION_ACTION.FAVORITE_LIST.toString());
        // True only when the lookup returns a list that is both non-null and non-empty.
        return (favoriteSections != null) && (!favoriteSections.isEmpty());
    }

    public boolean deleteFavorite(int id) {
        return false;
    }

    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(FavoriteRealm.class);
        realm.commitTransaction();
        realm.close();
    }
}
