/*
 * Factory through which callers obtain the sync repository.
 */
package com.draroren.contentsync.repository;

public interface RepositoryFactory {
    SyncRepository forSync();
}
