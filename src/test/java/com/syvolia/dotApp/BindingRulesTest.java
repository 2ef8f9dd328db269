/*
 * Checks data binding across the app's layouts and the two-way rules of a few screens. Every
 * layout file on disk must inflate either to no binding or to exactly the class listed in IMPLS,
 * with every public view field filled. The other tests bind real models to the alarm day boxes,
 * the notification switches and the login and name fields, and check both directions. Layouts are
 * inflated into a throwaway FrameLayout on a screen from the harness. Each test calls
 * executePendingBindings itself so that model changes reach the views before anything is asserted.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.databinding.AlarmEditBaseBinding;
import com.syvolia.dotApp.databinding.AlarmEditBinding;
import com.syvolia.dotApp.databinding.AlarmEditBindingSw320dpImpl;
import com.syvolia.dotApp.databinding.AlarmEditBindingV21Impl;
import com.syvolia.dotApp.databinding.LoginBinding;
import com.syvolia.dotApp.databinding.NotificationSettingsBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 4: every layout inflates to its own binding; the two-way rules the job tests leave out. */
@RunWith(RobolectricTestRunner.class)
public class BindingRulesTest {
    @Rule public AppHarness app = new AppHarness();

    /** Layout -> Impl the app binds it to (default device: fragment_alarm_edit from layout-sw320dp). */
    private static final String IMPLS = "activity_dfu=DfuProgress fragment_language=FragmentLanguage"
            + " activity_le_scan=ScanDevice saved_msg_row=SavedMsgRow activity_sign_up=SignUp"
            + " fragment_notification_settings=NotificationSettingsImpl fragment_memo_list=MemoList"
            + " activity_le_pairing_failure=PairingFailure fragment_alarm_list=AlarmList fragment_alarm_edit=AlarmEditSw320dpImpl"
            + " fragment_study_braille=BrailleStudy fragment_watch_information=VersionInfo fragment_numbers=StudyNumber"
            + " activity_checking_cells=CheckingCell activity_guide=Guide fragment_output_settings=FragmentOutputSettings"
            + " notification_app_row=NotificationAppRow fragment_weather=WeatherImpl activity_auto_scroll=TutorialAutoScroll"
            + " fragment_read_message=ReadMessage activity_policies=Policies activity_touch_sensor=TouchSensorTutorial"
            + " activity_display=TutorialDisplay activity_reset_password=TextInput fragment_settings=About"
            + " fragment_clock=AlarmToggle activity_logo=Splash activity_le_pairing_success=PairingSuccess"
            + " activity_auto_scroll_speed=AutoScrollSpeedImpl alarm_row=AlarmRepeat fragment_playground=PlaygroundImpl"
            + " fragment_function=FragmentFunction fragment_grade=Grade fragment_find_my_dot_watch=FindMyDotWatch"
            + " memo_row=MemoRowImpl fragment_contact_dot_mate=ContactDotMate activity_le_setting=Setting"
            + " fragment_my_watch=MyWatch fragment_memo_edit=MemoEdit fragment_primary_language=PrimaryLanguageImpl"
            + " fragment_firmware_version=FirmwareUpdate fragment_my_device_connected=Unpairing"
            + " activity_dot_crown=TutorialDotCrown fragment_saved_msg_list=SavedMessages activity_home_button=TutorialHome"
            + " activity_number_of_cells=NumberOfCells fragment_change_name=FragmentChangeName fragment_account=AccountSettings"
            + " activity_select_button=TutorialSelect fragment_change_password=FragmentChangePassword fragment_rule=RuleImpl"
            + " fragment_display_settings=FragmentDisplaySettings activity_terms=Terms fragment_alphabets=StudyAlphabet"
            + " fragment_language_detail=LanguageSettings activity_main=MainTab activity_email_login=EmailLogin"
            + " activity_log_in_main=LoginMain";

    /**
     * The new FrameLayout serves only as the parent for layout params; attachToParent false leaves
     * the view unattached. The result is null for a layout that has no binding.
     */
    private <T extends ViewDataBinding> T inflate(Activity screen, int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(screen), layout, new FrameLayout(screen), false);
    }

    @Test
    public void everyLayoutInflatesToItsOwnBindingAndBinds() throws Exception {
        Activity screen = app.start();
        Map<String, String> impls = new HashMap<>();
        // Each space-separated "layout=Name" pair becomes an expected simple class name. The regex
        // inserts "Binding" before an optional trailing "Impl" or "Sw320dpImpl": "DfuProgress"
        // gives "DfuProgressBinding", "WeatherImpl" gives "WeatherBindingImpl" and
        // "AlarmEditSw320dpImpl" gives "AlarmEditBindingSw320dpImpl".
        for (String pair : IMPLS.split(" ")) {
            String[] p = pair.split("=");
            impls.put(p[0], p[1].replaceFirst("((Sw320dp)?Impl)?$", "Binding$1"));
        }
        TreeSet<String> layouts = new TreeSet<>();
        // Takes every res folder whose name starts with "layout", so qualified folders are read
        // too; the path is relative to the working directory. The TreeSet merges a name found in
        // several folders and gives a stable, sorted order of failures.
        for (File folder : new File("src/main/res").listFiles((d, n) -> n.startsWith("layout"))) {
            for (String file : folder.list()) {
                layouts.add(file.replace(".xml", ""));
            }
        }
        int bound = 0;
        for (String name : layouts) {
            // The generated R.layout constant is found by reflection from the file name, so a file
            // without a matching field fails with NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            ViewDataBinding binding = inflate(screen, id);
            // Layouts missing from IMPLS must have no binding at all; only listed ones go on to
            // the checks below.
            if (!impls.containsKey(name)) {
                assertNull(name, binding);
                continue;
            }
            assertEquals(name, impls.get(name), binding.getClass().getSimpleName());
            // Inflating the layout plainly and binding it afterwards must give the same class as
            // DataBindingUtil.inflate, so both entry points pick the same variant for this device
            // configuration.
            View plain = LayoutInflater.from(screen).inflate(id, new FrameLayout(screen), false);
            assertEquals(name, binding.getClass(), DataBindingUtil.bind(plain).getClass());
            // Running with no variables set must finish and leave nothing queued.
            binding.executePendingBindings();
            assertFalse(name, binding.hasPendingBindings());
            // every view the binding hands out was found in the layout
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isPublic(f.getModifiers()) && View.class.isAssignableFrom(f.getType())) {
                        assertNotNull(name + "." + f.getName(), f.get(binding));
                    }
                }
            }
            bound++;
        }
        // Every IMPLS entry must have been reached, so a listed layout whose file is gone or
        // misspelled fails on this count.
        assertEquals(impls.size(), bound);
    }

    /** Each weekday box writes its own day into the holder and shows its own day from it. */
    private void assertDayBoxesWriteTheirOwnDay(ViewDataBinding binding, Class<?> impl) {
        // This confirms the current qualifiers chose the variant under test before its boxes are
        // exercised.
        assertEquals(impl, binding.getClass());
        AlarmSettingsHolder holder = AlarmSettingsHolder.getInstance();
        // days and boxes are parallel arrays, index 0 Sunday to 6 Saturday. The holder is a shared
        // singleton, so every day is cleared first to start from a known state.
        ObservableBoolean[] days = {holder.sunday, holder.monday, holder.tuesday, holder.wednesday,
                holder.thursday, holder.friday, holder.saturday};
        int[] boxes = {R.id.checkboxSun, R.id.checkboxMon, R.id.checkboxTue, R.id.checkboxWed,
                R.id.checkboxThu, R.id.checkboxFri, R.id.checkboxSat};
        for (ObservableBoolean day : days) {
            day.set(false);
        }
        ((AlarmEditBaseBinding) binding).setAlarmSettingsHolder(holder);
        binding.executePendingBindings();
        for (int i = 0; i < 7; i++) {
            CompoundButton box = binding.getRoot().findViewById(boxes[i]);
            // One click must set exactly its own day: for i = 2, the Tuesday box, only days[2] may
            // be true. The second click below turns it back off.
            box.performClick();
            for (int d = 0; d < 7; d++) {
                assertEquals("box " + i + " wrote day " + d, d == i, days[d].get());
            }
            box.performClick();
            // In the other direction, setting only days[i] in the model and executing must check
            // box i alone. The day is cleared afterwards so the next round starts with all seven
            // false.
            days[i].set(true);
            binding.executePendingBindings();
            for (int d = 0; d < 7; d++) {
                assertEquals("day " + i + " on box " + d, d == i, ((CompoundButton) binding.getRoot().findViewById(boxes[d])).isChecked());
            }
            days[i].set(false);
            binding.executePendingBindings();
        }
    }

    @Test
    public void dayBoxesOfLayoutSw320dp() {
        assertDayBoxesWriteTheirOwnDay(inflate(app.start(), R.layout.fragment_alarm_edit), AlarmEditBindingSw320dpImpl.class);
    }

    @Test
    @Config(qualifiers = "sw240dp")
    public void dayBoxesOfLayoutV21() {
        // sw240dp is below 320, so the sw320dp folder no longer applies and resolution falls
        // through to the v21 variant.
        assertDayBoxesWriteTheirOwnDay(inflate(app.start(), R.layout.fragment_alarm_edit), AlarmEditBindingV21Impl.class);
    }

    /** The plain folder is shadowed by layout-v21 at sdk 35, so its compiled file is opened by path and bound. */
    @Test
    public void dayBoxesOfPlainLayout() throws Exception {
        Activity screen = app.start();
        // Opening the compiled XML by its asset path skips qualifier selection. The plain view
        // then has to be bound by DataBindingUtil.bind, which must choose AlarmEditBinding.
        View root = LayoutInflater.from(screen).inflate(
                screen.getAssets().openXmlResourceParser("res/layout/fragment_alarm_edit.xml"), new FrameLayout(screen), false);
        assertDayBoxesWriteTheirOwnDay(DataBindingUtil.bind(root), AlarmEditBinding.class);
    }

    @Test
    public void callSwitchEnablesTheOtherTwoAndEachSwitchWritesItsOwnFlag() {
        // The switches are bound to ActivityHandler, but the flags are read back from
        // MainApplication, so a click has to end up there.
        MainApplication state = MainApplication.getInstance();
        NotificationSettingsBinding binding = inflate(app.start(), R.layout.fragment_notification_settings);
        binding.setNotificationModel(ActivityHandler.getInstance());
        binding.executePendingBindings();
        // The switches are found by position: the root's first child is a column whose children 0,
        // 1 and 2 are call, text and schedule. Reordering the layout breaks these lookups.
        ViewGroup column = (ViewGroup) ((ViewGroup) binding.getRoot()).getChildAt(0);
        CompoundButton call = (CompoundButton) column.getChildAt(0);
        CompoundButton text = (CompoundButton) column.getChildAt(1);
        CompoundButton schedule = (CompoundButton) column.getChildAt(2);
        assertFalse(text.isEnabled() || schedule.isEnabled());
        call.performClick();
        binding.executePendingBindings();
        assertTrue(state.callNotificationEnabled.get() && text.isEnabled() && schedule.isEnabled());
        schedule.performClick();
        binding.executePendingBindings();
        // A click on schedule sets only its own flag; the text flag stays off.
        assertTrue(state.scheduleNotificationEnabled.get() && !state.textMessageNotificationEnabled.get());
        text.performClick();
        binding.executePendingBindings();
        assertTrue(state.textMessageNotificationEnabled.get());
        call.performClick();
        binding.executePendingBindings();
        // Turning call off disables the other two again but keeps their checked state, so enabled
        // and checked are independent.
        assertFalse(state.callNotificationEnabled.get());
        assertFalse(text.isEnabled() || schedule.isEnabled());
        assertTrue(text.isChecked() && schedule.isChecked());
    }

    @Test
    public void loginFieldsShowTheModelAndChangeNameButtonFollowsTheNames() {
        // Being logged in puts the main screen in app.current(), which the tab clicks below rely
        // on.
        app.startLoggedIn();
        LoginBinding login = inflate(app.current(), R.layout.activity_email_login);
        LoginViewModel model = new LoginViewModel();
        login.setViewModel(model);
        // The typed text is what must be cleared when the model values become null.
        login.emailEditText.setText("a@example.com");
        login.passwordEditText.setText("pass");
        // a login clears the model, and so the fields
        model.email.set(null);
        model.password.set(null);
        login.executePendingBindings();
        // Joining both texts checks that both fields are empty, not showing "null", in one
        // assertion.
        assertEquals("", login.emailEditText.getText().toString() + login.passwordEditText.getText());

        // Settings tab, then account, then change name opens the name screen, filled with the
        // account's current first and last names.
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveAccount);
        app.click(R.id.btnMoveChangeName);
        EditText first = app.current().findViewById(R.id.editTextFirstName);
        EditText last = app.current().findViewById(R.id.editTextLastName);
        View request = app.current().findViewById(R.id.btnChangeNameRequest);
        assertEquals("Test User", first.getText() + " " + last.getText());
        assertFalse(request.isEnabled());
        first.setText("Anna");
        // The idle lets work queued by the text change run before the button state is read.
        app.idle(50);
        assertTrue(request.isEnabled());
        // An empty last name disables the button even though the name now differs.
        last.setText("");
        app.idle(50);
        assertFalse(request.isEnabled());
        last.setText("User");
        first.setText("Test");  // the current name again
        app.idle(50);
        // The button is on only for a changed name with both parts non-empty.
        assertFalse(request.isEnabled());
    }
}
