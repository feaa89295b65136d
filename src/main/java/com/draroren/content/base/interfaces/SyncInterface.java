/*
 * Declares sync control: a busy check, Observable and fire-and-forget sync calls, a forced sync,
 * and clearing.
 */
package com.draroren.content.base.interfaces;

import rx.Observable;

public interface SyncInterface {
    void clearDatabase();

    boolean isSyncing();

    Observable<Boolean> sync();

    void syncAsync();

    Observable<Boolean> forceSync();
}
