/*
 * Wraps only the base response's result flag, error code and error description; it declares no
 * fields of its own, and its conversion returns null instead of building a UserPush.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.authenticated.users.UserPush;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class UsersPayload extends BaseResponsePayload<UserPush> {


    public UsersPayload(boolean result, String errorCode, String errorDescription) {
        super(result, errorCode, errorDescription);
    }

    @Override
    public UserPush toObject(String... strings) throws ServicesErrorException {
        return null;
    }

}
