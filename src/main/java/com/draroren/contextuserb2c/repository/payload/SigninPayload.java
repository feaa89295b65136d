/*
 * Request body for registration. The constructor hashes the password with MD5, fixes role to "1"
 * and copies the other values unchanged; Gson writes the CPF under "document" and the flavor under
 * "flavour", the same keys the CPF login and reset bodies use.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.Md5Generator;

public class SigninPayload {

    @SerializedName("role")
    private final String role;//fixed to user role
    @SerializedName("flavour")
    private final int flavor;
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;
    @SerializedName("name")
    private final String name;
    @SerializedName("token")
    private final String token;
    @SerializedName("document")
    private final String cpf;
    @SerializedName("msisdn")
    private final String msisdn;


    /**
     * Parameter order differs from UserRepository.register and six of the seven are Strings, so
     * the positional mapping in ServiceUserRepository.register is the only guard against swapped
     * fields.
     */
    public SigninPayload(int flavor, String email, String password, String name, String cpf, String msisdn, String token) {
        this.cpf = cpf;
        this.msisdn = msisdn;
        this.token = token;

        this.role = "1"; //Fixed role '1'
        this.flavor = flavor;
        this.email = email;
        this.password = Md5Generator.generate(password);//MD5 hash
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

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getCpf() {
        return cpf;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
