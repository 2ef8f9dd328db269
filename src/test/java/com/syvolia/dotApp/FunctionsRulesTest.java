/*
 * Checks the rules that the Functions tab's jobs rely on, without a watch. The test subscribes
 * itself to the app's event bus, collects every Command posted, and compares each command's
 * payload with the expected bytes. Screens are opened by fragment tag on a signed-in MainActivity,
 * and typing is done one character per append so the input filters see each keystroke. The store
 * is cleared before and after each test, and the subscriber is unregistered so that later commands
 * never reach this list. Private WeatherFragment methods are called by reflection to test how
 * weather codes map to text and icons.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.MemoEvent;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.model.storage.Memo;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.weather.WeatherFragment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rules the Functions tab's jobs rest on: braille cells, word and memo limits, memo numbers, saved messages, weather codes. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsRulesTest {
    @Rule public AppHarness app = new AppHarness();
    private final List<Command> posted = new ArrayList<>();

    @Subscribe
    public void onCommand(Command command) {
        posted.add(command);
    }

    @Before
    public void listen() {
        FunctionsJobsTest.clearStore();
        // Registered for this test only and unregistered after it, so posted holds just the
        // commands this test caused.
        MainApplication.getEventBus().register(this);
    }

    @After
    public void stopListening() {
        MainApplication.getEventBus().unregister(this);
        FunctionsJobsTest.clearStore();
    }

    private static byte[] payload(Command command) {
        // Frames the command with WatchProtocol and drops the first byte of the framed message.
        // What remains is compared with, for example, {DELETE, 2} for a memo delete.
        byte[] message = WatchProtocol.message(command.toBytes());
        return Arrays.copyOfRange(message, 1, message.length);
    }

    private EditText open(String tag, int field) {
        // Starts signed in, shows the fragment by tag, then idles 200 ms so the field exists
        // before findViewById.
        MainActivity main = app.startLoggedIn();
        main.showFragmentByTag(tag);
        app.idle(200);
        return main.findViewById(field);
    }

    private static void type(EditText field, String text) {
        // One append per character, so each one passes the input filters on its own, as with a
        // keystroke rather than a paste.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void everyLetterIsSentAsItsBrailleCell() {
        // Standard braille dots of a..z; a cell byte has bit (dot - 1) set for each raised dot.
        String[] dots = {"1", "12", "14", "145", "15", "124", "1245", "125", "24", "245", "13", "123", "134",
                "1345", "135", "1234", "12345", "1235", "234", "2345", "136", "1236", "2456", "1346", "13456", "1356"};
        byte[] cells = new byte[26];
        for (int i = 0; i < 26; i++) {
            for (char d : dots[i].toCharArray()) {
                // Sets bit d - 1 for each dot digit d: 'a' (dot 1) = 1, and 'd' (dots 1, 4, 5) = 1
                // + 8 + 16 = 25.
                cells[i] |= 1 << (d - '1');
            }
        }
        EditText word = open("dot.app.fragment.FRAGMENT_ALPHABETS", R.id.editTextWord);
        type(word, "abcdefghijklmnopqrstuvwxyz");
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        word.setText("ZoO");
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);

        // Two sends give two commands: all 26 cells, then "ZoO" sent as z, o, o.
        assertEquals(2, posted.size());
        assertArrayEquals(cells, payload(posted.get(0)));
        assertArrayEquals(new byte[]{cells[25], cells[14], cells[14]}, payload(posted.get(1)));
    }

    @Test
    public void aWordKeepsThirtyLettersAndRefusesOtherCharacters() {
        EditText word = open("dot.app.fragment.FRAGMENT_ALPHABETS", R.id.editTextWord);
        // 34 letters are typed and only the first 30 are kept.
        type(word, "abcdefghijklmnopqrstuvwxyzabcdefgh");
        assertEquals("abcdefghijklmnopqrstuvwxyzabcd", word.getText().toString());

        word.setText("ab");
        // A digit, a space, an accented letter and punctuation are each refused, and the text
        // stays "ab" every time.
        for (String refused : new String[]{"1", " ", "é", "-", "?"}) {
            word.append(refused);
            assertEquals("ab", word.getText().toString());
        }
        word.setText("");
        assertEquals("", word.getText().toString());
    }

    @Test
    public void aMemoHoldsAtMost240Utf8Bytes() {
        EditText memo = open("dot.app.fragment.FRAGMENT_MEMO_EDIT", R.id.editTextMemo);
        char[] ascii = new char[240];
        Arrays.fill(ascii, 'm');
        memo.append(new String(ascii));
        // 240 one-byte characters fill the limit exactly.
        assertEquals(240, memo.getText().length());
        int shown = ShadowDialog.getShownDialogs().size();

        // The 241st byte is refused, the length stays 240, and exactly one more dialog is shown
        // with the memo length error.
        memo.append("x");
        assertEquals(240, memo.getText().length());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.app.getString(R.string.error_max_length_memo),
                ((TextView) dialog.findViewById(R.id.textConfirmDialogTitle)).getText().toString());

        // Three-byte characters: 80 fit, the 81st is refused; a longer paste is cut to fit.
        memo.setText("");
        type(memo, repeat("가", 81));
        assertEquals(repeat("가", 80), memo.getText().toString());
        memo.setText("");
        // 100 characters are 300 bytes. The paste is cut to a non-empty part within 240 bytes
        // instead of being refused whole.
        memo.append(repeat("가", 100));
        int bytes = memo.getText().toString().getBytes(StandardCharsets.UTF_8).length;
        assertTrue(bytes > 0 && bytes <= 240);
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    private static void addMemo(String text) {
        // Saves the way the edit screen does: with memoSelected false, the text goes in as a new
        // memo.
        AlarmSettingsHolder holder = AlarmSettingsHolder.getInstance();
        holder.memoSelected.set(false);
        holder.memoText.set(text);
        holder.saveMemo();
    }

    @Test
    public void aNewMemoTakesTheLowestFreeNumber() {
        DatabaseManager db = MainApplication.getDatabaseManager();
        addMemo("one");
        addMemo("two");
        addMemo("three");
        // Index 1 is the second memo in stored order, number 2.
        Memo two = db.getMemos().get(1);
        db.deleteMemo(two);
        addMemo("four");
        addMemo("five");

        List<Integer> numbers = new ArrayList<>();
        for (Memo memo : db.getMemos()) {
            numbers.add(memo.getMemoNumber());
        }
        // Stored order: "four" takes the freed number 2 and "five" takes 4, the lowest number free
        // after 1, 2 and 3.
        assertEquals(Arrays.asList(1, 3, 2, 4), numbers);
        // add 1, 2, 3; delete 2; add 2, 4: {action, number[, text]}
        assertArrayEquals(new byte[]{MemoEvent.DELETE, 2}, payload(posted.get(3)));
        assertArrayEquals(new byte[]{MemoEvent.ADD, 2, 'f', 'o', 'u', 'r'}, payload(posted.get(4)));
        // Five adds and one delete make six commands.
        assertEquals(6, posted.size());
    }

    @Test
    public void savedMessagesAreNewestFirstAndKeptOnce() throws InterruptedException {
        DatabaseManager db = MainApplication.getDatabaseManager();
        AlarmSettingsHolder.getInstance().hasNewMessage.set(false);
        // The message bytes hold the title and the body separated by a NUL byte.
        Message first = new Message("Ann\0first".getBytes(StandardCharsets.UTF_8));
        db.saveMessage(first);
        Thread.sleep(5);
        // Saved 5 ms later so the time stamps differ and newest-first order is certain.
        db.saveMessage(new Message("Bob\0second".getBytes(StandardCharsets.UTF_8)));
        // The flag is lowered again so the repeated save below can show that it does not raise the
        // flag.
        AlarmSettingsHolder.getInstance().hasNewMessage.set(false);
        db.saveMessage(first);

        assertEquals(2, db.getMessages().size());
        assertEquals("second", db.getMessages().get(0).getMessage());
        assertEquals("Ann", db.getMessages().get(1).getTitle());
        // A repeated message is not stored again and raises no new-message flag.
        assertFalse(AlarmSettingsHolder.getInstance().hasNewMessage.get());
    }

    @Test
    public void weatherCodesGiveTextAndIcon() throws Exception {
        MainActivity main = app.startLoggedIn();
        main.showFragmentByTag("dot.app.fragment.FRAGMENT_WEATHER");
        app.idle(200);
        WeatherFragment weather = (WeatherFragment) app.shownFragment();
        // Both mapping methods are private, so reflection reaches them and they are invoked on the
        // live fragment.
        Method text = WeatherFragment.class.getDeclaredMethod("getWeatherText", String.class);
        Method icon = WeatherFragment.class.getDeclaredMethod("setWeatherIcon", String.class, ImageView.class);
        text.setAccessible(true);
        icon.setAccessible(true);
        ImageView view = new ImageView(main);

        // Each row holds a weather code, its text resource and its icon resource.
        int[][] cases = {{0, R.string.text_weather_code_0, R.drawable.weather_tornado},
                {17, R.string.text_weather_code_17, R.drawable.weather_hail},
                {26, R.string.text_weather_code_26, R.drawable.weather_cloudy},
                {36, R.string.text_weather_code_36, R.drawable.weather_sunny},
                {3200, R.string.text_weather_code_3200, R.drawable.weather_na}};
        for (int[] c : cases) {
            String code = String.valueOf(c[0]);
            icon.invoke(weather, code, view);
            // The code is passed as the assertion message, so a failure names the row that failed.
            assertEquals(code, main.getString(c[1]), text.invoke(weather, code));
            assertEquals(code, c[2], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        // An unknown code reads "not available" and leaves the icon as it was.
        view.setImageResource(R.drawable.weather_snow);
        icon.invoke(weather, "48", view);
        assertEquals(main.getString(R.string.text_weather_code_3200), text.invoke(weather, "48"));
        assertEquals(R.drawable.weather_snow, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
