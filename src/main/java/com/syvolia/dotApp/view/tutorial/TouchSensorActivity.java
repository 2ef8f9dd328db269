/*
 * Tutorial step between DisplayActivity and DotCrownActivity. The layout is bound to the shared
 * ActivityHandler, skip shows the continue dialog, and the move button starts DotCrownActivity. A
 * test button sends a fixed digit string through the watch service. There is no animation and no
 * lifecycle override.
 */
package com.syvolia.dotApp.view.tutorial;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.TouchSensorBinding;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.nextouch.nextwatchapp.R;

public class TouchSensorActivity extends AppCompatActivity {

    TouchSensorBinding touchSensorBinding;

    private void showContinueDialog() {
        // Uses the same dialog string as the other tutorial steps.
        new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_CONTINUE").show();
    }

    /**
     * Unlike its siblings the name has no "Back", yet it still calls the base onBackPressed. This
     * class has no override, so it acts like the system back key.
     */
    public void btnTouchSensorClicked(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        touchSensorBinding = DataBindingUtil.setContentView(this, R.layout.activity_touch_sensor);
        touchSensorBinding.setViewModel(ActivityHandler.getInstance());
        findViewById(R.id.btnTouchSensorSkip).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showContinueDialog();
            }
        });

        findViewById(R.id.btnMoveDotCrown).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Starts the step that sends AutoScrollEvent 0x01 in its own onCreate.
                startActivity(new Intent(getApplication(), DotCrownActivity.class));
            }
        });

        findViewById(R.id.btnTouchTest).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The same 40-character string, the digits 0 to 9 four times, that the speed and
                // cell-count test buttons send.
                MainApplication.getWatchService().sendCommand(new SendTextEvent("0123456789012345678901234567890123456789"));
            }
        });

        TextView titleView = (TextView) findViewById(R.id.titleTutorialTouchSensor);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }
}
