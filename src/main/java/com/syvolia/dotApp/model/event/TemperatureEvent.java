/*
 * Frames one string the caller has already joined as TYPE_TEMPERATURE; nothing here formats the
 * weather text or the temperature.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * The weather text and temperature for the watch ("<text> <temperature>", UTF-8).
 */
public class TemperatureEvent implements Command {
    private final String weather;

    public TemperatureEvent(String weather) {
        this.weather = weather;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_TEMPERATURE, WatchProtocol.utf8(weather));
    }
}
