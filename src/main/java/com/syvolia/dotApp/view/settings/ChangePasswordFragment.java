/*
 * Lets the user set a new password through a LoginViewModel bound to the layout, then reports the
 * outcome in a dialog. onCreateView() creates the binding and view model. onResume() looks up the
 * two fields, wires the request button, limits input and clears the model's password values.
 * onPause() hides the keyboard and blanks those values again. The request's callback may arrive
 * after the screen is gone, so both branches check isAdded() before touching the activity.
 */
package com.syvolia.dotApp.view.settings;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syvolia.dotApp.databinding.ChangePasswordFragmentBinding;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.model.login.ResponseCallback;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

public class ChangePasswordFragment extends ActivityFragment {

    View rootView;

    InputMethodManager imm;

    EditText passwordEdit;
    EditText passwordConfirmEdit;

    ChangePasswordFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_change_password, container, false);
        // Each created view gets its own view model, which receives the activity and context
        // before the button can call changePassword().
        binding.setViewModel(new LoginViewModel());
        binding.getViewModel().setActivity(getActivity());
        binding.getViewModel().setContext(getContext());

        rootView = binding.getRoot();

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return rootView;
    }

    @Override
    public String getSubtitle() { return "dot.app.fragment.FRAGMENT_CHANGE_PASSWORD"; }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onResume() {
        // Initialize Views
        super.onResume();
        passwordEdit = rootView.findViewById(R.id.editTextPassword);
        passwordConfirmEdit = rootView.findViewById(R.id.editTextPasswordConfirm);

        rootView.findViewById(R.id.btnChangePasswordRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome comes back through ResponseCallback, so the screen stays open until
                // one of its methods runs.
                binding.getViewModel().changePassword(new ResponseCallback() {
                    @Override
                    public void onFailure(String reason) {
                        // A null or empty reason shows no dialog, so that failure is silent.
                        // Nor does a reply that comes after the user left this screen.
                        if (reason != null && !reason.isEmpty() && isAdded()) {
                            ConfirmDialog confirmDialog =  new ConfirmDialog(Objects.requireNonNull(getActivity()), reason, getString(R.string.common_action_ok));
                            confirmDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Once detached, getActivity() returns null and requireNonNull would
                        // throw, so a late success is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Leaving the screen waits for the user to press OK in the success dialog;
                        // a failure keeps the form open for another try.
                        ConfirmDialog confirmDialog =  new ConfirmDialog(
                                Objects.requireNonNull(getActivity()), R.string.frag_change_password_dialog_success, R.string.common_action_ok,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Objects.requireNonNull(getActivity()).onBackPressed();
                                    }
                                });
                        confirmDialog.show();
                    }
                });
            }
        });


        // reject surrogate characters such as emoji
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                        // A single surrogate drops the entire inserted text, not only that
                        // character.
                        return "";
                    }
                }
                return null;
            }
        };

        // add Limit word
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), inputFilter});
        // Both fields stop at 30 characters; there is no watcher here, so extra input is cut off
        // without a message.
        passwordConfirmEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), inputFilter});

        // clear password fields
        binding.getViewModel().password.set(null);
        // Because this runs on every resume, coming back to this screen starts with empty password
        // values in the model.
        binding.getViewModel().confirmPassword.set(null);

        Button changePasswordButton = rootView.findViewById(R.id.btnChangePasswordRequest);
        // setAccessibilityTraversalAfter() needs API 22; reading order is toolbar title, request
        // button, password, then confirmation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            changePasswordButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            passwordEdit.setAccessibilityTraversalAfter(R.id.btnChangePasswordRequest);
            passwordConfirmEdit.setAccessibilityTraversalAfter(R.id.editTextPassword);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordConfirmEdit.getWindowToken(), 0);

        // Blanking here as well as in onResume() keeps entered passwords out of the view model
        // while the screen is not in front.
        binding.getViewModel().password.set("");
        binding.getViewModel().confirmPassword.set("");
    }
}
