/*
 * Carries one sync snapshot: the last update time, the flavor and its sections, the user,
 * contents, levels, categories, featured items, in-app items, brands and favorites. It implements
 * SystemContextInterface so shared sync code can read the common parts. The brand and favorite
 * getters, which carry no @Override, are read by SyncModel after it casts the interface back to
 * this class.
 */
package br.com.draroren.banca.initializer.sync;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.banca.authenticated.brand.Brand;
import br.com.draroren.banca.authenticated.favorite.Favorite;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.content.base.model.Content;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.Flavor;
import com.draroren.flavor.model.Section;

import java.util.List;

public class SystemContext implements SystemContextInterface {

    /**
     * The fields are final, but the lists are stored as passed and not copied, so later changes by
     * whoever built them show through the getters.
     */
    private final long lastUpdate;
    private final Flavor flavor;
    private final List<Section> sectionList;
    private final User user;
    private final List<Content> contentList;
    private final List<Level> levelList;
    private final List<Category> categoryList;
    private final List<Featured> featuredList;
    private final List<InAppItem> inAppItemList;
    private final List<Brand> brandList;
    private final List<Favorite> favoriteList;

    public SystemContext(long lastUpdate, Flavor flavor, List<Section> sectionList, User user, List<Content> contentList, List<Level> levelList, List<Category> categoryList, List<Featured> featuredList, List<InAppItem> inAppItemList, List<Brand> brandList, List<Favorite> favoriteList) {
        this.lastUpdate = lastUpdate;
        this.flavor = flavor;
        this.sectionList = sectionList;
        this.user = user;
        this.contentList = contentList;
        this.levelList = levelList;
        this.categoryList = categoryList;
        this.featuredList = featuredList;
        this.inAppItemList = inAppItemList;
        this.brandList = brandList;
        this.favoriteList = favoriteList;
    }

    @Override
    public long getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public BaseUser getUser() {
        return user;
    }

    /**
     * The raw List return matches the interface signature, and the elements are Content objects.
     */
    @Override
    public List getContentList() {
        return contentList;
    }

    @Override
    public BaseFlavor getFlavor() {
        return flavor;
    }

    @Override
    public List getLevelList() {
        return levelList;
    }

    @Override
    public List<Category> getCategoryList() {
        return categoryList;
    }

    @Override
    public List<Featured> getFeaturedList() {
        return featuredList;
    }
    /**
     * Returns the in-app item list under the interface's in-app codes name.
     */
    @Override
    public List getInAppCodesList() {
        return inAppItemList;
    }
    /**
     * These two getters are not interface overrides; SyncModel reads them only after casting to
     * SystemContext.
     */
    public List<Brand> getBrandList(){ return brandList; }
    public List<Favorite> getFavoriteList(){ return favoriteList; }

    @Override
    public List<Section> getSectionList() {
        return sectionList;
    }
}
