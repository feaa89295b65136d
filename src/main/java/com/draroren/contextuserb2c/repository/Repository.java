/*
 * Static entry point; each with() call returns a fresh ServiceRepositoryFactory, none cached.
 */
package com.draroren.contextuserb2c.repository;

import com.draroren.contextuserb2c.repository.services.ServiceRepositoryFactory;

public class Repository {

    public static RepositoryFactory with() {
        return new ServiceRepositoryFactory();
    }

}
