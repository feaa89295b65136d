/*
 * Request body for a contact-us message, serialised by Gson under the keys name, email and
 * message. It has no getters; Gson reads the fields directly.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class ContactUsPayload {

    @SerializedName("name")
    private final String name;

    @SerializedName("email")
    private final String email;

    @SerializedName("message")
    private final String message;

    public ContactUsPayload(String name, String email, String message) {
        this.name = name;
        this.email = email;
        this.message = message;
    }
}
