/*
 * Content queries returning Observables: one item's details by featured id and type, or
 * featured-item lists by search text within a dashboard slug, by category page, by tag value
 * within a collection, or by featured id within a collection.
 */
package br.com.draroren.banca.authenticated.repository;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.authenticated.shop.ContentShop;

import java.util.List;

import rx.Observable;

public interface ShopRepository {
    Observable<ContentShop> getContentDetails(String featuredId, int featuredType);

    Observable<List<FeaturedItem>> getContentDetailsFromSearch(String searchString, String slugDashboard);

    Observable<List<FeaturedItem>> getContentDetailsFromCategory(String categoryId, int pageNumber);

    Observable<List<FeaturedItem>> getContentDetailsFromFilter(String tagValueId, String collection);

    Observable<List<FeaturedItem>> getContentDetailsFromFeatured(String featuredId, String collection);
}
