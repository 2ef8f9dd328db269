/*
 * Collects a new account's email, password, password confirmation and first and last names, checks
 * them in a fixed order on submit, and sends them as one sign-up request through the app's API
 * service. Input filters and text watchers set up in onCreate hold the name fields to 30
 * characters while typing, and submit repeats that limit on the trimmed values. A successful reply
 * stores a local record built from the returned user id, carrying the current usage-data setting,
 * and shows a dialog whose confirm button logs in through the bound LoginViewModel. The pending
 * call is kept in a field so onDestroy can cancel it.
 */
package com.syvolia.dotApp.view.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvolia.dotApp.databinding.AbstractSignUpBinding;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.SignUpRequest;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.nextouch.nextwatchapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Set from the body of every sign-up reply, whatever its status code.
     */
    UserInfo userInfo;
    /**
     * Kept after enqueue so onDestroy can cancel a request still in flight; each submit replaces
     * it with a new call.
     */
    Call<UserInfo> signUpCall;
    EditText emailEdit;
    EditText passwordEdit;
    EditText passwordConfirmEdit;
    EditText firstNameEdit;
    EditText lastNameEdit;
    TextView titleView;
    InputMethodManager inputMethodManager;
    AbstractSignUpBinding binding;
    /**
     * Typing cap for the name fields, shared by their length filter and their text watchers.
     */
    private final int maxLength = 30;

    private void showDialog(String msg, String titleBtn) {
        ConfirmDialog confirmDialog = new ConfirmDialog(SignUpActivity.this, msg, titleBtn);
        confirmDialog.show();
    }

    private void showDialogWithAction(String msg, String titleBtn, View.OnClickListener action) {
        new ConfirmDialog(SignUpActivity.this, msg, titleBtn, action).show();
    }

    private boolean isValidEmail(String target) {
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$");
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(target);
        return matcher.matches();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Checks the trimmed fields in the order email, password, confirmation, first name, last name,
     * and stops at the first failure with a dialog and focus on that field. Passwords must be 4 to
     * 30 characters, so "abc" is rejected and "abcd" accepted; names must be 1 to 30. The
     * keyboard's Done action on the last name field also lands here.
     */
    public void btnDoneNewAccountClicked(View view) {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String passwordConfirm = passwordConfirmEdit.getText().toString().trim();
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();

        // An empty email fails here too, since the pattern needs at least one character on each
        // side of the @.
        if(!isValidEmail(email)){
            showDialog(getString(R.string.error_invalid_email), getString(R.string.common_action_ok));
            emailEdit.requestFocus();
            return;
        }
        if(password.isEmpty()){
            showDialog(getString(R.string.error_required_password), getString(R.string.common_action_ok));
            passwordEdit.requestFocus();
            return;
        }
        // The resource string takes the limit as a format argument, so the message and the check
        // use the same number.
        String errorString = getString(R.string.error_min_length_password);
        final int PASSWORD_MIN_LENGTH = 4;
        if(password.length() < PASSWORD_MIN_LENGTH){
            showDialog(String.format(errorString, PASSWORD_MIN_LENGTH), getString(R.string.common_action_ok));
            passwordEdit.requestFocus();
            return;
        }
        errorString = getString(R.string.error_max_length_password);
        final int PASSWORD_MAX_LENGTH = 30;
        if(password.length() > PASSWORD_MAX_LENGTH){
            showDialog(String.format(errorString, PASSWORD_MAX_LENGTH), getString(R.string.common_action_ok));
            passwordEdit.requestFocus();
            return;
        }
        if(passwordConfirm.isEmpty()){
            showDialog(getString(R.string.error_required_password_confirm), getString(R.string.common_action_ok));
            passwordConfirmEdit.requestFocus();
            return;
        }
        // Both sides are trimmed first, so "pass " and "pass" count as a match.
        if(!password.equals(passwordConfirm)){
            showDialog(getString(R.string.error_not_match_password), getString(R.string.common_action_ok));
            passwordConfirmEdit.requestFocus();
            return;
        }
        if(firstName.isEmpty()){
            showDialog(getString(R.string.error_required_first_name), getString(R.string.common_action_ok));
            firstNameEdit.requestFocus();
            return;
        }
        errorString = getString(R.string.error_max_length_first_name);
        final int FIRST_NAME_MAX_LENGTH = 30;
        // Same 30-character limit the text watcher applies while typing, here checked on the
        // trimmed value.
        if(firstName.length() > FIRST_NAME_MAX_LENGTH){
            showDialog(String.format(errorString, FIRST_NAME_MAX_LENGTH), getString(R.string.common_action_ok));
            firstNameEdit.requestFocus();
            return;
        }
        if(lastName.isEmpty()){
            showDialog(getString(R.string.error_required_last_name), getString(R.string.common_action_ok));
            lastNameEdit.requestFocus();
            return;
        }
        errorString = getString(R.string.error_max_length_last_name);
        final int LAST_NAME_MAX_LENGTH = 30;
        if(lastName.length() > LAST_NAME_MAX_LENGTH){
            showDialog(String.format(errorString, LAST_NAME_MAX_LENGTH), getString(R.string.common_action_ok));
            lastNameEdit.requestFocus();
            return;
        }

        // Every field goes out trimmed, as it was validated.
        signUpCall = MainApplication.getApiService().userSignUp(new SignUpRequest(email, firstName, lastName, password, passwordConfirm));
        // Retrofit on Android delivers these callbacks on the main thread, so dialogs and toasts
        // are shown directly.
        signUpCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                userInfo = response.body();

                // Status codes other than 200, 201, 400 and 401 match no branch, so the user sees
                // nothing for them.
                if (response.code() == 401){
                    // 401
                    showToast("401....Fail - " + call.toString());
                }else if(response.code() == 400){
                    // 400
                    showDialog(getString(R.string.dialog_confirm_fail_exist_account), getString(R.string.common_action_confirm));
                }else if(response.code() == 200 || response.code() == 201){
                    // 200, 201
                    showDialogWithAction(getString(R.string.dialog_confirm_sign_up_success), getString(R.string.common_action_confirm), loginClickListener);

                    // The record pairs the new account's id with the usage-data choice that the
                    // terms screen writes to the same setting.
                    LocalData data = new LocalData(response.body().getId());
                    data.setEnableUsageData(MainApplication.getUsageDataSetting().isEnabled());
                    MainApplication.getDatabaseManager().addLocalData(data);
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // A call cancelled in onDestroy shows nothing.
                if (call.isCanceled()) return;
                // Reached for network or conversion failures, not for HTTP error codes, which
                // arrive in onResponse.
                Toast.makeText(SignUpActivity.this, "Error - " + call.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the activity's own back handling, which closes this screen and returns to the previous
     * one.
     */
    public void btnSignUpBackClicked(View view) {
        super.onBackPressed();
    }


    /**
     * Runs when the success dialog is confirmed. It logs in with the trimmed field text, as the
     * account was registered.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The fields are read again at click time rather than reusing the values that were
            // sent.
            binding.getViewModel().loginWithCredentials(emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is set up before the view model is attached, since the login listener
        // reaches the model through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        binding.setViewModel(new LoginViewModel());
        binding.getViewModel().setContext(SignUpActivity.this);
        binding.getViewModel().setActivity(SignUpActivity.this);

        titleView = (TextView) findViewById(R.id.titleSignUp);
        // The spoken description joins the screen title with a common accessibility suffix.
        titleView.setContentDescription(getString(R.string.activity_sign_up_title) + getString(R.string.common_accessibility_title));

        emailEdit = (EditText) findViewById(R.id.signUpEmail);
        passwordEdit = (EditText) findViewById(R.id.signUpPassword);
        passwordConfirmEdit = (EditText) findViewById(R.id.signUpPasswordConfirm);
        firstNameEdit = (EditText) findViewById(R.id.signUpFirstName);
        lastNameEdit = (EditText) findViewById(R.id.signUpLastName);

        // Fetched once here so onPause can close the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Limits the length and rejects surrogate characters such as emoji
        InputFilter[] inputFilters = {
            new InputFilter.LengthFilter(maxLength+1),
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
                    // A surrogate anywhere in the inserted range rejects the whole insertion, not
                    // just that character; returning null keeps the input as typed. For example,
                    // pasting "ab" followed by an emoji inserts nothing.
                    for (int index = start; index < end; index++) {
                        int type = Character.getType(source.charAt(index));
                        if (type == Character.SURROGATE) {
                            return "";
                        }
                    }
                    return null;
                }
            }
        };

        // The email field has no length limit, only the surrogate filter. The password fields get
        // neither filter. Their length is checked only on submit.
        emailEdit.setFilters(new InputFilter[]{inputFilters[1]});

        // The length filter admits maxLength + 1 characters, one past the limit, so the watchers
        // below still see the overflow and can warn before trimming.
        firstNameEdit.setFilters(inputFilters);
        lastNameEdit.setFilters(inputFilters);

        // Done on the last field submits the form as if the done button were pressed; other
        // actions fall through to the default handling.
        lastNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    btnDoneNewAccountClicked(findViewById(R.id.btnDoneNewAccount));
                    return true;
                }
                return false;
            }
        });

        TextWatcher firstNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With the filter at 31, typing a 31st character reaches this branch: a dialog
                // warns and the text is cut back to 30. setText fires this watcher again, but at
                // 30 characters the check fails, so it does not loop.
                if (editable.length() > maxLength) {
                    String message = String.format(getString(R.string.error_max_length_first_name), maxLength);
                    new ConfirmDialog(SignUpActivity.this, message, getString(R.string.common_action_ok)).show();

                    firstNameEdit.setText(editable.subSequence(0, maxLength));
                }
            }
        };

        firstNameEdit.addTextChangedListener(firstNameWatcher);


        TextWatcher lastNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same overflow handling as the first-name watcher, with the last-name message.
                if (editable.length() > maxLength) {
                    String message = String.format(getString(R.string.error_max_length_last_name), maxLength);
                    new ConfirmDialog(SignUpActivity.this, message, getString(R.string.common_action_ok)).show();

                    lastNameEdit.setText(editable.subSequence(0, maxLength));
                }
            }
        };

        lastNameEdit.addTextChangedListener(lastNameWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sign-up still in flight is cancelled, so its reply shows nothing on a closed screen.
        if (signUpCall != null) signUpCall.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call per field hides the keyboard whichever field has focus when the screen leaves
        // the foreground.
        inputMethodManager.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordConfirmEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(firstNameEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(lastNameEdit.getWindowToken(), 0);
    }
}
