/*
 * Shows the policies screen. A switch controls usage-data sharing, and three entries open the
 * privacy policy, the terms of service and the open-source licences in DotWebViewActivity. The
 * public methods that take a View have the signature that layout onClick attributes use.
 */
package com.syvolia.dotApp.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class PoliciesActivity extends AppCompatActivity {

    //navigate back
    public void btnDisplayBackClicked(View v) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policies);

        Switch termSwitch = findViewById(R.id.switchPoliciesTerm);
        // With no settings stored for the current account the switch starts off; otherwise it
        // shows isEnableUsageData().
        termSwitch.setChecked(MainApplication.getInstance().getUserSettings(MainApplication.getInstance().getAccount()) == null ? false : MainApplication.getInstance().getUserSettings(MainApplication.getInstance().getAccount()).isEnableUsageData());
        termSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle writes straight to the application singleton, with no confirmation
                // step.
                MainApplication.getInstance().setEnableUsageData(isChecked);
            }
        });
    }

    public void openPrivacyPolicy(View view) {
        // DotWebViewActivity receives the page to load through the "url" extra; the other two
        // openers differ only in that value.
        Intent intent = new Intent(this, DotWebViewActivity.class);
        intent.putExtra("url", "https://docs.vendor.example/page/privacy/");
        startActivity(intent);
    }

    public void openTermsOfService(View view) {
        Intent intent = new Intent(this, DotWebViewActivity.class);
        intent.putExtra("url", "https://docs.vendor.example/page/tos/");
        startActivity(intent);
    }

    public void openOpenSourceLicense(View view) {
        Intent intent = new Intent(this, DotWebViewActivity.class);
        intent.putExtra("url", "file:///android_asset/licences.html");
        startActivity(intent);
    }

}
