/*
 * Category model built by the converter from stored rows, passing its fields through to
 * BaseCategory. Two categories are equal whenever their ids match, whatever their other fields
 * hold.
 */
package br.com.draroren.contextcategories.model;

import com.draroren.content.base.base.BaseCategory;

import java.util.List;

public class Category extends BaseCategory {
	public Category(int id, String name, String description, String image,
			int order, boolean root, List<Integer> sectionList,
			List<Integer> sectionOrderList) {
		super(id, name, description, image, order, root, sectionList,
				sectionOrderList);
	}

	public Category(int id, String name, String description, String image,
			int order, List<Category> subCategories, boolean root,
			List<Integer> sectionList) {
		super(id, name, description, image, order, subCategories, root,
				sectionList);
	}

	@Override
	public boolean equals(Object object) {
		return object != null && (object instanceof Category)
				&& this.getId() == ((Category) object).getId();
	}
}
