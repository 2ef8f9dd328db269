/*
 * Lets the user pick one of two cell-count options with two checkboxes that behave as a radio
 * pair. On each resume it sends the watch a four-byte cell-configuration message, then attaches
 * click listeners. A click checks its own box and unchecks the other; only when the shared
 * numberOfCells value holds the other option does it store the new value and send a two-byte data
 * packet to the watch. The binding receives the ActivityHandler and MainApplication singletons for
 * the layout's use.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.OutputSettingsBinding;
import com.syvolia.dotApp.model.packet.ByteDataPacket;
import com.syvolia.dotApp.model.packet.CellConfigMessage;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class OutputSettingsFragment extends ActivityFragment {
    OutputSettingsBinding binding;

    CheckBox cellOneCheckBox;
    CheckBox cellFourCheckBox;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_output_settings,
                container, false);
        rootView = binding.getRoot();

        binding.setHandler(ActivityHandler.getInstance());
        binding.setAppState(MainApplication.getInstance());

        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_OUTPUT_SETTINGS";
    }

    @Override
    public void onResume() {
        super.onResume();

        byte[] protocolData = new byte[] {(byte) 0xc1,
                                          (byte) 0xc2,
                                          (byte) 0x15,
                                          (byte) 0xc0};
        // The length byte is 4 here, one for each entry in protocolData.
        CellConfigMessage cellConfigMessage = new CellConfigMessage((byte) protocolData.length, protocolData);
        MainApplication.getWatchService().sendCommand(cellConfigMessage);

        // Views are looked up again on each resume, and the listeners below replace any from an
        // earlier resume.
        cellOneCheckBox = rootView.findViewById(R.id.checkBoxNumberOfCellsOne);
        cellFourCheckBox = rootView.findViewById(R.id.checkBoxNumberOfCellsFour);

        cellOneCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forced to checked even when the click just unchecked it, so tapping the selected
                // box keeps it selected.
                cellOneCheckBox.setChecked(true);
                cellFourCheckBox.setChecked(false);

                // The watch is told only on an actual change: with numberOfCells at 4, tapping
                // this box sets 1 and sends {0x00, 0x01}; with it at 1 or any other value, nothing
                // is stored or sent.
                if (MainApplication.getWatchSettings().numberOfCells.get() == 0x04) {
                    byte[] protocolData = new byte[] {(byte) 0x00, (byte) 0x01};

                    MainApplication.getWatchSettings().numberOfCells.set(0x01);

                    ByteDataPacket byteDataPacket = new ByteDataPacket((byte) 0xc0, protocolData);
                    MainApplication.getWatchService().sendCommand(byteDataPacket);
                }
            }
        });

        cellFourCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cellOneCheckBox.setChecked(false);
                cellFourCheckBox.setChecked(true);

                // Mirror of the other box: from 1 this stores 4 and sends {0x00, 0x04}; from any
                // other value nothing is sent.
                if (MainApplication.getWatchSettings().numberOfCells.get() == 0x01) {
                    byte[] protocolData = new byte[] {(byte) 0x00, (byte) 0x04};

                    MainApplication.getWatchSettings().numberOfCells.set(0x04);

                    ByteDataPacket byteDataPacket = new ByteDataPacket((byte) 0xc0, protocolData);
                    MainApplication.getWatchService().sendCommand(byteDataPacket);
                }
            }
        });
    }
}
