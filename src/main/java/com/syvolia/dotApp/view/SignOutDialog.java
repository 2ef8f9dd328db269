/*
 * Confirms sign-out. "No" only dismisses the dialog. "Yes" marks the application as signed out and
 * blanks the in-memory token, user name and email. It then writes null for the stored email, token
 * and email type, and starts the login screen as the root of a new task.
 */
package com.syvolia.dotApp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.login.LogInMainActivity;
import com.nextouch.nextwatchapp.R;

public class SignOutDialog extends Dialog {
    public SignOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_out);

        findViewById(R.id.btnSignOutNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btnSignOutYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                MainApplication.getInstance().setSignedOut(true);
                MainApplication.getInstance().token.set("");
                MainApplication.getInstance().userName.set("");
                MainApplication.getInstance().email.set("");

                // apply() commits to memory at once and writes to disk in the background, so the
                // login screen can start before the file on disk is updated.
                SharedPreferences.Editor editor = getContext().getSharedPreferences(
                        MainApplication.getPreferencesName(), Context.MODE_PRIVATE).edit();
                editor.putString("email", null);
                editor.putString("token", null);
                editor.putString("emailType", null);
                editor.apply();

                Intent intent = new Intent(getContext(), LogInMainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity already in the task, so
                // Back from the login screen cannot return to a signed-in screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            }
        });
    }
}
