/*
 * Builds the TYPE_VERSION frame from major, minor, a length byte and the version bytes, joined in
 * that order.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Protocol check sent on connect: {major, minor, length, ASCII app version}. The watch answers
 * with TYPE_VERSION {0} when it accepts it (DEVICE_PROTOCOL_CHECK).
 */
public class VersionPacket implements Command {
    private final byte[] payload;

    public VersionPacket(byte major, byte minor, byte length, byte[] version) {
        // The length byte is sent as given and is never compared with version.length.
        this.payload = WatchProtocol.concat(new byte[]{major, minor, length}, version);
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_VERSION, payload);
    }
}
