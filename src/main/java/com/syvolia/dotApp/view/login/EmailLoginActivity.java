/*
 * Hosts the email login form. A fresh LoginViewModel is bound to the layout, and the
 * reset-password link starts ResetPasswordActivity on top of this screen, which stays in the back
 * stack.
 */
package com.syvolia.dotApp.view.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syvolia.dotApp.databinding.LoginBinding;
import com.syvolia.dotApp.login.LoginViewModel;
import com.nextouch.nextwatchapp.R;

/**
 * Email and password login. The fields and the login button are bound to the view model, whose
 * login() checks the input and, on success, opens the main screen.
 */
public class EmailLoginActivity extends AppCompatActivity {

    LoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_email_login);
        LoginViewModel viewModel = new LoginViewModel();
        // The activity and context are handed over before setViewModel, so the bound actions
        // already have both when the user first taps.
        viewModel.setActivity(this);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);

        binding.textViewResetThePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EmailLoginActivity.this, ResetPasswordActivity.class));
            }
        });
    }
}
