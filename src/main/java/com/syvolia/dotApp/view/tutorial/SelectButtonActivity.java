/*
 * Tutorial step reached from HomeButtonActivity. The layout is bound to the shared
 * ActivityHandler, skip shows the continue dialog, and the move button opens an AutoScrollDialog
 * in place of starting another activity. A 27-frame motion image plays through a FrameAnimator
 * that onCreate builds, onResume starts and onPause stops. This screen sends no commands to the
 * watch.
 */
package com.syvolia.dotApp.view.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.AbstractTutorialSelectBinding;
import com.syvolia.dotApp.view.AutoScrollDialog;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.syvolia.dotApp.widget.FrameAnimator;
import com.nextouch.nextwatchapp.R;

public class SelectButtonActivity extends AppCompatActivity {

    AbstractTutorialSelectBinding selectButtonBinding;
    /**
     * Created in onCreate from the image view and the motion_select frame ids. The lifecycle
     * methods below check it for null before use.
     */
    private FrameAnimator motionAnimator;

    private void showContinueDialog() {
        // Passes the same string as every other tutorial step, so skip here opens the same kind of
        // continue dialog.
        new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_CONTINUE").show();
    }

    private void showAutoScrollDialog() {
        // The tutorial moves forward through a dialog owned by this activity, not through
        // startActivity as the earlier steps do.
        new AutoScrollDialog(this).show();
    }

    public void btnSelectButtonBackClicked(View view) {
        // Has the shape of a View click handler and calls the base onBackPressed directly. With no
        // override in this class, it acts like the system back key.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectButtonBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_button);
        selectButtonBinding.setModel(ActivityHandler.getInstance());
        findViewById(R.id.btnSelectButtonSkip).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showContinueDialog();
            }
        });

        findViewById(R.id.btnMoveAutoScroll).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showAutoScrollDialog();
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.imageMotionSelect);
        // 27 ids, motion_select_00 through motion_select_26, passed in numeric order with the
        // image view found above.
        motionAnimator = new FrameAnimator(imageView,
                new int[]{
                        R.drawable.motion_select_00,
                        R.drawable.motion_select_01,
                        R.drawable.motion_select_02,
                        R.drawable.motion_select_03,
                        R.drawable.motion_select_04,
                        R.drawable.motion_select_05,
                        R.drawable.motion_select_06,
                        R.drawable.motion_select_07,
                        R.drawable.motion_select_08,
                        R.drawable.motion_select_09,
                        R.drawable.motion_select_10,
                        R.drawable.motion_select_11,
                        R.drawable.motion_select_12,
                        R.drawable.motion_select_13,
                        R.drawable.motion_select_14,
                        R.drawable.motion_select_15,
                        R.drawable.motion_select_16,
                        R.drawable.motion_select_17,
                        R.drawable.motion_select_18,
                        R.drawable.motion_select_19,
                        R.drawable.motion_select_20,
                        R.drawable.motion_select_21,
                        R.drawable.motion_select_22,
                        R.drawable.motion_select_23,
                        R.drawable.motion_select_24,
                        R.drawable.motion_select_25,
                        R.drawable.motion_select_26
                });

        TextView titleView = (TextView) findViewById(R.id.titleTutorialSelectButton);
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (motionAnimator != null) {
            // Paired with the start in onResume, so the frames run only while this activity is in
            // the foreground.
            motionAnimator.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (motionAnimator != null) {
            // Runs right after onCreate and again each time the user returns to this screen.
            motionAnimator.start();
        }
    }
}
