/*
 * Final screen after a failed pairing attempt, with three exits: open the guide, retry the scan,
 * or return to the main screen with the back stack cleared.
 */
package com.syvolia.dotApp.view.ble;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

public class LePairingFailureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_le_pairing_failure);
        TextView title = (TextView) findViewById(R.id.titleLePairingFailure);
        // Appends the shared accessibility string to the title so both are read out together.
        title.setContentDescription(getString(R.string.activity_le_pairing_failure_title) + getString(R.string.common_accessibility_title));
    }


    public void btnAssistMeClicked(View v) {
        startActivity(new Intent(getApplicationContext(), GuideActivity.class));

    }

    public void btnFailRefreshClicked(View v) {
        Intent intent = new Intent(getApplicationContext(), LeScanActivity.class);
        // NO_HISTORY keeps the new scan screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    public void btnDoneClicked(View v) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK with NEW_TASK drops every screen in the current task, so the main screen
        // becomes its only entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
