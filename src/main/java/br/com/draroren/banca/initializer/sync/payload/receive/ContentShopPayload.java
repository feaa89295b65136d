/*
 * Describes a shop content item as received in JSON and converts it to a ContentShop. toObject
 * converts the nested review and each related featured item through their own toObject methods and
 * maps the action string to a CONTENT_ACTION_TYPE. The remaining fields pass through unchanged,
 * and null nested parts stay null instead of being replaced by empty values.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.authenticated.shop.CONTENT_ACTION_TYPE;
import br.com.draroren.banca.authenticated.shop.ContentShop;
import br.com.draroren.banca.authenticated.shop.Review;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContentShopPayload {

	@SerializedName("idTaskReference")
	private final int idTaskReference;

	@SerializedName("name")
	private final String name;

	@SerializedName("description")
	private final String description;

	@SerializedName("image")
	private final String image;

	@SerializedName("categories")
	private final List<Integer> categoryList;

	@SerializedName("review")
	private final ReviewPayload review;

	@SerializedName("contents")
	private final int contents;

	/**
	 * Kept as the raw string here and mapped to CONTENT_ACTION_TYPE by getEnum only inside
	 * toObject.
	 */
	@SerializedName("action")
	private final String action;

	@SerializedName("actionParams")
	private final String actionParams;

	@SerializedName("related")
	private final List<FeaturedItemResponsePayload> relatedList;

	@SerializedName("brand")
	private final int brand;

	/**
	 * Package-private, so code outside this package cannot call it directly.
	 */
	ContentShopPayload(int idTaskReference, String name, String description, String image,
																																								 List<Integer> categoryList,
																																								 ReviewPayload review, int contents,
																																								 String action,
																																								 String actionParams,
																																								 List<FeaturedItemResponsePayload> relatedList,
																																								 int brand) {
		this.idTaskReference = idTaskReference;
		this.name = name;
		this.description = description;
		this.image = image;
		this.categoryList = categoryList;
		this.review = review;
		this.contents = contents;
		this.action = action;
		this.actionParams = actionParams;
		this.relatedList = relatedList;
		this.brand = brand;
	}

	public int getIdTaskReference() {
		return idTaskReference;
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

	public List<Integer> getCategoryList() {
		return categoryList;
	}

	public ReviewPayload getReview() {
		return review;
	}

	public int getContents() {
		return contents;
	}

	public String getAction() {
		return action;
	}

	public String getActionParams() {
		return actionParams;
	}

	public List<FeaturedItemResponsePayload> getRelatedList() {
		return relatedList;
	}

	public int getBrand() {
		return brand;
	}

	public ContentShop toObject() {
		// A null related list gives a null featured list, while an empty one gives an empty
		// ArrayList, so ContentShop can see the difference.
		List<FeaturedItem> featuredItems = null;
		if (relatedList != null) {
			featuredItems = new ArrayList<>();
			for (FeaturedItemResponsePayload featuredItemResponsePayload: relatedList) {
				// Related entries are converted in order; a null entry inside the list would throw
				// a NullPointerException here.
				featuredItems.add(featuredItemResponsePayload.toObject());
			}
		}
		// A missing review maps to a null Review.
		Review reviewObject = review != null ? review.toObject() : null;
		// Only action, review and related change form here; idTaskReference, contents, brand and
		// the rest pass through as received.
		return new ContentShop(idTaskReference, name, description, image, categoryList,
																									reviewObject,
																									contents, CONTENT_ACTION_TYPE.getEnum(action),
																									actionParams, featuredItems, brand);
	}
}
