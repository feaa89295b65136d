/*
 * Base for all logger adapters; it can be used as a BaseEvent and holds the debug flag that the
 * adapters check before writing log lines.
 */
package com.draroren.contexteventlogger.adapter;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseEvent;

public abstract class LoggerAdapter extends BaseEvent implements ILoggerAdapter {


    private boolean debugMode;

    boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Null when no user is logged in.
     */
    String getUserToken() {
        return ContextInfo.getInstance().getUserManager().isUserLoggedIn() ? ContextInfo.getInstance().getUserManager().getUser().getToken()
                : null;
    }
}
