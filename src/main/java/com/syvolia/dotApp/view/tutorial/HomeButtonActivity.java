/*
 * Tutorial step between DotCrownActivity and SelectButtonActivity. The layout is bound to the
 * shared ActivityHandler, skip shows the continue dialog, and the move button starts
 * SelectButtonActivity. A 27-frame motion image is driven by a FrameAnimator that onCreate builds,
 * onResume starts and onPause stops. This screen sends no commands to the watch.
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
import com.syvolia.dotApp.databinding.HomeButtonBinding;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.syvolia.dotApp.widget.FrameAnimator;
import com.nextouch.nextwatchapp.R;

public class HomeButtonActivity extends AppCompatActivity {

    HomeButtonBinding homeButtonBinding;
    /**
     * Assigned in onCreate from the image view and frame list. Only onPause and onResume use it,
     * each behind a null check.
     */
    private FrameAnimator motionAnimator;

    private void showContinueDialog() {
        new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_CONTINUE").show();
    }

    public void btnHomeButtonBackClicked(View view) {
        // Has the shape of a View click handler and calls the base onBackPressed directly. This
        // class has no override, so it behaves like the system back key.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeButtonBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_button);
        homeButtonBinding.setViewModel(ActivityHandler.getInstance());
        findViewById(R.id.btnHomeButtonSkip).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showContinueDialog();
            }
        });

        findViewById(R.id.btnMoveSelectButton).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The next step is pushed on top, so this activity is paused and its animator
                // stopped until the user comes back.
                startActivity(new Intent(getApplication(), SelectButtonActivity.class));
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.imageMotionHome);
        // 27 ids, motion_home_00 through motion_home_26, given in numeric order with the image
        // view found above.
        motionAnimator = new FrameAnimator(imageView,
                new int[]{
                        R.drawable.motion_home_00,
                        R.drawable.motion_home_01,
                        R.drawable.motion_home_02,
                        R.drawable.motion_home_03,
                        R.drawable.motion_home_04,
                        R.drawable.motion_home_05,
                        R.drawable.motion_home_06,
                        R.drawable.motion_home_07,
                        R.drawable.motion_home_08,
                        R.drawable.motion_home_09,
                        R.drawable.motion_home_10,
                        R.drawable.motion_home_11,
                        R.drawable.motion_home_12,
                        R.drawable.motion_home_13,
                        R.drawable.motion_home_14,
                        R.drawable.motion_home_15,
                        R.drawable.motion_home_16,
                        R.drawable.motion_home_17,
                        R.drawable.motion_home_18,
                        R.drawable.motion_home_19,
                        R.drawable.motion_home_20,
                        R.drawable.motion_home_21,
                        R.drawable.motion_home_22,
                        R.drawable.motion_home_23,
                        R.drawable.motion_home_24,
                        R.drawable.motion_home_25,
                        R.drawable.motion_home_26
                });

        TextView titleView = (TextView) findViewById(R.id.titleTutorialHomeButton);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (motionAnimator != null) {
            // Stopping here means the animation does not keep running while SelectButtonActivity
            // or a skip dialog's next screen covers this one.
            motionAnimator.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (motionAnimator != null) {
            // Starts the motion on the first resume after onCreate and again on every return to
            // this screen.
            motionAnimator.start();
        }
    }
}
