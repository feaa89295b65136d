/*
 * Abstraction that hands out the event logger repository, so implementations can be swapped.
 */
package com.draroren.contexteventlogger.repository;

public interface RepositoryFactory {
    EventLoggerRepository forEventLogger();
}
