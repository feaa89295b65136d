/*
 * Gson-mapped brand from the sync answer, with each field bound by its SerializedName key; for
 * example, the JSON "sections" array fills sectionList. Keys missing from the JSON leave the ints
 * at 0 and the strings and lists null.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.authenticated.brand.Brand;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandResponsePayload {

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("image")
    private final String image;

    @SerializedName("order")
    private final int order;

    @SerializedName("sections")
    private final List<Integer> sectionList;

    @SerializedName("categories")
    private final List<Integer> categoryList;

    public BrandResponsePayload(int id, String name, String description, String image, int order,
                                List<Integer> sectionList, List<Integer> categoryList) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.order = order;
        this.sectionList = sectionList;
        this.categoryList = categoryList;
    }

    /**
     * The lists are passed on as they are, so the Brand shares them with this payload.
     */
    public Brand toObject() {
        return new Brand(id, name, description, image, order, sectionList, categoryList);
    }
}
