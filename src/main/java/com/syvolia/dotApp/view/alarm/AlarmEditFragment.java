/*
 * Lets the user enter an alarm's hour and minute, pick AM or PM, and save them into a shared view
 * model. onCreateView inflates the data-bound layout and binds the AlarmSettingsHolder and
 * ActivityHandler singletons to it. onStart then finds the views, adds text watchers that check
 * each keystroke against the clock format, wires the save, AM/PM and field-tap listeners, and
 * fills the fields from an alarm that is already set. onPause hides the soft keyboard, and onStop
 * removes the watchers that onStart added.
 */
package com.syvolia.dotApp.view.alarm;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.AlarmEditBaseBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class AlarmEditFragment extends ActivityFragment {
    EditText hourEdit, minuteEdit;
    CheckBox amCheckBox, pmCheckBox;
    Button saveButton;
    AlarmEditBaseBinding binding;
    InputMethodManager inputMethodManager;
    /**
     * Kept as fields so that onStop can remove the same instances onStart registered, because
     * removeTextChangedListener matches the exact object.
     */
    TextWatcher hourWatcher, minuteWatcher;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm_edit, container, false);
        rootView = binding.getRoot();
        binding.setAlarmSettingsHolder(AlarmSettingsHolder.getInstance());
        binding.setAlarmEditViewModel(ActivityHandler.getInstance());
        // Used by the field tap handlers to force the keyboard open and by onPause to close it.
        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return rootView;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_ALARM_EDIT";
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Must be looked up before setupAccessibilityOrder runs further down, since that method
        // sets the traversal order on this button.
        saveButton = (Button) rootView.findViewById(R.id.btnSaveNewAlarm);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hourEdit and minuteEdit are assigned later in onStart, but before any click can
                // arrive. The hour is checked first, so with both fields empty only the hour toast
                // shows.
                if (hourEdit.getText().length() == 0) {
                    Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_toast_set_hour), Toast.LENGTH_SHORT).show();
                }
                else if (minuteEdit.getText().length() == 0){
                    Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_toast_set_minute), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The field text reaches the view model only here, on a save that passes the
                    // checks; the watchers never write to it.
                    binding.getViewModel().hour.setValue(String.valueOf(hourEdit.getText()));
                    binding.getViewModel().minute.setValue(String.valueOf(minuteEdit.getText()));
                    binding.getViewModel().save();

                    Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_save_success), Toast.LENGTH_SHORT).show();
                    // Going back is posted to run 100 ms later, and getActivity() is read when the
                    // runnable runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().onBackPressed();
                        }
                    },100);
                }
            }
        });

        // Read once per onStart. The watcher and the AM/PM branch below both capture this value,
        // so a change of system format takes effect on the next start.
        boolean is24Hour = DateFormat.is24HourFormat(MainApplication.getInstance());
        hourEdit = (EditText) rootView.findViewById(R.id.editTextAlarmHour);
        minuteEdit = (EditText) rootView.findViewById(R.id.editTextAlarmMinute);

        hourWatcher = new TextWatcher() {
            // Guards against re-entry: calling hourEdit.setText inside afterTextChanged fires this
            // same watcher again, and the flag makes that nested call do nothing, so restored text
            // is not checked a second time.
            boolean handling = false;
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.trace();
                // Text as it was before the edit, kept so that a keystroke which puts the value
                // out of range can be undone.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.trace();
                if (!handling) {
                    Logger.trace();
                    handling = true;
                    // An empty field only prompts with a toast and is left empty, so the user can
                    // clear it and retype.
                    if (s.toString().equals("")) {
                        Logger.trace();
                        Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_toast_set_hour), Toast.LENGTH_SHORT).show();
                    }
                    else if (is24Hour) {
                        // 24-hour mode accepts 0 to 23. Typing "2" then "5" gives "25", which is
                        // over 23, so the field goes back to "2".
                        if (Integer.parseInt(String.valueOf(s)) > 23) {
                            hourEdit.setText(previousText);
                            Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_invalid_value), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (Integer.parseInt(String.valueOf(s)) > 12) {
                        hourEdit.setText(previousText);
                        Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_invalid_value), Toast.LENGTH_SHORT).show();
                    }

                    else if (Integer.parseInt(String.valueOf(s)) == 0) {
                        hourEdit.setText("");
                        Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_cannot_be_zero), Toast.LENGTH_SHORT).show();
                    }
                    handling = false;
                    // Puts the cursor after the last character, whether the text was kept,
                    // restored or cleared.
                    hourEdit.setSelection(hourEdit.getText().length());
                }
            }
        };

        minuteWatcher = new TextWatcher() {
            boolean handling = false;
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!handling) {
                    handling = true;
                    // Same pattern as the hour watcher but with no zero rule: minutes accept 0 to
                    // 59, so "00" stays, while "6" then "0" gives "60" and reverts to "6".
                    if (s.toString().equals("")) {
                        Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_toast_set_minute), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (Integer.parseInt(String.valueOf(s)) > 59) {
                            minuteEdit.setText(previousText);

                            Toast.makeText(rootView.getContext(), getString(R.string.frag_alarm_edit_invalid_value), Toast.LENGTH_SHORT).show();
                        }
                    }
                    handling = false;
                    minuteEdit.setSelection(minuteEdit.getText().length());
                }
            }
        };

        // Added before the stored alarm is loaded below, so the loaded text also passes through
        // these checks.
        hourEdit.addTextChangedListener(hourWatcher);
        minuteEdit.addTextChangedListener(minuteWatcher);

        amCheckBox = (CheckBox) rootView.findViewById(R.id.checkboxAm);
        pmCheckBox = (CheckBox) rootView.findViewById(R.id.checkboxPm);
        
        // In 24-hour mode the AM/PM boxes are disabled and hidden from accessibility services, and
        // their click listeners are installed only in 12-hour mode.
        if (is24Hour) {
            binding.getViewModel().is24Hour.setValue(true);
            amCheckBox.setEnabled(false);
            pmCheckBox.setEnabled(false);
            amCheckBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            pmCheckBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        else {
            amCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is written both to the view model and to the AlarmSettingsHolder
                    // singleton that the layout is bound to.
                    binding.getViewModel().isAm.setValue(true);
                    AlarmSettingsHolder.getInstance().am.set(true);
                }
            });

            pmCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.getViewModel().isAm.setValue(false);
                    AlarmSettingsHolder.getInstance().am.set(false);
                }
            });
        }

        setupAccessibilityOrder();

        // Runs after the watchers are attached, so the loaded hour and minute go through the same
        // range checks and toasts.
        if (binding.getViewModel().isAlarmSet.getValue()) {
            hourEdit.setText(binding.getViewModel().hour.getValue());
            minuteEdit.setText(binding.getViewModel().minute.getValue());
        }

        hourEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a field clears it, which makes the watcher show its prompt toast. 100 ms
                // later the field is made focusable in touch mode, focused, and the soft keyboard
                // is forced open.
                hourEdit.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hourEdit.setFocusableInTouchMode(true);
                        hourEdit.requestFocus();
                        inputMethodManager.showSoftInput(hourEdit, InputMethodManager.SHOW_FORCED);
                    }
                },100);

            }
        });

        minuteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minuteEdit.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        minuteEdit.setFocusableInTouchMode(true);
                        minuteEdit.requestFocus();
                        inputMethodManager.showSoftInput(minuteEdit, InputMethodManager.SHOW_FORCED);
                    }
                },100);

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both window tokens are passed, since either field may be the one that opened the
        // keyboard.
        inputMethodManager.hideSoftInputFromWindow(hourEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(minuteEdit.getWindowToken(), 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart adds the watchers again, so the ones it added last time are removed here.
        hourEdit.removeTextChangedListener(hourWatcher);
        minuteEdit.removeTextChangedListener(minuteWatcher);
    }

    private void setupAccessibilityOrder() {
        CheckBox sundayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxSun);
        CheckBox mondayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxMon);
        CheckBox tuesdayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxTue);
        CheckBox wednesdayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxWed);
        CheckBox thursdayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxThu);
        CheckBox fridayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxFri);
        CheckBox saturdayCheckbox = (CheckBox) rootView.findViewById(R.id.checkboxSat);

        // Traversal-order calls are made only on API 22 (LOLLIPOP_MR1) and later; older versions
        // keep the default order. The save button follows the toolbar title, Sunday follows the
        // repeat label, and each day follows the one before, from Sunday to Saturday.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            saveButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            sundayCheckbox.setAccessibilityTraversalAfter(R.id.textRepeat);
            mondayCheckbox.setAccessibilityTraversalAfter(R.id.checkboxSun);
            tuesdayCheckbox.setAccessibilityTraversalAfter(R.id.checkboxMon);
            wednesdayCheckbox.setAccessibilityTraversalAfter(R.id.checkboxTue);
            thursdayCheckbox.setAccessibilityTraversalAfter(R.id.checkboxWed);
            fridayCheckbox.setAccessibilityTraversalAfter(R.id.checkboxThu);
            saturdayCheckbox.setAccessibilityTraversalAfter(R.id.checkboxFri);
        }
    }
}
