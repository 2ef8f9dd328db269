/*
 * Lets the user edit first and last name. The form starts from the names held by the application
 * singleton, and input is filtered and capped at a set length. The request button hands the edit
 * to a LoginViewModel and leaves the screen. onResume() must follow onCreateView(), because it
 * reads rootView and the binding to attach listeners, filters and the accessibility order;
 * onPause() uses the keyboard manager and field references those two steps set.
 */
package com.syvolia.dotApp.view.settings;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syvolia.dotApp.databinding.ChangeNameFragmentBinding;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

public class ChangeNameFragment extends ActivityFragment {

    /**
     * Longest name accepted, in characters; the length filter allows one more so the watchers can
     * see and report an overflow.
     */
    private final int maxNameLength = 30;
    private View rootView;

    InputMethodManager imm;

    EditText firstNameEdit;
    EditText lastNameEdit;

    ChangeNameFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_change_name, container, false);
        // A fresh view model is made for each created view and gets the activity and context
        // before the button can call changeName().
        binding.setViewModel(new LoginViewModel());
        binding.getViewModel().setActivity(getActivity());
        binding.getViewModel().setContext(getContext());

        rootView = binding.getRoot();

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Copying the stored names into the view model makes the fields open with the current
        // values.
        binding.getViewModel().firstName.set(MainApplication.getInstance().firstName.get());
        binding.getViewModel().lastName.set(MainApplication.getInstance().lastName.get());

        return rootView;
    }

    @Override
    public String getSubtitle() { return "dot.app.fragment.FRAGMENT_CHANGE_NAME"; }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onResume() {
        // Initialize Views
        super.onResume();
        rootView.findViewById(R.id.btnChangeNameRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.getViewModel().changeName();
                // The screen closes straight after changeName() returns; nothing waits for a
                // result here, so this screen reports no outcome.
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });

        firstNameEdit = rootView.findViewById(R.id.editTextFirstName);
        lastNameEdit = rootView.findViewById(R.id.editTextLastName);

        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // reject surrogate characters such as emoji
                for (int i = start; i < end; i++) {
                    // One surrogate half is enough to reject the input, and returning an empty
                    // string drops the whole inserted chunk, so pasting a name that ends in an
                    // emoji adds nothing at all.
                    if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                        return "";
                    }
                }
                // Returning null tells the framework to keep the source text unchanged.
                return null;
            }
        };

        // add Limit word
        firstNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength + 1), inputFilter});
        // The cap of maxNameLength + 1, i.e. 31, lets one extra character through, so
        // afterTextChanged() sees length 31, shows the error and trims back to 30; a longer paste
        // is first cut to 31.
        lastNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength + 1), inputFilter});

        // length check
        TextWatcher firstNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 변경이 일어난 후 동작
                if (s.length() > maxNameLength) {
                    // The message template is formatted with maxNameLength, so the dialog states
                    // the limit.
                    String message = String.format(getString(R.string.error_max_length_first_name), maxNameLength);
                    new ConfirmDialog(rootView.getContext(), message, getString(R.string.common_action_ok)).show();
                    // setText() fires this watcher again, but the trimmed text is exactly
                    // maxNameLength long, so the check fails and there is no loop.
                    firstNameEdit.setText(s.subSequence(0, maxNameLength));
                }
            }
        };

        TextWatcher lastNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 텍스트를 변경하기 전 동작
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 텍스트를 변경 중일때 동작
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 변경이 일어난 후 동작
                if (s.length() > maxNameLength) {
                    String message = String.format(getString(R.string.error_max_length_last_name), maxNameLength);
                    new ConfirmDialog(rootView.getContext(), message, getString(R.string.common_action_ok)).show();
                    lastNameEdit.setText(s.subSequence(0, maxNameLength));
                }
            }
        };

        firstNameEdit.addTextChangedListener(firstNameWatcher);
        lastNameEdit.addTextChangedListener(lastNameWatcher);

        Button changeNameButton = rootView.findViewById(R.id.btnChangeNameRequest);
        // setAccessibilityTraversalAfter() exists from API 22, so older devices keep the default
        // reading order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Screen readers go from the toolbar title to the request button, then first name,
            // then last name.
            changeNameButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            firstNameEdit.setAccessibilityTraversalAfter(R.id.btnChangeNameRequest);
            lastNameEdit.setAccessibilityTraversalAfter(R.id.editTextFirstName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both fields are asked to hide the keyboard because either one may hold focus.
        imm.hideSoftInputFromWindow(firstNameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(lastNameEdit.getWindowToken(), 0);
    }

}
