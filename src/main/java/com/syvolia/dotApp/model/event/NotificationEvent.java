/*
 * Frames one notification as a TYPE_NOTIFICATION command: the kind byte comes first, then
 * WatchProtocol.strings encodes the app name, title and text. NotificationService picks the kind
 * from the Android notification category.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * A phone notification for the watch: {kind, UTF-8 app name, 0, UTF-8 title, 0, UTF-8 text, 0}.
 * The kind is the watch's notification setting id (CALL, TEXT_MESSAGE, SCHEDULE) or APP, so the
 * watch can apply its own call/text/schedule switches.
 */
public class NotificationEvent implements Command {
    public static final byte APP = 0x00;
    /**
     * CALL, TEXT_MESSAGE and SCHEDULE match the ids 0x20 to 0x22 that PacketManager.applySettings
     * maps to the call, text message and schedule switches.
     */
    public static final byte CALL = 0x20;
    public static final byte TEXT_MESSAGE = 0x21;
    public static final byte SCHEDULE = 0x22;

    private final byte kind;
    private final String appName;
    private final String title;
    private final String text;

    public NotificationEvent(byte kind, String appName, String title, String text) {
        this.kind = kind;
        this.appName = appName;
        this.title = title;
        this.text = text;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_NOTIFICATION,
                WatchProtocol.concat(new byte[]{kind}, WatchProtocol.strings(appName, title, text)));
    }
}
