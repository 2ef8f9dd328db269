/*
 * Stores the app's Realm data (alarms, memos, messages, devices, users, local data, notification
 * settings and key-value preferences) and posts AlarmEvent and MemoEvent on the application event
 * bus when alarms or memos change. The constructor sets up Realm and a long-lived instance. Nearly
 * every other method opens its own instance through getRealmInstance and closes it before
 * returning. Many writes go through executeTransactionAsync and return before the data lands,
 * while reads, deletes, clears and updateMemo run synchronously. Missing notification settings
 * read as enabled, and preferences fall back to a default the caller gives.
 */
package com.syvolia.dotApp.utils;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Log;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.data.DeviceInfo;
import com.syvolia.dotApp.model.data.KeyValue;
import com.syvolia.dotApp.model.data.NotificationSetting;
import com.syvolia.dotApp.model.packet.AlarmEvent;
import com.syvolia.dotApp.model.packet.MemoEvent;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.storage.Memo;
import com.nextouch.nextwatchapp.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DatabaseManager extends Observable
{
    /**
     * MainApplication.getInstance() must already work when this object is built, because this
     * initializer runs before the constructor body.
     */
    public ObservableField<String> deviceName = new ObservableField<>(MainApplication.getInstance().getString( R.string.frag_settings_unpaired_device ));

    /**
     * Opened in the constructor and released only by close(). The other methods use their own
     * instances.
     */
    public Realm realm;

    /**
     * Each call returns a reference-counted instance for the calling thread that must be closed.
     * Callers here close it in a finally block or with try-with-resources.
     */
    private Realm getRealmInstance()
    {
        return( Realm.getInstance( realmConfiguration ));
    }

    private RealmConfiguration realmConfiguration;

    DatabaseManager(Context context )
    {
        // Realm.init must run before any getInstance. The schema version is 0, and a schema change
        // deletes the stored file instead of migrating it, so all stored data is lost after such a
        // change.
        Realm.init( context );
        realmConfiguration = new RealmConfiguration.Builder()
            .schemaVersion( 0L )
            .deleteRealmIfMigrationNeeded()
            .build();
        realm = Realm.getInstance( realmConfiguration );

        // getLastDeviceName falls back to "", so the unpaired label stays until a device name has
        // been stored.
        if( !getLastDeviceName().isEmpty())
        {
            deviceName.set( getLastDeviceName());
        }
    }

    /**
     * Returns the first memo number not taken, counting from 1 over memos in ascending memoNumber
     * order. An empty store gives 1. Numbers 1, 2, 4 give 3: 1 and 2 match, then 4 differs from 3
     * and the loop stops. Numbers 2, 3 give 1, because the first memo already differs.
     */
    private int nextMemoId()
    {
        Logger.enter();
        int newId = 1;

        Realm localRealm = null;
        try
        {
            localRealm = getRealmInstance();
            RealmResults<Memo> list = getMemoNumbers();
            localRealm.beginTransaction();

            for( int i = 1; i < list.size()+1; i++ )
            {
                Memo memo = list.get(i-1);
                if( memo.getMemoNumber() == i ) newId = i + 1;
                else break;
            }

            localRealm.commitTransaction();
            Logger.info( "New Memo ID: " + String.valueOf( newId));
        }
        finally
        {
            localRealm.close();
        }

        return newId;
    }

    public DeviceInfo findOrCreateDevice( String address, Boolean isCreateIfEmpty )
    {
        // A found device is returned as a detached copy, and a created one is the unmanaged object
        // just built, so either stays usable after this instance closes. The create path writes
        // asynchronously, so an immediate second lookup can still miss it. isCreateIfEmpty is
        // unboxed only on a miss, and there it must not be null.
        try (Realm realm = getRealmInstance())
        {
            DeviceInfo info = realm
                .where( DeviceInfo.class )
                .equalTo( "address", address )
                .findFirst();
            if( info == null && isCreateIfEmpty )
            {
                info = new DeviceInfo();
                info.setAddress( address );
                saveDevice( info );
            }
            if( info == null ) return null;
            return !info.isManaged() ? info : realm.copyFromRealm( info );
        }
    }

    public UserInfo findUserByEmail(String email )
    {
        try ( Realm realm = getRealmInstance())
        {
            // Returns the first user whose email matches exactly, or null.
            UserInfo info = realm
                .where( UserInfo.class)
                .equalTo( "email", email )
                .findFirst();
            return( info );
        }
    }

    public RealmResults<Alarm> getAlarms()
    {
        try ( Realm realm = getRealmInstance())
        {
            // All alarms, in ascending id order.
            RealmResults<Alarm> query = realm.where( Alarm.class )
                .findAll();
            return( query.sort( "id" ));
        }
    }

    /**
     * The write runs asynchronously, so its callbacks need a thread with a Looper. On success the
     * event carries the stored alarm to the watch. A failure is only logged.
     */
    public void addAlarm( Alarm alarm )
    {
        Realm realm = getRealmInstance();
        try {
            realm.beginTransaction();
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute( Realm r )
                {
                    r.copyToRealm( alarm  );
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess()
                {
                    Log.i( "Dot-DatabaseManager", "New alarm is added." );
                    MainApplication.getEventBus().post( new AlarmEvent( alarm ));
                }

            }, new Realm.Transaction.OnError() {
                @Override
                public void onError( Throwable e )
                {
                    e.printStackTrace();
                    Log.e( "Dot-DatabaseManager", "Adding new alarm transaction failed." );
                }
            }
            );
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    // Sets the stored alarm's on/off state
    public void setAlarmEnabled( Alarm alarm, boolean enabled )
    {
        Realm realm = getRealmInstance();
        try
        {
            // Runs synchronously, so the new state is committed when the method returns. Only the
            // id of the passed alarm is read, so it may be a detached copy.
            realm.executeTransaction( new Realm.Transaction() {
                @Override
                public void execute( Realm r )
                {
                    Alarm updatedAlarm = r.where( Alarm.class )
                            .equalTo( "id", alarm.getId() )
                            .findFirst();
                    // A missing id throws here.
                    updatedAlarm.setEnabled( enabled );
                }
            } );
        } finally {
            realm.close();
        }
    }

    /**
     * The number is assigned before the asynchronous write starts, so it stays on the memo even if
     * the write fails. The success event uses MemoEvent.ADD; updateMemo uses UPDATE.
     */
    public void addMemo( Memo memo )
    {
        Logger.enter();
        Realm realm = getRealmInstance();
        try {
            // Numbering fills the lowest gap: with memos 1 to 3 stored and memo 2 deleted, the
            // next memo added becomes 2.
            memo.setMemoNumber( nextMemoId());
            realm.beginTransaction();
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute( Realm r )
                {
                    r.copyToRealm( memo );
                }

            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess()
                {
                    Log.i( "Dot-DatabaseManager", "New memo is added." );
                    MainApplication.getEventBus().post( new MemoEvent( MemoEvent.ADD, memo ));
                }

            }, new Realm.Transaction.OnError() {
                @Override
                public void onError( Throwable e )
                {
                    e.printStackTrace();
                    Log.e( "Dot-DatabaseManager", "Adding new memo transaction failed." );
                }
            }
            );
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public RealmResults<Memo> getMemoNumbers()
    {
        Realm realm = getRealmInstance();
        try {
            // Sorted ascending by memoNumber. nextMemoId relies on this order to find gaps.
            RealmResults<Memo> query = realm.where( Memo.class)
                    .findAll();
            return( query.sort( "memoNumber" ));
        }
        finally
        {
            realm.close();
        }
    }

    public RealmResults<Message> getMessages() {

        Realm realm = getRealmInstance();
        try {
            RealmResults<Message> query = realm.where( Message.class )
                    .findAll();
            // Newest first, by date descending.
            return ( query.sort( "date", Sort.DESCENDING ));
        }
        finally
        {
            realm.close();
        }
   }

    public void deleteMessage( Message message )
    {
        Realm realm = getRealmInstance();
        try {
            // The message must be a managed object from this configuration on the calling thread.
            // The transaction begun here is what lets deleteFromRealm write.
            realm.beginTransaction();
            message.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public void saveDevice( DeviceInfo info )
    {
        Realm realm = getRealmInstance();
        try
        {
            // Inserts or replaces the device by primary key with no callbacks, so the method
            // returns before the write lands and its outcome is not reported.
            realm.executeTransactionAsync( new Realm.Transaction()
            {
                @Override
                public void execute( Realm r )
                {
                    r.copyToRealmOrUpdate( info );
                }
            });
        } finally
        {
            realm.close();
        }
    }

    public void addLocalData(LocalData data) {
        Realm realm = getRealmInstance();
        try
        {
            realm.beginTransaction();
            // Insert only, unlike the upsert in saveLocalData. Success and failure are only
            // logged.
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute( Realm r )
                {
                    r.copyToRealm( data );
                }

            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess()
                {
                    Log.i( "Dot-DatabaseManager", "New Localdata is created." );
                }

            }, new Realm.Transaction.OnError() {
                @Override
                public void onError( Throwable e )
                {
                    e.printStackTrace();
                    Log.e( "Dot-DatabaseManager", "Localdata creation failed." );
                }
            }
            );
            realm.commitTransaction();
        } finally
        {
            realm.close();
        }
    }

    public void addUser( UserInfo user )
    {
        Realm realm = getRealmInstance();
        try
        {
            // Upserts the user asynchronously; the result is only logged.
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    r.copyToRealmOrUpdate( user );
                }

            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess()
                {
                    Log.i("Dot-DatabaseManager", "New user is added.");
                }

            }, new Realm.Transaction.OnError() {
                @Override
                public void onError( Throwable e )
                {
                    Log.e( "Dot-DatabaseManager", "Adding new user transaction failed." );
                }
            }
            );
        } finally
        {
            realm.close();
        }
    }

    public void saveKeyValue( String key, String value )
    {
        Realm realm = getRealmInstance();
        try {

            KeyValue keyValue = new KeyValue( key, value );

            // Upserts the pair asynchronously, so getPreference called right after can still
            // return the previous value or the default.
            realm.executeTransactionAsync( new Realm.Transaction()
            {
                @Override
                public void execute( Realm r)
                {
                    r.copyToRealmOrUpdate( keyValue );
                }
            });
        } finally {
            realm.close();
        }
    }

    public void saveMessage( Message message )
    {
        Realm realm = getRealmInstance();
        // A one-element array lets the background execute step pass its result to onSuccess, which
        // runs back on the calling thread. The anonymous class could not reassign a plain local
        // boolean.
        final boolean[] isSaved = { false };
        try
        {
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute(Realm r)
                {
                    // A message counts as a duplicate only if its title, text and date all match a
                    // stored one. For example, the same message received twice with one date is
                    // stored once.
                    Message existing =  r
                        .where( Message.class )
                        .equalTo( "title", message.getTitle())
                        .equalTo( "message", message.getMessage())
                        .equalTo( "date", message.getDate() )
                        .findFirst();

                    isSaved[0] = existing == null;
                    if( isSaved[0] ) r.copyToRealm( message );
                }

            }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess()
            {
                Log.i("Dot-DatabaseManager", "New message is saved.");
                // A message skipped as a duplicate raises no new-message flag.
                if( isSaved[0] ) AlarmSettingsHolder.getInstance().hasNewMessage.set( true );
            }

            }, new Realm.Transaction.OnError() {
                @Override
                public void onError( Throwable e )
                {
                    Log.e( "Dot-DatabaseManager", "Adding new message transaction failed." );
                    e.printStackTrace();
                }
            }
            );
        } finally
        {
            realm.close();
        }
    }

    public void saveNotificationSetting( String packageName, boolean toggle )
    {
        Realm realm = getRealmInstance();
        Log.d( "Dot-DatabaseManager", packageName + " " + toggle );
        try {

            NotificationSetting ns = new NotificationSetting( packageName, toggle );

            // One row per package, replaced on each toggle.
            realm.executeTransactionAsync( new Realm.Transaction()
            {
                @Override
                public void execute( Realm r)
                {
                    r.copyToRealmOrUpdate( ns );
                }
            });
        } finally {
            realm.close();
        }
    }

    public List<String> getDisabledPackages()
    {
        Realm realm = getRealmInstance();
        try
        {
            // Collects the names of packages whose stored setting is off into a plain list, so the
            // result stays valid after the instance closes. With none, a new empty list is
            // returned.
            RealmResults<NotificationSetting> notificationSettings = realm
                .where( NotificationSetting.class )
                .equalTo( "enabled", false )
                .findAll();

            if( !notificationSettings.isEmpty() )
            {
                List<String> list = new ArrayList<>();
                for( NotificationSetting settings : notificationSettings )
                {
                    list.add( settings.getPackageName() );
                }

                return( list );
            }
        } finally
        {
            realm.close();
        }
        return( new ArrayList<String>());   // empty list
    }

    public boolean isNotificationEnabled( String packageName )
    {
        Realm realm = getRealmInstance();
        try
        {
            NotificationSetting notificationSetting = realm
                .where( NotificationSetting.class )
                .equalTo( "packageName", packageName )
                .findFirst();

            // Packages that were never toggled have no row and count as enabled.
            if( notificationSetting == null ) return true;
            return notificationSetting.isEnabled();
        } finally {
            realm.close();
        }
    }

    public void clearNotificationSettings()
    {
        final Realm realm = getRealmInstance();
        try
        {
            // Runs synchronously; afterwards every package reads as enabled through
            // isNotificationEnabled.
            realm.executeTransaction( new Realm.Transaction() {
                @Override
                public void execute( Realm r)
                {
                    r.where( NotificationSetting.class )
                    .findAll()
                    .deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    public void saveLocalData( boolean skipRealmClose )
    {
        final Realm realm = getRealmInstance();
        try {
            // Built from the current account and upserted asynchronously, so the method returns
            // before the row is written.
            final LocalData data = new LocalData( MainApplication.getInstance().getAccount());

            realm.executeTransactionAsync( new Realm.Transaction()
            {
                @Override
                public void execute( Realm r)
                {
                    r.copyToRealmOrUpdate( data );
                }
            });
        } finally {
            realm.close();
        }
    }

    public LocalData findLocalData(final String account )
    {
        final LocalData[] data = new LocalData[1];
        data[0] = null;

        try ( final Realm realm = getRealmInstance() )
        {
            // The query runs inside a synchronous transaction and hands its result out through the
            // array, because the anonymous class cannot assign a local. The first match or null is
            // returned.
            realm.executeTransaction( new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    data[0] = r
                        .where( LocalData.class)
                        .equalTo( "account", account )
                        .findFirst();
                }
            });
        }
        return( data[0] );
    }

    /**
     * data must hold at least two bytes, since data[1] is read first.
     */
    public void syncAlarmStates( final byte data[] )
    {
        // data[1] is only logged. The loop runs over the stored alarms and stops where the
        // watch's entries end.
        Logger.info( "totalAlarmCount: " + String.valueOf( data[1] ));

        Realm realm = getRealmInstance();
        try
        {
            // Runs synchronously, visiting alarms in ascending id order as getAlarms does.
            realm.executeTransaction( ( Realm r )->
                {
                    int i = 1;
                    for( Alarm alarm : r.where( Alarm.class).findAll().sort( "id" ))
                    {
                        final int ALARM_ON_OFF_MASK = 0x80;
                        // The k-th alarm in query order, counting from 1, takes its state from the
                        // top bit of data[4k+1]: data[5] for the first, data[9] for the second.
                        // Alarms past the last entry keep their state.
                        if( i * 4 + 1 >= data.length ) break;
                        // Bytes are signed, but the mask still works. 0x81 is promoted to
                        // 0xFFFFFF81, and & 0x80 gives 0x80, so the alarm is on; 0x7F gives 0, so
                        // it is off. With a 10-byte array only data[5] and data[9] are read,
                        // because for the third alarm 13 >= 10 ends the loop.
                        boolean isOn = (data[i * 4 + 1] & ALARM_ON_OFF_MASK) == ALARM_ON_OFF_MASK;

                        Logger.debug( String.valueOf( isOn ));

                        alarm.setEnabled( isOn );
                        i++;
                    }
                }
            );
        } finally {
            realm.close();
        }
    }

    public void clearAlarms()
    {
        Realm realm = getRealmInstance();
        try
        {
            RealmResults<Alarm> list = realm
                    .where( Alarm.class )
                    .findAll();

            Log.d( "Dot-DatabaseManager", "CLear all Alarms: " + list.size());

            // The query runs outside the write but the delete runs inside a synchronous
            // transaction, so every alarm is gone when the method returns.
            realm.executeTransaction( r -> list.deleteAllFromRealm() );
        } finally {
            realm.close();
        }
    }

    public void setLastDeviceName( String str )
    {
        Logger.enter();
        // Written asynchronously under a fixed key. This method does not change the deviceName
        // field.
        saveKeyValue( "DATA_KEY_LAST_DEVICE_NAME", str );
    }

    public void setLastDeviceAddress( String str )
    {
        Logger.enter();
        saveKeyValue( "DATA_KEY_LAST_DEVICE_ADDRESS", str );
    }

    public String getPreference( String key, String defaultValue )
    {
        Realm realm = getRealmInstance();
        try
        {
            KeyValue keyValue = realm.where( KeyValue.class )
                    .equalTo( "key", key )
                    .findFirst();
            // Returns the stored value when the key exists, otherwise defaultValue as given, null
            // included. For example, an unknown key with "" gives "".
            return ( keyValue != null ? keyValue.getValue() : (defaultValue != null ? defaultValue : null ));
        } finally {
            realm.close();
        }
    }

    public String getLastDeviceAddress()
    {
        Logger.enter();
        // Gives "" when no address was saved.
        return ( getPreference( "DATA_KEY_LAST_DEVICE_ADDRESS", "" ));
    }

    public String getLastDeviceName()
    {
        return ( getPreference( "DATA_KEY_LAST_DEVICE_NAME", "" ));
    }

    public void deleteAlarm( Alarm alarm )
    {
        Realm realm = getRealmInstance();
        try {
            realm.beginTransaction();
            // As with deleteMessage, the alarm must be a managed object on this thread.
            alarm.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public void deleteMemo( Memo memo )
    {
        Realm realm = getRealmInstance();
        try {
            // The scan over memos in timeStamp order only posts the DELETE event and logs the
            // memo's 1-based position: with memos numbered 3 then 1 in that order, deleting number
            // 1 logs position 2. The event goes out before the delete commits, and the memo itself
            // must be managed on this thread.
            RealmResults<Memo> list = getMemos();
            realm.beginTransaction();

            for( int i = 0; i < list.size(); i++ )
            {
                Memo m = list.get( i );
                if( m.getMemoNumber() == memo.getMemoNumber() )
                {
                    MainApplication.getEventBus().post( new MemoEvent( memo.getMemoNumber(), MemoEvent.DELETE ));
                    Log.d( "Dot-DatabaseManager", "deleted memo number: " + ( i + 1 ));
                    break;
                }
            }

            memo.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public void deleteDevice( String address )
    {
        Realm realm = getRealmInstance();
        try
        {
            // Runs asynchronously; an unknown address finds nothing and deletes nothing.
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute(Realm r )
                {
                    DeviceInfo deviceInfo = r.where( DeviceInfo.class )
                            .equalTo( "address", address )
                            .findFirst();
                    if( deviceInfo != null )
                    {
                        deviceInfo.deleteFromRealm();
                    }
                }
            });
        }  finally {
            realm.close();
        }
    }

    /**
     * Deletes every stored device.
     */
    public void clearDevices()
    {
        Realm realm = getRealmInstance();
        try
        {
            // Runs synchronously, unlike deleteDevice, so no device remains once it returns.
            realm.executeTransaction( new Realm.Transaction() {
                @Override
                public void execute( Realm r )
                {
                    r.where( DeviceInfo.class )
                    .findAll()
                    .deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    public RealmResults<Memo> getMemos()
    {
        Realm realm = getRealmInstance();

        try
        {
            RealmResults<Memo> query = realm.where( Memo.class )
                .findAll();
            // Ascending by timeStamp; deleteMemo scans memos in this order.
            return( query.sort( "timeStamp" ));
        } finally {
            realm.close();
        }
    }

    /**
     * The success event carries the saved alarm to the watch. A failure only prints the stack
     * trace.
     */
    public void saveAlarm( Alarm alarm )
    {
        Realm realm = getRealmInstance();
        try {
            realm.executeTransactionAsync( new Realm.Transaction() {
                @Override
                public void execute( Realm r )
                {
                    // Replaces a stored alarm with the same primary key, where addAlarm inserts
                    // with copyToRealm.
                    r.copyToRealmOrUpdate( alarm  );
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess()
                {
                    MainApplication.getEventBus().post( new AlarmEvent( alarm ));
                }

            }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError( Throwable e )
                    {
                        e.printStackTrace();
                    }

            }
            );
        } finally {
            realm.close();
        }
    }

    public void updateMemo( Memo memoUpdate )
    {
        Logger.enter();
        Realm realm = getRealmInstance();
        try {
            // Runs synchronously: the stored memo with the same number gets the new text, and a
            // number with no stored memo changes nothing.
            realm.executeTransaction( r -> {
                Memo memo = r.where( Memo.class )
                        .equalTo( "memoNumber", memoUpdate.getMemoNumber())
                        .findFirst();
                if( memo != null )
                {
                    memo.setText( memoUpdate.getText() );
                    r.copyToRealmOrUpdate( memo );
                }
            });

            // Posted once the transaction has committed, whether or not a memo matched.
            MainApplication.getEventBus().post( new MemoEvent( MemoEvent.UPDATE, memoUpdate ));
        }
        finally {
            realm.close();
        }
    }

    public void close()
    {
        // Releases the long-lived instance; a null field makes this a no-op.
        if( realm != null ) realm.close();
    }
}
