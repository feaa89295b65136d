/*
 * Holds the sync context the server returns, filled by Gson from the JSON keys named in each
 * @SerializedName, and turns each part into app model objects on request. The list converters
 * share one pattern: a null payload list returns null, otherwise a new ArrayList is built by
 * calling toObject on each element in order, so an empty JSON array yields an empty list. The
 * company and user are converted one at a time, and the level list is reached through the company
 * payload rather than through a field of its own. Nothing is cached, so each call converts again.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import android.util.Log;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.banca.authenticated.brand.Brand;
import br.com.draroren.banca.authenticated.favorite.Favorite;
import br.com.draroren.banca.initializer.sync.Company;
import br.com.draroren.contextcategories.model.Category;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.Content;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;

public class ContextResponsePayload {

    /**
     * The JSON key is "flavour" but the value is read as a company payload; getCompany and
     * getLevelList both start from this field.
     */
    @SerializedName("flavour")
    private final CompanyResponsePayload companyResponsePayload;

    @SerializedName("user")
    private final UserResponsePayload userResponsePayload;

    @SerializedName("sections")
    private final List<SectionResponsePayload> sectionResponsePayloadList;

    @SerializedName("userContents")
    private final List<UserContentResponsePayload> userContentResponsePayloadList;

    @SerializedName("categories")
    private final List<CategoryResponsePayload> categoriesResponsePayloadList;

    @SerializedName("featured")
    private final List<FeaturedResponsePayload> featuredResponsePayloadList;

    @SerializedName("inAppPurchaseCodes")
    private final List<InAppItemResponsePayload> inAppItemResponsePayloadList;

    @SerializedName("brands")
    private final List<BrandResponsePayload> brandResponsePayloadList;

    @SerializedName("favorites")
    private final List<FavoriteResponsePayload> favoriteResponsePayloadList;

    public ContextResponsePayload(CompanyResponsePayload companyResponsePayload, UserResponsePayload userResponsePayload, List<SectionResponsePayload> sectionResponsePayloadList, List<UserContentResponsePayload> userContentResponsePayloadList, List<CategoryResponsePayload> categoriesResponsePayloadList, List<FeaturedResponsePayload> featuredResponsePayloadList, List<InAppItemResponsePayload> inAppItemResponsePayloadList, List<BrandResponsePayload> brandResponsePayloadList, List<FavoriteResponsePayload> favoriteResponsePayloadList) {
        this.companyResponsePayload = companyResponsePayload;
        this.userResponsePayload = userResponsePayload;
        this.sectionResponsePayloadList = sectionResponsePayloadList;
        this.userContentResponsePayloadList = userContentResponsePayloadList;
        this.categoriesResponsePayloadList = categoriesResponsePayloadList;
        this.featuredResponsePayloadList = featuredResponsePayloadList;
        this.inAppItemResponsePayloadList = inAppItemResponsePayloadList;
        this.brandResponsePayloadList = brandResponsePayloadList;
        this.favoriteResponsePayloadList = favoriteResponsePayloadList;
    }

    public CompanyResponsePayload getCompanyResponsePayload() {
        return companyResponsePayload;
    }

    /**
     * Returns null when the company part was absent from the JSON, otherwise a new Company built
     * by the payload's toObject on every call.
     */
    public Company getCompany() {
        if (companyResponsePayload != null){
            return companyResponsePayload.toObject();
        }
        return null;
    }

    public UserResponsePayload getUserResponsePayload() {
        return userResponsePayload;
    }

    /**
     * Yields null both when no user was sent and when conversion throws, so callers cannot tell
     * these two cases apart. The two strings are forwarded to the user payload's toObject in the
     * order tag, desc.
     */
    public User getUser(String desc, String tag) {
        try {
            if (userResponsePayload != null) {
                return userResponsePayload.toObject(tag, desc);
            }
        }catch (Exception e){
            // a user that cannot be converted is reported as null
        }
        return null;
    }

    public List<SectionResponsePayload> getSectionResponsePayloadList() {
        return sectionResponsePayloadList;
    }

    public List<UserContentResponsePayload> getUserContentResponsePayloadList() {
        return userContentResponsePayloadList;
    }

    public List<CategoryResponsePayload> getCategoriesResponsePayloadList() {
        return categoriesResponsePayloadList;
    }

    public List<FeaturedResponsePayload> getFeaturedResponsePayloadList() {
        return featuredResponsePayloadList;
    }

    public List<InAppItemResponsePayload> getInAppItemResponsePayloadList() {
        return inAppItemResponsePayloadList;
    }
    
    //CONVERT TO OBJECT TYPE BASED ON PAYLOAD LIST
    public List<Content> getContentList() {
        // Unlike the other converters, this one drops elements whose toObject returns null and
        // logs their id and type under the tag "TAG". For example, three user contents where the
        // second fails to convert give a two-element list.
        List<Content> contentList = null;

        if (userContentResponsePayloadList != null) {
            contentList = new ArrayList<>();


            for (UserContentResponsePayload userContent : userContentResponsePayloadList) {
                Content content = userContent.toObject();

                if (content == null){
                    Log.e("TAG", "OPS, PROBLEM FOUND -> " + userContent.getId() + ": " + userContent.getType());
                }else {
                    contentList.add(content);

                }
            }
        }

        return contentList;
    }

    public List<Level> getLevelList() {
        List<Level> levelList = null;

        // Each link of the chain, from company to levels wrapper to list, is checked, so a missing
        // piece at any level returns null instead of throwing.
        if (companyResponsePayload != null && companyResponsePayload.getLevelsResponsePayload() != null && companyResponsePayload.getLevelsResponsePayload().getLevelResponsePayload() != null) {
            levelList = new ArrayList<>();

            for (LevelResponsePayload levelResponsePayload : companyResponsePayload.getLevelsResponsePayload().getLevelResponsePayload()) {
                levelList.add(levelResponsePayload.toObject());
            }
        }

        return levelList;
    }

    public List<Section> getSectionList() {
        List<Section> sectionList = null;

        // A null section list gives null and an empty one gives an empty list; sections keep the
        // order the server sent.
        if (sectionResponsePayloadList != null) {
            sectionList = new ArrayList<>();

            for (SectionResponsePayload sectionResponsePayload : sectionResponsePayloadList) {
                sectionList.add(sectionResponsePayload.toObject());
            }
        }

        return sectionList;
    }

    public List<Category> getCategoryList() {
        List<Category> categoryList = null;

        if (categoriesResponsePayloadList != null) {
            categoryList = new ArrayList<>();

            for (CategoryResponsePayload categoryResponsePayload : categoriesResponsePayloadList) {
                categoryList.add(categoryResponsePayload.toObject());
            }
        }

        return categoryList;
    }

    public List<Featured> getFeaturedList() {
        List<Featured> featuredList = null;

        if (featuredResponsePayloadList != null) {
            featuredList = new ArrayList<>();

            // Each featured payload also converts its own sub-items, so this call builds the whole
            // featured tree.
            for (FeaturedResponsePayload featuredResponsePayload : featuredResponsePayloadList) {
                featuredList.add(featuredResponsePayload.toObject());
            }
        }

        return featuredList;
    }

    public List<InAppItem> getInAppItemList() {
        List<InAppItem> inAppItemList = null;

        if (inAppItemResponsePayloadList != null) {
            inAppItemList = new ArrayList<>();

            for (InAppItemResponsePayload inAppItemResponsePayload : inAppItemResponsePayloadList) {
                // Each item's toObject needs its "object" part to be present, so a single item
                // without it makes this whole call throw.
                inAppItemList.add(inAppItemResponsePayload.toObject());
            }
        }

        return inAppItemList;
    }

    public List<Brand> getBrandList() {
        List<Brand> brandList = null;

        if (brandResponsePayloadList != null) {
            brandList = new ArrayList<>();

            for (BrandResponsePayload brandResponsePayload : brandResponsePayloadList) {
                brandList.add(brandResponsePayload.toObject());
            }
        }

        return brandList;
    }

    public List<Favorite> getFavoriteList() {
        List<Favorite> favoriteList = null;

        if (favoriteResponsePayloadList != null) {
            favoriteList = new ArrayList<>();

            for (FavoriteResponsePayload favoriteResponsePayload : favoriteResponsePayloadList) {
                // Each favorite's status is used as an index into FEATURED_STATUS, so one
                // out-of-range status makes the whole conversion throw.
                favoriteList.add(favoriteResponsePayload.toObject());
            }
        }

        return favoriteList;
    }
}
