/*
 * Tutorial step between CheckingCellsActivity and TouchSensorActivity. The layout is bound to the
 * shared ActivityHandler, skip opens the continue dialog, and the move button starts
 * TouchSensorActivity. A motion image is driven by a FrameAnimator built once in onCreate from the
 * image view and 48 drawable ids, motion_display_00 through motion_display_47. It is started in
 * onResume and stopped in onPause, so it runs only while this activity is in the foreground.
 * Nothing in this screen sends a command to the watch; that differs from the steps before and
 * after it.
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
import com.syvolia.dotApp.databinding.DisplayBinding;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.syvolia.dotApp.widget.FrameAnimator;
import com.nextouch.nextwatchapp.R;

public class DisplayActivity extends AppCompatActivity {

    DisplayBinding displayBinding;
    /**
     * Assigned only in onCreate. The null checks in onPause and onResume cover the case where that
     * assignment never happened.
     */
    private FrameAnimator motionAnimator;

    /**
     * Uses the same dialog string as every other tutorial step, so skipping from here behaves like
     * skipping from any step.
     */
    private void showContinueDialog() {
        new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_CONTINUE").show();
    }

    /**
     * Has the shape of a View click handler and calls the base onBackPressed directly. This class
     * does not override it, so it matches the system back key.
     */
    public void btnDisplayBackClicked(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayBinding = DataBindingUtil.setContentView(this, R.layout.activity_display);
        displayBinding.setViewModel(ActivityHandler.getInstance());

        // Both buttons look views up by id after setContentView, which must run first or
        // findViewById returns nothing to attach to.
        findViewById(R.id.btnDisplaySkip).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showContinueDialog();
            }
        });

        findViewById(R.id.btnMoveTouchScreen).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), TouchSensorActivity.class));
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.imageMotionDisplay);
        // The array holds 48 ids in numeric order and is handed to the animator as given. Changing
        // the motion only means editing this list and the drawables it names.
        motionAnimator = new FrameAnimator(imageView,
                new int[]{
                        R.drawable.motion_display_00,
                        R.drawable.motion_display_01,
                        R.drawable.motion_display_02,
                        R.drawable.motion_display_03,
                        R.drawable.motion_display_04,
                        R.drawable.motion_display_05,
                        R.drawable.motion_display_06,
                        R.drawable.motion_display_07,
                        R.drawable.motion_display_08,
                        R.drawable.motion_display_09,
                        R.drawable.motion_display_10,
                        R.drawable.motion_display_11,
                        R.drawable.motion_display_12,
                        R.drawable.motion_display_13,
                        R.drawable.motion_display_14,
                        R.drawable.motion_display_15,
                        R.drawable.motion_display_16,
                        R.drawable.motion_display_17,
                        R.drawable.motion_display_18,
                        R.drawable.motion_display_19,
                        R.drawable.motion_display_20,
                        R.drawable.motion_display_21,
                        R.drawable.motion_display_22,
                        R.drawable.motion_display_23,
                        R.drawable.motion_display_24,
                        R.drawable.motion_display_25,
                        R.drawable.motion_display_26,
                        R.drawable.motion_display_27,
                        R.drawable.motion_display_28,
                        R.drawable.motion_display_29,
                        R.drawable.motion_display_30,
                        R.drawable.motion_display_31,
                        R.drawable.motion_display_32,
                        R.drawable.motion_display_33,
                        R.drawable.motion_display_34,
                        R.drawable.motion_display_35,
                        R.drawable.motion_display_36,
                        R.drawable.motion_display_37,
                        R.drawable.motion_display_38,
                        R.drawable.motion_display_39,
                        R.drawable.motion_display_40,
                        R.drawable.motion_display_41,
                        R.drawable.motion_display_42,
                        R.drawable.motion_display_43,
                        R.drawable.motion_display_44,
                        R.drawable.motion_display_45,
                        R.drawable.motion_display_46,
                        R.drawable.motion_display_47
                });

        TextView titleView = (TextView) findViewById(R.id.titleTutorialDisplay);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (motionAnimator != null) {
            // Stopping on pause keeps the animation from running while another screen covers this
            // one, such as TouchSensorActivity after the move button.
            motionAnimator.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (motionAnimator != null) {
            // Runs on every resume, including the first one straight after onCreate. Coming back
            // from a later step therefore starts the motion again.
            motionAnimator.start();
        }
    }
}
