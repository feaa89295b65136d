/*
 * Request body for a password change: both passwords are hashed with Md5Generator at construction,
 * so Gson serializes only the hashes under the hyphenated keys.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.Md5Generator;

public class ChangePasswordPayload {

    @SerializedName("current-password")
    private final String currentPassword;
    @SerializedName("new-password")
    private final String newPassword;

    /**
     * Callers pass plain text; passing values that are already hashed would hash them twice.
     */
    public ChangePasswordPayload(String currentPassword, String newPassword) {
        this.currentPassword = Md5Generator.generate(currentPassword);//MD5 hash
        this.newPassword = Md5Generator.generate(newPassword);//MD5 hash
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
