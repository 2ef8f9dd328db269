/*
 * Builds a TYPE_LANGUAGE frame whose payload is either empty or one slot byte, depending on which
 * constructor was used.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Without an argument: the watch reloads its language settings. With a slot (1, 2 or 3): that
 * language slot becomes the primary language. The watch answers both with its languages
 * (TYPE_LANGUAGE).
 */
public class LanguageChangeRequest implements Command {
    private final byte[] payload;

    public LanguageChangeRequest() {
        // An empty payload still makes a five-byte frame: the start byte, length 1, the type and
        // the checksum.
        this.payload = new byte[0];
    }

    public LanguageChangeRequest(byte primarySlot) {
        this.payload = new byte[]{primarySlot};
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_LANGUAGE, payload);
    }
}
