/*
 * Builds a screen for choosing the watch's languages. It parses language data from a bundled JSON
 * asset, asks the server for the latest firmware, and then asks for the languages that firmware
 * offers. It adds one checkbox row per supported language below a fixed English row. Rows whose
 * codes match the two stored language codes are clicked after a delay. Checking a row unchecks the
 * other rows, writes its code into the watch settings and inserts rule and grade buttons under it.
 * The loading flag, loadingDialog, failDialog and handler are shared by the request callbacks and
 * the lifecycle methods, which open and close the dialogs. Save either posts a change request or
 * offers a firmware update that carries the chosen codes.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvolia.dotApp.view.settings.FirmwareUpdateFragment;
import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.LanguageSettingsBindingBase;
import com.syvolia.dotApp.model.packet.LanguageChangeRequest;
import com.syvolia.dotApp.model.dfu.FirmwareInfo;
import com.syvolia.dotApp.model.dfu.LanguageListResponse;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.syvolia.dotApp.view.DfuChoiceDialog;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.settings.DfuActivity;
import com.nextouch.nextwatchapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageDetailFragment extends ActivityFragment {
    LanguageSettingsBindingBase binding;
    LinearLayout languageContainer;
    private View rootView;
    /**
     * Row views by key: each checkbox under its iso code, plus the current extra buttons under
     * "rule" and "grade", which are replaced whenever another row is checked.
     */
    HashMap<String, View> languageViews;
    /**
     * ISO codes of the chosen languages; onResume adds "en", so English plus one checked row makes
     * the two that Save requires.
     */
    HashSet<String> selectedLanguages;
    Button saveButton;
    CheckBox englishCheckBox;
    /**
     * Handler of the latest scheduled pre-click; while it is non-null the list callback leaves
     * closing the loading dialog to the pre-click, and onPause cancels its pending runnables.
     */
    Handler handler;
    TextView selectLanguagesText;
    Button englishGradeButton;
    Button englishRuleButton;
    private FirmwareInfo firmwareInfo;
    /**
     * Latest server firmware as "V" + version + "/" + build; it stays null when the 200 response
     * has no body.
     */
    String firmwareVersion=null;
    /**
     * First three digits of the watch's own firmware version, set in onCreateView and compared as
     * a number for some languages.
     */
    String watchVersion=null;
    JSONArray languageList;
    /**
     * Entries parsed from LanguageList.json; from each one the code reads iso_code, code,
     * default_rule, default_grade, grades and rules.
     */
    JSONObject[] languages;
    DfuChoiceDialog dfuDialog;
    ConfirmDialog failDialog;
    ProgressDialog loadingDialog;
    // True from the requests in onCreateView until the rows are built or a request fails.
    boolean loading;

    /**
     * Index 0 appends to the end of the container rather than inserting at the front, so each new
     * checkbox row goes below the earlier ones; any other index inserts there. The key overwrites
     * any view stored under it earlier, which keeps the "rule" and "grade" entries pointing at the
     * newest buttons.
     */
    private void addLanguageView(View view,int index,String key) {
        if (index == 0) {
            languageContainer.addView(view);
        } else {
            languageContainer.addView(view, index);
        }
        languageViews.put(key, view);
    }

    private void requestFirmwareVersion() {
        Logger.log();
        // The response goes to firmwareCallback, which chains the language-list request.
        MainApplication.getApiService().getLatestFirmware("firmware", "dot-watch-1-a").enqueue(firmwareCallback());
    }

    private void loadLanguageList() {
        try {
            InputStream is = Objects.requireNonNull(getActivity()).getAssets().open("LanguageList.json");
            // available() is taken as the whole asset size and read in one call; an empty read
            // returns early and leaves languages unset.
            int size = is.available();

            byte[] buffer = new byte[size];
            int bufferSize = is.read(buffer);
            if (bufferSize < 1) {
                Logger.log("Read error");
                return;
            }
            is.close();

            String jsonString = new String(buffer, "UTF-8");
            languageList = new JSONArray(jsonString);
            // languages keeps the JSON array's order; the pre-click and the checked-change
            // handling scan it front to back and stop at the first matching iso_code.
            languages = new JSONObject[languageList.length()];
            for (int i = 0; i < languageList.length(); i++) {
                languages[i] = languageList.getJSONObject(i);
                Logger.log("iso_code: " + languages[i].getString("iso_code") + " //  " + i);
            }

        } catch (IOException | JSONException e) {
            // A read or parse failure is only logged; onCreateView still goes on to start the
            // requests.
            e.printStackTrace();
            Logger.log();
        }
    }

    /**
     * Ends the loading on a failed request: the loading dialog closes and failDialog shows, unless
     * the screen has paused since (onPause clears failDialog).
     */
    private void showFailDialog() {
        loading = false;
        loadingDialog.dismiss();
        if (failDialog != null) {
            failDialog.show();
        }
    }

    private Callback<FirmwareInfo> firmwareCallback() {
        return new Callback<FirmwareInfo>() {
            @Override
            public void onResponse(Call<FirmwareInfo> call, Response<FirmwareInfo> response) {
                firmwareInfo = response.body();
                if (response.code() == 200) {
                    if (firmwareInfo != null) {
                        Logger.log("version: " + firmwareInfo.getVersion() + "  //  build: " + firmwareInfo.getBuild());
                        // For example, version 206 and build 12 give "V206/12".
                        firmwareVersion = "V" + firmwareInfo.getVersion() + "/" + firmwareInfo.getBuild();
                    }
                    // Published even when null, so a 200 with an empty body stores null in
                    // latestFirmwareVersion.
                    MainApplication.getInstance().latestFirmwareVersion.set(firmwareVersion);
                    Logger.log();
                    Call<LanguageListResponse> languageCall=null;
                    if (!(firmwareVersion == null)) {
                        // substring(1, 4) takes the three characters after the "V", so "V206/12"
                        // asks for the list of "206".
                        languageCall = MainApplication.getApiService().getLanguageList(firmwareVersion.substring(1, 4), "dot-watch-1-a");
                    }

                    if (!(languageCall == null)) {
                        languageCall.enqueue(languageListCallback());
                    }

                } else {
                    Logger.log("Get Latest Firmware version failed: " + response.code());
                    // Both failure paths store "N/A" in place of a version before showing
                    // failDialog.
                    MainApplication.getInstance().latestFirmwareVersion.set("N/A");
                    showFailDialog();
                }
            }

            @Override
            public void onFailure(Call<FirmwareInfo> call, Throwable t) {
                Logger.log("Server access Failed");
                MainApplication.getInstance().latestFirmwareVersion.set("N/A");
                showFailDialog();

            }
        };
    }

    private Callback<LanguageListResponse> languageListCallback() {
        return new Callback<LanguageListResponse>() {
            @Override
            public void onResponse(Call<LanguageListResponse> call, Response<LanguageListResponse> response) {
                try {
                    if(response.code()!=200){
                        showFailDialog();
                        Logger.log();
                        return;
                    }
                    Logger.log();
                    // A null body throws inside the try, which shows failDialog.
                    LanguageListResponse body = response.body();

                    // Each code the server returns is passed to addLanguageCheckbox, which skips
                    // English and unknown codes; the asset entries supply the rest of each row's
                    // data.
                    for (String iso_code_language : body.getLanguages()) {
                        addLanguageCheckbox(iso_code_language);
                    }
                    // Cleared before any scheduled pre-click runs, so a resume after this point
                    // does not reopen the loading dialog.
                    loading = false;
                    // With no stored language among the rows, no pre-click closes the loading
                    // dialog.
                    if (handler == null) {
                        loadingDialog.dismiss();
                    }

                }catch(Exception e){
                    // Rows added before the exception stay in the container.
                    Logger.log();
                    e.printStackTrace();
                    showFailDialog();
                }
            }

            @Override
            public void onFailure(Call<LanguageListResponse> call, Throwable t) {
                Logger.log();
                showFailDialog();
            }
        };
    }

    private void addLanguageCheckbox(final String isoCode) {
        Logger.log();
        final CheckBox checkBox = new CheckBox(rootView.getContext());
        checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        checkBox.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        checkBox.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        // Codes without a case are skipped, and "en" is skipped because the layout already holds a
        // fixed English checkbox. "bg", "jp", "nl" and "pt-PT" still get a row, but no label is
        // set on it.
        switch (isoCode) {
            case "ar":
                // watchVersion must hold three digits here, e.g. "V206/12" or "V2.0.6/12" becomes
                // "206": Arabic needs at least 205, Czech and Italian at least 206. A null or
                // non-numeric value throws out of this method into the list callback, which stops
                // adding the remaining languages and shows failDialog.
                if (Integer.parseInt(watchVersion) < 205) {
                    return;
                }
                checkBox.setText(getString(R.string.checkbox_arabic));
                break;
            case "bg":
                break;
            case "cs":
                if(Integer.parseInt(watchVersion)<206){
                    return;
                }
                checkBox.setText(getString(R.string.checkbox_czech));
                break;
            case "en":
                return;
            case "fr":
                checkBox.setText(getString(R.string.checkbox_french));
                break;
            case "de":
                checkBox.setText(getString(R.string.checkbox_german));
                break;
            case "it":
                if(Integer.parseInt(watchVersion)<206){
                    return;
                }
                checkBox.setText(getString(R.string.checkbox_italiano));
                break;
            case "jp":
                break;
            case "ko":
                checkBox.setText(getString(R.string.checkbox_korean));
                break;
            case "es":
                checkBox.setText(getString(R.string.checkbox_spanish));
                break;
            case "nl":
                break;
            case "pt-PT":
                break;
            case "ru":
                checkBox.setText(getString(R.string.checkbox_russian));
                break;
            case "vi":
                checkBox.setText(getString(R.string.checkbox_vietnamese));
                break;
            case "zh-Hans":
                checkBox.setText(getString(R.string.checkbox_chinese));
                break;
            default:
                Logger.log();
                return;
        }

//Style setting
        checkBox.setTextSize(20);
        checkBox.setPadding(0, 20, 0, 15);
        // The default check mark is removed, and a selector drawable at the right edge shows the
        // checked state instead.
        checkBox.setButtonDrawable(null);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                Objects.requireNonNull(getContext()).getResources().getDrawable(R.drawable.selector_setting_checked),
                null);


        //If selected languages, perform click.
        for (JSONObject language : languages) {
            try {
                // Only the first entry with this iso_code is checked; if its code matches neither
                // stored language, the scan stops without scheduling a click.
                if (language.getString("iso_code").equals(isoCode)) {
                    int code=language.getInt("code");
                    if (!((code == MainApplication.getWatchSettings().firstLanguageCode.get()) || (code == MainApplication.getWatchSettings().secondLanguageCode.get()))) {
                        break;
                    }
                    Logger.log("Check having language" + code + " /iso:" + isoCode);

                    // Each matching row replaces the field with a new Handler, so onPause can
                    // cancel only the runnables posted on the last one.
                    handler = new Handler();
                    // After 1000 ms the row is clicked, so the checked-change listener attached
                    // below (set before the delay ends) runs as it would for a user tap; the
                    // runnable then closes the loading dialog. When both stored languages have
                    // rows, both get a pre-click, and the second click unchecks the first row.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            checkBox.performClick();
                            selectedLanguages.add(isoCode);
                            loadingDialog.dismiss();
                        }
                    }, 1000);

                    break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Checking a row makes it the only checked language row: every other checked row
                // is unchecked and dropped from selectedLanguages, and this row's code goes into
                // the watch settings.
                if (isChecked) {
                    for (JSONObject language : languages) {
                        try {
                            String iso_code = language.getString("iso_code");
                            Logger.log();
                            if (iso_code.equals(isoCode)) {
                                int code = language.getInt("code");
                                Logger.log();
                                // When firstLanguageCode holds 5, the choice goes to
                                // secondLanguageCode; otherwise it replaces firstLanguageCode.
                                if (MainApplication.getWatchSettings().firstLanguageCode.get() == 5) {
                                    MainApplication.getWatchSettings().secondLanguageCode.set(code);
                                } else {
                                    MainApplication.getWatchSettings().firstLanguageCode.set(code);
                                }
                            } else {
                                // For "en" and for codes without a row, this lookup gives null and
                                // the entry is passed over.
                                CheckBox prevChecked = (CheckBox) languageViews.get(iso_code);
                                if (prevChecked != null && prevChecked.isChecked()) {
                                    // This fires the other row's listener with isChecked false;
                                    // that listener finds this row already checked and returns.
                                    prevChecked.setChecked(false);
                                    Logger.log("Removed Language code: " + iso_code);
                                    selectedLanguages.remove(language.getString("iso_code"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }  // hide rules and grades
                    Logger.log();
                    // The row is already checked here, so this call changes nothing and does not
                    // fire the listener again.
                    checkBox.setChecked(true);
                    // After onResume the set holds "en", and the other rows were removed above, so
                    // the size is normally 1 and this row is added. A set that already holds two
                    // entries undoes the check instead.
                    if (selectedLanguages.size() >= 2) {
                        checkBox.setChecked(false);
                        return;
                    }
                    selectedLanguages.add(isoCode);
                    // Only one row's rule and grade buttons exist at a time; the previous ones are
                    // found through their map keys and removed.
                    languageContainer.removeView(languageViews.get("rule"));
                    languageContainer.removeView(languageViews.get("grade"));


                    // Both buttons are inserted at currentIndex + 1, which is never 0, so they are
                    // inserted rather than appended. The grade button goes in first and the rule
                    // button second, so the rule ends up directly under the checkbox: a checkbox
                    // at index 2 gives rule at 3 and grade at 4.
                    int currentIndex = ((ViewGroup) checkBox.getParent()).indexOfChild(checkBox);
                    Logger.log(String.valueOf(currentIndex));
                    for (JSONObject language : languages) {
                        try {
                            String iso_code = language.getString("iso_code");
                            if (!iso_code.equals(isoCode)) {
                                continue;
                            }
                            // These values are only logged. A missing key throws a JSONException,
                            // which is caught below, so that entry gets no buttons.
                            int defaultRule = language.getInt("default_rule");
                            int defaultGrade = language.getInt("default_grade");
                            Logger.log("default_rule: " + defaultRule);
                            Logger.log("default_grade: " + defaultGrade);
                            JSONArray gradeList = language.getJSONArray("grades");
                            JSONArray rulesList = language.getJSONArray("rules");
                            Logger.log("grades: " + String.valueOf(gradeList.length()));
                            // Each button is added only when the entry lists at least one grade,
                            // or at least one rule.
                            if(!(gradeList.length()==0)) {
                                final Button gradeButton = new Button(rootView.getContext());
                                gradeButton.setText(getString(R.string.frag_language_detail_grade));
                                gradeButton.setAllCaps(false);
                                gradeButton.setTextSize(20);
                                gradeButton.setBackground(null);
                                gradeButton.setGravity(Gravity.CENTER_VERTICAL);
                                gradeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.selector_icon_list_button), null);
                                gradeButton.setPadding(0, 0, 0, 0);
                                addLanguageView(gradeButton, currentIndex + 1, "grade");
                                gradeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainApplication.getWatchSettings().selectedLanguageCode.set(isoCode);
                                        ((MainActivity) getActivity()).showFragmentByTag("dot.app.fragment.FRAGMENT_GRADE");
                                    }
                                });
                            }
                            Logger.log("rules: " + String.valueOf(rulesList.length()));
                            if(!(rulesList.length()==0)){
                                final Button ruleButton = new Button(rootView.getContext());
                                ruleButton.setText(getString(R.string.frag_language_detail_rule));
                                ruleButton.setAllCaps(false);
                                ruleButton.setTextSize(20);
                                ruleButton.setBackground(null);
                                ruleButton.setWidth(languageContainer.getWidth());
                                ruleButton.setGravity(Gravity.CENTER_VERTICAL);
                                ruleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.selector_icon_list_button), null);
                                ruleButton.setPadding(0, 0, 0, 0);
                                addLanguageView(ruleButton, currentIndex + 1, "rule");
                                ruleButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainApplication.getWatchSettings().selectedLanguageCode.set(isoCode);
                                        ((MainActivity) getActivity()).showFragmentByTag("dot.app.fragment.FRAGMENT_RULE");
                                    }
                                });
                            }
                            // Stops after the first entry with this code.
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.log();
                        }
                    }

                }else{
                    // Unchecking is undone when no language row would stay checked. The scan
                    // returns as soon as it finds a checked row; otherwise this row is checked
                    // again. The "en" entry has no row, so its lookup throws, and the exception is
                    // caught and passed over.
                    for (JSONObject language : languages) {
                        try {
                            String iso_code = language.getString("iso_code");
                            CheckBox checkBox = (CheckBox) languageViews.get(iso_code);
                            if (checkBox.isChecked()) {
                                return;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            Logger.log();
                        }

                    }
                    // This is the row being unchecked; the checkBox declared inside the loop is
                    // out of scope here.
                    checkBox.setChecked(true);
                }
            }
        });

        addLanguageView(checkBox, 0, isoCode);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_language_detail, container, false);
        rootView = binding.getRoot();


        // Created here but shown only in onResume, and only while loading is set.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setTitle(getString(R.string.common_text_state_loading));
        languageContainer = rootView.findViewById(R.id.linearLayoutLanguageDetail);
        selectedLanguages = new HashSet();
        languageViews = new HashMap<>();
        englishCheckBox = rootView.findViewById(R.id.checkboxEnglish);
        saveButton = rootView.findViewById(R.id.btnSaveChangedLanguages);
        selectLanguagesText = rootView.findViewById(R.id.textSelectLanguages);
        englishGradeButton = rootView.findViewById(R.id.btnEnglishGrade);
        englishRuleButton = rootView.findViewById(R.id.btnEnglishRule);
        // The asset is parsed synchronously before any request starts, so languages is filled
        // before the callbacks look up entries.
        loadLanguageList();
        loading = true;
        requestFirmwareVersion();

        // For example, "V2.0.6/12" becomes "2.0.6/12", then "206/12", then "206". Fewer than three
        // characters left after removing the dots makes substring throw.
        watchVersion = MainApplication.getInstance().firmwareVersion.get();
        if(watchVersion!=null) {
            watchVersion = watchVersion.substring(1).replace(".", "").substring(0, 3);
        }

        return rootView;
    }


    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        // The same tag string that LanguageFragment passes to showFragmentByTag to open this
        // screen.
        return "dot.app.fragment.FRAGMENT_LANGUAGE_DETAIL";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Shown on each resume while the rows load, and closed by the delayed pre-click, by a list
        // with no stored language, by a failed request or by onPause.
        if (loading) {
            loadingDialog.show();
        }
        // Rebuilt on every resume because onPause dismisses and clears it; a request that fails
        // while the screen is paused finds it null and shows nothing.
        failDialog=new ConfirmDialog(rootView.getContext(),getString(R.string.error_fail_get_information_from_server),getString(R.string.common_action_ok));
        final String primaryLanguageName = MainApplication.getWatchSettings().firstLanguageName.get();
        final String secondaryLanguageName = MainApplication.getWatchSettings().secondLanguageName.get();

        ////language rules and grade setting
        englishRuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed English buttons always select "en" before opening the rule or grade
                // screen.
                MainApplication.getWatchSettings().selectedLanguageCode.set("en");
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_RULE");
            }
        });
        englishGradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getWatchSettings().selectedLanguageCode.set("en");
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_GRADE");
            }
        });

        // Both names must be present, and each must contain '(' because only the text before it is
        // kept: "French (FR)" gives "French ". A name without '(' makes substring throw.
        if (!(primaryLanguageName == null || secondaryLanguageName == null)) {
            String primaryTrimmed=primaryLanguageName.substring(0,primaryLanguageName.indexOf('('));
            String secondaryTrimmed=secondaryLanguageName.substring(0,secondaryLanguageName.indexOf('('));
            String description = getString(R.string.frag_language_detail_description) + primaryTrimmed + ", " + secondaryTrimmed;
            selectLanguagesText.setText(description);
        }

        if (!selectedLanguages.contains("en")) {
            // English always counts as one of the two languages; the set ignores a repeated add.
            selectedLanguages.add("en");
        }

        englishCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the fixed English checkbox fires this listener, which checks it
                // again, so it always stays checked.
                englishCheckBox.setChecked(true);
            }
        });

        // dfu choice dialog active
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(selectedLanguages.size() == 2))   //Only proceeds when exactly two languages are selected.
                {
                    return;
                }else if( FirmwareUpdateFragment.getBatteryLevel(rootView.getContext())<50){
                    new ConfirmDialog(rootView.getContext(),getString(R.string.dialog_confirm_phone_battery),getString(R.string.common_action_ok)).show();
                    return;
                }else if( MainApplication.getInstance().watchBatteryLevel.get()<50){
                    new ConfirmDialog(rootView.getContext(),getString(R.string.dialog_confirm_watch_battery),getString(R.string.common_action_ok)).show();
                    return;
                } else if (MainApplication.getInstance().savedPrimaryLanguage.get() == MainApplication.getWatchSettings().firstLanguageCode.get() && MainApplication.getInstance().savedSecondaryLanguage.get() == MainApplication.getWatchSettings().secondLanguageCode.get()) {
                    Logger.log();
                    MainApplication.getEventBus().post(new LanguageChangeRequest());
                    return;

                } else {
                    Object[] selected = selectedLanguages.toArray();
                    for (Object select : selected) {
                        Logger.log(String.valueOf(select));
                    }
                    // Built once and reused until onPause clears it.
                    if (dfuDialog == null) {
                        final String title = getString(R.string.dialog_dfu_choice_title);
                        final String description = getString(R.string.dialog_dfu_choice_description);

                        View.OnClickListener confirmListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), DfuActivity.class);
                                int index = 1;
                                // Extras are numbered from 1 in HashSet iteration order, which is
                                // unspecified, so "en" may arrive as languageCode1 or
                                // languageCode2. The set is read when confirm is tapped, not when
                                // the dialog was built.
                                for (Object select : selectedLanguages.toArray()) {
                                    intent.putExtra("languageCode" + index, String.valueOf(select));
                                    index++;
                                }
                                intent.putExtra("languageUpdate", true);
                                startActivity(intent);

                            }
                        };

                        dfuDialog = new DfuChoiceDialog(rootView.getContext(), title, description, getString(R.string.common_action_cancel), getString(R.string.common_action_confirm), confirmListener, null);
                    }
                    dfuDialog.show();
                }
            }
        });

        Logger.log(String.valueOf(MainApplication.getWatchSettings().firstLanguageCode.get()));
        Logger.log(String.valueOf(MainApplication.getWatchSettings().secondLanguageCode.get()));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed and dropped so that the next resume builds fresh ones.
        if (dfuDialog != null) {
            dfuDialog.dismiss();
            dfuDialog = null;
        }
        if (failDialog!=null){
            failDialog.dismiss();
            failDialog=null;
        }
        if(handler!=null){
            // Cancels the pre-clicks still pending on the current handler; clearing the field lets
            // a list response that arrives later close the loading dialog itself.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Closed even while loading; onResume shows it again if the rows are still not built.
        loadingDialog.dismiss();

    }
}
