/*
 * Exercises DatabaseManager directly against the store that the whole process shares. It covers
 * device records found, created and deleted by address, users found by email, a LocalData record
 * for each account, and the notification switch for each package. Each test takes the app's own
 * DatabaseManager from MainApplication, so what it writes is what app code reads. The store
 * outlives each test, so the @Before method empties it first, and every row count in a test
 * depends on that.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syvolia.dotApp.model.data.DeviceInfo;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * DatabaseManager's rules (issue 3) that the job tests do not already reach: stored devices,
 * users and local data of several accounts, and the list of apps whose notifications are off.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    /**
     * Two fixed addresses, so the device test can show that records are kept apart by address
     * alone.
     */
    private static final String WATCH = "C0:FF:EE:00:00:01";
    private static final String OTHER = "C0:FF:EE:00:00:02";
    private DatabaseManager db;

    /** The Realm stand-in keeps its store between tests. */
    @Before
    public void emptyStore() {
        db = MainApplication.getDatabaseManager();
        db.clearDevices();
        db.clearNotificationSettings();
        // Users and local data are deleted straight on the realm inside one transaction, since no
        // clear method for them is called here.
        db.realm.executeTransaction(r -> {
            r.where(UserInfo.class).findAll().deleteAllFromRealm();
            r.where(LocalData.class).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Counts the stored DeviceInfo rows without going through findOrCreateDevice, so counting can
     * never add a row.
     */
    private int storedDevices() {
        return db.realm.where(DeviceInfo.class).findAll().size();
    }

    @Test
    public void aDeviceIsFoundByAddressCreatedOnceAndDeleted() {
        // With the create flag false, a missing address gives null, and the next line checks that
        // nothing was stored.
        assertNull(db.findOrCreateDevice(WATCH, false));
        assertEquals(0, storedDevices());
        // As WatchService.rememberDevice: find or create, name it, save it
        DeviceInfo created = db.findOrCreateDevice(WATCH, true);
        created.setName("Dot Watch 1A");
        db.saveDevice(created);
        // A second find with create true returns the saved record instead of adding one, so the
        // count stays at 1 and the name set before saveDevice can be queried.
        assertNotNull(db.findOrCreateDevice(WATCH, true));
        assertEquals(1, storedDevices());
        assertNotNull(db.realm.where(DeviceInfo.class).equalTo("name", "Dot Watch 1A").findFirst());

        db.findOrCreateDevice(OTHER, true);
        // Deleting an address that has no record changes nothing: both records remain, so the
        // count is 2.
        db.deleteDevice("00:00:00:00:00:00");
        assertEquals(2, storedDevices());
        db.deleteDevice(WATCH);
        // Deleting WATCH leaves OTHER in place, so a delete matches on the address only.
        assertNull(db.findOrCreateDevice(WATCH, false));
        assertNotNull(db.findOrCreateDevice(OTHER, false));
    }

    @Test
    public void usersAreFoundByEmailAndEachAccountHasItsOwnLocalData() {
        Gson gson = new Gson();
        // Gson reads this lenient JSON, with unquoted keys and single-quoted values, into
        // UserInfo; addUser then stores each account.
        db.addUser(gson.fromJson("{id:'21', email:'ann@example.com', token:'ta', firstName:'Ann', lastName:'A'}", UserInfo.class));
        db.addUser(gson.fromJson("{id:'22', email:'bob@example.com', token:'tb', firstName:'Bob', lastName:'B'}", UserInfo.class));
        assertEquals("22", db.findUserByEmail("bob@example.com").getId());
        assertNull(db.findUserByEmail("nobody@example.com"));

        // Local data is keyed by user id, one record for each account.
        db.addLocalData(new LocalData("21"));
        db.addLocalData(new LocalData("22"));
        // The Policies switch of the signed-in user (as MainActivity's offline start signs in)
        MainApplication.getInstance().setUserInfo(db.findUserByEmail("ann@example.com"));
        // The switch is set through MainApplication for the signed-in user only. User 21 becomes
        // true, user 22 keeps false, and an id with no record gives null.
        MainApplication.getInstance().setEnableUsageData(true);
        assertTrue(db.findLocalData("21").isEnableUsageData());
        assertFalse(db.findLocalData("22").isEnableUsageData());
        assertNull(db.findLocalData("23"));
    }

    @Test
    public void disabledPackagesListsTheAppsSwitchedOffUntilSwitchedOnOrCleared() {
        // With no settings stored, the result is an empty list, not null.
        assertEquals(Collections.emptyList(), db.getDisabledPackages());
        db.saveNotificationSetting("com.example.chat", false);
        db.saveNotificationSetting("com.example.mail", true);
        db.saveNotificationSetting("com.example.news", false);
        // The order of the result is not checked, so both sides are compared as sets. The enabled
        // mail package is left out.
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat", "com.example.news")), new HashSet<>(db.getDisabledPackages()));

        db.saveNotificationSetting("com.example.chat", true);
        // Switching chat back on removes it from the list: only news remains, so a one-element
        // list can be compared in order.
        assertEquals(Arrays.asList("com.example.news"), db.getDisabledPackages());
        assertTrue(db.isNotificationEnabled("com.example.chat"));

        db.clearNotificationSettings();
        assertEquals(Collections.emptyList(), db.getDisabledPackages());
        // After clearing, a package with no stored setting counts as enabled.
        assertTrue(db.isNotificationEnabled("com.example.news"));
    }
}
