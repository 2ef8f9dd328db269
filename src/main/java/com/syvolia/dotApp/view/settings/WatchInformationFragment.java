/*
 * Shows watch and app information from a layout bound to the application singleton. On each resume
 * it posts watch-info and battery requests on the event bus and fills in the app and OS version
 * text itself.
 */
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

public class WatchInformationFragment extends ActivityFragment {

    View rootView;

    VersionInfoBindingBase binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_watch_information, container, false);
        binding.setMainApplication(MainApplication.getInstance());
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public String getSubtitle() { return "dot.app.fragment.FRAGMENT_WATCH_INFORMATION"; }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResume() {

        super.onResume();

        MainApplication.getEventBus().post(new WatchInfoEvent());
        MainApplication.getEventBus().post(new BatteryInfoEvent());

        TextView appVersion = rootView.findViewById(R.id.textViewApplicationVersion);
        TextView osVersion = rootView.findViewById(R.id.textViewOsVersion);

        // The format gives "2.0.0 (1)", the version name followed by the number in parentheses;
        // both values are fixed in the code and not read from the package.
        appVersion.setText(String.format("%s (%d)", "2.0.0", 1));
        // Build.VERSION.RELEASE is the phone's Android release name, such as "9".
        osVersion.setText(String.format("%s", Build.VERSION.RELEASE));
    }
}
