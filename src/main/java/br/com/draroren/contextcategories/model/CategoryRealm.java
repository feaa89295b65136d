/*
 * Realm row for one category. Its id is the primary key that copyToRealmOrUpdate and the id
 * queries rely on. Sub-categories are links to other rows of the same class, and section ids are
 * stored as IntRealm objects.
 */
package br.com.draroren.contextcategories.model;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CategoryRealm extends RealmObject {

	@PrimaryKey
	private int id;

	private String name;
	private String description;
	private String image;
	private int order;
	private boolean root;
	/**
	 * Links to other CategoryRealm rows, which the converter reads and writes as sub-categories,
	 * recursively.
	 */
	private RealmList<CategoryRealm> categoryList;
	/**
	 * Each int section id is wrapped in IntRealm, and its value field is what the
	 * sectionList.value queries match.
	 */
	private RealmList<IntRealm> sectionList;

	public CategoryRealm() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public RealmList<CategoryRealm> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(RealmList<CategoryRealm> categoryList) {
		this.categoryList = categoryList;
	}

	public RealmList<IntRealm> getSectionList() {
		return sectionList;
	}

	public void setSectionList(RealmList<IntRealm> sectionList) {
		this.sectionList = sectionList;
	}

}
