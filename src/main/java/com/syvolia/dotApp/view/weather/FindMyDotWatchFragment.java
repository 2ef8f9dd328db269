/*
 * Shows one start button whose click posts a FindMyDotWatchEvent on the application event bus,
 * with the layout bound to the shared AlarmSettingsHolder instance.
 */
package com.syvolia.dotApp.view.weather;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvolia.dotApp.databinding.FindMyDotWatchBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.event.FindMyDotWatchEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class FindMyDotWatchFragment extends ActivityFragment {
    FindMyDotWatchBinding binding;
    private View rootView;
    Button startButton;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_FIND_MY_DOT_WATCH";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_find_my_dot_watch, container,false);
        rootView = binding.getRoot();
        // The same singleton the memo screens bind as their view model.
        binding.setItem(AlarmSettingsHolder.getInstance());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Receives click on start button
        startButton = rootView.findViewById(R.id.btnFindMyDotWatchStart);
        // Attached in onResume, after onCreateView has set rootView; each resume replaces the
        // listener with an equal one.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new FindMyDotWatchEvent());
            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
