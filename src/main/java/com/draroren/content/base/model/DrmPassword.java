/*
 * Holds one immutable password string, exposed read-only.
 */
package com.draroren.content.base.model;

public class DrmPassword {
    private final String password;

    public DrmPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
