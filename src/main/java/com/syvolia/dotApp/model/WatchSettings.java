/*
 * Keeps one shared, mutable picture of the paired watch's settings as LiveData and data-binding
 * observables, so screens can react to changes. The constructor runs reset, so a new instance
 * already holds the unpaired defaults, and callers then write values as the watch reports them.
 * getLanguageCount derives the language count from the filled name slots. primaryLanguage, celsius
 * and configured are plain fields, so they notify no one and change only through their setters.
 */
package com.syvolia.dotApp.model;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;

/**
 * The settings of the paired watch as the app last knew them: display modes, output cells, the
 * watch languages with their grades and rules, and the pairing state. One instance lives in
 * MainApplication (getWatchSettings()); the settings screens, the tutorial and WatchService all
 * read and write it. Values the watch reports are written here, and reset() brings back the
 * defaults of an unpaired watch.
 */
public class WatchSettings {
    // Display settings (ids 17, 20 and 19 on the watch)
    public final MutableLiveData<Boolean> brailleMode = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mmddFormat = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hour12Mode = new MutableLiveData<>();

    // Output settings (id 0xC0): 1 or 4 braille cells
    public final ObservableInt numberOfCells = new ObservableInt();

    // Watch languages. The codes are the "code" values of LanguageList.json, names as the watch
    // reports them, e.g. "English (Grade 2)".
    public final ObservableInt firstLanguageCode = new ObservableInt();
    public final ObservableInt secondLanguageCode = new ObservableInt();
    public final ObservableField<String> firstLanguageName = new ObservableField<>();
    public final ObservableField<String> secondLanguageName = new ObservableField<>();
    public final ObservableField<String> thirdLanguageName = new ObservableField<>();
    // Grade and rule per language slot, 1-based positions in LanguageList.json
    public final MutableLiveData<Integer> primaryGrade1 = new MutableLiveData<>();
    public final MutableLiveData<Integer> primaryGrade2 = new MutableLiveData<>();
    public final ObservableInt firstLanguageRule = new ObservableInt();
    public final ObservableInt secondLanguageRule = new ObservableInt();
    // ISO code of the language whose grade or rule screen is open, e.g. "en"
    public final ObservableField<String> selectedLanguageCode = new ObservableField<>();

    public final ObservableBoolean paired = new ObservableBoolean();
    // On-time alarm (watch setting 0x2A), kept in the app's key-value store under WATCH_FLAG_KEY
    public static final String WATCH_FLAG_KEY = "DATA_KEY_WATCH_FLAG";
    public final ObservableBoolean onTimeAlarm = new ObservableBoolean();

    // Language slot (1-3) the watch starts in
    private int primaryLanguage;
    // Unit of the weather temperature sent to the watch
    private boolean celsius = true;
    // Whether the watch has been through its first setting after pairing
    private boolean configured;

    /**
     * reset uses LiveData.setValue, which must run on the main thread, so the object has to be
     * constructed there.
     */
    public WatchSettings() {
        reset();
    }

    /**
     * Back to the defaults of a watch that is not paired. The weather unit is a phone preference
     * and stays.
     */
    public void reset() {
        // setValue notifies active observers at once and throws when called off the main thread,
        // so reset must be called on the main thread.
        brailleMode.setValue(true);
        mmddFormat.setValue(true);
        hour12Mode.setValue(false);
        numberOfCells.set(4);
        firstLanguageCode.set(0);
        secondLanguageCode.set(0);
        // With all three names null, getLanguageCount returns 0 after a reset.
        firstLanguageName.set(null);
        secondLanguageName.set(null);
        thirdLanguageName.set(null);
        primaryGrade1.setValue(1);
        primaryGrade2.setValue(1);
        firstLanguageRule.set(1);
        secondLanguageRule.set(1);
        selectedLanguageCode.set(null);
        paired.set(false);
        onTimeAlarm.set(false);
        // Slot 1 is the start language of an unpaired watch; setPrimaryLanguage does not enforce
        // the 1-3 range.
        primaryLanguage = 1;
        configured = false;
    }

    /**
     * Number of languages on the watch: the slots that have a name.
     */
    public int getLanguageCount() {
        int count = 0;
        // TextUtils.isEmpty treats null and "" alike, so names "English (Grade 2)", null and ""
        // count as 1. Each slot is checked on its own, so only a third name set also gives 1.
        if (!TextUtils.isEmpty(firstLanguageName.get())) count++;
        if (!TextUtils.isEmpty(secondLanguageName.get())) count++;
        if (!TextUtils.isEmpty(thirdLanguageName.get())) count++;
        return count;
    }

    public int getPrimaryLanguage() {
        return primaryLanguage;
    }

    public void setPrimaryLanguage(int primaryLanguage) {
        this.primaryLanguage = primaryLanguage;
    }

    public boolean isCelsius() {
        return celsius;
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
}
