/*
 * Request body for CPF login: the CPF string is sent as given under the JSON key "document", not
 * "cpf".
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

public class LoginCpfPayload {

    @SerializedName("document")
    private final String document;

    public LoginCpfPayload(String document) {
        this.document = document;
    }

    public String getDocument() {
        return document;
    }
}
