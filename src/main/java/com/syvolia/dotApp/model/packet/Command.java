/*
 * Its one method turns each outgoing command into a complete, checksummed frame that is ready to
 * be written in chunks.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Anything the app sends to the watch. WatchService.sendCommand queues toBytes() (one whole frame,
 * see WatchProtocol) and GattCallback writes it to the watch.
 */
public interface Command {
    byte[] toBytes();
}
