/*
 * Abstraction for obtaining repositories; forUser() supplies the UserRepository implementation to
 * use.
 */
package com.draroren.contextuserb2c.repository;

public interface RepositoryFactory {

    public UserRepository forUser();

}
