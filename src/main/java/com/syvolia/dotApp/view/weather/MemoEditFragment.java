/*
 * Drives the memo edit screen over the view model bound in onCreateView. onResume clears or
 * snapshots memoText, turns editing off, wires the save and edit buttons and installs
 * ByteLengthFilter on the text field. Both save buttons call saveMemo on the view model and then
 * go back through the activity, the edit-mode one after a 100 ms delay. The edit toggle flips
 * editEnabled and the toolbar title, restoring originalMemo when editing is turned off. onPause
 * hides the keyboard, puts originalMemo back into the field and dismisses the latest error dialog.
 */
package com.syvolia.dotApp.view.weather;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syvolia.dotApp.databinding.MemoEditBindingBase;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.nextouch.nextwatchapp.R;

import java.io.UnsupportedEncodingException;

/**
 * Creates or edits a memo. Whether it is new comes from memoSelected on the shared
 * AlarmSettingsHolder, read when onResume() runs.
 */
public class MemoEditFragment extends ActivityFragment {
    private View rootView;
    EditText memoInput;
    String originalMemo;
    MemoEditBindingBase binding;

    InputMethodManager inputMethodManager;
    ConfirmDialog errorDialog;

    /**
     * A customized InputFilter that limits the text by its encoded byte length and
     * shows an error dialog when the limit is reached.
     */
    public class ByteLengthFilter implements InputFilter {
        /**
         * The budget in bytes of the charset given to the constructor.
         */
        protected int maxLength;
        private String charsetName;
        public ByteLengthFilter(int maxLength, String charsetName) {
            this.maxLength = maxLength;
            this.charsetName = charsetName;
        }
        /**
         * An unknown charset name makes every string count as zero bytes, so remainingLength then
         * comes out above maxLength.
         */
        private int byteLength(String str) {
            try {
                return str.getBytes(charsetName).length;
            } catch (UnsupportedEncodingException e) {
                return 0;
            }
        }
        /**
         * Example with UTF-8 and maxLength 240: "aé" is 3 bytes in 2 characters, so this returns
         * 239.
         */
        protected int remainingLength(String str) {
            // bytes beyond one per character count against the limit
            return maxLength - (byteLength(str) - str.length());
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit: kept prefix, insertion, kept
            // suffix. Subtracting the kept length turns the test "newLength >= inserted count"
            // into "the whole result fits in maxLength bytes".
            String existingText = new String() + dest.subSequence(0, dstart);
            String newText = existingText + source.subSequence(start, end);
            // room left for the inserted characters once the kept text is accounted for
            int newLength = remainingLength(newText
                    + dest.subSequence(dend, dest.length()))
                    - (dest.length() - (dend - dstart));

            // Worked numbers with 240 and UTF-8: 239 kept ASCII characters plus "x" gives 240 - 0
            // - 239 = 1, so it is accepted; plus "é" gives 240 - 1 - 239 = 0, so it is rejected
            // with the dialog; 238 kept plus a pasted "xyz" gives 2, so only "xy" goes in.
            if (newLength <= 0) {
                // A new dialog is shown on every rejected edit. Only the latest is kept in
                // errorDialog, which onPause() dismisses.
                errorDialog = new ConfirmDialog(rootView.getContext(),
                        getString(R.string.error_max_length_memo),
                        getString(R.string.common_action_ok));
                errorDialog.show();
                return "";
            } else if (newLength >= end - start) {
                return null;
            } else {
                // Keeps only the first newLength characters of the insertion.
                return source.subSequence(start, newLength + start);
            }
        }
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_MEMO_EDIT";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_memo_edit, container, false);
        rootView = binding.getRoot();
        binding.setViewModel(AlarmSettingsHolder.getInstance());

        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new memo starts empty. An existing one keeps its text in originalMemo so it can be
        // restored when editing is turned off or in onPause().
        if (!binding.getViewModel().memoSelected.get()) {
            binding.getViewModel().memoText.set("");
        } else {
            originalMemo = binding.getViewModel().memoText.get();
        }

        rootView.findViewById(R.id.btnSaveNewMemo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // saveMemo on the shared holder does the storing; onBackPressed then
                        // leaves this screen.
                        binding.getViewModel().saveMemo();
                        getActivity().onBackPressed();
                    }
                });

        rootView.findViewById(R.id.btnMemoEditEnable)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // memoInput is assigned further down in onResume, but this runs on click,
                        // after it has been set.
                        if (binding.getViewModel().editEnabled.get()) {
                            binding.getViewModel().editEnabled.set(false);
                            memoInput.setText(originalMemo);
                            MainApplication.getFragmentController().title
                                    .set(getString(R.string.frag_memo_list_title));
                        } else {
                            binding.getViewModel().editEnabled.set(true);
                            MainApplication.getFragmentController().title
                                    .set(getString(R.string.frag_memo_edit_title_add_edit));
                        }
                    }
                });

        rootView.findViewById(R.id.btnEditMemoSave)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.getViewModel().saveMemo();
                        // The return is posted 100 ms later through a Handler on the looper of the
                        // thread running the click, which is the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().onBackPressed();
                            }
                        }, 100);
                    }
                });

        memoInput = rootView.findViewById(R.id.editTextMemo);

        //set max length of Edit text
        InputFilter[] FilterArray = new InputFilter[1];
        // A byte limit, not a character limit: 240 ASCII letters fit, but fewer multi-byte
        // characters. setFilters replaces any filter from the layout.
        int maxLength = 240;
        FilterArray[0] = new ByteLengthFilter(maxLength, "UTF-8");
        memoInput.setFilters(FilterArray);

        // Each time onResume() runs, the screen starts read-only until the edit button is pressed.
        binding.getViewModel().editEnabled.set(false);

        Button saveNewButton = rootView.findViewById(R.id.btnSaveNewMemo);
        Button editButton = rootView.findViewById(R.id.btnMemoEditEnable);
        Button editSaveButton = rootView.findViewById(R.id.btnEditMemoSave);

        // Traversal order needs API 22. An existing memo reads title, edit-save, edit toggle, then
        // the text; a new one reads title, save-new, then the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (binding.getViewModel().memoSelected.get()) {
                editSaveButton.setAccessibilityTraversalAfter((R.id.titleMainToolbar));
                editButton.setAccessibilityTraversalAfter(R.id.btnEditMemoSave);
                memoInput.setAccessibilityTraversalAfter(R.id.btnMemoEditEnable);
            } else {
                saveNewButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
                memoInput.setAccessibilityTraversalAfter(R.id.btnSaveNewMemo);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inputMethodManager.hideSoftInputFromWindow(memoInput.getWindowToken(),0);
        // Restores the text captured in onResume(), discarding unsaved edits.
        memoInput.setText(originalMemo);
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
