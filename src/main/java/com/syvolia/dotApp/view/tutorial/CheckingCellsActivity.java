/*
 * Opens the tutorial chain. The pin buttons send PinsMessage 0x00 or 0x01, the move button opens
 * DisplayActivity, and skip shows the continue dialog. Every resume sends AutoScrollEvent 0x01.
 * Every back press, from the system key or the layout button, sends AutoScrollEvent 0x00 after the
 * base back handling.
 */
package com.syvolia.dotApp.view.tutorial;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.CheckingCellBindingBase;
import com.syvolia.dotApp.model.packet.AutoScrollEvent;
import com.syvolia.dotApp.model.packet.PinsMessage;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.nextouch.nextwatchapp.R;

public class CheckingCellsActivity extends AppCompatActivity {

    CheckingCellBindingBase checkingCellsBinding;

    /**
     * Passes the same string that every tutorial step uses, so each skip button opens the same
     * kind of continue dialog.
     */
    private void showContinueDialog() {
        new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_CONTINUE").show();
    }

    /**
     * Goes through the overridden onBackPressed rather than super, so the layout's back button
     * also sends the 0x00 event.
     */
    public void btnCheckingCellsBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Sent after the base back handling has run, pairing with the 0x01 that onResume sends.
        MainApplication.getWatchService().sendCommand(new AutoScrollEvent((byte)0x00));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkingCellsBinding = DataBindingUtil.setContentView(this, R.layout.activity_checking_cells);
        findViewById(R.id.btnCheckingCellsSkip).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showContinueDialog();
            }
        });

        findViewById(R.id.btnMoveDisplay).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), DisplayActivity.class));
            }
        });

        TextView titleView = (TextView) findViewById(R.id.tutorialCheckingCellTitle);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }

    /**
     * Public and taking a View so the layout can use it as a click handler. This class sends 0x00
     * here and 0x01 in onRaiseThePinsClicked.
     */
    public void onDropThePinsClicked(View v){
        MainApplication.getWatchService().sendCommand(new PinsMessage((byte)0x00));
    }

    public void onRaiseThePinsClicked(View v){
        MainApplication.getWatchService().sendCommand(new PinsMessage((byte)0x01));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sent on every resume, not only the first. Returning from DisplayActivity therefore sends
        // 0x01 again.
        MainApplication.getWatchService().sendCommand(new AutoScrollEvent((byte)0x01));
    }
}
