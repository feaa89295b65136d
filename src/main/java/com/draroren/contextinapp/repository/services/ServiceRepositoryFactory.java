/*
 * Supplies the server-backed in-app repository; each forInApp call returns a new, stateless
 * ServiceInAppRepository.
 */
package com.draroren.contextinapp.repository.services;

import com.draroren.contextinapp.repository.InAppRepository;
import com.draroren.contextinapp.repository.RepositoryFactory;

public class ServiceRepositoryFactory implements RepositoryFactory {
    @Override
    public InAppRepository forInApp() {
        return new ServiceInAppRepository();
    }
}
