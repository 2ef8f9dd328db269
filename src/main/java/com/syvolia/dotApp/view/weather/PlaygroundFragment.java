/*
 * Sends free text typed by the user to the application event bus as a SendTextEvent, with no
 * filter or encoding applied in this class. Both the send button and the keyboard's send action
 * post the field's current text; only the button also hides the keyboard. onCreateView inflates
 * the layout and fetches the InputMethodManager, onResume looks up the field and attaches both
 * listeners, and onPause hides the keyboard.
 */
package com.syvolia.dotApp.view.weather;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.PlaygroundBinding;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class PlaygroundFragment extends ActivityFragment {
    private View rootView;
    InputMethodManager inputMethodManager;
    private EditText playgroundInput;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_PLAYGROUND";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The binding is only used to get the root view and is not kept.
        PlaygroundBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playground, container,
                false);
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // playgroundInput is looked up below, but the click reads it later, once onResume has set
        // it.
        rootView.findViewById(R.id.btnPlaygroundSend)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainApplication.getEventBus().post(new SendTextEvent(playgroundInput.getText()
                                .toString()));
                        inputMethodManager.hideSoftInputFromWindow(playgroundInput.getWindowToken(),0);
                    }
                });

        playgroundInput = rootView.findViewById(R.id.editTextPlayground);
        playgroundInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the EditText handles them itself; this path
                // leaves the keyboard open.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    MainApplication.getEventBus().post(new SendTextEvent(playgroundInput.getText()
                            .toString()));
                    return true;
                }
                return false;
            }
        });

        Button sendButton = rootView.findViewById(R.id.btnPlaygroundSend);
        TextView explanationText = rootView.findViewById(R.id.textPlaygroundExplanation);

        // Needs API 22; the order is toolbar title, send button, explanation, then the text field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            sendButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            explanationText.setAccessibilityTraversalAfter(R.id.btnPlaygroundSend);
            playgroundInput.setAccessibilityTraversalAfter(R.id.textPlaygroundExplanation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // playgroundInput is set in onResume, which runs before any pause.
        inputMethodManager.hideSoftInputFromWindow(playgroundInput.getWindowToken(),0);
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
