/*
 * Turns an inflated root view plus an R.layout id into the generated binding object for that
 * layout. A static table renumbers the 58 R.layout ids it knows into local ids 1 to 58.
 * getDataBinder switches on that local id, then checks the root view's tag string before it builds
 * the one binding class paired with that layout. getLayoutId runs the other way: it parses a root
 * tag back into an R.layout id by reflection on R.layout and returns it only if the table holds
 * it. The table is filled once in the static initializer and only read afterwards, so all three
 * methods share it without writing to it.
 */
package com.syvolia.dotApp;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.databinding.AlarmEditBinding;
import com.syvolia.dotApp.databinding.AlarmEditBindingSw320dpImpl;
import com.syvolia.dotApp.databinding.AlarmEditBindingV21Impl;
import com.syvolia.dotApp.databinding.AlarmListBinding;
import com.syvolia.dotApp.databinding.AlarmRepeatBinding;
import com.syvolia.dotApp.databinding.AlarmToggleBinding;
import com.syvolia.dotApp.databinding.AboutBinding;
import com.syvolia.dotApp.databinding.AccountSettingsBinding;
import com.syvolia.dotApp.databinding.AutoScrollSpeedBindingImpl;
import com.syvolia.dotApp.databinding.BrailleStudyBinding;
import com.syvolia.dotApp.databinding.CheckingCellBinding;
import com.syvolia.dotApp.databinding.ContactDotMateBinding;
import com.syvolia.dotApp.databinding.DfuProgressBinding;
import com.syvolia.dotApp.databinding.EmailLoginBinding;
import com.syvolia.dotApp.databinding.FindMyDotWatchBinding;
import com.syvolia.dotApp.databinding.FirmwareUpdateBinding;
import com.syvolia.dotApp.databinding.FragmentChangeNameBinding;
import com.syvolia.dotApp.databinding.FragmentChangePasswordBinding;
import com.syvolia.dotApp.databinding.FragmentDisplaySettingsBinding;
import com.syvolia.dotApp.databinding.FragmentFunctionBinding;
import com.syvolia.dotApp.databinding.FragmentLanguageBinding;
import com.syvolia.dotApp.databinding.FragmentOutputSettingsBinding;
import com.syvolia.dotApp.databinding.GradeBinding;
import com.syvolia.dotApp.databinding.GuideBinding;
import com.syvolia.dotApp.databinding.LanguageSettingsBinding;
import com.syvolia.dotApp.databinding.LoginMainBinding;
import com.syvolia.dotApp.databinding.MainTabBinding;
import com.syvolia.dotApp.databinding.MemoEditBinding;
import com.syvolia.dotApp.databinding.MemoListBinding;
import com.syvolia.dotApp.databinding.MemoRowBindingImpl;
import com.syvolia.dotApp.databinding.MyWatchBinding;
import com.syvolia.dotApp.databinding.NotificationAppRowBinding;
import com.syvolia.dotApp.databinding.NotificationSettingsBindingImpl;
import com.syvolia.dotApp.databinding.NumberOfCellsBinding;
import com.syvolia.dotApp.databinding.PairingFailureBinding;
import com.syvolia.dotApp.databinding.PairingSuccessBinding;
import com.syvolia.dotApp.databinding.PoliciesBinding;
import com.syvolia.dotApp.databinding.PlaygroundBindingImpl;
import com.syvolia.dotApp.databinding.PrimaryLanguageBindingImpl;
import com.syvolia.dotApp.databinding.ReadMessageBinding;
import com.syvolia.dotApp.databinding.RuleBindingImpl;
import com.syvolia.dotApp.databinding.SavedMessagesBinding;
import com.syvolia.dotApp.databinding.SavedMsgRowBinding;
import com.syvolia.dotApp.databinding.ScanDeviceBinding;
import com.syvolia.dotApp.databinding.SettingBinding;
import com.syvolia.dotApp.databinding.SignUpBinding;
import com.syvolia.dotApp.databinding.SplashBinding;
import com.syvolia.dotApp.databinding.StudyAlphabetBinding;
import com.syvolia.dotApp.databinding.StudyNumberBinding;
import com.syvolia.dotApp.databinding.TermsBinding;
import com.syvolia.dotApp.databinding.TextInputBinding;
import com.syvolia.dotApp.databinding.TouchSensorTutorialBinding;
import com.syvolia.dotApp.databinding.TutorialAutoScrollBinding;
import com.syvolia.dotApp.databinding.TutorialDisplayBinding;
import com.syvolia.dotApp.databinding.TutorialDotCrownBinding;
import com.syvolia.dotApp.databinding.TutorialHomeBinding;
import com.syvolia.dotApp.databinding.TutorialSelectBinding;
import com.syvolia.dotApp.databinding.UnpairingBinding;
import com.syvolia.dotApp.databinding.VersionInfoBinding;
import com.syvolia.dotApp.databinding.WeatherBindingImpl;
import com.nextouch.nextwatchapp.R;

/**
 * Extends the data binding library's DataBinderMapper, whose lookups pass in an R.layout id
 * together with a root view, views or a tag. Every answer comes from layoutIds and the switch in
 * getDataBinder, since the class keeps no instance fields.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are local ids from 1 to 58, one per layout.
   * SparseIntArray.get returns 0 for an absent key, and no local id is 0, so a result of 0 means
   * the layout has no entry. The capacity of 58 equals the number of puts below, so the whole
   * table fits from the start.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(58);

  static {
    // Each local id must match the case label that builds that layout's binding in getDataBinder.
    // A new layout needs a fresh id here and a case with the same number, because reusing an id
    // would send two layouts to one case. If an R.layout id were put twice, the later put would
    // replace the earlier value.
    layoutIds.put(R.layout.activity_dfu, 1);
    layoutIds.put(R.layout.fragment_language, 2);
    layoutIds.put(R.layout.activity_le_scan, 3);
    layoutIds.put(R.layout.saved_msg_row, 4);
    layoutIds.put(R.layout.activity_sign_up, 5);
    layoutIds.put(R.layout.fragment_notification_settings, 6);
    layoutIds.put(R.layout.fragment_memo_list, 7);
    layoutIds.put(R.layout.activity_le_pairing_failure, 8);
    layoutIds.put(R.layout.fragment_alarm_list, 9);
    layoutIds.put(R.layout.fragment_alarm_edit, 10);
    layoutIds.put(R.layout.fragment_study_braille, 11);
    layoutIds.put(R.layout.fragment_watch_information, 12);
    layoutIds.put(R.layout.fragment_numbers, 13);
    layoutIds.put(R.layout.activity_checking_cells, 14);
    layoutIds.put(R.layout.activity_guide, 15);
    layoutIds.put(R.layout.fragment_output_settings, 16);
    layoutIds.put(R.layout.notification_app_row, 17);
    layoutIds.put(R.layout.fragment_weather, 18);
    layoutIds.put(R.layout.activity_auto_scroll, 19);
    layoutIds.put(R.layout.fragment_read_message, 20);
    layoutIds.put(R.layout.activity_policies, 21);
    layoutIds.put(R.layout.activity_touch_sensor, 22);
    layoutIds.put(R.layout.activity_display, 23);
    layoutIds.put(R.layout.activity_reset_password, 24);
    layoutIds.put(R.layout.fragment_settings, 25);
    layoutIds.put(R.layout.fragment_clock, 26);
    layoutIds.put(R.layout.activity_logo, 27);
    layoutIds.put(R.layout.activity_le_pairing_success, 28);
    layoutIds.put(R.layout.activity_auto_scroll_speed, 29);
    layoutIds.put(R.layout.alarm_row, 30);
    layoutIds.put(R.layout.fragment_playground, 31);
    layoutIds.put(R.layout.fragment_function, 32);
    layoutIds.put(R.layout.fragment_grade, 33);
    layoutIds.put(R.layout.fragment_find_my_dot_watch, 34);
    layoutIds.put(R.layout.memo_row, 35);
    layoutIds.put(R.layout.fragment_contact_dot_mate, 36);
    layoutIds.put(R.layout.activity_le_setting, 37);
    layoutIds.put(R.layout.fragment_my_watch, 38);
    layoutIds.put(R.layout.fragment_memo_edit, 39);
    layoutIds.put(R.layout.fragment_primary_language, 40);
    layoutIds.put(R.layout.fragment_firmware_version, 41);
    layoutIds.put(R.layout.fragment_my_device_connected, 42);
    layoutIds.put(R.layout.activity_dot_crown, 43);
    layoutIds.put(R.layout.fragment_saved_msg_list, 44);
    layoutIds.put(R.layout.activity_home_button, 45);
    layoutIds.put(R.layout.activity_number_of_cells, 46);
    layoutIds.put(R.layout.fragment_change_name, 47);
    layoutIds.put(R.layout.fragment_account, 48);
    layoutIds.put(R.layout.activity_select_button, 49);
    layoutIds.put(R.layout.fragment_change_password, 50);
    layoutIds.put(R.layout.fragment_rule, 51);
    layoutIds.put(R.layout.fragment_display_settings, 52);
    layoutIds.put(R.layout.activity_terms, 53);
    layoutIds.put(R.layout.fragment_alphabets, 54);
    layoutIds.put(R.layout.fragment_language_detail, 55);
    layoutIds.put(R.layout.activity_main, 56);
    layoutIds.put(R.layout.activity_email_login, 57);
    // With this entry the table holds 58 keys, one for each of the case labels 1 to 58 in the
    // switch below.
    layoutIds.put(R.layout.activity_log_in_main, 58);
  }

  /**
   * Builds the binding for a layout with a single root view, using two inputs in order. The
   * R.layout id picks a case through layoutIds, and then the view's tag must equal the exact
   * string that case expects. For example, R.layout.fragment_weather gives local id 18, and with
   * tag "layout/fragment_weather_0" the result is a new WeatherBindingImpl. The same id with any
   * other tag throws IllegalArgumentException, and an id that is not in the table returns null
   * whatever the tag is.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An R.layout id that is not in the table yields 0 here, not an exception.
    int localizedLayoutId = layoutIds.get(layoutId);
    // The tag is read only inside this branch, so a view with no tag still gets null when its
    // layout is not in the table. The tag exceptions below apply only to known layouts.
    if(localizedLayoutId > 0) {
      // The tag is the string the binding library puts on a layout's root view: a folder, a slash,
      // the layout name, then _0. Each case compares it with equals against String literals, so a
      // tag object that is not a String never matches and reaches the IllegalArgumentException of
      // its case.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with a plain RuntimeException. A caller that
      // catches only IllegalArgumentException sees the wrong-tag failures but not this one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next.
      // The final return null is reached only when the table has no entry for the id.
      switch(localizedLayoutId) {
        // Case 1 shows the pattern every case except 10 repeats: one expected tag from the default
        // layout folder, one binding class, and otherwise an IllegalArgumentException that names
        // the layout and the tag received.
        case  1: {
          if ("layout/activity_dfu_0".equals(tag)) {
            return new DfuProgressBinding(component, view);
          }
          // Reached when the layout is known but its root carries a tag for a different layout or
          // folder, such as a qualified folder that has no branch in this case.
          throw new IllegalArgumentException("The tag for activity_dfu is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_language_0".equals(tag)) {
            return new FragmentLanguageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_le_scan_0".equals(tag)) {
            return new ScanDeviceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_scan is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/saved_msg_row_0".equals(tag)) {
            return new SavedMsgRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for saved_msg_row is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_sign_up_0".equals(tag)) {
            return new SignUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_notification_settings_0".equals(tag)) {
            return new NotificationSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_settings is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_memo_list_0".equals(tag)) {
            return new MemoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_list is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_le_pairing_failure_0".equals(tag)) {
            return new PairingFailureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_pairing_failure is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_alarm_list_0".equals(tag)) {
            return new AlarmListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_list is invalid. Received: " + tag);
        }
        // fragment_alarm_edit is the one layout here with three folder variants. The tags
        // "layout-v21/…", "layout/…" and "layout-sw320dp/…" return AlarmEditBindingV21Impl,
        // AlarmEditBinding and AlarmEditBindingSw320dpImpl respectively. The tags are disjoint, so the order
        // of the checks does not change the result. If a variant is added in a new qualified
        // folder, it needs its own branch here, or its tag falls through to the exception.
        case  10: {
          if ("layout-v21/fragment_alarm_edit_0".equals(tag)) {
            return new AlarmEditBindingV21Impl(component, view);
          }
          if ("layout/fragment_alarm_edit_0".equals(tag)) {
            return new AlarmEditBinding(component, view);
          }
          if ("layout-sw320dp/fragment_alarm_edit_0".equals(tag)) {
            return new AlarmEditBindingSw320dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_edit is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_study_braille_0".equals(tag)) {
            return new BrailleStudyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_braille is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_watch_information_0".equals(tag)) {
            return new VersionInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_information is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_numbers_0".equals(tag)) {
            return new StudyNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_numbers is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_checking_cells_0".equals(tag)) {
            return new CheckingCellBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking_cells is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new GuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_output_settings_0".equals(tag)) {
            return new FragmentOutputSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_output_settings is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/notification_app_row_0".equals(tag)) {
            return new NotificationAppRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_app_row is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_weather_0".equals(tag)) {
            return new WeatherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/activity_auto_scroll_0".equals(tag)) {
            return new TutorialAutoScrollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_scroll is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_read_message_0".equals(tag)) {
            return new ReadMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_read_message is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_policies_0".equals(tag)) {
            return new PoliciesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_policies is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/activity_touch_sensor_0".equals(tag)) {
            return new TouchSensorTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_touch_sensor is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/activity_display_0".equals(tag)) {
            return new TutorialDisplayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_display is invalid. Received: " + tag);
        }
        case  24: {
          // activity_reset_password builds TextInputBinding, another pairing the layout name does
          // not reveal. Others are fragment_watch_information with VersionInfoBinding, alarm_row
          // with AlarmRepeatBinding and fragment_my_device_connected with UnpairingBinding.
          // Renaming a binding class means changing the constructor call in its case, not the
          // table.
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new TextInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_settings_0".equals(tag)) {
            // Binding class names do not always follow the layout name. Here fragment_settings
            // returns AboutBinding, and fragment_clock returns AlarmToggleBinding in case 26.
            // This switch, not the names, is what fixes each pairing.
            return new AboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_clock_0".equals(tag)) {
            return new AlarmToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clock is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/activity_logo_0".equals(tag)) {
            return new SplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_logo is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/activity_le_pairing_success_0".equals(tag)) {
            return new PairingSuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_pairing_success is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/activity_auto_scroll_speed_0".equals(tag)) {
            return new AutoScrollSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_scroll_speed is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/alarm_row_0".equals(tag)) {
            return new AlarmRepeatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_row is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_playground_0".equals(tag)) {
            return new PlaygroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playground is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_function_0".equals(tag)) {
            return new FragmentFunctionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_grade_0".equals(tag)) {
            return new GradeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grade is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_find_my_dot_watch_0".equals(tag)) {
            return new FindMyDotWatchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find_my_dot_watch is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/memo_row_0".equals(tag)) {
            return new MemoRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_row is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_contact_dot_mate_0".equals(tag)) {
            return new ContactDotMateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_dot_mate is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/activity_le_setting_0".equals(tag)) {
            return new SettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_setting is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_my_watch_0".equals(tag)) {
            return new MyWatchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_watch is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_memo_edit_0".equals(tag)) {
            return new MemoEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_edit is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_primary_language_0".equals(tag)) {
            return new PrimaryLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_primary_language is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_firmware_version_0".equals(tag)) {
            return new FirmwareUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firmware_version is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_my_device_connected_0".equals(tag)) {
            return new UnpairingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_device_connected is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/activity_dot_crown_0".equals(tag)) {
            return new TutorialDotCrownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dot_crown is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/fragment_saved_msg_list_0".equals(tag)) {
            return new SavedMessagesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_saved_msg_list is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/activity_home_button_0".equals(tag)) {
            return new TutorialHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_button is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/activity_number_of_cells_0".equals(tag)) {
            return new NumberOfCellsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_number_of_cells is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_change_name_0".equals(tag)) {
            return new FragmentChangeNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_name is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new AccountSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/activity_select_button_0".equals(tag)) {
            return new TutorialSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_button is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/fragment_change_password_0".equals(tag)) {
            return new FragmentChangePasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
        }
        case  51: {
          if ("layout/fragment_rule_0".equals(tag)) {
            return new RuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rule is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/fragment_display_settings_0".equals(tag)) {
            return new FragmentDisplaySettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_display_settings is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/activity_terms_0".equals(tag)) {
            return new TermsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/fragment_alphabets_0".equals(tag)) {
            return new StudyAlphabetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alphabets is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/fragment_language_detail_0".equals(tag)) {
            return new LanguageSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_detail is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/activity_email_login_0".equals(tag)) {
            return new EmailLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_login is invalid. Received: " + tag);
        }
        // 58 is the highest local id. A layout added to the table as 59 also needs a case 59;
        // otherwise the switch matches nothing and the method returns null for a layout the table
        // lists.
        case  58: {
          if ("layout/activity_log_in_main_0".equals(tag)) {
            return new LoginMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log_in_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId. Returning null instead of throwing
    // tells the DataBinderMapper caller that this mapper has no binding for that layout.
    return null;
  }

  /**
   * Inverse of the tag check, used by DataBindingUtil.bind(view): the R.layout id of the layout
   * that a root tag "<folder>/<layout>_0" names, or 0 when the tag names no layout of the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Rejects input that cannot be a root tag: null, no slash, or no _0 suffix. For example,
    // "layout/memo_row" lacks the suffix, so it returns 0 without any reflection.
    if (tag == null || tag.indexOf('/') < 0 || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Cuts off the folder prefix up to the first slash and the two-character _0 suffix, then
      // reads the static int field of that name from R.layout; getInt takes null because the field
      // is static. Tracing "layout-v21/fragment_alarm_edit_0": the slash is at index 10, so the
      // name runs from index 11 to two characters before the end. That gives fragment_alarm_edit,
      // whose R.layout value comes back. The folder part is dropped, so every qualified variant of
      // a layout resolves to the same id.
      int layoutId = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
      // R.layout can hold a field for a layout that has no binding, and the table check returns 0
      // for those, so only ids that getDataBinder handles come back. The tag's folder is not
      // checked against a case's expected strings. A tag such as "layout-land/activity_dfu_0"
      // passes here but throws IllegalArgumentException in getDataBinder.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  /**
   * Variant for a binding that spans several root views. It returns null for a null or empty
   * array. Otherwise it looks up the layout and, for a known one, requires a tag on views[0] only,
   * throwing RuntimeException when that tag is missing. The tags of the other views are never
   * read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard comes before the table lookup, so an empty array returns null even for a layout
    // that is in the table.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: an unknown id gives 0 and skips the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Index 0 exists here because null and empty arrays have already returned above.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a multi-view binding, so once the tag check passes, the result is null
    // for every layout, known or unknown.
    return null;
  }
}
