/*
 * Realm model of a watch. address is the primary key, so at most one stored row exists per
 * address; name is free text set separately.
 */
package com.syvolia.dotApp.model.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A paired watch, stored by its Bluetooth address.
 */
public class DeviceInfo extends RealmObject {

    @PrimaryKey
    private String address;
    private String name;

    public DeviceInfo() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }
}
