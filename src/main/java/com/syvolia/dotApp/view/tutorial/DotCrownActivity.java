/*
 * Tutorial step reached from TouchSensorActivity that leads on to HomeButtonActivity. The layout
 * is bound to the shared ActivityHandler, skip shows the continue dialog, and a 29-frame motion
 * image plays through a FrameAnimator. The animator is built in onCreate, started in onResume and
 * stopped in onPause. AutoScrollEvent 0x01 is sent once, during creation. CheckingCellsActivity
 * instead sends that event on every resume.
 */
package com.syvolia.dotApp.view.tutorial;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.CrownTutorialBinding;
import com.syvolia.dotApp.model.packet.AutoScrollEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.syvolia.dotApp.widget.FrameAnimator;
import com.nextouch.nextwatchapp.R;

public class DotCrownActivity extends AppCompatActivity {

    CrownTutorialBinding dotCrownBinding;
    /**
     * Built in onCreate and reached only through the lifecycle methods below, which check it for
     * null before use.
     */
    private FrameAnimator motionAnimator;

    private void showContinueDialog() {
        new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_CONTINUE").show();
    }

    public void btnDotCrownBackClicked(View view) {
        // Has the shape of a View click handler and calls the base onBackPressed. No override
        // exists in this class, so it matches the system back key and sends nothing to the watch.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dotCrownBinding = DataBindingUtil.setContentView(this, R.layout.activity_dot_crown);
        dotCrownBinding.setViewModel(ActivityHandler.getInstance());

        findViewById(R.id.btnDotCrownSkip).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showContinueDialog();
            }
        });

        findViewById(R.id.btnMoveHomeButton).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Moves the tutorial forward. This screen stays in the back stack, and its
                // animator is stopped by onPause while HomeButtonActivity is on top.
                startActivity(new Intent(getApplication(), HomeButtonActivity.class));
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.imageMotionCrown);
        // 29 ids, motion_crown_00 through motion_crown_28, passed in numeric order together with
        // the image view found just above.
        motionAnimator = new FrameAnimator(imageView,
                new int[]{
                        R.drawable.motion_crown_00,
                        R.drawable.motion_crown_01,
                        R.drawable.motion_crown_02,
                        R.drawable.motion_crown_03,
                        R.drawable.motion_crown_04,
                        R.drawable.motion_crown_05,
                        R.drawable.motion_crown_06,
                        R.drawable.motion_crown_07,
                        R.drawable.motion_crown_08,
                        R.drawable.motion_crown_09,
                        R.drawable.motion_crown_10,
                        R.drawable.motion_crown_11,
                        R.drawable.motion_crown_12,
                        R.drawable.motion_crown_13,
                        R.drawable.motion_crown_14,
                        R.drawable.motion_crown_15,
                        R.drawable.motion_crown_16,
                        R.drawable.motion_crown_17,
                        R.drawable.motion_crown_18,
                        R.drawable.motion_crown_19,
                        R.drawable.motion_crown_20,
                        R.drawable.motion_crown_21,
                        R.drawable.motion_crown_22,
                        R.drawable.motion_crown_23,
                        R.drawable.motion_crown_24,
                        R.drawable.motion_crown_25,
                        R.drawable.motion_crown_26,
                        R.drawable.motion_crown_27,
                        R.drawable.motion_crown_28
                });

        // Sent only in onCreate. Coming back to this screen with the back key resumes it without
        // sending the event again.
        MainApplication.getWatchService().sendCommand(new AutoScrollEvent((byte)0x01));

        TextView titleView = (TextView) findViewById(R.id.titleTutorialDotCrown);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (motionAnimator != null) {
            // Paired with the start in onResume, so the frames advance only while this activity is
            // in the foreground.
            motionAnimator.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (motionAnimator != null) {
            // The first call comes right after onCreate has built the animator. Later calls
            // restart it whenever the user returns here.
            motionAnimator.start();
        }
    }
}
