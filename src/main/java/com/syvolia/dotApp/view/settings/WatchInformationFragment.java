package com.syvolia.dotApp.view.settings;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.VersionInfoBindingBase;
import com.syvolia.dotApp.model.event.BatteryInfoEvent;
import com.syvolia.dotApp.model.event.WatchInfoEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Shows watch details plus the app version and Android version.
 */
public class WatchInformationFragment extends ActivityFragment {

    View rootView;

    VersionInfoBindingBase binding;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_watch_information, container, false);
        binding.setApp(MainApplication.getInstance());
        rootView = binding.e();

        return rootView;
    }

    @Override
    public String getFragmentTag() { return "dot.app.fragment.FRAGMENT_WATCH_INFORMATION"; }

    @Override
    public boolean hasTextInput() {
        return false;
    }

    @Override
    public void w() {

        super.w();

        // Both requests are sent on every setup, so the watch and battery values are refreshed
        // each time the screen is shown.
        MainApplication.getEventBus().post(new WatchInfoEvent());
        MainApplication.getEventBus().post(new BatteryInfoEvent());

        TextView appVersion = rootView.findViewById(R.id.textViewApplicationVersion);
        TextView osVersion = rootView.findViewById(R.id.textViewOsVersion);

        // The app version is a fixed literal, shown as "2.0.0 (1)"; it is not read from the
        // package.
        appVersion.setText(String.format("%s (%d)", "2.0.0", 1));
        // The Android release string, for example "9".
        osVersion.setText(String.format("%s", Build.VERSION.RELEASE));
    }
}
