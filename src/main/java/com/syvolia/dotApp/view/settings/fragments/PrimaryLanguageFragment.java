/*
 * Shows up to three language names from the watch settings as checkboxes and lets the user mark
 * one as primary. On each resume it fills the labels, reveals the second and third boxes according
 * to the language count, checks the box matching the stored primary language, and installs
 * listeners. Checking a box unchecks the other two, stores its number, 1 to 3, as the primary
 * language and sends a LanguageChangeRequest with the same number. Unchecking the current choice
 * is undone, so a click never leaves the clicked box unchecked.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.PrimaryLanguageBinding;
import com.syvolia.dotApp.model.packet.LanguageChangeRequest;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class PrimaryLanguageFragment extends ActivityFragment {
    PrimaryLanguageBinding binding;

    CheckBox primaryLanguage1CheckBox;
    CheckBox primaryLanguage2CheckBox;
    CheckBox primaryLanguage3CheckBox;

    private View rootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_primary_language, container, false);
        // The layout receives the ActivityHandler singleton; the labels and checked state are set
        // in code on resume.
        binding.setModel(ActivityHandler.getInstance());
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_PRIMARY_LANGUAGE";
    }

    @Override
    public void onResume() {
        super.onResume();

        primaryLanguage1CheckBox = rootView.findViewById(R.id.checkBoxPrimaryLanguage1);
        primaryLanguage2CheckBox = rootView.findViewById(R.id.checkBoxPrimaryLanguage2);
        primaryLanguage3CheckBox = rootView.findViewById(R.id.checkBoxPrimaryLanguage3);

        // The first box is labelled whatever the language count.
        primaryLanguage1CheckBox.setText(MainApplication.getWatchSettings().firstLanguageName.get());

        // Count 3 shows boxes 2 and 3, count 2 shows only box 2; any other count changes no
        // visibility here, leaving the layout's defaults.
        if (MainApplication.getWatchSettings().getLanguageCount() == 0x03) {
            primaryLanguage2CheckBox.setVisibility(View.VISIBLE);
            primaryLanguage3CheckBox.setVisibility(View.VISIBLE);

            // With three languages boxes 2 and 3 get the second and third names.
            primaryLanguage2CheckBox.setText(MainApplication.getWatchSettings().secondLanguageName.get());
            primaryLanguage3CheckBox.setText(MainApplication.getWatchSettings().thirdLanguageName.get());
        } else if (MainApplication.getWatchSettings().getLanguageCount() == 0x02) {
            primaryLanguage2CheckBox.setVisibility(View.VISIBLE);

            primaryLanguage2CheckBox.setText(MainApplication.getWatchSettings().secondLanguageName.get());
        }

        // Values 1 to 3 check the matching box; any other value checks none. setChecked does not
        // fire the click listeners, so this sends nothing to the watch.
        switch (MainApplication.getWatchSettings().getPrimaryLanguage()) {
            case 1:
                primaryLanguage1CheckBox.setChecked(true);
                break;
            case 2:
                primaryLanguage2CheckBox.setChecked(true);
                break;
            case 3:
                primaryLanguage3CheckBox.setChecked(true);
                break;
        }

        primaryLanguage1CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so true here means
                // the user has just selected this box.
                boolean checked = ((CheckBox) v).isChecked();

                if (checked) {
                    LanguageChangeRequest languageChangeRequest;

                    primaryLanguage2CheckBox.setChecked(false);
                    primaryLanguage3CheckBox.setChecked(false);

                    // The stored value is updated before the request is sent, and both use the
                    // same number.
                    MainApplication.getWatchSettings().setPrimaryLanguage(1);

                    languageChangeRequest = new LanguageChangeRequest((byte) 0x01);
                    MainApplication.getWatchService().sendCommand(languageChangeRequest);
                } else {
                    // The click unchecked the current primary box, so it is checked again and
                    // nothing is stored or sent.
                    primaryLanguage1CheckBox.setChecked(true);
                }
            }
        });

        // Same handling as the first box, with number 2.
        primaryLanguage2CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();

                if (checked) {
                    LanguageChangeRequest languageChangeRequest;

                    primaryLanguage1CheckBox.setChecked(false);
                    primaryLanguage3CheckBox.setChecked(false);

                    MainApplication.getWatchSettings().setPrimaryLanguage(2);

                    languageChangeRequest = new LanguageChangeRequest((byte) 0x02);
                    MainApplication.getWatchService().sendCommand(languageChangeRequest);
                } else {
                    primaryLanguage2CheckBox.setChecked(true);
                }
            }
        });

        // Same handling as the first box, with number 3.
        primaryLanguage3CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();

                if (checked) {
                    LanguageChangeRequest languageChangeRequest;

                    primaryLanguage1CheckBox.setChecked(false);
                    primaryLanguage2CheckBox.setChecked(false);

                    MainApplication.getWatchSettings().setPrimaryLanguage(3);

                    languageChangeRequest = new LanguageChangeRequest((byte) 0x03);
                    MainApplication.getWatchService().sendCommand(languageChangeRequest);
                } else {
                    primaryLanguage3CheckBox.setChecked(true);
                }
            }
        });
    }
}
