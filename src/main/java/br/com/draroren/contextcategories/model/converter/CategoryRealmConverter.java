/*
 * Converts between Category objects and CategoryRealm rows field by field, recursing through
 * sub-categories in both directions. The list helpers map each element through the single-object
 * methods and turn a null list into an empty one.
 */
package br.com.draroren.contextcategories.model.converter;

import br.com.draroren.contextcategories.model.Category;
import br.com.draroren.contextcategories.model.CategoryRealm;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class CategoryRealmConverter {

	public static CategoryRealm toRealm(Category category) {
		// Null or id 0 gives null, and toRealmList stores that null as an element rather than
		// skipping it.
		if (category == null || category.getId() == 0)
			return null;

		CategoryRealm realm = new CategoryRealm();
		realm.setId(category.getId());
		realm.setName(category.getName());
		realm.setImage(category.getImage());
		realm.setDescription(category.getDescription());
		realm.setOrder(category.getOrder());
		realm.setRoot(category.isRoot());
		realm.setCategoryList(toRealmList(category.getSubCategories()));
		// A null section list stays unset. Otherwise sections [3, 7] become two IntRealm objects
		// holding 3 and 7, in that order.
		if (category.getSectionList() != null) {
			RealmList<IntRealm> list = new RealmList<IntRealm>();
			for (Integer integer : category.getSectionList()) {
				list.add(new IntRealm(integer));
			}
			realm.setSectionList(list);
		}
		return realm;
	}

	public static Category fromRealm(CategoryRealm realm) {
		if (realm == null)
			return null;

		// An absent section list stays null rather than becoming an empty list.
		List<Integer> sectionList = null;
		if (realm.getSectionList() != null) {
			sectionList = new ArrayList<Integer>();
			for (int i = 0; i < realm.getSectionList().size(); i++) {
				sectionList.add(realm.getSectionList().get(i).getValue());
			}
		}

		return new Category(realm.getId(), realm.getName(),
				realm.getDescription(), realm.getImage(), realm.getOrder(),
				fromRealmList(realm.getCategoryList()), realm.isRoot(),
				sectionList);
	}

	public static RealmList<CategoryRealm> toRealmList(List<Category> list) {
		RealmList<CategoryRealm> states = new RealmList<>();
		if (list != null) {
			for (Category s : list) {
				states.add(toRealm(s));
			}
		}
		return states;
	}

	/**
	 * Takes any List, so the RealmResults and RealmList values from queries convert directly. Null
	 * input gives an empty list.
	 */
	public static List<Category> fromRealmList(List<CategoryRealm> list) {
		List<Category> categories = new ArrayList<>();
		if (list != null) {
			for (CategoryRealm c : list) {
				categories.add(fromRealm(c));
			}
		}
		return categories;
	}

}
