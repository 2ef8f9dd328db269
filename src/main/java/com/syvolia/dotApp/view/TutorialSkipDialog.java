/*
 * Asks whether to take or skip the tutorial, and the action string passed to the constructor
 * decides what the start button says and does. The start button either opens the cell-checking
 * tutorial screen or just closes the dialog. The skip button returns to the main screen and sends
 * an AutoScrollEvent built with byte 0 through the shared watch service.
 */
package com.syvolia.dotApp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syvolia.dotApp.model.packet.AutoScrollEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.tutorial.CheckingCellsActivity;
import com.nextouch.nextwatchapp.R;

public class TutorialSkipDialog extends Dialog {
    private String action;

    public TutorialSkipDialog(Context context, String action) {
        super(context);
        // Must be non-null, because onCreate calls equals on it.
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_skip_ask);

        Button start = findViewById(R.id.btnDialogStartTutorial);
        Button skip = findViewById(R.id.btnDialogSkipTutorial);

        // For any other action, the start button keeps its layout text and gets no listener here.
        if (action.equals("com.syvolia.TUTORIAL_DIALOG_START")) {
            // if main, start the tutorial
            start.setText(R.string.dialog_tutorial_start);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TutorialSkipDialog.this.dismiss();
                    // Started without flags, so the tutorial screen is pushed on top of the
                    // current task.
                    Intent intent = new Intent(TutorialSkipDialog.this.getContext(), CheckingCellsActivity.class);
                    TutorialSkipDialog.this.getContext().startActivity(intent);
                }
            });
        } else if (action.equals("com.syvolia.TUTORIAL_DIALOG_CONTINUE")) {
            // if middle, just destroy dialog
            start.setText(R.string.dialog_tutorial_continue);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TutorialSkipDialog.this.dismiss();
                }
            });
        }

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TutorialSkipDialog.this.dismiss();
                Intent intent = new Intent(TutorialSkipDialog.this.getContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing main screen
                // and hands the intent to that instance instead of creating a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TutorialSkipDialog.this.getContext().startActivity(intent);

                // Sent after navigation is requested, whatever screen ends up showing.
                MainApplication.getWatchService().sendCommand(new AutoScrollEvent((byte) 0));
            }
        });
    }
}
