/*
 * Service-backed factory; each forUser() call builds a new ServiceUserRepository, which holds no
 * fields of its own.
 */
package com.draroren.contextuserb2c.repository.services;

import com.draroren.contextuserb2c.repository.RepositoryFactory;
import com.draroren.contextuserb2c.repository.UserRepository;

public class ServiceRepositoryFactory implements RepositoryFactory {

    @Override
    public UserRepository forUser() {
        return new ServiceUserRepository();
    }
}
