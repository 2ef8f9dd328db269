/*
 * Shows the terms step before sign-up: a switch reads and immediately updates the app-wide
 * usage-data setting, two buttons open the privacy policy and terms of service in the app's web
 * view, and agreeing opens SignUpActivity. SignUpActivity later reads the same setting when it
 * stores its local record.
 */
package com.syvolia.dotApp.view.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.settings.DotWebViewActivity;
import com.nextouch.nextwatchapp.R;

public class TermsActivity extends AppCompatActivity {

    TextView titleView;

    /**
     * Starts sign-up without finishing this screen, so backing out of sign-up returns here.
     */
    public void btnAgreeClicked(View view) {
        Intent intent = new Intent(TermsActivity.this, SignUpActivity.class);
        startActivity(intent);
    }

    public void btnSignUpPrivacyPolicy(View view){
        Intent intent = new Intent(TermsActivity.this, DotWebViewActivity.class);
        // The page address is passed under the "url" extra key; the terms button below does the
        // same with its own page.
        intent.putExtra("url", "https://doc.company.example/page/privacy/");
        startActivity(intent);
    }

    public void btnSignUpTermsOfService(View view){
        Intent intent = new Intent(TermsActivity.this, DotWebViewActivity.class);
        intent.putExtra("url", "https://doc.company.example/page/tos/");
        startActivity(intent);
    }

    public void btnTermsBackClicked(View view){
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //슈퍼 호출과 setContentView 호출 사이에는 뷰나 위젯 등의 객체에 대한 어떤 초기화 코드도 들어가지 않습니다.
        DataBindingUtil.setContentView(this, R.layout.activity_terms);

        Switch usageDataSwitch = (Switch)findViewById(R.id.switchSignUpTerm);

        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write back.
        usageDataSwitch.setChecked(MainApplication.getUsageDataSetting().isEnabled());
        usageDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, so leaving without agreeing still keeps the
                // change.
                MainApplication.getUsageDataSetting().setEnabled(isChecked);
            }
        });

        titleView = (TextView) findViewById(R.id.titleTerms);
        titleView.setContentDescription(getString(R.string.activity_terms_title) + getString(R.string.common_accessibility_title));
    }
}
