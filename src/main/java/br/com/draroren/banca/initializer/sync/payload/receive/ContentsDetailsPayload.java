/*
 * Turns a response's list of featured-item payloads into FeaturedItem objects, one per entry in
 * the same order, after first running the base class's isOk() check.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

import java.util.ArrayList;
import java.util.List;

public class ContentsDetailsPayload extends BaseResponsePayload<List<FeaturedItem>> {

	@SerializedName("contents")
	private final List<FeaturedItemResponsePayload> featuredItemResponsePayloadList;

	public ContentsDetailsPayload(boolean ok, String message, String action,
																															List<FeaturedItemResponsePayload> featuredItemResponsePayloadList) {
		super(ok, message, action);
		this.featuredItemResponsePayloadList = featuredItemResponsePayloadList;
	}

	public List<FeaturedItemResponsePayload> getFeaturedItemResponsePayloadList() {
		return featuredItemResponsePayloadList;
	}

	/**
	 * A null list gives null, while an empty list gives an empty ArrayList. As in
	 * ContentShopPayload.toObject, a null entry in the list would fail when its toObject is
	 * called.
	 */
	@Override public List<FeaturedItem> toObject(String... parameters) throws ServicesErrorException {
		// Runs before the null check, so the ok check applies even when the response carries no
		// contents.
		isOk();
		if (featuredItemResponsePayloadList == null)
				return null;
		List<FeaturedItem> items = new ArrayList<>();
		for (FeaturedItemResponsePayload payload: featuredItemResponsePayloadList) {
			items.add(payload.toObject());
		}
		return items;
	}
}
