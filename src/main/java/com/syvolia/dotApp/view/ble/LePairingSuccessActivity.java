/*
 * Screen shown once a watch finishes pairing. Its layout is bound to the shared ActivityHandler
 * instance, and it lets the user start the tutorial, skip it through a dialog, or go back to a
 * cleared main screen. The skip dialog is kept in a field only so onDestroy can dismiss it.
 */
package com.syvolia.dotApp.view.ble;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.LePairingSuccessBinding;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.syvolia.dotApp.view.tutorial.CheckingCellsActivity;
import com.nextouch.nextwatchapp.R;

public class LePairingSuccessActivity extends AppCompatActivity {
    /**
     * Null until the skip button is first pressed, and each press replaces it with a new dialog.
     */
    private Dialog tutorialDialog;

    private void showTutorialDialog() {
        tutorialDialog = new TutorialSkipDialog(this, "com.syvolia.TUTORIAL_DIALOG_START");
        tutorialDialog.show();
    }

    public void btnSkipClicked(View view) {
        showTutorialDialog();
    }

    // Back returns to the main screen in a fresh task
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // super.onBackPressed is not called, so this screen leaves only because the cleared task
        // takes it away.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LePairingSuccessBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_le_pairing_success);
        binding.setViewModel(ActivityHandler.getInstance());

        View learnTutorialButton = findViewById(R.id.btnLearnTutorial);
        learnTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LePairingSuccessActivity.this, CheckingCellsActivity.class);
                // NO_HISTORY drops the tutorial screen from the back stack once the user moves on
                // from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });

        TextView title = (TextView) findViewById(R.id.titleLePairingSuccess);
        title.setContentDescription(getString(R.string.activity_le_pairing_success_title) + getString(R.string.common_accessibility_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog that is still showing from outliving its activity window.
        if (tutorialDialog != null) {
            tutorialDialog.dismiss();
            tutorialDialog = null;
        }
    }
}
