package com.draroren.contexteventlogger.repository;

import com.draroren.contexteventlogger.repository.services.ServiceRepositoryFactory;

/**
 * Provides to the client access to the service repository, implement
 * whatever behaviour you want and return your own custom implementation of related repository to support this context for your code.
 */
public class Repository {

    /**
     * Default implementation which responsible for providing the service repository/repositories.
     * @return     returns the service repository for EventLogger
     */
    public static RepositoryFactory with() {
        return new ServiceRepositoryFactory();
    }


}
