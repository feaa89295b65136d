/*
 * Entry point for data access: each with() call returns a new service-backed factory.
 */
package br.com.draroren.banca.authenticated.repository;

import br.com.draroren.banca.authenticated.repository.services.ServiceRepositoryFactory;

public class Repository {
    public static RepositoryFactory with() {
        return new ServiceRepositoryFactory();
    }

}
