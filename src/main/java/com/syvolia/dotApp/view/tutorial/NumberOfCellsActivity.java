/*
 * Lets the user choose between one and four cells with two check boxes, bound to the shared
 * ActivityHandler and MainApplication. The boxes are kept exclusive by hand. A box tap sends a
 * two-byte ByteDataPacket with header 0xC0 only when it changes the shared numberOfCells setting,
 * and the setting is stored before the send. On creation the screen also sends a CellConfigMessage
 * holding 0xC0, and a test button sends a fixed digit string.
 */
package com.syvolia.dotApp.view.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.AbstractNumberOfCellsBinding;
import com.syvolia.dotApp.model.packet.ByteDataPacket;
import com.syvolia.dotApp.model.packet.CellConfigMessage;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class NumberOfCellsActivity extends AppCompatActivity {

    AbstractNumberOfCellsBinding numberOfCellsBinding;

    /**
     * Plain check boxes rather than a radio group, so the two click handlers below must uncheck
     * each other.
     */
    CheckBox checkBoxOne;
    CheckBox checkBoxFour;

    /**
     * Calls the base onBackPressed directly; with no override here it behaves like the system back
     * key.
     */
    public void btnNumberOfCellsBackClicked(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        numberOfCellsBinding = DataBindingUtil.setContentView(this, R.layout.activity_number_of_cells);
        numberOfCellsBinding.setModel(ActivityHandler.getInstance());
        numberOfCellsBinding.setMainApplication(MainApplication.getInstance());

        checkBoxOne = (CheckBox) findViewById(R.id.checkBoxNumberOfCellsOne2);
        checkBoxFour = (CheckBox) findViewById(R.id.checkBoxNumberOfCellsFour2);


        checkBoxOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both boxes are set explicitly because a tap toggles the box first. A second tap
                // on an already checked One would otherwise leave it unchecked.
                checkBoxOne.setChecked(true);
                checkBoxFour.setChecked(false);

                // Send a command if necessary
                if (MainApplication.getWatchSettings().numberOfCells.get() == 4) {

                    // Reached only when the stored count is 4. Java zero-fills the array, so it
                    // becomes {0x00, 0x01}. Example: count 4, tap One, count is stored as 1, then
                    // header 0xC0 with {0x00, 0x01} is sent. If the count is already 1, nothing is
                    // sent.
                    byte[] content = new byte[2];
                    content[1] = 0x01;

                    // Updated before the send, so a further tap on One sees 1 and skips the
                    // command.
                    MainApplication.getWatchSettings().numberOfCells.set(1);
                    MainApplication.getWatchService().sendCommand(new ByteDataPacket((byte)0xC0, content));
                }
            }
        });


        checkBoxFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the One handler, so a second tap on Four still leaves it checked.
                checkBoxOne.setChecked(false);
                checkBoxFour.setChecked(true);

                // Send a command if necessary
                if (MainApplication.getWatchSettings().numberOfCells.get() == 1) {
                    // Reached only from a stored count of 1. The count then becomes 4 and {0x00,
                    // 0x04} is sent. A stored value other than 1 or 4 leaves both handlers silent.
                    byte[] content = new byte[2];
                    content[1] = 0x04;

                    MainApplication.getWatchSettings().numberOfCells.set(4);
                    MainApplication.getWatchService().sendCommand(new ByteDataPacket((byte)0xC0, content));
                }
            }
        });

        findViewById(R.id.btnNumberOfCellsTest).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Sends the digits 0 to 9 four times over, 40 characters, for the user to try out
                // the chosen cell count.
                MainApplication.getWatchService().sendCommand(new SendTextEvent("0123456789012345678901234567890123456789"));
            }
        });

        byte[] content = new byte[1];
        content[0] = (byte) 0xC0;
        // Sent once per creation. The length byte comes from the one-byte array, so it is 1.
        // AutoScrollSpeedActivity sends the same message with 0xC1.
        MainApplication.getWatchService().sendCommand(new CellConfigMessage((byte) content.length, content));

        TextView titleView = (TextView) findViewById(R.id.titleTutorialNumberOfCells);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }
}
