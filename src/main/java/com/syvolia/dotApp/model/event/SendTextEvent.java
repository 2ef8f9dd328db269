/*
 * Frames the caller's text as TYPE_TEXT, encoded by WatchProtocol.utf8, so a single non-ASCII
 * character takes more than one byte.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Text for the watch to show in braille (UTF-8).
 */
public class SendTextEvent implements Command {
    private final String text;

    public SendTextEvent(String text) {
        this.text = text;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_TEXT, WatchProtocol.utf8(text));
    }
}
