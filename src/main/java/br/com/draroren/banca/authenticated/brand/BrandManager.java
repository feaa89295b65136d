/*
 * Keeps brands in the default Realm database, converting between plain Brand objects and
 * BrandRealm rows through BrandRealmConverter. Reads and the full-table replacement use the Realm
 * opened with the manager, while clearDatabase opens, uses and closes its own.
 */
package br.com.draroren.banca.authenticated.brand;

import android.content.Context;

import br.com.draroren.banca.authenticated.brand.converter.BrandRealmConverter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class BrandManager {

    private Context context;
    private Realm realm = Realm.getDefaultInstance();

    private BrandManager(Context context) {
        this.context = context;
    }

    public static BrandManager getInstance_(Context context) {
        return new BrandManager(context);
    }

    public Brand getBrand(int id) {
        try {
            // When no row has this id, findFirst gives null and the converter passes it on, so a
            // missing id and a failed query both return null.
            BrandRealm brandRealm = realm.where(BrandRealm.class).equalTo("id", id).findFirst();
            return BrandRealmConverter.fromRealm(brandRealm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setBrandList(final List<Brand> brandList) {
        if (brandList == null) {
            return;
        }

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deleting first makes the call a full replacement: with ids 1, 2 and 3 stored
                    // and a list holding 2 and 4, only 2 and 4 remain; if either step throws, the
                    // transaction is cancelled and the old rows stay.
                    realm.delete(BrandRealm.class);
                    realm.copyToRealmOrUpdate(BrandRealmConverter.toRealmList(brandList));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Brand> getBrandList() {
        try {
            RealmResults<BrandRealm> brandRealmList = realm.where(BrandRealm.class).findAll();
            return BrandRealmConverter.fromRealmList(brandRealmList);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public boolean deleteBrand(int id) {
        return false;
    }

    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(BrandRealm.class);
        realm.commitTransaction();
        realm.close();
    }
}
