/*
 * Login reply parsed by Gson; toObject turns it into a User holding the token and, when non-zero,
 * the id as text. Login, CPF login, Facebook login, registration and token refresh in
 * ServiceUserRepository each read their reply through it.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.model.User;

public class LoginResponsePayload extends BaseResponsePayload<User> {

    @SerializedName("token")
    private final String token;
    @SerializedName("id")
    private final int id;

    public LoginResponsePayload(boolean ok, String extraText, String errorMessage, String token, int id) {
        super(ok, extraText, errorMessage);
        this.token = token;
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    @Override
    public User toObject(String... arguments) throws ServicesErrorException {
        try {
            // The return value is discarded; only an exception thrown by isOk() stops the
            // conversion.
            isOk();

            // A reply without a token fails with a ServicesErrorException carrying two empty
            // strings.
            if (token == null) {
                throw new ServicesErrorException("", "");
            }
            // An id of 0 becomes a null user id; an id of 42 becomes "42".
            return new User(token, 0 == id ? null : String.valueOf(id));
        } catch (ServicesErrorException e) {
            throw e;
        }
    }
}
