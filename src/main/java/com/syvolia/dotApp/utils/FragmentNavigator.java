/*
 * Keeps one back stack of screens for each of four main tabs and decides which fragment is shown.
 * It copies the result into observable fields that a data-binding layout can watch for the title,
 * back button and action bar. navigateTo switches tabs: it parks the shown fragment on the stack
 * of the tab being left, then restores the top of the target tab's stack or builds that tab's root
 * screen when the stack is empty. showFragment opens a sub-screen inside the active tab by pushing
 * the shown fragment and building a new one from a tag, and goBack pops the active tab's stack.
 * The shown fragment lives in current, and tag names the tab whose stack pushes and pops use, so
 * both must stay in step across calls.
 */
package com.syvolia.dotApp.utils;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.util.Log;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.view.alarm.AlarmEditFragment;
import com.syvolia.dotApp.view.alarm.AlarmListFragment;
import com.syvolia.dotApp.view.fragment.ClockFragment;
import com.syvolia.dotApp.view.fragment.FunctionFragment;
import com.syvolia.dotApp.view.fragment.MyWatchFragment;
import com.syvolia.dotApp.view.fragment.SettingsFragment;
import com.syvolia.dotApp.view.settings.AccountFragment;
import com.syvolia.dotApp.view.settings.ChangeNameFragment;
import com.syvolia.dotApp.view.settings.ChangePasswordFragment;
import com.syvolia.dotApp.view.settings.ContactDotMateFragment;
import com.syvolia.dotApp.view.settings.FirmwareUpdateFragment;
import com.syvolia.dotApp.view.settings.WatchInformationFragment;
import com.syvolia.dotApp.view.settings.fragments.DisplaySettingsFragment;
import com.syvolia.dotApp.view.settings.fragments.GradeSettingsFragment;
import com.syvolia.dotApp.view.settings.fragments.LanguageDetailFragment;
import com.syvolia.dotApp.view.settings.fragments.LanguageFragment;
import com.syvolia.dotApp.view.settings.fragments.MyDeviceConnectedFragment;
import com.syvolia.dotApp.view.settings.fragments.NotificationSettingsFragment;
import com.syvolia.dotApp.view.settings.fragments.OutputSettingsFragment;
import com.syvolia.dotApp.view.settings.fragments.PrimaryLanguageFragment;
import com.syvolia.dotApp.view.settings.fragments.RuleFragment;
import com.syvolia.dotApp.view.weather.AlphabetsFragment;
import com.syvolia.dotApp.view.weather.FindMyDotWatchFragment;
import com.syvolia.dotApp.view.weather.MemoEditFragment;
import com.syvolia.dotApp.view.weather.MemoListFragment;
import com.syvolia.dotApp.view.weather.NumbersFragment;
import com.syvolia.dotApp.view.weather.PlaygroundFragment;
import com.syvolia.dotApp.view.weather.SavedMessageListFragment;
import com.syvolia.dotApp.view.weather.StudyBrailleFragment;
import com.syvolia.dotApp.view.weather.ReadMessagesFragment;
import com.syvolia.dotApp.view.weather.WeatherFragment;
import com.nextouch.nextwatchapp.R;

import java.util.HashMap;
import java.util.Stack;

public class FragmentNavigator {
    /**
     * Title of the shown fragment, copied from its getTitle each time navigateTo, showFragment or
     * goBack changes current; bound views are notified when the value changes.
     */
    public ObservableField<String> title = new ObservableField<>();
    /**
     * True while the active tab has screens under the shown one. navigateTo and goBack derive it
     * from stack sizes, and showFragment sets it true except when it returns to the MY_WATCH root.
     */
    public ObservableBoolean backEnabled = new ObservableBoolean(false);
    /**
     * Copied from current.isReady() only when current changes, so a fragment that becomes ready
     * later does not update it through this class.
     */
    public ObservableBoolean actionBarVisible = new ObservableBoolean(false);
    // Status button of the main tabs (MainApplication.getMainTabState())
    public ObservableBoolean showStatusButton = new ObservableBoolean(false);
    public ObservableField<String> statusText = new ObservableField<>();

    // One back stack per main tab, keyed by the tab's tag
    private HashMap<String, Stack<ActivityFragment>> backStacks = new HashMap<>();
    /**
     * Fragment on screen, or null before the first navigation and while reset runs. It is taken
     * off a stack or newly built when it becomes current and is pushed only when another screen
     * replaces it, so while shown it is held outside the stacks.
     */
    private ActivityFragment current;
    /**
     * Key of the active tab in backStacks; showFragment and goBack push and pop on its stack. It
     * stays null until navigateTo or setTag sets it, and showFragment leaves it unchanged, even
     * when it opens the MY_WATCH root.
     */
    private String tag;

    /**
     * Registers the four tab keys with empty stacks. No other keys are ever added to backStacks,
     * so a tab tag given to navigateTo, setTag or goBack must be one of these for backStacks.get
     * to return a stack.
     */
    FragmentNavigator() {
        backStacks.put("dot.app.fragment.FRAGMENT_MY_WATCH", new Stack<ActivityFragment>());
        backStacks.put("dot.app.fragment.FRAGMENT_CLOCK", new Stack<ActivityFragment>());
        backStacks.put("dot.app.fragment.FRAGMENT_FUNCTION", new Stack<ActivityFragment>());
        backStacks.put("dot.app.fragment.FRAGMENT_SETTINGS", new Stack<ActivityFragment>());
        current = null;
    }

    /**
     * Replaces the shown fragment with the top of the active tab's stack and returns it. The
     * replaced fragment is pushed nowhere, so it is dropped.
     */
    public ActivityFragment goBack() {
        // If the pop throws, for example on an empty stack, the exception is only printed and
        // current stays the same, so its title and ready state are set again below.
        try {
            current = backStacks.get(tag).pop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        title.set(current.getTitle());
        actionBarVisible.set(current.isReady());
        // Example: with AlarmEdit shown over stack [ClockRoot, AlarmList], a call makes AlarmList
        // current and leaves [ClockRoot], so back stays on; a second call makes ClockRoot current,
        // empties the stack and turns back off.
        if (backStacks.get(tag).size() < 1) {
            backEnabled.set(false);
        }

        return current;
    }

    /**
     * Changes which tab's stack later pushes and pops use without moving any fragment. reset calls
     * it after showFragment because showFragment does not set the tab.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public ActivityFragment getCurrent() {
        return current;
    }

    /**
     * Switches to the tab keyed by tag and returns the fragment to display, updating the title and
     * action-bar fields to match.
     */
    public ActivityFragment navigateTo(String tag) {
        if (current != null) {
            // Parks the shown fragment on the tab being left; this.tag still names the old tab
            // here because it is updated only further down.
            backStacks.get(this.tag).push(current);
        }

        // Measured before the pop below, so a size above one means at least one screen remains
        // under the restored one. Example: CLOCK stack [ClockRoot, AlarmList] has size 2, so back
        // turns on, AlarmList becomes current and [ClockRoot] stays below.
        if (backStacks.get(tag).size() > 1) {
            backEnabled.set(true);
        } else {
            backEnabled.set(false);
        }

        // An empty stack gets a freshly built and titled root screen for that tab, with nothing
        // beneath it.
        if (backStacks.get(tag).size() == 0) {
            backEnabled.set(false);
            switch (tag) {
                case "dot.app.fragment.FRAGMENT_MY_WATCH": {
                    current = new MyWatchFragment();
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_my_watch_title));
                    break;
                }

                case "dot.app.fragment.FRAGMENT_CLOCK": {
                    current = new ClockFragment();
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_clock_title));
                    break;
                }

                case "dot.app.fragment.FRAGMENT_FUNCTION": {
                    current = new FunctionFragment();
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_functions_title));
                    break;
                }

                case "dot.app.fragment.FRAGMENT_SETTINGS": {
                    current = new SettingsFragment();
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_settings_title));
                    break;
                }

                default:
                    return null;
            }
        } else {
            // Navigating to the tab already active also lands here: the fragment pushed above is
            // popped straight back, so the same screen stays. Example: MY_WATCH stack [] becomes
            // [A], size 1 turns back off, and the pop leaves [] with A current.
            current = backStacks.get(tag).pop();
        }
        // Updated only after the push above has used the old value.
        this.tag = tag;

        title.set(current.getTitle());
        actionBarVisible.set(current.isReady());
        return current;
    }

    /**
     * Opens the sub-screen named by fragmentTag inside the active tab. The shown fragment is
     * pushed onto this.tag's stack, whichever tab fragmentTag belongs to, and every case but
     * MY_WATCH builds a new instance, so opening the same screen twice stacks two of them.
     */
    public ActivityFragment showFragment(String fragmentTag) {
        if (current != null) {
            backStacks.get(tag).push(current);
            // The old fragment now lives on the stack, so current is cleared until a case below
            // assigns the new one.
            current = null;
        }
        // Every case except MY_WATCH leaves back on.
        backEnabled.set(true);
        switch (fragmentTag) {
            case "dot.app.fragment.FRAGMENT_MY_WATCH": {
                // The tab's root lies at the bottom of its stack and comes back; what sat over it,
                // such as the fragment just pushed when the current tab is MY_WATCH, is dropped.
                if (backStacks.get("dot.app.fragment.FRAGMENT_MY_WATCH").size() == 0) {
                    current = new MyWatchFragment();
                } else {
                    current = backStacks.get("dot.app.fragment.FRAGMENT_MY_WATCH").firstElement();
                    backStacks.get("dot.app.fragment.FRAGMENT_MY_WATCH").clear();
                }
                // Back is turned off for the MY_WATCH root whatever the active tab's stack holds.
                backEnabled.set(false);
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_my_watch_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_ALARM_LIST": {
                current = new AlarmListFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_alarm_list_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_ALARM_EDIT": {
                current = new AlarmEditFragment();
                // alarmEditMode is read once, while the fragment is built, so it must be set
                // before this call; true picks the edit title and false the add title, and later
                // changes do not retitle the screen.
                if (AlarmSettingsHolder.getInstance().alarmEditMode.get()) {
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_alarm_edit_title_edit));
                } else {
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_alarm_edit_title_add));
                }
                break;
            }

            case "dot.app.fragment.FRAGMENT_SAVED_MSG_LIST": {
                current = new SavedMessageListFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_saved_msg_list_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_STUDY_BRAILLE": {
                current = new StudyBrailleFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_study_braille_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_WEATHER": {
                current = new WeatherFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_weather_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_MEMO": {
                current = new MemoListFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_memo_list_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_FIND_MY_DOT_WATCH": {
                current = new FindMyDotWatchFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_find_my_dot_watch_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_READ_MESSAGES": {
                current = new ReadMessagesFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_saved_msg_read));
                break;
            }

            case "dot.app.fragment.FRAGMENT_NUMBERS": {
                current = new NumbersFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_numbers_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_ALPHABETS": {
                current = new AlphabetsFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_alphabets_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_PLAYGROUND": {
                current = new PlaygroundFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_playground_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_MEMO_EDIT": {
                current = new MemoEditFragment();
                // Same rule as the alarm edit screen: memoSelected must be set before calling.
                if(AlarmSettingsHolder.getInstance().memoSelected.get()){
                    Logger.log();
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_memo_edit_title_add_edit));
                }else{
                    Logger.log();
                    current.setTitle(MainApplication.getInstance().getString(R.string.frag_memo_edit_title_add_memo));
                }
                break;
            }

            case "dot.app.fragment.FRAGMENT_CHANGE_NAME": {
                current = new ChangeNameFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_change_name_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_ACCOUNT": {
                current = new AccountFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_account_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_CHANGE_PASSWORD": {
                current = new ChangePasswordFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_change_password_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_MY_DEVICE_CONNECTED": {
                current = new MyDeviceConnectedFragment();
                // Titled with the connected watch's name
                current.setTitle(MainApplication.getDatabaseManager().deviceName.get());
                break;
            }

            case "dot.app.fragment.FRAGMENT_NOTIFICATION_SETTINGS": {
                current = new NotificationSettingsFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_notification_settings_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_OUTPUT_SETTINGS": {
                current = new OutputSettingsFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_output_settings_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_DISPLAY_SETTINGS": {
                current = new DisplaySettingsFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_display_settings_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_LANGUAGE": {
                current = new LanguageFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_language_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_LANGUAGE_DETAIL": {
                current = new LanguageDetailFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_language_detail_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_PRIMARY_LANGUAGE": {
                current = new PrimaryLanguageFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_primary_language_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_GRADE": {
                current = new GradeSettingsFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_grade_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_RULE": {
                current = new RuleFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_rule_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_FIRMWARE_UPDATE": {
                current = new FirmwareUpdateFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_firmware_version_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_WATCH_INFORMATION": {
                current = new WatchInformationFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_watch_info_title));
                break;
            }

            case "dot.app.fragment.FRAGMENT_CONTACT_DOT_MATE": {
                current = new ContactDotMateFragment();
                current.setTitle(MainApplication.getInstance().getString(R.string.frag_contact_dot_mate_title));
                break;
            }
        }
        // getSubtitle is logged as the fragment's ID; the conditional gives null for the log when
        // no case assigned current.
        Log.d("Dot-FragmentFactory", "New Fragment ID: " + (current != null ? current.getSubtitle() : null));

        // Bound views get the new title and action-bar state only here, after the chosen case has
        // set the title on the fragment.
        title.set(current.getTitle());
        actionBarVisible.set(current.isReady());
        return current;
    }

    /**
     * Empties every tab's stack, dropping all kept screens, and shows a fresh MY_WATCH root as the
     * active tab.
     */
    public void reset() {
        backStacks.get("dot.app.fragment.FRAGMENT_MY_WATCH").clear();
        backStacks.get("dot.app.fragment.FRAGMENT_CLOCK").clear();
        backStacks.get("dot.app.fragment.FRAGMENT_FUNCTION").clear();
        backStacks.get("dot.app.fragment.FRAGMENT_SETTINGS").clear();
        // Cleared before showFragment so that call has nothing to push and never touches the stack
        // of the tab that was active. With the MY_WATCH stack now empty, a new MyWatchFragment is
        // built and back is off.
        current = null;
        showFragment("dot.app.fragment.FRAGMENT_MY_WATCH");
        // Needed after showFragment because that call leaves the tab unchanged; without it, later
        // pushes would go to the previous tab's stack.
        setTag("dot.app.fragment.FRAGMENT_MY_WATCH");
    }
}
