/*
 * Shows three pairs of check boxes for the watch's display settings and keeps each pair in step
 * with a shared boolean in the watch settings: braille or tactile mode, month-day or day-month
 * dates, and 12- or 24-hour clock. onCreateView() inflates the data-bound layout. onViewReady()
 * then sends a CellConfigMessage listing four setting ids, attaches a click listener to every box
 * and, 20 ms later, sets each pair from the stored values. A click stores the new value and sends
 * a two-byte packet only when the stored value actually changes.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.DisplaySettingsBinding;
import com.syvolia.dotApp.model.packet.ByteDataPacket;
import com.syvolia.dotApp.model.packet.CellConfigMessage;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class DisplaySettingsFragment extends ActivityFragment {

    View rootView;
    DisplaySettingsBinding binding;

    CheckBox brailleCheckBox;
    CheckBox tactileCheckBox;

    CheckBox mmddCheckBox;
    CheckBox ddmmCheckBox;

    CheckBox hour12CheckBox;
    CheckBox hour24CheckBox;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // rootView is kept because onViewReady() looks the check boxes up through it, so
        // onViewReady() must run after onCreateView().
        binding = DataBindingUtil.inflate( inflater, R.layout.fragment_display_settings, container, false );
        rootView = binding.getRoot();

        // These binding variables give the layout's expressions the shared activity handler and
        // application singletons.
        binding.setActivityHandler( ActivityHandler.getInstance() );
        binding.setApp( MainApplication.getInstance() );

        return rootView;
    }

    @Override
    public boolean isReady( )
    {
        return false;
    }

    @Override
    public String getSubtitle( )
    {
        return "dot.app.fragment.FRAGMENT_DISPLAY_SETTINGS";
    }

    @Override
    public void onViewReady( )
    {
        super.onViewReady();
        // Ids 17, 19 and 20 are the ones the click listeners below send in ByteDataPacket; the
        // count byte passed next is the array length, 4.
        byte settingIds[] = { 17, 20, 19, 18 };

        MainApplication.getWatchService().sendCommand( new CellConfigMessage( (byte)settingIds.length, settingIds ) );

        brailleCheckBox = (CheckBox)rootView.findViewById( R.id.checkBoxBrailleMode );
        tactileCheckBox = (CheckBox)rootView.findViewById( R.id.checkBoxTactileMode );

        mmddCheckBox = (CheckBox)rootView.findViewById( R.id.checkBoxMMDD );
        ddmmCheckBox = (CheckBox)rootView.findViewById( R.id.checkBoxDDMM );

        hour12CheckBox = (CheckBox)rootView.findViewById( R.id.checkBoxHourMode12 );
        hour24CheckBox = (CheckBox)rootView.findViewById( R.id.checkBoxHourMode24 );

        brailleCheckBox.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v )
            {
                // A click on a CheckBox toggles it before this listener runs, so forcing the
                // clicked box back to checked stops a tap on the selected box from clearing it;
                // the pair behaves like two radio buttons.
                brailleCheckBox.setChecked( true );
                tactileCheckBox.setChecked( false );

                // brailleMode true matches the tactile box, so only a switch from tactile stores
                // false and sends id 17 with data[1] = 0; tapping braille while brailleMode is
                // already false sends nothing.
                if ( MainApplication.getWatchSettings().brailleMode.getValue() )
                {
                    // data[0] keeps Java's default of 0; only the second byte carries the chosen
                    // value.
                    byte[] data = new byte[2];
                    data[1] = 0;

                    MainApplication.getWatchSettings().brailleMode.setValue( false );

                    MainApplication.getWatchService().sendCommand( new ByteDataPacket( (byte)17, data ) );
                }
            }
        } );

        tactileCheckBox.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v )
            {
                brailleCheckBox.setChecked( false );
                tactileCheckBox.setChecked( true );

                // Mirrors the braille listener: only a change from false to true is stored and
                // then sent, with data[1] = 1.
                if ( !MainApplication.getWatchSettings().brailleMode.getValue() )
                {
                    byte[] data = new byte[2];
                    data[1] = 1;

                    MainApplication.getWatchSettings().brailleMode.setValue( true );

                    MainApplication.getWatchService().sendCommand( new ByteDataPacket( (byte)17, data ) );
                }
            }
        } );

        mmddCheckBox.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v )
            {
                mmddCheckBox.setChecked( true );
                ddmmCheckBox.setChecked( false );

                // mmddFormat false matches the month-day box, so id 20 with 0 is sent only when
                // switching from day-month.
                if ( MainApplication.getWatchSettings().mmddFormat.getValue() )
                {
                    byte[] data = new byte[2];
                    data[1] = 0;

                    MainApplication.getWatchSettings().mmddFormat.setValue( false );

                    MainApplication.getWatchService().sendCommand( new ByteDataPacket( (byte)20, data ) );
                }
            }
        } );

        ddmmCheckBox.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v )
            {
                mmddCheckBox.setChecked( false );
                ddmmCheckBox.setChecked( true );

                // Sends id 20 with 1 only when the stored format is still false.
                if ( !MainApplication.getWatchSettings().mmddFormat.getValue() )
                {
                    byte[] data = new byte[2];
                    data[1] = 1;

                    MainApplication.getWatchSettings().mmddFormat.setValue( true );

                    MainApplication.getWatchService().sendCommand( new ByteDataPacket( (byte)20, data ) );
                }
            }
        } );

        hour12CheckBox.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v )
            {
                hour12CheckBox.setChecked( true );
                hour24CheckBox.setChecked( false );

                // Unlike the other two pairs, hour12Mode true matches the first box, so this
                // listener sends 1 and the 24-hour listener sends 0.
                if ( !MainApplication.getWatchSettings().hour12Mode.getValue() )
                {
                    byte[] data = new byte[2];
                    data[1] = 1;

                    MainApplication.getWatchSettings().hour12Mode.setValue( true );

                    MainApplication.getWatchService().sendCommand( new ByteDataPacket( (byte)19, data ) );
                }
            }
        } );

        hour24CheckBox.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick( View v )
            {
                hour12CheckBox.setChecked( false );
                hour24CheckBox.setChecked( true );

                if ( MainApplication.getWatchSettings().hour12Mode.getValue() )
                {
                    byte[] data = new byte[2];
                    data[1] = 0;

                    MainApplication.getWatchSettings().hour12Mode.setValue( false );

                    MainApplication.getWatchService().sendCommand( new ByteDataPacket( (byte)19, data ) );
                }
            }
        } );

        // new Handler() posts to the looper of the thread running onViewReady(), so the boxes are
        // set 20 ms later from whatever the settings hold then; setChecked() does not fire click
        // listeners, so no packets are sent from here.
        new Handler( ).postDelayed( new Runnable( ) {
            @Override
            public void run( )
            {
                // In each branch the last two setChecked calls decide what is shown. Example:
                // brailleMode false ends with braille checked and tactile cleared, matching what
                // the click listeners store.
                if ( !MainApplication.getWatchSettings().brailleMode.getValue() )
                {
                    Log.d( "Dot-dispSettingFrag", "WatchMode: braille" );
                    brailleCheckBox.setChecked( false );
                    tactileCheckBox.setChecked( true );

                    brailleCheckBox.setChecked( true );
                    tactileCheckBox.setChecked( false );
                }
                else
                {
                    Log.d( "Dot-dispSettingFrag", "WatchMode: tactile" );
                    brailleCheckBox.setChecked( true );
                    tactileCheckBox.setChecked( false );

                    brailleCheckBox.setChecked( false );
                    tactileCheckBox.setChecked( true );
                }

                // mmddFormat false ends with the month-day box checked and day-month cleared.
                if ( !MainApplication.getWatchSettings().mmddFormat.getValue() )
                {
                    mmddCheckBox.setChecked( false );
                    ddmmCheckBox.setChecked( true );

                    mmddCheckBox.setChecked( true );
                    ddmmCheckBox.setChecked( false );
                }
                else
                {
                    mmddCheckBox.setChecked( true );
                    ddmmCheckBox.setChecked( false );

                    mmddCheckBox.setChecked( false );
                    ddmmCheckBox.setChecked( true );
                }

                // hour12Mode false ends with the 24-hour box checked, the reverse mapping of the
                // other two pairs.
                if ( !MainApplication.getWatchSettings().hour12Mode.getValue() )
                {
                    hour12CheckBox.setChecked( true );
                    hour24CheckBox.setChecked( false );

                    hour12CheckBox.setChecked( false );
                    hour24CheckBox.setChecked( true );
                }
                else
                {
                    hour12CheckBox.setChecked( false );
                    hour24CheckBox.setChecked( true );

                    hour12CheckBox.setChecked( true );
                    hour24CheckBox.setChecked( false );
                }
            }
        }, 20 );

    }
}
