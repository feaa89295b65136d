/*
 * Wraps the single content entry of a content-details response and produces a ContentShop by
 * delegating to ContentShopPayload.toObject.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.authenticated.shop.ContentShop;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ContentDetailsPayload extends BaseResponsePayload<ContentShop> {

	@SerializedName("content")
	private final ContentShopPayload contentShopPayload;

	public ContentDetailsPayload(boolean ok, String message, String action,
																											 ContentShopPayload contentShopPayload) {
		super(ok, message, action);
		this.contentShopPayload = contentShopPayload;
	}

	public ContentShopPayload getContentShopPayload() {
		return contentShopPayload;
	}

	/**
	 * Returns null when the response had no content. Unlike ContentsDetailsPayload, it does not
	 * call isOk() before converting, so the ok flag is not consulted here.
	 */
	@Override public ContentShop toObject(String... parameters) throws ServicesErrorException {
		if (contentShopPayload == null)
				return null;
		return contentShopPayload.toObject();
	}
}
