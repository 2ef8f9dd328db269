/*
 * Drives the Functions tab end to end. AppHarness starts the app signed in, WatchPairing connects
 * a WatchStandIn, and each test taps through the screens and then waits until the watch has
 * recorded what the app sent. Helpers find views in the current activity, tap list rows, and wait
 * on conditions, giving a failure message that describes the watch's state. Memos and messages
 * live in a store that all tests share, so clearStore runs before each start and again after each
 * test. The weather tests also start a local WeatherServer and point WeatherApi at it through a
 * system property, and cleanUp stops the server and clears the property again.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.storage.Memo;
import com.syvolia.dotApp.model.weather.api.WeatherApi;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.weather.FindMyDotWatchFragment;
import com.syvolia.dotApp.view.weather.MemoEditFragment;
import com.syvolia.dotApp.view.weather.MemoListFragment;
import com.syvolia.dotApp.view.weather.ReadMessagesFragment;
import com.syvolia.dotApp.view.weather.SavedMessageListFragment;
import com.syvolia.dotApp.view.weather.StudyBrailleFragment;
import com.syvolia.dotApp.view.weather.WeatherFragment;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.weather.WeatherServer;

/** Issue 9: the Functions tab's jobs, from the app's start, logged in, with the watch connected. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsJobsTest {
    /**
     * Gives each test a running app and the UI helpers used below: click, back, idle, waitFor,
     * title and shownFragment.
     */
    @Rule public AppHarness app = new AppHarness();
    /**
     * Set by startOnFunctions, or by a test that starts the app itself. It records what the app
     * sends, such as shownText, shownCells, memos, weather and findRequests.
     */
    private WatchStandIn watch;
    /**
     * Set only by openWeather; cleanUp stops it only when it is not null.
     */
    private WeatherServer weatherServer;

    /** Memos and messages live in the process-wide store; each test starts without any. */
    static void clearStore() {
        // One transaction removes every memo and message. The new-message flag is reset too,
        // because saving a message sets it and the tests check it from false.
        MainApplication.getDatabaseManager().realm.executeTransaction(r -> {
            r.where(Memo.class).findAll().deleteAllFromRealm();
            r.where(Message.class).findAll().deleteAllFromRealm();
        });
        AlarmSettingsHolder.getInstance().hasNewMessage.set(false);
    }

    /** Starts the app with the watch ready and opens the Functions tab. */
    private void startOnFunctions() {
        clearStore();
        // The store is cleared before the app starts, so the screens and the watch begin with no
        // memos or messages.
        watch = WatchPairing.startWithReadyWatch(app);
        app.click(R.id.bottomTabFunctions);
        // Drops whatever the watch received while starting and connecting, so later waits see only
        // what the test itself caused.
        watch.clearReceived();
    }

    @After
    public void cleanUp() {
        clearStore();
        // Only the weather tests start a server. The property is cleared so that later tests do
        // not point WeatherApi at a stopped server.
        if (weatherServer != null) {
            weatherServer.stop();
            System.clearProperty(WeatherApi.BASE_URL_PROPERTY);
        }
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, and returns the
     * first view of the type, or null if none matches. The tests use it to reach a fragment's
     * first Button, which they do not look up by id.
     */
    private <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks in the activity shown at the moment of the call, so a view must be looked up again
     * after navigating. The cast to T is unchecked and is fixed by the caller's variable type.
     */
    private <T extends View> T view(int id) {
        return app.current().findViewById(id);
    }

    /**
     * Clicks the row by position, passing a null view and the position as the id, then idles 100
     * ms so the list or the next fragment can update.
     */
    private void tapRow(int listId, int position) {
        ListView list = view(listId);
        list.performItemClick(null, position, position);
        app.idle(100);
    }

    /**
     * On a timeout from waitFor, fails with WatchPairing's description of what the watch did
     * receive, which shows what was sent instead.
     */
    private void awaitWatch(java.util.function.BooleanSupplier condition) {
        assertTrue("watch did not get it: " + WatchPairing.describe(watch), app.waitFor(condition));
    }

    @Test
    public void functionsTabButtonsOpenTheirScreens() {
        startOnFunctions();
        // Each row holds a button id, the fragment class it must show and the title string it must
        // set.
        Object[][] buttons = {{R.id.btnMoveSavedMsgList, SavedMessageListFragment.class, R.string.frag_saved_msg_list_title},
                {R.id.btnMoveStudyBraille, StudyBrailleFragment.class, R.string.frag_study_braille_title},
                {R.id.btnMoveMemo, MemoListFragment.class, R.string.frag_memo_list_title},
                {R.id.btnMoveFindMyDotWatch, FindMyDotWatchFragment.class, R.string.frag_find_my_dot_watch_title},
                {R.id.btnMoveWeather, WeatherFragment.class, R.string.frag_weather_title}};
        for (Object[] b : buttons) {
            app.click((Integer) b[0]);
            assertEquals(b[1], app.shownFragment().getClass());
            assertEquals(app.app.getString((Integer) b[2]), app.title());
            // Back must return to the Functions title before the next button is tried, so each
            // button starts from the same screen.
            app.back();
            assertEquals(app.app.getString(R.string.frag_functions_title), app.title());
        }
    }

    @Test
    public void savedMessagesListTheWatchsMessagesNewestFirst() throws InterruptedException {
        startOnFunctions();
        app.click(R.id.btnMoveSavedMsgList);
        // The first Button in the fragment is the Edit/Done toggle. With no messages, the empty
        // text shows and Edit is disabled.
        Button edit = find(Button.class, app.shownFragment().getView());
        assertEquals(View.VISIBLE, view(R.id.textNoMessages).getVisibility());
        assertFalse(edit.isEnabled());
        app.back();

        watch.sendMessage("Ann", "first");
        // Messages from the watch are saved asynchronously, so the test waits on the stored count
        // rather than on the UI.
        assertTrue(app.waitFor(() -> MainApplication.getDatabaseManager().getMessages().size() == 1));
        // The short sleep gives the second message a later time stamp, so newest-first order is
        // certain: "second" first, then "first".
        Thread.sleep(5);
        watch.sendMessage("Bob", "second");
        assertTrue(app.waitFor(() -> MainApplication.getDatabaseManager().getMessages().size() == 2));
        // Saving a new message raises the flag; opening the list below must lower it.
        assertTrue(AlarmSettingsHolder.getInstance().hasNewMessage.get());

        app.click(R.id.btnMoveSavedMsgList);
        ListView list = view(R.id.savedMsgListview);
        edit = find(Button.class, app.shownFragment().getView());
        assertFalse(AlarmSettingsHolder.getInstance().hasNewMessage.get());
        // Once messages exist, the parent of the empty text is hidden as a whole.
        assertEquals(View.GONE, ((View) view(R.id.textNoMessages).getParent()).getVisibility());
        assertEquals("second", ((Message) list.getItemAtPosition(0)).getMessage());
        assertEquals("first", ((Message) list.getItemAtPosition(1)).getMessage());

        // Edit turns the button into Done. In that mode a row tap deletes instead of opening, so
        // tapping row 0 removes "second" and leaves one row, "first".
        edit.performClick();
        app.idle(50);
        assertEquals(app.app.getString(R.string.common_action_done), edit.getText().toString());
        tapRow(R.id.savedMsgListview, 0);
        assertEquals(1, list.getCount());
        assertEquals("first", ((Message) list.getItemAtPosition(0)).getMessage());
        // Done switches back to Edit and normal mode, where a tap on row 0 opens
        // ReadMessagesFragment.
        edit.performClick();
        app.idle(50);
        assertEquals(app.app.getString(R.string.common_action_edit), edit.getText().toString());

        tapRow(R.id.savedMsgListview, 0);
        assertEquals(ReadMessagesFragment.class, app.shownFragment().getClass());
    }

    @Test
    public void readAMessageShowsItAndSendsItToTheWatch() {
        startOnFunctions();
        watch.sendMessage("Ann", "see you at 6");
        assertTrue(app.waitFor(() -> MainApplication.getDatabaseManager().getMessages().size() == 1));
        app.click(R.id.btnMoveSavedMsgList);
        tapRow(R.id.savedMsgListview, 0);

        // The only stored message; its time stamp string must appear on screen exactly as stored.
        Message message = MainApplication.getDatabaseManager().getMessages().get(0);
        View root = app.shownFragment().getView();
        // The body is searched across all TextViews of the screen because it is not looked up by
        // id.
        assertTrue(textsOf(root).contains("see you at 6"));
        assertEquals(message.getTimeStamp(), ((TextView) view(R.id.textReadMsgTimeStamp)).getText().toString());
        // The first Button on the read screen sends the message text to the watch, which must then
        // show the same string.
        Button send = find(Button.class, root);
        assertTrue(send.isEnabled());
        send.performClick();
        awaitWatch(() -> "see you at 6".equals(watch.shownText));
    }

    /**
     * Joins the text of every TextView under the view, depth first, each followed by a newline. A
     * TextView ends the descent; any other non-group view adds nothing.
     */
    private String textsOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void brailleStudyMenuOpensNumbersAlphabetsAndPlayground() {
        startOnFunctions();
        app.click(R.id.btnMoveStudyBraille);
        // Each row holds a menu button and the title its screen must set; back must return to
        // StudyBrailleFragment each time.
        int[][] items = {{R.id.btnStudyBrailleNumbers, R.string.frag_numbers_title},
                {R.id.btnStudyBrailleAlphabets, R.string.frag_alphabets_title},
                {R.id.btnStudyBraillePlayground, R.string.frag_playground_title}};
        for (int[] item : items) {
            app.click(item[0]);
            assertEquals(app.app.getString(item[1]), app.title());
            app.back();
            assertEquals(StudyBrailleFragment.class, app.shownFragment().getClass());
        }
    }

    @Test
    public void numbersSendTheirDigits() {
        startOnFunctions();
        app.click(R.id.btnMoveStudyBraille);
        app.click(R.id.btnStudyBrailleNumbers);
        int[] digits = {R.id.btnStudyZero, R.id.btnStudyOne, R.id.btnStudyTwo, R.id.btnStudyThree, R.id.btnStudyFour,
                R.id.btnStudyFive, R.id.btnStudySix, R.id.btnStudySeven, R.id.btnStudyEight, R.id.btnStudyNine};
        // Each digit is awaited before the next click, so a later send can never satisfy an
        // earlier wait.
        for (int d = 0; d < 10; d++) {
            app.click(digits[d]);
            String digit = String.valueOf(d);
            awaitWatch(() -> digit.equals(watch.shownText));
        }
        // The number button sends all ten digits as one string.
        app.click(R.id.btnStudyNumber);
        awaitWatch(() -> "0123456789".equals(watch.shownText));
    }

    @Test
    public void alphabetsSendCellsAndText() {
        startOnFunctions();
        app.click(R.id.btnMoveStudyBraille);
        app.click(R.id.btnStudyBrailleAlphabets);
        EditText word = view(R.id.editTextWord);
        // Letters are appended one at a time as typing would do it. The field refuses "!", so the
        // text stays "cab".
        word.append("c");
        word.append("a");
        word.append("b");
        word.append("!");
        assertEquals("cab", word.getText().toString());

        // The send action posts the word as braille cells with bit (dot - 1) for each raised dot:
        // c (dots 1, 4) is 1 + 8 = 9, a is 1, and b (dots 1, 2) is 3.
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitWatch(() -> watch.shownCells != null && watch.shownCells.length == 3);
        assertArrayEquals(new byte[]{9, 1, 3}, watch.shownCells);
        // The send button sends the same word as text, not as cells.
        app.click(R.id.btnAStudyAlphabetSend);
        awaitWatch(() -> "cab".equals(watch.shownText));
        // A-to-Z sends all 26 cells. Index 'w' - 'a' = 22 holds w, dots 2, 4, 5, 6: 2 + 8 + 16 +
        // 32 = 58.
        app.click(R.id.btnAtoZ);
        awaitWatch(() -> watch.shownCells.length == 26);
        assertEquals(58, watch.shownCells['w' - 'a']);
    }

    @Test
    public void alphabetsSendACapitalIUnderATurkishLocale() {
        startOnFunctions();
        app.click(R.id.btnMoveStudyBraille);
        app.click(R.id.btnStudyBrailleAlphabets);
        EditText word = view(R.id.editTextWord);
        word.setText("BIG");
        Locale before = Locale.getDefault();
        // In a Turkish default locale Java lower-cases "I" to the dotless "ı". The expected cells
        // show that the capital still becomes i, so the app must not depend on the default locale.
        // The finally block restores the locale so that later tests are unaffected.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        } finally {
            Locale.setDefault(before);
        }
        awaitWatch(() -> watch.shownCells != null && watch.shownCells.length == 3);
        assertArrayEquals(new byte[]{3, 10, 27}, watch.shownCells);
    }

    @Test
    public void playgroundSendsFreeText() {
        startOnFunctions();
        app.click(R.id.btnMoveStudyBraille);
        app.click(R.id.btnStudyBraillePlayground);
        EditText text = view(R.id.editTextPlayground);
        // Free text, with capitals, digits and punctuation, reaches the watch unchanged as text.
        text.setText("Hello, dot 7!");
        app.click(R.id.btnPlaygroundSend);
        awaitWatch(() -> "Hello, dot 7!".equals(watch.shownText));
        text.setText("again");
        // The editor's send action does the same as the button.
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitWatch(() -> "again".equals(watch.shownText));
    }

    /**
     * Opens the add screen from the memo list, types the text and saves; saving must return to the
     * list.
     */
    private void addMemo(String text) {
        app.click(R.id.btnAddNewMemo);
        assertEquals(app.app.getString(R.string.frag_memo_edit_title_add_memo), app.title());
        ((EditText) view(R.id.editTextMemo)).setText(text);
        app.click(R.id.btnSaveNewMemo);
        assertEquals(MemoListFragment.class, app.shownFragment().getClass());
    }

    @Test
    public void memosAreAddedChangedAndDeletedOnTheWatch() {
        startOnFunctions();
        app.click(R.id.btnMoveMemo);
        assertEquals(View.VISIBLE, view(R.id.textNoMemos).getVisibility());
        addMemo("milk");
        addMemo("eggs");
        // Watch memos are compared as a map sorted by memo number: the first memo added gets 1 and
        // the second gets 2.
        Map<Integer, String> expected = new TreeMap<>();
        expected.put(1, "milk");
        expected.put(2, "eggs");
        awaitWatch(() -> expected.equals(watch.memos));
        ListView list = view(R.id.memoListview);
        assertEquals("milk", ((Memo) list.getItemAtPosition(0)).getText());

        // Open read-only; Edit, then Cancel restores the text
        tapRow(R.id.memoListview, 0);
        EditText memo = view(R.id.editTextMemo);
        Button editCancel = view(R.id.btnMemoEditEnable);
        assertEquals(MemoEditFragment.class, app.shownFragment().getClass());
        assertEquals("milk", memo.getText().toString());
        assertFalse(memo.isEnabled());
        // One button toggles between Edit and Cancel. Cancel puts back the saved text "milk",
        // drops the typed change and disables the field again.
        app.click(R.id.btnMemoEditEnable);
        assertTrue(memo.isEnabled());
        assertEquals(app.app.getString(R.string.common_action_cancel), editCancel.getText().toString());
        memo.setText("soy milk");
        app.click(R.id.btnMemoEditEnable);
        assertEquals("milk", memo.getText().toString());
        assertFalse(memo.isEnabled());

        // Edit and save: an update to the watch
        app.click(R.id.btnMemoEditEnable);
        memo.setText("oat milk");
        app.click(R.id.btnEditMemoSave);
        // The list shows again once the UI has idled. The watch gets an update for number 1 only;
        // number 2 keeps "eggs".
        app.idle(100);
        assertEquals(MemoListFragment.class, app.shownFragment().getClass());
        expected.put(1, "oat milk");
        awaitWatch(() -> expected.equals(watch.memos));

        // Edit mode: a tap deletes
        app.click(R.id.btnMemoListEdit);
        assertEquals(app.app.getString(R.string.common_action_done), ((Button) view(R.id.btnMemoListEdit)).getText().toString());
        // In delete mode the add button is disabled.
        assertFalse(view(R.id.btnAddNewMemo).isEnabled());
        // In this mode a tap on row 1 deletes "eggs", memo number 2, both from the list and from
        // the watch.
        tapRow(R.id.memoListview, 1);
        expected.remove(2);
        awaitWatch(() -> expected.equals(watch.memos));
        assertEquals(1, ((ListView) view(R.id.memoListview)).getCount());
    }

    @Test
    public void aFullMemoListDisablesAdd() {
        // The memos are stored before the app starts, so both the list and the watch sync find a
        // full store at launch.
        clearStore();
        for (int i = 1; i <= AlarmSettingsHolder.MAX_MEMO_COUNT; i++) {
            MainApplication.getDatabaseManager().addMemo(new Memo("memo " + i));
        }
        watch = WatchPairing.startWithReadyWatch(app);
        app.click(R.id.bottomTabFunctions);
        app.click(R.id.btnMoveMemo);
        assertEquals(AlarmSettingsHolder.MAX_MEMO_COUNT, ((ListView) view(R.id.memoListview)).getCount());
        assertFalse(view(R.id.btnAddNewMemo).isEnabled());
        // Every stored memo reaches the watch when it connects, without any tap.
        assertEquals(AlarmSettingsHolder.MAX_MEMO_COUNT, watch.memos.size());
    }

    @Test
    public void findMyWatchMakesTheWatchSignal() {
        startOnFunctions();
        app.click(R.id.btnMoveFindMyDotWatch);
        app.click(R.id.btnFindMyDotWatchStart);
        // One tap on start gives exactly one find request on the watch.
        awaitWatch(() -> watch.findRequests == 1);
    }

    /** Starts the weather replacement, sets the location providers and permission, opens Weather. */
    private LocationManager openWeather(boolean locationOn) throws Exception {
        // The server, its URL, the permissions and the provider states are all set before the app
        // starts, so the Weather screen finds them in place when it opens.
        weatherServer = WeatherServer.start();
        System.setProperty(WeatherApi.BASE_URL_PROPERTY, weatherServer.baseUrl());
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
        startOnFunctions();
        app.click(R.id.btnMoveWeather);
        // Lets the screen settle for 200 ms before the caller feeds a location fix.
        app.idle(200);
        return locations;
    }

    /**
     * Reports a GPS fix time-stamped now through the shadow location manager, as the device would
     * report it.
     */
    private void at(LocationManager locations, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    @Test
    public void weatherOfTheLocationIsShownCachedAndSent() throws Exception {
        // The values below are what WeatherServer gives for this point: a cloudy code and 23. The
        // watch receives the weather text and the temperature joined by one space.
        at(openWeather(true), 40.75, -73.99);
        TextView city = view(R.id.textViewCity);
        TextView temperature = view(R.id.textViewTemperature);
        String cloudy = app.app.getString(R.string.text_weather_code_28);
        awaitWatch(() -> (cloudy + " 23").equals(watch.weather));
        assertEquals("New York", city.getText().toString());
        assertEquals(cloudy, ((TextView) view(R.id.textViewWeather)).getText().toString());
        assertEquals("23", temperature.getText().toString());
        assertTrue(((CheckBox) view(R.id.checkboxCelsius)).isChecked());
        assertEquals(R.drawable.weather_cloudy, shadowOf(((ImageView) view(R.id.imageWeather)).getDrawable()).getCreatedFromResId());

        // Switching to Fahrenheit shows 75, sends the weather again, stores the unit in the watch
        // settings and updates the cached temperature.
        app.click(R.id.checkboxFahrenheit);
        assertEquals("75", temperature.getText().toString());
        awaitWatch(() -> (cloudy + " 75").equals(watch.weather));
        assertFalse(MainApplication.getWatchSettings().isCelsius());
        // The last result is cached in the "weather" preferences, with the temperature in the
        // chosen unit.
        android.content.SharedPreferences cache = app.app.getSharedPreferences("weather", Context.MODE_PRIVATE);
        assertEquals("New York", cache.getString("city", null));
        assertEquals(cloudy, cache.getString("weather", null));
        assertEquals("75", cache.getString("temperature", null));
    }

    @Test
    public void weatherWithLocationOffOffersTheLocationSettings() throws Exception {
        // With both providers off, the screen offers a choice dialog; its positive button must
        // start the system location settings.
        openWeather(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.app.getString(R.string.dialog_weather_gps_off),
                ((TextView) dialog.findViewById(R.id.textChoiceDialogTitle)).getText().toString());
        dialog.findViewById(R.id.btnChoiceDialogPositive).performClick();
        Intent settings = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void weatherLookupThatFindsNoPlaceShowsTheError() throws Exception {
        // No place is found for this point, so an error dialog shows, the icon shows "not
        // available", and nothing is sent to the watch.
        at(openWeather(true), 0.0, -30.0);
        String error = app.app.getString(R.string.error_weather_get_location);
        // The dialog comes asynchronously, so the wait checks that one exists, that it has the
        // confirm title view and that the title shows the location error.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textConfirmDialogTitle) != null
                && error.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textConfirmDialogTitle)).getText().toString())));
        assertEquals(R.drawable.weather_na, shadowOf(((ImageView) view(R.id.imageWeather)).getDrawable()).getCreatedFromResId());
        assertEquals(null, watch.weather);
    }
}
