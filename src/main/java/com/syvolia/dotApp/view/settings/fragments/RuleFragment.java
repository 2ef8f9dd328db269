/*
 * Reads LanguageList.json from the app assets, finds the entry whose iso_code equals the watch's
 * selected language code, and builds one checkbox per entry in its rules array, numbered from 1 in
 * array order. Which box starts checked depends on whether that language's numeric code matches
 * the first or second language code in the watch settings: if so the stored rule for that slot is
 * used, otherwise the entry's default_rule. The checkboxes act as a single-choice group through
 * ruleViews, and a checked change stores the rule number for the matching language slot. The list
 * is built on a resume only when ruleViews is empty.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.RuleBinding;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleFragment extends ActivityFragment {
    RuleBinding binding;

    LinearLayout ruleLayout;

    /**
     * Maps rule number to its checkbox; the listeners look up keys 1 to size(), which holds
     * because populateRules adds them in that sequence.
     */
    HashMap<Integer, View> ruleViews;

    JSONArray languages;

    String languageCode;
    /**
     * Numeric code of the entry whose iso_code matched; stays 0 if none matched.
     */
    int selectedCode;

    JSONObject[] languageObjects;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_rule, container, false);
        rootView = binding.getRoot();

        // Read once per view creation, so the list reflects the language selected when the view
        // was made.
        languageCode = MainApplication.getWatchSettings().selectedLanguageCode.get();
        Logger.log("Selected Language code: " + languageCode);

        ruleLayout = rootView.findViewById(R.id.linearLayoutRule);
        // A fresh empty map with each new view, so the next onResume builds the checkboxes again.
        ruleViews = new HashMap<>();

        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_RULE";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips rebuilding when boxes already exist, so returning to the fragment does not add
        // duplicates.
        if (ruleViews.size() == 0) {
            loadLanguageList();
        }
    }

    private void addRuleCheckBox(final String title, final int code, boolean isSelected) {
        final CheckBox newRule = new CheckBox(rootView.getContext());

        newRule.setTextSize(20);
        newRule.setText(title);
        newRule.setPadding(0, 20, 0, 15);
        // Removes the standard check mark; the selector drawable placed on the right shows the
        // state instead.
        newRule.setButtonDrawable(null);
        newRule.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getContext().getResources().getDrawable(R.drawable.selector_setting_checked),
                null
        );
        // Set before the listener is attached, so the initial state stores nothing.
        newRule.setChecked(isSelected);

        newRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // Unchecks every other box; each setChecked(false) re-enters this listener
                    // with checked false, which returns at once because this box is still checked.
                    // Example: with rule 2 checked, tapping rule 3 unchecks box 2 here and stores
                    // 3.
                    for (int i=0; i < ruleViews.size(); i++) {
                        CheckBox currentCheckBox = (CheckBox) ruleViews.get(i + 1);

                        if (currentCheckBox.isChecked()) {
                            if (code != (i + 1)) {
                                currentCheckBox.setChecked(false);
                            }
                        }
                    }

                    // The rule is stored for the first or the second language; any other
                    // language's choice is not stored, as its boxes start from default_rule.
                    if (selectedCode == MainApplication.getWatchSettings().firstLanguageCode.get()) {
                        MainApplication.getWatchSettings().firstLanguageRule.set(code);

                        Logger.log("Rule Changed to: " + String.valueOf(MainApplication.getWatchSettings().firstLanguageRule.get()));
                    } else if (selectedCode == MainApplication.getWatchSettings().secondLanguageCode.get()) {
                        MainApplication.getWatchSettings().secondLanguageRule.set(code);

                        Logger.log("Rule Changed to: " + String.valueOf(MainApplication.getWatchSettings().secondLanguageRule.get()));
                    }
                } else {
                    // Keep at least one rule selected
                    for (int i=0; i < ruleViews.size(); i++) {
                        CheckBox currentCheckBox = (CheckBox) ruleViews.get(i + 1);

                        if (currentCheckBox.isChecked()) {
                            return;
                        }
                    }

                    // Reached only when the user unchecked the single checked box; checking it
                    // again re-runs this listener with checked true, which stores the same rule
                    // number once more.
                    newRule.setChecked(true);
                }
            }
        });

        ruleLayout.addView(newRule);
        // Stored under the rule number so the listeners can find each box.
        ruleViews.put(code, newRule);
    }

    private void loadLanguageList() {
        Logger.trace();

        try {
            InputStream is = Objects.requireNonNull(getActivity()).getAssets().open("LanguageList.json");

            // available() gives the byte count the stream reports, and the asset is read into one
            // buffer of that size with a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            // The asset bytes are decoded as UTF-8 before parsing.
            String json = new String(buffer, StandardCharsets.UTF_8);

            languages = new JSONArray(json);

            languageObjects = new JSONObject[languages.length()];

            // If several entries share the iso_code, the last one's code is kept.
            for (int i=0; i < languages.length(); i++) {
                languageObjects[i] = languages.getJSONObject(i);

                String iso_code = languageObjects[i].getString("iso_code");

                if (iso_code.equals(languageCode)) {
                    selectedCode = languageObjects[i].getInt("code");

                    Logger.log("Selected iso_code: " + iso_code + " / code: " + selectedCode);
                }
            }

            // Runs after selectedCode is set, since the listeners it installs compare against it.
            populateRules();
        } catch (IOException | JSONException e) {
            e.printStackTrace();

            Logger.trace();
        }
    }

    private void populateRules() {
        Logger.trace();

        // Entries are matched again by iso_code, and each matching entry adds its rules to the
        // layout.
        for (JSONObject language: languageObjects) {
            try {
                if (language.getString("iso_code").equals(languageCode)) {
                    JSONArray rules = language.getJSONArray("rules");
                    int code = language.getInt("code");
                    int defaultRule = language.getInt("default_rule");

                    for (int i=0; i < rules.length(); i++) {
                        JSONObject rule = rules.getJSONObject(i);
                        String title = rule.getString("title");

                        // The entry's own code picks the slot, and the first slot wins if both
                        // slot codes are equal. Example: with code equal to secondLanguageCode and
                        // secondLanguageRule 2, the second rule starts checked.
                        if (code == MainApplication.getWatchSettings().firstLanguageCode.get()) {
                            Logger.trace();
                            if (MainApplication.getWatchSettings().firstLanguageRule.get() == (i + 1)) {
                                Logger.log(String.valueOf(defaultRule));
                                addRuleCheckBox(title, (i + 1), true);
                            } else {
                                addRuleCheckBox(title, (i + 1), false);
                            }
                        } else if (code == MainApplication.getWatchSettings().secondLanguageCode.get()) {
                            Logger.trace();
                            if (MainApplication.getWatchSettings().secondLanguageRule.get() == (i + 1)) {
                                Logger.log(String.valueOf(defaultRule));
                                addRuleCheckBox(title, (i + 1), true);
                            } else {
                                addRuleCheckBox(title, (i + 1), false);
                            }
                        } else {
                            // For a language in neither slot, default_rule, counted from 1,
                            // decides which box starts checked.
                            if (defaultRule == (i + 1)) {
                                Logger.log(String.valueOf(defaultRule));
                                addRuleCheckBox(title, (i + 1), true);
                            } else {
                                addRuleCheckBox(title, (i + 1), false);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed entry is skipped and the loop continues with the next one.
                e.printStackTrace();
            }
        }
    }
}
