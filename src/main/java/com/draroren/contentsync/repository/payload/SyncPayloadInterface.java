/*
 * Payload that serializes itself to the JSON text sent as a sync body.
 */
package com.draroren.contentsync.repository.payload;

public interface SyncPayloadInterface {
    String toJson();
}
