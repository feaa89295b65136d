/*
 * Request body for Facebook login or registration. Each instance carries the fixed role "1" plus
 * the caller's flavor, email, Facebook id and name; Gson writes flavor under the key "flavour".
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

public class LoginFacebookPayload {

    @SerializedName("role")
    private final String role;//fixed to user role
    @SerializedName("flavour")
    private final int flavor;
    @SerializedName("email")
    private final String email;
    @SerializedName("facebookId")
    private final String facebookId;
    @SerializedName("name")
    private final String name;

    /**
     * Argument order here (flavor, email, facebookId, name) differs from
     * UserRepository.facebookLogin, and three are Strings, so a swapped argument still compiles.
     */
    public LoginFacebookPayload(int flavor, String email, String facebookId, String name) {
        this.role = "1"; //Fixed role '1'
        this.flavor = flavor;
        this.email = email;
        this.facebookId = facebookId;
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public int getFlavor() {
        return flavor;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getName() {
        return name;
    }
}
