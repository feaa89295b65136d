/*
 * Turns a service reply into a Boolean: toObject calls the base class's isOk() first and then
 * returns isResult(). The params are not used.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class FeedbackResponsePayload extends BaseResponsePayload<Boolean> {

    public FeedbackResponsePayload(boolean ok, String code, String message) {
        super(ok, code, message);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        isOk();
        return isResult();
    }
}
