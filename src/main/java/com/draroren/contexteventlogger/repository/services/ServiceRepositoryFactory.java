/*
 * Default factory; each forEventLogger call creates a new ServiceEventLoggerRepository.
 */
package com.draroren.contexteventlogger.repository.services;

import com.draroren.contexteventlogger.repository.EventLoggerRepository;
import com.draroren.contexteventlogger.repository.RepositoryFactory;

public class ServiceRepositoryFactory implements RepositoryFactory {

    @Override
    public EventLoggerRepository forEventLogger() {
        // Nothing is cached, so every call gets its own instance.
        return new ServiceEventLoggerRepository();
    }
}
