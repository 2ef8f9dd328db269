/*
 * Wraps the caller's cell bytes unchanged in a TYPE_CELLS frame; a cell with dots 1 and 2 is 0x03.
 * The array is held, not copied.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Braille cells shown as they are: one byte a cell, bit 0 = dot 1 ... bit 5 = dot 6.
 */
public class AlphabetsEvent implements Command {
    private final byte[] cells;

    public AlphabetsEvent(byte[] cells) {
        this.cells = cells;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_CELLS, cells);
    }
}
