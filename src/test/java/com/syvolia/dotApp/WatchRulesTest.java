/*
 * Checks, under Robolectric, the rules the app's watch work rests on. It covers how WatchProtocol
 * frames are built, measured and checked, and how PacketManager rebuilds a stream cut into pieces
 * into broadcasts and shared state. It also covers which scanned names DeviceListAdapter shows,
 * how the battery badge follows reported levels, that the send queue survives a failed write, that
 * pairing waits for every memo ack, the find-phone cooldown, and the Bluetooth settings fallback.
 * Tests that need a live link build it with WatchPairing and WatchStandIn, then idle the harness
 * so posted callbacks run before each assertion. Memos live in a store shared across tests, so the
 * memo test removes what it adds.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.ble.DeviceListAdapter;
import com.syvolia.dotApp.model.ble.PacketManager;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.model.packet.ByteDataPacket;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.model.storage.Memo;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ble.LePairingSuccessActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules the watch jobs rest on: frames, the parser, the scan filter, battery bands, the send queue, sync end. */
@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {
    /**
     * The harness every test and every WatchPairing helper works through; the helpers take it as
     * their first argument.
     */
    @Rule
    public AppHarness app = new AppHarness();

    /**
     * Traces one small frame byte by byte, then round-trips a large one; in the first assert the
     * checksum is 0 ^ 4 ^ 0x03 ^ 0x13 ^ 0 ^ 1 = 0x15.
     */
    @Test
    public void framesCarryTypeAndPayloadWithLengthAndChecksum() {
        // 0x13 = 12 h clock on: START, length 4 (type + 3), type, id, value, XOR of bytes 1..6
        assertArrayEquals(new byte[]{(byte) 0xA5, 0, 4, 0x03, 0x13, 0, 1, 0x15},
                new ByteDataPacket((byte) 0x13, new byte[]{0, 1}).toBytes());
        // 300 payload bytes make a frame far longer than one 20-byte write piece and a length
        // above 255, so the high length byte is used too.
        byte[] payload = new byte[300];
        Arrays.fill(payload, (byte) 0x61);
        byte[] frame = WatchProtocol.frame(WatchProtocol.TYPE_TEXT, payload);
        // One byte short of the whole frame, frameLength answers -1, meaning the caller must wait
        // for more bytes.
        assertEquals(-1, WatchProtocol.frameLength(frame, frame.length - 1));
        // Claiming more bytes than the frame holds still gives the frame's own length, so bytes of
        // a following frame are left alone.
        assertEquals(frame.length, WatchProtocol.frameLength(frame, frame.length + 5));
        // message strips the framing and returns the type byte followed by the payload.
        byte[] message = WatchProtocol.message(frame);
        assertEquals(WatchProtocol.TYPE_TEXT, message[0]);
        assertArrayEquals(payload, Arrays.copyOfRange(message, 1, message.length));
        // Flipping one bit inside the payload breaks the checksum, so message gives null rather
        // than altered data.
        frame[100] ^= 1;
        assertNull(WatchProtocol.message(frame));
    }

    /**
     * Feeds the parser two noise bytes, a frame with a broken checksum and seven good frames, cut
     * into 7-byte pieces so most frames straddle several receive calls.
     */
    @Test
    public void parserJoinsPiecesSkipsNoiseAndBadFramesAndHandsOnEachMessage() {
        final List<Intent> sent = new ArrayList<>();
        // Overriding sendBroadcast captures every intent the parser emits instead of delivering
        // it.
        PacketManager parser = new PacketManager(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void sendBroadcast(Intent intent) {
                sent.add(intent);
            }
        });
        // Flipping the last byte, the checksum, gives a frame the parser must skip while staying
        // in step for the frames after it.
        byte[] bad = WatchProtocol.frame(WatchProtocol.TYPE_VERSION, new byte[]{0});
        bad[bad.length - 1] ^= 1;
        byte[] stream = concat(new byte[]{1, 2}, bad,
                WatchProtocol.frame(WatchProtocol.TYPE_VERSION, new byte[]{1}),
                WatchProtocol.frame(WatchProtocol.TYPE_VERSION, new byte[]{0}),
                WatchProtocol.frame(WatchProtocol.TYPE_BATTERY, new byte[]{42}),
                WatchProtocol.frame(WatchProtocol.TYPE_SETTING_READ, new byte[]{2, (byte) 0xC0, 0, 1, 0x21, 0, 1}),
                WatchProtocol.frame(WatchProtocol.TYPE_WATCH_INFO, WatchProtocol.strings("2.0.7", "DotOS", "DW", "9")),
                WatchProtocol.frame(WatchProtocol.TYPE_MEMO, new byte[]{0, 3}),
                WatchProtocol.frame(WatchProtocol.TYPE_MESSAGE, WatchProtocol.strings("Hi", "there")));
        // Pieces of at most 7 bytes; the last piece is whatever remains of the stream.
        for (int i = 0; i < stream.length; i += 7) {
            parser.receive(Arrays.copyOfRange(stream, i, Math.min(i + 7, stream.length)));
        }
        // Runs whatever the parser posted to the main looper, so all broadcasts and state updates
        // are done before the checks.
        ShadowLooper.idleMainLooper();
        List<String> actions = new ArrayList<>();
        Intent saved = null;
        for (Intent intent : sent) {
            // Only actions under the app's own prefix are compared; any other broadcast is
            // ignored.
            if (intent.getAction().startsWith("com.syvolia")) {
                // Keeps just the part after the last dot, so a full action string reduces to a
                // name such as RECEIVED_ACK.
                actions.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
            }
            // Kept so the payload of the message broadcast can be checked below.
            if (PacketManager.ACTION_SAVE_MESSAGE.equals(intent.getAction())) {
                saved = intent;
            }
        }
        // Exactly these three actions, in this order; the battery, setting and watch-info frames
        // add none, and their effect is checked through the shared state below.
        assertEquals(Arrays.asList("DEVICE_PROTOCOL_CHECK", "RECEIVED_ACK", "ACTION_SAVE_MESSAGE"), actions);
        // The saved message carries exactly the payload bytes the watch sent, separators included.
        assertArrayEquals(WatchProtocol.strings("Hi", "there"), saved.getByteArrayExtra(PacketManager.EXTRA_RECEIVED_DATA));
        MainApplication state = MainApplication.getInstance();
        assertEquals(42, state.watchBatteryLevel.get());
        // The setting-read reply carried value 1 for both 0xC0 and 0x21; this assert and the next
        // check the settings those values feed.
        assertEquals(1, MainApplication.getWatchSettings().numberOfCells.get());
        assertTrue(state.textMessageNotificationEnabled.get());
        // The four watch-info strings fill the four fields in the order they were sent.
        assertEquals(Arrays.asList("2.0.7", "DotOS", "DW", "9"),
                Arrays.asList(state.versionName.get(), state.osName.get(), state.deviceModel.get(), state.buildNumber.get()));
    }

    /**
     * Nine scan results go through the adapter, one of them a repeat; the expected list shows
     * which names are kept, that a repeated address gives one row, and that both bootloader names
     * get the same DFU label.
     */
    @Test
    public void scanListKeepsOnlyWatchNamesOnceAndShowsBootloadersUnderTheDfuLabel() {
        DeviceListAdapter list = new DeviceListAdapter(RuntimeEnvironment.getApplication());
        String[][] found = {{"Dot Watch", "D0:00:00:00:00:01"}, {"dot 2", "D0:00:00:00:00:02"},
                {"vision", "D0:00:00:00:00:03"}, {"Touch", "D0:00:00:00:00:04"}, {"Phone", "D0:00:00:00:00:05"},
                {null, "D0:00:00:00:00:06"}, {"DfuTarg", "D0:00:00:00:00:07"}, {"DotDfu", "D0:00:00:00:00:08"},
                {"Dot Watch", "D0:00:00:00:00:01"}};
        for (String[] device : found) {
            // The shadow lets each device carry any name, including none.
            BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device[1]);
            shadowOf(d).setName(device[0]);
            list.addDevice(d);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built against a throwaway parent so its shown name can be read.
            shown.add(((TextView) list.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                    .findViewById(R.id.deviceName)).getText().toString());
        }
        // Phone and the nameless device are dropped, and the second Dot Watch result, same
        // address, adds no row.
        assertEquals(Arrays.asList("Dot Watch", "dot 2", "vision", "Touch", "Dot Watch DFU", "Dot Watch DFU"), shown);
    }

    /**
     * Walks every band edge: 31 is the lowest green, 30 down to 11 yellow, 10 down to 1 red, and 0
     * white.
     */
    @Test
    public void batteryBandsFollowTheLevelTheWatchReports() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        TextView battery = app.current().findViewById(R.id.textBatteryLevel);
        int[][] bands = {{31, R.drawable.battery_percent_oval_green}, {30, R.drawable.battery_percent_oval_yellow},
                {11, R.drawable.battery_percent_oval_yellow}, {10, R.drawable.battery_percent_oval_red},
                {1, R.drawable.battery_percent_oval_red}, {0, R.drawable.battery_percent_oval_white}};
        for (int[] band : bands) {
            // The watch pushes the level without a request, so the app must redraw from that
            // message alone.
            watch.send(WatchProtocol.TYPE_BATTERY, new byte[]{(byte) band[0]});
            // Lets the pieces of the message reach the app and the screen update.
            app.idle(100);
            // getCreatedFromResId names the drawable the background was made from, so the band is
            // checked without comparing images.
            assertEquals("level " + band[0], band[1], shadowOf(battery.getBackground()).getCreatedFromResId());
        }
        // After level 0, the last one sent, the badge shows the loading text instead of a number.
        assertEquals(app.app.getString(R.string.common_text_state_loading), battery.getText().toString());
    }

    /**
     * Only the first write the watch sees fails; the test checks the queue drops that command and
     * carries on rather than stalling.
     */
    @Test
    public void sendQueueMovesOnAfterEachWriteWhetherItWorkedOrFailed() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // Drops the sync traffic so only the texts sent here are counted.
        watch.clearReceived();
        watch.failWrites = 1;
        for (String text : new String[]{"one", "two", "three"}) {
            // All three commands are queued back to back before any write result comes in.
            MainApplication.getWatchService().sendCommand(new SendTextEvent(text));
        }
        app.idle(1000);
        List<String> shown = new ArrayList<>();
        for (byte[] payload : watch.received(WatchProtocol.TYPE_TEXT)) {
            shown.add(new String(payload));
        }
        // "one" rode on the failed write and never reached the watch; "two" and "three" still
        // arrived in order.
        assertEquals(Arrays.asList("two", "three"), shown);
        // An empty queue shows nothing is left waiting on a write result.
        assertEquals(0, MainApplication.getWatchService().getQueueSize());
    }

    /**
     * With memo acks switched off on the watch, the test sends them by hand and shows pairing
     * waits for all of them.
     */
    @Test
    public void settingEndsOnlyOnceTheWatchAcknowledgedEveryMemo() {
        WatchStandIn watch = WatchStandIn.install();
        // The watch still stores memos but stays silent, so the test decides when each ack
        // arrives.
        watch.ackMemos = false;
        app.startLoggedIn();
        // Two memos the pairing sync must hand to the watch.
        MainApplication.getDatabaseManager().addMemo(new Memo("milk"));
        MainApplication.getDatabaseManager().addMemo(new Memo("eggs"));
        app.idle(100);
        // The finally block removes this test's memos even when an assert fails, since the store
        // outlives the test.
        try {
            pairWithTwoMemos(watch);
        } finally {
            // Iterates a copy so deleting memos cannot disturb the loop.
            for (Memo memo : new ArrayList<>(MainApplication.getDatabaseManager().getMemos())) {
                // Only the two memos this test added are removed; older ones stay.
                if (Arrays.asList("milk", "eggs").contains(memo.getText())) {
                    MainApplication.getDatabaseManager().deleteMemo(memo);
                }
            }
        }
    }

    /**
     * Two find-phone requests 100 ms apart must create a single ringtone player, counted through
     * the MediaPlayer create listener.
     */
    @Test
    public void findPhoneIgnoresARequestWithin6SecondsOfTheLastRing() throws InterruptedException {
        long start = System.currentTimeMillis();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the app creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives every media source a 2000 ms duration so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // A real sleep until 6.1 s after the test began, so the first request does not itself fall
        // inside a 6 s window.
        Thread.sleep(Math.max(0, start + 6100 - System.currentTimeMillis()));
        watch.findPhone();
        app.idle(100);
        // Arrives 100 ms after the first ring started, inside the window.
        watch.findPhone();
        // Another 5 s still stays within 6 s of the first ring, so no later player may appear
        // either.
        app.idle(5000);
        assertEquals(1, players.size());
    }

    /**
     * With Bluetooth off the app asks to switch it on; confirming must still open a Bluetooth
     * settings screen when only the generic intent resolves.
     */
    @Test
    public void bluetoothPromptFallsBackToTheGenericBluetoothSettingsWithoutTheSettingsApp() {
        // Bluetooth is off before the app starts, so the prompt is the latest dialog when the test
        // clicks.
        WatchStandIn.install().bluetoothOff();
        app.startLoggedIn();
        // Only the generic Bluetooth settings action is given an activity to resolve to.
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.example.settings";
        screen.activityInfo.name = "com.example.settings.Bluetooth";
        shadowOf(app.app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), screen);
        // From here startActivity fails for any intent that no registered activity resolves, so
        // any other screen the app tries does not open.
        shadowOf(app.app).checkActivities(true);
        // Discards activities started before the click.
        shadowOf(app.app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app.app).getNextStartedActivity().getAction());
        // Nothing else was started: the fallback opens once and alone.
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }

    /**
     * Pairs through the screens and checks the success screen appears only after the ack for the
     * last memo number.
     */
    private void pairWithTwoMemos(WatchStandIn watch) {
        // Memos other tests left in the shared store count as well
        int memos = MainApplication.getDatabaseManager().getMemos().size();
        WatchPairing.openScanFromMyWatch(app);
        WatchPairing.choose(app, WatchStandIn.NAME);
        // Long enough for bonding, connecting and the sync that sends every stored memo.
        app.idle(5000);
        // The watch stored both memos even though it acknowledged neither.
        assertTrue(watch.memos.values().containsAll(Arrays.asList("milk", "eggs")));
        // Acks every memo but the last, numbered from 1; with memos equal to 2 only {0, 1} is
        // sent.
        for (int i = 1; i < memos; i++) {
            watch.send(WatchProtocol.TYPE_MEMO, new byte[]{0, (byte) i});
        }
        app.idle(2000);
        // With one ack still missing, the setting screen must not move on.
        assertNull(shadowOf(app.app).peekNextStartedActivity());
        // The last ack completes the set.
        watch.send(WatchProtocol.TYPE_MEMO, new byte[]{0, (byte) memos});
        app.idle(2000);
        assertEquals(LePairingSuccessActivity.class, app.follow().getClass());
    }

    /**
     * Joins the parts in order with WatchProtocol.concat; no parts give an empty array.
     */
    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            all = WatchProtocol.concat(all, part);
        }
        return all;
    }
}
