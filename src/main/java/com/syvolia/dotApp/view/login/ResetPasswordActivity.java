/*
 * Lets the user ask for a password reset mail. The send action is added to the toolbar menu in
 * code and calls the view model's resetPassword with a callback, which shows one of two dialogs.
 */
package com.syvolia.dotApp.view.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.syvolia.dotApp.databinding.AbstractTextInputBinding;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.model.login.PasswordResetResponse;
import com.syvolia.dotApp.model.login.ResponseCallback;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.nextouch.nextwatchapp.R;

/**
 * Password reset: the typed address (the view model's inputText) is sent with the toolbar's send
 * action. Any server reply means the mail is on its way; the dialog's button closes the screen.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    AbstractTextInputBinding binding;
    LoginViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        viewModel = new LoginViewModel();
        viewModel.setActivity(this);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);

        // The item is added at runtime rather than from a menu resource, and SHOW_AS_ACTION_ALWAYS
        // keeps it as a visible toolbar button instead of moving it to the overflow menu.
        MenuItem sendItem = binding.toolbarDot.getMenu().add(R.string.reset_password_send);
        sendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sendItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                sendReset();
                // Returning true marks the click as handled, so no other menu handling runs for
                // it.
                return true;
            }
        });
    }

    private void sendReset() {
        viewModel.resetPassword(new ResponseCallback<PasswordResetResponse>() {
            @Override
            public void onSuccess(PasswordResetResponse result) {
                new ConfirmDialog(ResetPasswordActivity.this, getString(R.string.dialog_reset_password_sent),
                        getString(R.string.common_action_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the success dialog's button closes the screen; the user returns to
                        // whichever screen started it.
                        finish();
                    }
                }).show();
            }

            @Override
            public void onFailure(String message) {
                // The message passed to onFailure is not shown; a fixed string is shown instead,
                // and the screen stays open so the address can be sent again.
                new ConfirmDialog(ResetPasswordActivity.this, getString(R.string.error_reset_password_failed),
                        getString(R.string.common_action_ok)).show();
            }
        });
    }
}
