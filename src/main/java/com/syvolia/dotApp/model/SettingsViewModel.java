/*
 * Holds the values of the alarm and watch settings screens as data-binding observables and
 * converts raw values into them. setSnoozeMinutes, setVolume and setBrightness map a raw amount to
 * a picker index, and setUserInfo copies the account fields, id and token. applySchedule decodes a
 * schedule response byte by byte, using applyLanguage to build each label. It fills the first and
 * second slot fields and the raw timeSlot1 and timeSlot2 copies. Plain fields such as token, id,
 * entryCount and repeatType are not observable, so changing them updates no view.
 */
package com.syvolia.dotApp.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;
import java.util.Observable;

/**
 * View-model for the alarm and watch settings screens. The public Observable* fields are bound by
 * data binding, so setters call set() on them and never replace the field objects, which the
 * bindings still hold.
 */
public class SettingsViewModel  extends Observable {
    /**
     * Set by setUserInfo or setToken and only read back through getToken.
     */
    private String token;
    public ObservableInt headerVisible = new ObservableInt();
    public ObservableField<String> label1 = new ObservableField<String>();
    public ObservableField<String> label2 = new ObservableField<String>();
    public ObservableField<String> label3 = new ObservableField<String>();
    public ObservableField<String> label4 = new ObservableField<String>();

    public ObservableField<String> appTitle = new ObservableField<String>("Dot Watch");
    public ObservableField<String> language = new ObservableField<String>();
    public ObservableField<String> firstLanguage = new ObservableField<String>();
    public ObservableField<String> secondLanguage =  new ObservableField<String>();
    /**
     * The first* and second* fields hold the two slots filled by applySchedule. Slot one is always
     * filled before slot two.
     */
    public ObservableInt firstHour = new ObservableInt(0);
    public ObservableInt secondHour = new ObservableInt(0);
    public ObservableInt firstDay = new ObservableInt(0);
    public ObservableInt secondDay = new ObservableInt(0);
    public ObservableInt firstMinute = new ObservableInt(1);
    public ObservableInt secondMinute = new ObservableInt(1);
    public ObservableInt firstSecond = new ObservableInt(1);
    public ObservableInt secondSecond = new ObservableInt(1);

    public ObservableBoolean isOn = new ObservableBoolean(false);
    public ObservableField<String> dayText = new ObservableField<String>();
    public ObservableField<String> timeText = new ObservableField<String>();
    public ObservableField<String> repeatText = new ObservableField<String>();
    public ObservableField<String> soundText = new ObservableField<String>();

    /**
     * Copied from UserInfo in setUserInfo and exposed through getId.
     */
    private String id;
    private boolean enabled = false;
    /**
     * entryCount and repeatType are overwritten from response[1] and response[2] on every
     * applySchedule call, so a value from setRepeatType lasts only until the next response.
     */
    private int entryCount;
    private int repeatType;

    public ObservableField<String> firstName = new ObservableField<String>();
    public ObservableField<String> lastName = new ObservableField<String>();
    public  ObservableField<String> email = new ObservableField<String>();

    public ObservableInt volume = new ObservableInt();
    public ObservableInt brightness = new ObservableInt();
    public ObservableInt snooze = new ObservableInt();
    public ObservableInt vibration = new ObservableInt();

    public ObservableBoolean weekdaysOn = new ObservableBoolean();
    public ObservableBoolean weekendOn = new ObservableBoolean();
    public ObservableBoolean vibrateOn = new ObservableBoolean();
    public ObservableBoolean snoozeOn = new ObservableBoolean(false);
    public ObservableBoolean repeatOn = new ObservableBoolean();

    public ObservableBoolean lightOn = new ObservableBoolean(true);
    public ObservableBoolean soundOn = new ObservableBoolean(true);
    public ObservableBoolean touchOn= new ObservableBoolean(true);


    /**
     * Raw three-byte copies of the first and second schedule entries. Each stays null until
     * applySchedule fills that slot.
     */
    private byte[] timeSlot1 = null;
    private byte[] timeSlot2 = null;

    public String getToken() {
        return token;
    }

    /**
     * Maps a minute count to an index in 0..7, with 0 minutes placed last (7) rather than first.
     * Unlisted values such as 45 fall back to 5, the same as 60 minutes.
     */
    public void setSnoozeMinutes(int snoozeMinutes) {
        // For example, 30 gives 4 and 120 gives 6; negative values also land in the default.
        switch (snoozeMinutes) {
            case 0:
                snooze.set(7);
                break;
            case 5:
                snooze.set(0);
                break;
            case 10:
                snooze.set(1);
                break;
            case 15:
                snooze.set(2);
                break;
            case 20:
                snooze.set(3);
                break;
            case 30:
                snooze.set(4);
                break;
            case 60:
                snooze.set(5);
                break;
            case 120:
                snooze.set(6);
                break;
            default:
                snooze.set(5);
        }
    }

    /**
     * Maps to an index in 0..7 that runs opposite to the input above 0: 50 gives 7 and 500 gives
     * 1, while 0 stays 0. Unlisted values fall back to 3, the same as 200.
     */
    public void setVolume(int volume) {
        // For example, 150 gives 4, while an in-between value such as 250 or any negative value
        // gives 3.
        switch (volume) {
            case 0:
                this.volume.set(0);
                break;
            case 50:
                this.volume.set(7);
                break;
            case 75:
                this.volume.set(6);
                break;
            case 100:
                this.volume.set(5);
                break;
            case 150:
                this.volume.set(4);
                break;
            case 200:
                this.volume.set(3);
                break;
            case 300:
                this.volume.set(2);
                break;
            case 500:
                this.volume.set(1);
                break;
            default:
                this.volume.set(3);
        }
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * The first line already calls a getter on clientInfo, so a null argument throws
     * NullPointerException before any field changes.
     */
    public void setUserInfo(UserInfo clientInfo) {
        firstName.set(clientInfo.getFirstName());
        lastName.set(clientInfo.getLastName());
        email.set(clientInfo.getEmail());
        setToken(clientInfo.getToken());
        id = clientInfo.getId();
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Maps percentage steps to an index in ascending order: 0 gives 0, and 40..100 give 1..7.
     * Unlisted values such as 45 fall back to 3, the same as 60.
     */
    public void setBrightness(int brightness) {

        // For example, 80 gives 5, and only 100 reaches 7.
        switch (brightness) {
            case 0:
                this.brightness.set(0);
                break;
            case 40:
                this.brightness.set(1);
                break;
            case 50:
                this.brightness.set(2);
                break;
            case 60:
                this.brightness.set(3);
                break;
            case 70:
                this.brightness.set(4);
                break;
            case 80:
                this.brightness.set(5);
                break;
            case 90:
                this.brightness.set(6);
                break;
            case 100:
                this.brightness.set(7);
                break;
            default:
                this.brightness.set(3);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes the slot bytes until
     * applySchedule replaces the array.
     */
    public byte[] getTimeSlot1() {
        return timeSlot1;
    }

    public byte[] getTimeSlot2() {
        return timeSlot2;
    }

    /**
     * Byte layout: response[1] is the entry count and response[2] the repeat type. Entry i
     * occupies bytes (i+1)*3 to (i+1)*3+2, so entry 0 is bytes 3..5 and entry 1 is bytes 6..8. The
     * array must hold at least (count+1)*3 bytes, or arraycopy throws. Bytes are signed, so a
     * count above 127 reads as negative and no entry is processed.
     */
    public void applySchedule(byte[] response) {
        // Scratch buffer used only for the language label; the loop below copies each entry into
        // its own temp array.
        byte[] timeInfo = new byte[3];
        // Clearing both labels first lets the loop below treat "" as an unfilled slot. Without it,
        // a second call would leave both slots as they were.
        firstLanguage.set("");
        secondLanguage.set("");
        // Bytes are widened with their sign, so a byte of 0xFF is stored here as -1.
        entryCount = response[1];
        repeatType = response[2];
        // Repeat type 1 takes the label from entry 0 and type 2 from entry 1. Any other type
        // leaves language holding its previous text.
        switch (response[2]) {
            case 1:
                // Entry 0 starts at byte 3, so this branch reads bytes 3..5 and needs at least six
                // bytes.
                System.arraycopy(response, 3, timeInfo, 0, 3);
                applyLanguage(language, timeInfo);
                break;
            case 2:
                // Entry 1 starts at byte 6, so repeat type 2 needs at least nine bytes even when
                // the count is 1.
                System.arraycopy(response, 6, timeInfo, 0, 3);
                applyLanguage(language, timeInfo);
                break;
        }
        // Only the first two entries are stored, and later ones match neither branch. If
        // applyLanguage yields "" for an unknown code, that slot still counts as unfilled and the
        // next entry overwrites it.
        for (int i = 0; i < response[1]; i++) {
            byte[] temp = new byte[3];
            System.arraycopy(response, (i + 1) * 3, temp, 0, 3);
            // Trace for entries {5, 2, 0} and {7, 0, 1}: slot one gets the checkbox_english text
            // plus "(UEB, Grade 2)", hour and day 5, minute 2 and second 0. Slot two gets the
            // checkbox_german text plus "(Grade 1)", hour and day 7, minute 0 and second 1.
            if (Objects.equals(firstLanguage.get(), "")) {
                applyLanguage(firstLanguage, temp);
                // Entry bytes 128..255 become negative numbers in these int fields.
                firstHour.set((int) temp[0]);
                firstMinute.set((int) temp[1]);
                firstSecond.set((int) temp[2]);

                firstDay.set((int) temp[0]);

                // A fresh array is made each time, so callers holding an earlier getTimeSlot1
                // result keep the old bytes.
                timeSlot1 = new byte[3];
                System.arraycopy(temp, 0, timeSlot1, 0, 3);
            } else if (Objects.equals(secondLanguage.get(), "")) {
                applyLanguage(secondLanguage, temp);
                secondHour.set((int) temp[0]);
                secondDay.set((int) temp[0]);
                secondMinute.set((int) temp[1]);
                secondSecond.set((int) temp[2]);

                timeSlot2 = new byte[3];
                System.arraycopy(temp, 0, timeSlot2, 0, 3);
            }
        }
    }

    /**
     * Builds a display label from a three-byte entry. Byte 0 picks the language and byte 1 picks a
     * variant for codes 3 and 5. Where a grade is read from byte 2, 1 means Grade 1 and any other
     * value means Grade 2. A code outside 0..16 leaves the label as "", which applySchedule reads
     * as an unfilled slot.
     */
    private void applyLanguage(ObservableField<String> field, byte[] timeInfo) {
        // A negative code, from a byte of 128 or more, also matches no case and leaves the label
        // empty.
        String language = "";
        switch (timeInfo[0]) {
            case 0:
                language = "None";
                break;
            // Codes 1, 2, 4, 9, 12 and 16 ignore bytes 1 and 2 and always show Grade 1.
            case 1:
                // Names built from string resources follow the device locale, while the hard-coded
                // names stay in English.
                language = MainApplication.getInstance().getString(R.string.checkbox_arabic) + "(Grade 1)";
                break;
            case 2:
                language = MainApplication.getInstance().getString(R.string.checkbox_chinese) + "(Grade 1)";
                break;
            case 3:
                language = "Simplified chinese";
                // A variant byte other than 1, 2 or 3 adds nothing, so the grade opens its own
                // parenthesis, as in "Simplified chinese(Grade 1)"; variant 1 gives "Simplified
                // chinese(Xianxing Shengdiao, Grade 1)".
                if (timeInfo[1] == 1) {
                    language += "(Xianxing Shengdiao";
                } else if (timeInfo[1] == 2) {
                    language += "(Xianxing No Shengdiao";
                } else if (timeInfo[1] == 3) {
                    language += "(Xianxing Shuang pin";
                }
                language += language.contains("(") ? ", Grade 1)" : "(Grade 1)";
                break;
            case 4:
                language = "Dutch(Grade 1)";
                break;
            case 5:
                // Unlike code 3, the grade here comes from byte 2. For example, {5, 2, 0} appends
                // "(UEB, Grade 2)" and {5, 0, 1} appends "(Grade 1)". The contains check scans the
                // whole label, resource text included.
                language = MainApplication.getInstance().getString(R.string.checkbox_english);
                if (timeInfo[1] == 1) {
                    language += "(EBAE";
                } else if (timeInfo[1] == 2) {
                    language += "(UEB";
                } else if (timeInfo[1] == 3) {
                    language += "(SEB";
                }
                if (timeInfo[2] == 1) {
                    language += language.contains("(") ? ", Grade 1)" : "(Grade 1)";
                } else {
                    language += language.contains("(") ? ", Grade 2)" : "(Grade 2)";
                }
                break;
            case 6:
                // Codes 6, 7, 8, 10, 11, 13, 14 and 15 follow one pattern: byte 1 is ignored and
                // byte 2 picks the grade, so {6, 9, 3} appends "(Grade 2)" to the checkbox_french
                // text.
                language = MainApplication.getInstance().getString(R.string.checkbox_french);
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 7:
                language = MainApplication.getInstance().getString(R.string.checkbox_german);
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 8:
                language = "Italian";
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 9:
                language = "Japanese(Grade 1)";
                break;
            case 10:
                language = MainApplication.getInstance().getString(R.string.checkbox_korean);
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 11:
                language = MainApplication.getInstance().getString(R.string.checkbox_russian);
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 12:
                language = MainApplication.getInstance().getString(R.string.checkbox_spanish) + "(Grade 1)";
                break;
            case 13:
                language = MainApplication.getInstance().getString(R.string.checkbox_vietnamese);
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 14:
                language = "Bulgarian";
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 15:
                language = "Portuguese";
                if (timeInfo[2] == 1) {
                    language += "(Grade 1)";
                } else {
                    language += "(Grade 2)";
                }
                break;
            case 16:
                language = MainApplication.getInstance().getString(R.string.checkbox_czech) + "(Grade 1)";
                break;
        }
        // Set even when empty, so an unknown code blanks a label that held text before.
        field.set(language);
        Logger.log("Language: " + field.get());
    }

    public String getId() {
        return id;
    }

    /**
     * The signed count taken from response[1] by the last applySchedule call, or 0 before any
     * call.
     */
    public int getEntryCount() {
        return entryCount;
    }

    public int getRepeatType() {
        return repeatType;
    }

    /**
     * Restores the same true defaults the three fields start with.
     */
    public void resetToggles() {
        lightOn.set(true);
        soundOn.set(true);
        touchOn.set(true);
    }
}
