/*
 * Supplies the InAppRepository; Repository.with() returns the service-backed implementation.
 */
package com.draroren.contextinapp.repository;

public interface RepositoryFactory
{
    InAppRepository forInApp();
}
