/*
 * Shows the auto-scroll speed setting, with the layout bound to both the shared ActivityHandler
 * and the MainApplication instance. On creation it sends the watch a CellConfigMessage whose
 * single content byte is 0xC1. Its test button sends a fixed 40-digit string through the watch
 * service.
 */
package com.syvolia.dotApp.view.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.AutoScrollSpeedBinding;
import com.syvolia.dotApp.model.packet.CellConfigMessage;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class AutoScrollSpeedActivity extends AppCompatActivity {

    AutoScrollSpeedBinding speedBinding;

    /**
     * Has the shape of a View click handler and calls the base onBackPressed directly. This class
     * has no override of it, so it acts like the system back key.
     */
    public void btnAuoScrollSpeedBackClicked(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        speedBinding = DataBindingUtil.setContentView(this, R.layout.activity_auto_scroll_speed);
        speedBinding.setViewModel(ActivityHandler.getInstance());
        speedBinding.setMainApplication(MainApplication.getInstance());

        findViewById(R.id.btnAutoScrollTest).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The text is the digits 0 to 9 repeated four times, 40 characters in all. The
                // other test buttons in the tutorial send the same string.
                MainApplication.getWatchService().sendCommand(new SendTextEvent("0123456789012345678901234567890123456789"));
            }
        });

        byte[] content = new byte[1];
        content[0] = (byte) 0xC1;
        // The length byte is taken from the array, so it is 1. NumberOfCellsActivity sends the
        // same message built the same way with 0xC0.
        MainApplication.getWatchService().sendCommand(new CellConfigMessage((byte) content.length, content));

        TextView titleView = (TextView) findViewById(R.id.titleAutoScrollSpeed);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }
}
