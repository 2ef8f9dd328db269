/*
 * Reply body of getLatestFirmware, read from the JSON keys version and build; both are kept as
 * strings, not numbers.
 */
package com.syvolia.dotApp.model.dfu;

/**
 * The latest firmware the server offers for a watch model, for example version "2.0.6", build "12"
 * (shown as "V2.0.6/12").
 */
public class FirmwareInfo {

    private String version;
    private String build;

    public String getVersion() { return version; }

    public String getBuild() { return build; }
}
