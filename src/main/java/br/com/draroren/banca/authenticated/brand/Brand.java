/*
 * Immutable brand model built by BrandResponsePayload.toObject from the sync answer. It holds the
 * id, name, description, image reference and sort order, plus the ids of the sections and
 * categories linked to the brand. Both lists are kept as passed in and returned as they are, so
 * the Brand shares them with the payload it came from.
 */
package br.com.draroren.banca.authenticated.brand;

import java.util.List;

public class Brand {

    private final int id;
    private final String name;
    private final String description;
    private final String image;
    private final int order;
    private final List<Integer> sectionList;
    private final List<Integer> categoriesList;

    public Brand(int id, String name, String description, String image, int order, List<Integer> sectionList,
                 List<Integer> categoriesList) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.order = order;
        this.sectionList = sectionList;
        this.categoriesList = categoriesList;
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

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public List<Integer> getCategoriesList() {
        return categoriesList;
    }
}
