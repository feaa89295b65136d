/*
 * Fans each event out to every added adapter, in the order they were added; an adapter added twice
 * receives each event twice.
 */
package com.draroren.contexteventlogger.adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MultipleLoggerAdapter extends LoggerAdapter {

    /**
     * Starts empty, so events reach no backend until addLogger is called.
     */
    private List<ILoggerAdapter> loggers = new ArrayList<>();

    public MultipleLoggerAdapter() {
    }

    public void addLogger(ILoggerAdapter logger) {
        loggers.add(logger);
    }

    @Override
    public void logEvent(String type) {
        for (ILoggerAdapter logger : loggers) {
            logger.logEvent(type);
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        for (ILoggerAdapter logger : loggers) {
            logger.logEvent(type, extraInfo);
        }
    }
}
