/*
 * Network-service factory; each forSync call returns a fresh ServiceSyncRepository, and nothing is
 * shared between them.
 */
package com.draroren.contentsync.repository.services;

import com.draroren.contentsync.repository.RepositoryFactory;
import com.draroren.contentsync.repository.SyncRepository;

public class ServiceRepositoryFactory implements RepositoryFactory {
    @Override
    public SyncRepository forSync() {
        return new ServiceSyncRepository();
    }
}
