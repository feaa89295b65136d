/*
 * Carries a single sync result flag, which SyncManager.syncAsync posts on the event bus.
 */
package com.draroren.contentsync;

public class SyncEvent {
    private final boolean ok;

    public SyncEvent(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
