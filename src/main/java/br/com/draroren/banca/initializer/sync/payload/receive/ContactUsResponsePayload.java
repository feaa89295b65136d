/*
 * Reduces a contact-us response that carries no data of its own to a Boolean: true when the base
 * result flag is set, null otherwise.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ContactUsResponsePayload extends BaseResponsePayload<Boolean> {

	public ContactUsResponsePayload(boolean ok, String message, String action) {
		super(ok, message, action);
	}

	@Override
	public Boolean toObject(String... parameters) throws ServicesErrorException {
		// Called outside the try, so anything it throws leaves the method. Exceptions inside the
		// try are printed and turned into null.
		isOk();
		try {
			if (!isResult())
				return null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
