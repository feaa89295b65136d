/*
 * Entry point that returns a new service-backed repository factory on each call.
 */
package com.draroren.contentsync.repository;

import com.draroren.contentsync.repository.services.ServiceRepositoryFactory;

public class Repository {
    public static RepositoryFactory with() {
        return new ServiceRepositoryFactory();
    }
}
