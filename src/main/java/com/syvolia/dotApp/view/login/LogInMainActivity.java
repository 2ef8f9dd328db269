/*
 * Entry screen for signing in. One LoginViewModel serves all buttons. Google and Facebook logins
 * start from it and come back through onActivityResult, which forwards every result to the
 * Facebook callback manager and handles the Google request code itself. Email login and sign-up
 * only start other activities.
 */
package com.syvolia.dotApp.view.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.syvolia.dotApp.databinding.AbstractLoginMainBinding;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.utils.BaseActivity;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.nextouch.nextwatchapp.R;

/**
 * Login choices: email (EmailLoginActivity), Facebook, Google, and sign-up (terms first). Every
 * login ends in the view model's login callback, which opens the main screen.
 */
public class LogInMainActivity extends BaseActivity {

    /** The Google sign-in result comes back under the code LoginViewModel.startGoogleSignIn uses. */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1001;

    AbstractLoginMainBinding binding;
    LoginViewModel viewModel;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_log_in_main);
        viewModel = new LoginViewModel();
        // All three references are set before binding, and before the Google and Facebook setup
        // below, which both go through this view model.
        viewModel.setBaseActivity(this);
        viewModel.setActivity(this);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);

        // The Google client is set up here, before any click can reach startGoogleSignIn.
        viewModel.initGoogleClient();
        // The Facebook button reports through this manager, which needs the activity results.
        callbackManager = viewModel.bindFacebookLogin(binding.btnFacebookSignIn);

        binding.btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.startGoogleSignIn();
            }
        });

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogInMainActivity.this, EmailLoginActivity.class));
            }
        });

        binding.btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogInMainActivity.this, TermsActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, so the Facebook manager sees its
        // own login results; only the Google code is handled below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            // A cancelled or failed sign-in leaves the user on this screen.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // It is the signed-in account, not the whole result, that requestGoogleToken
                // receives.
                viewModel.requestGoogleToken(result.getSignInAccount().getAccount());
            }
        }
    }
}
