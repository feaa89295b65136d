/*
 * Entry point whose with() returns a new service-backed RepositoryFactory on every call.
 */
package com.draroren.contextinapp.repository;

import com.draroren.contextinapp.repository.services.ServiceRepositoryFactory;

public class Repository
{

    public static RepositoryFactory with()
    {
        return new ServiceRepositoryFactory();
    }
}
