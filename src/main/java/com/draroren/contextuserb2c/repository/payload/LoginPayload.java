/*
 * Request body for email or MSISDN login. The constructor derives two forms of the one password,
 * an MD5 hash sent as "password" and a Base64 text sent as "extraData", and fixes role to "1".
 */
package com.draroren.contextuserb2c.repository.payload;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.Md5Generator;

public class LoginPayload {

    @SerializedName("username")
    private final String username;
    @SerializedName("password")
    private final String password;
    @SerializedName("extraData")
    private final String extraData;
    @SerializedName("role")
    private final String role;//fixed to user role

    public LoginPayload(String username, String password) {
        this.username = username;
        this.password = Md5Generator.generate(password);//MD5 hash
        // Base64.DEFAULT ends its output with a newline, which trim() removes; a null password
        // would throw at getBytes().
        this.extraData = Base64.encodeToString(password.getBytes(), Base64.DEFAULT).trim();//password encoded as Base64
        this.role = "1"; //Fixed role '1'
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getRole() {
        return role;
    }
}
