// Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton (the SDK and its sign-in
// screen can't be had here). A click answers at once through the registered CallbackManager, as the
// sign-in screen's result would: success with the token of the Facebook account signed in on this
// phone (AccessToken.getCurrentAccessToken()), or, with none, like a user who cancels.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private CallbackManager callbackManager;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setOnClickListener is not overridden, so a listener set later replaces this login
        // action, unlike the SDK's button, which keeps its own action and also calls the other.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackManager != null) {
                    // With an account already signed in, a click reports success again, unlike the
                    // SDK's button, which logs that account out.
                    boolean signedIn = AccessToken.getCurrentAccessToken() != null;
                    callbackManager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                            signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (resultCode == Activity.RESULT_OK && accessToken != null) {
                            callback.onSuccess(new LoginResult(accessToken));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }
}
