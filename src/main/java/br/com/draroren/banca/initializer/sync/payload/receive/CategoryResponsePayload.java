/*
 * Gson-mapped category tree from the sync answer, where each node holds its own nested
 * subcategories. toObject converts a node and all its descendants into Category objects, one level
 * of recursion per level of nesting.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.contextcategories.model.Category;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponsePayload {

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

    @SerializedName("root")
    private final boolean root;

    @SerializedName("sections")
    private final List<Integer> sectionList;

    @SerializedName("subcategories")
    private final List<CategoryResponsePayload> subCategoryList;

    public CategoryResponsePayload(int id, String name, String description, String image, int order, boolean root,
                                   List<Integer> sectionList, List<CategoryResponsePayload> subCategoryList) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.order = order;
        this.root = root;
        this.sectionList = sectionList;
        this.subCategoryList = subCategoryList;
    }

    public Category toObject() {
        // A missing "subcategories" key gives a Category with null subcategories, while an empty
        // array gives an empty list.
        List<Category> subCategories = null;
        if (subCategoryList != null) {
            subCategories = new ArrayList<>();
            // Depth-first. For example, A with child B with child C converts C, then B, then A.
            for (CategoryResponsePayload subCategory : subCategoryList) {
                subCategories.add(subCategory.toObject());
            }
        }
        // The argument order differs from the field order: subcategories come before root, and
        // sectionList comes last.
        return new Category(id, name, description, image, order, subCategories, root, sectionList);
    }
}
