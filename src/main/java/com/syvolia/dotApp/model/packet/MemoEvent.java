/*
 * Encodes a memo action as a TYPE_MEMO frame. The payload is fixed when the event is built, so
 * later edits to the Memo are not sent.
 */
package com.syvolia.dotApp.model.packet;

import com.syvolia.dotApp.model.storage.Memo;

/**
 * A memo change for the watch: {action, memo number, UTF-8 text}. The watch acknowledges each
 * one with a TYPE_MEMO reply (RECEIVED_ACK).
 */
public class MemoEvent implements Command {
    public static final int ADD = 0;
    public static final int UPDATE = 1;
    public static final int DELETE = 2;

    private final byte[] payload;

    /** ADD or UPDATE with the memo's text. */
    public MemoEvent(int action, Memo memo) {
        // Only the low eight bits of the action and the memo number are kept, so memo number 257
        // goes out as 1. A null text adds no bytes.
        this.payload = WatchProtocol.concat(new byte[]{(byte) action, (byte) memo.getMemoNumber()},
                WatchProtocol.utf8(memo.getText()));
    }

    /** An action on a memo known by number only (DELETE). */
    public MemoEvent(int memoNumber, int action) {
        // No text follows, so the payload is exactly two bytes: the action, then the memo number.
        this.payload = new byte[]{(byte) action, (byte) memoNumber};
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_MEMO, payload);
    }
}
