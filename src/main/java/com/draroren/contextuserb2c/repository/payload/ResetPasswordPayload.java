/*
 * Request body for a password reset: the target email, the app flavor under the key "flavour", and
 * the fixed role "1" set in the constructor.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordPayload {

    @SerializedName("role")
    private final String role;
    @SerializedName("flavour")
    private final int flavor;
    @SerializedName("email")
    private final String email;

    /**
     * Flavor comes first here but last in UserRepository.resetPassword; only their differing types
     * keep them from being swapped.
     */
    public ResetPasswordPayload(int flavor, String email) {
        this.role = "1"; //Fixed role '1'
        this.flavor = flavor;
        this.email = email;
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
}
