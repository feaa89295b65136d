/*
 * Copies brands in both directions between the plain Brand model and the BrandRealm database
 * entity, either one object at a time or as whole lists. The list methods call the single-object
 * methods once per element. BrandManager uses toRealmList before writing and fromRealmList after
 * reading, so the Brand objects it hands out hold copied values and lists instead of live database
 * rows.
 */
package br.com.draroren.banca.authenticated.brand.converter;

import br.com.draroren.banca.authenticated.brand.Brand;
import br.com.draroren.banca.authenticated.brand.BrandRealm;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class BrandRealmConverter {

    /**
     * Null in gives null out. The result is a new unmanaged object that is not stored yet; ids are
     * wrapped one by one, so a section list of 3 and 7 becomes two IntRealm entries holding 3 and
     * 7, and a null list leaves that field unset.
     */
    public static BrandRealm toRealm(Brand brand) {
        if (brand == null) {
            return null;
        }

        BrandRealm brandRealm = new BrandRealm();
        brandRealm.setId(brand.getId());
        brandRealm.setDescription(brand.getDescription());
        brandRealm.setImage(brand.getImage());
        brandRealm.setName(brand.getName());
        brandRealm.setOrder(brand.getOrder());

        if (brand.getSectionList() != null) {
            RealmList<IntRealm> sectionList = new RealmList<>();
            for (Integer section : brand.getSectionList()) {
                sectionList.add(new IntRealm(section));
            }
            brandRealm.setSectionList(sectionList);
        }

        if (brand.getCategoriesList() != null) {
            RealmList<IntRealm> categoryList = new RealmList<>();
            for (Integer category : brand.getCategoriesList()) {
                categoryList.add(new IntRealm(category));
            }
            brandRealm.setCategoriesList(categoryList);
        }

        return brandRealm;
    }

    public static Brand fromRealm(BrandRealm realmBrand) {
        if (realmBrand == null) {
            return null;
        }

        // Both lists start as null and stay null when the stored list is null, so a missing list
        // comes back as null rather than as an empty list.
        List<Integer> sectionList = null;
        List<Integer> categoryList = null;
        if (realmBrand.getSectionList() != null) {
            sectionList = new ArrayList<>();
            for (int i = 0; i < realmBrand.getSectionList().size(); i++) {
                IntRealm realmInteger = realmBrand.getSectionList().get(i);
                int section = realmInteger.getValue();
                sectionList.add(section);
            }
        }

        if (realmBrand.getCategoriesList() != null) {
            categoryList = new ArrayList<>();
            for (int i = 0; i < realmBrand.getCategoriesList().size(); i++) {
                IntRealm realmInteger = realmBrand.getCategoriesList().get(i);
                int category = realmInteger.getValue();
                categoryList.add(category);
            }
        }

        return new Brand(realmBrand.getId(),
                realmBrand.getName(),
                realmBrand.getDescription(),
                realmBrand.getImage(),
                realmBrand.getOrder(),
                sectionList,
                categoryList);
    }

    /**
     * Never returns null, since a null input gives an empty RealmList.
     */
    public static RealmList<BrandRealm> toRealmList(List<Brand> brandList) {
        RealmList<BrandRealm> brandRealmList = new RealmList<>();
        if (brandList != null) {
            for (Brand brand: brandList) {
                brandRealmList.add(toRealm(brand));
            }
        }

        return brandRealmList;
    }

    /**
     * Returns an empty list, never null, for null or empty input; each element is copied through
     * fromRealm in iteration order.
     */
    public static List<Brand> fromRealmList(List<BrandRealm> realmBrandList) {
        List<Brand> brandList = new ArrayList<>();
        if (realmBrandList != null) {
            for (BrandRealm realmBrand: realmBrandList) {
                brandList.add(fromRealm(realmBrand));
            }
        }

        return brandList;
    }

}
