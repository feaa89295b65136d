/*
 * Holds an immutable category record: id, display fields, order, a root flag, optional
 * subcategories and the ids of its sections. The two public constructors differ in which list they
 * leave null, subcategories or section order, and both delegate to one private constructor.
 */
package com.draroren.content.base.base;

import java.util.List;

public abstract class BaseCategory {

    private final int id;
    private final String name;
    private final String description;
    private final String image;
    private final int order;
    private final boolean root;
    private final List<? extends BaseCategory> subCategories;
    private final List<Integer> sectionList;
    /**
     * Set only through the first constructor, and no getter here exposes it.
     */
    private final List<Integer> sectionOrderList;

    public BaseCategory(int id, String name, String description, String image, int order, boolean root,
                        List<Integer> sectionList, List<Integer> sectionOrderList) {
        // Categories built this way have null subcategories.
        this(id, name, description, image, order, null, root, sectionList, sectionOrderList);
    }

    public BaseCategory(int id, String name, String description, String image, int order,
                        List<? extends BaseCategory> subCategories, boolean root, List<Integer> sectionList) {
        // Section order is left null here.
        this(id, name, description, image, order, subCategories, root, sectionList, null);
    }

    private BaseCategory(int id, String name, String description, String image, int order,
                         List<? extends BaseCategory> subCategories, boolean root, List<Integer> sectionList,
                         List<Integer> sectionOrderList) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.order = order;
        this.subCategories = subCategories;
        this.root = root;
        this.sectionList = sectionList;
        this.sectionOrderList = sectionOrderList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public boolean isRoot() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseCategory> List<T> getSubCategories() {
        return (List<T>) subCategories;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }
}
