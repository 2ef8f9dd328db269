/*
 * Shows the one message stored in AlarmSettingsHolder, which the list screen sets before switching
 * here. On each resume it refreshes the holder's connected and paired flags from the watch service
 * and fills in the time stamp. It also sets the button to post a SendTextEvent on the app event
 * bus for whatever message the holder has at click time.
 */
package com.syvolia.dotApp.view.weather;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.ReadMessageBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Shows the saved message picked in the list (the holder's message). Its button sends the text to
 * the watch to be read there.
 */
public class ReadMessagesFragment extends ActivityFragment {
    private View rootView;
    ReadMessageBinding binding;

    @Override
    public String getSubtitle() {
        // This string is the tag that the list screen passes to showFragmentByTag to open this
        // screen.
        return "dot.app.fragment.FRAGMENT_READ_MESSAGES";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_read_message, container, false);
        rootView = binding.getRoot();
        binding.setModel(AlarmSettingsHolder.getInstance());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        final AlarmSettingsHolder holder = AlarmSettingsHolder.getInstance();
        // The button works while the watch is connected, or paired so that the service can
        // reconnect it.
        WatchService watchService = MainApplication.getWatchService();
        // A missing service counts as neither connected nor paired.
        holder.watchConnected.set(watchService != null && watchService.isConnected());
        holder.watchPaired.set(watchService != null && watchService.isPaired());

        // The arrival time, as the list row shows it.
        Message message = holder.message.get();
        TextView timeStampText = rootView.findViewById(R.id.textReadMsgTimeStamp);
        // With no message the time stamp is set blank rather than keeping text from an earlier
        // message.
        timeStampText.setText(message != null ? message.getTimeStamp() : "");

        binding.readMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read again at click time, so a tap when the holder has no message
                // posts nothing.
                Message shown = holder.message.get();
                if (shown != null) {
                    MainApplication.getEventBus().post(new SendTextEvent(shown.getMessage()));
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Screen readers reach the time stamp after the main toolbar title. The call exists
            // only from API 22, hence the version check.
            timeStampText.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
