/*
 * Lets the user type a word of ASCII letters and send it to the event bus in two forms. The
 * keyboard's send action posts an AlphabetsEvent with the word mapped through letterCodes. The
 * send button posts a SendTextEvent with the raw text and hides the keyboard, and a third button
 * posts the whole letterCodes table in one AlphabetsEvent. onCreateView inflates the layout and
 * fetches the InputMethodManager. onResume then looks up the views and attaches the listeners, a
 * 30-character limit and a watcher that undoes edits leaving non-letters in the field; onPause
 * hides the keyboard.
 */
package com.syvolia.dotApp.view.weather;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.AlphabetsBinding;
import com.syvolia.dotApp.model.event.AlphabetsEvent;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.log.Logger;
import com.nextouch.nextwatchapp.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphabetsFragment extends ActivityFragment {
    /* Codes sent for each letter, for alphabet learning purpose. */
    byte[] letterCodes = new byte[]{1, 3, 9, 25, 17, 11, 27, 19, 10, 26, 5, 7, 13, 29, 21,
            15, 31, 23, 14, 30, 37, 39, 58, 45, 61, 53};

    /**
     * Looked up in onResume, so it stays null until the fragment first resumes; encodeWord and
     * onPause both read it.
     */
    EditText wordInput;
    Button atoZButton;
    AlphabetsBinding binding;
    private View rootView;
    /**
     * Fetched in onCreateView and used to hide the keyboard after the send button is clicked and
     * in onPause.
     */
    InputMethodManager inputMethodManager;

    /**
     * Given the input word, encode it into a seq of bytes to be sent out.
     * @return The encoded word, as a seq of bytes
     */
    private byte[] encodeWord() {
        // The watcher below keeps the text to ASCII letters or empty, so after lowercasing in the
        // root locale (a Turkish default would turn "I" into a dotless i) every character indexes
        // letterCodes from 0 to 25. Example: "Ab" becomes "ab" and encodes to {1, 3}; empty input
        // gives an empty array.
        String word = wordInput.getText().toString().toLowerCase(Locale.ROOT);
        byte[] encodedWord = new byte[word.length()];
        for (int i = 0; i < word.length(); i++) {
            // A character sorting below 'a' is sent as 0 instead of indexing the table.
            if (word.charAt(i) >= 'a') {
                // is a lower-case character
                encodedWord[i] = letterCodes[word.charAt(i) - 'a'];
            } else {
                encodedWord[i] = 0;
            }
        }
        return encodedWord;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_ALPHABETS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alphabets, container, false);

        rootView = binding.getRoot();

        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends the encoded word on the keyboard's send action
        wordInput = rootView.findViewById(R.id.editTextWord);

        // Only the IME send action is consumed; returning false for other actions lets the
        // EditText handle them as usual.
        wordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    MainApplication.getEventBus().post(new AlphabetsEvent(encodeWord()));
                    return true;
                }
                return false;
            }
        });

        //set max length of edit text
        InputFilter[] FilterArray = new InputFilter[1];
        // setFilters replaces any filters from the layout, so this LengthFilter is the only one,
        // and an insertion that would pass 30 characters is cut to fit.
        int maxLength = 30;
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        wordInput.setFilters(FilterArray);

        // Receives click on Word DoT send button
        rootView.findViewById(R.id.btnAStudyAlphabetSend)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the keyboard send action, this posts the unencoded text, e.g.
                        // "Ab" as typed rather than {1, 3}.
                        MainApplication.getEventBus().post(new SendTextEvent(wordInput.getText().toString()));
                        inputMethodManager.hideSoftInputFromWindow(wordInput.getWindowToken(),0);
                    }
                });

        TextWatcher textWatcher = new TextWatcher() {
            String previousText;
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                previousText = text.toString();
            }
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable text) {
                Logger.log(text.toString());
                String check = text.toString();
                // The pattern needs at least one letter, so empty text also fails to match; the
                // check below lets an empty field stand so the user can clear it.
                Pattern pattern = Pattern.compile("^[a-zA-Z]+$");
                Matcher matcher = pattern.matcher(check);
                if (!matcher.matches()){
                    Logger.log(text.toString());
                    if (!text.toString().equals("")){
                        // Example: typing "1" after "ab" gives "ab1", which fails, so "ab" is put
                        // back and the cursor moved to its end. setText runs this watcher again
                        // with the restored text.
                        wordInput.setText(previousText);
                        wordInput.setSelection(wordInput.getText().length());
                    }
                }
            }
        };
        wordInput.addTextChangedListener(textWatcher);

        // Receives click on A-Z DoT button
        atoZButton = rootView.findViewById(R.id.btnAtoZ);
        atoZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends all 26 codes in table order, the same bytes encodeWord would give for
                // "abcdefghijklmnopqrstuvwxyz".
                MainApplication.getEventBus().post(new AlphabetsEvent(letterCodes));
            }
        });

        Button sendButton = rootView.findViewById(R.id.btnAStudyAlphabetSend);
        TextView explanationText = rootView.findViewById(R.id.textStudyAlphabetsExplanation);
        TextView explanationText2 = rootView.findViewById(R.id.textStudyAlphabetsExplanation2);

        // setAccessibilityTraversalAfter exists only from API 22, so older devices keep the
        // default order; here it reads toolbar title, send button, first explanation, A-Z button,
        // second explanation, then the word field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            sendButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            explanationText.setAccessibilityTraversalAfter(R.id.btnAStudyAlphabetSend);
            atoZButton.setAccessibilityTraversalAfter(R.id.textStudyAlphabetsExplanation);
            explanationText2.setAccessibilityTraversalAfter(R.id.btnAtoZ);
            wordInput.setAccessibilityTraversalAfter(R.id.textStudyAlphabetsExplanation2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard when the screen leaves the foreground; wordInput was set by the
        // onResume that came before this pause.
        inputMethodManager.hideSoftInputFromWindow(wordInput.getWindowToken(),0);
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
