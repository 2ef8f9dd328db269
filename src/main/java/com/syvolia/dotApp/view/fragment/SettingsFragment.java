/*
 * Shows the settings screen. onCreateView binds the layout to the application object and forces
 * the binding to run at once. onViewReady then attaches button listeners and builds accessibility
 * descriptions from the stored email, user name and device name. It also sets up the tutorial
 * button from the watch's paired and ready state. Most buttons either ask the hosting MainActivity
 * to show a fragment by tag or start an activity. The contact button opens a mail chooser with a
 * prefilled subject and body.
 */
package com.syvolia.dotApp.view.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.AboutBindingBase;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.ble.LeScanActivity;
import com.syvolia.dotApp.view.settings.DotWebViewActivity;
import com.syvolia.dotApp.view.settings.PoliciesActivity;
import com.syvolia.dotApp.view.tutorial.CheckingCellsActivity;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

public class SettingsFragment extends ActivityFragment {
    View rootView;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_SETTINGS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AboutBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        binding.setMainApplication(MainApplication.getInstance());
        // Bound now, so the binding's enabled state of the tutorial button comes before the
        // paired check of onViewReady instead of overriding it on the next frame.
        binding.executePendingBindings();
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // SettingsFragment => AccountFragment
        Button accountBtn = rootView.findViewById(R.id.btnMoveAccount);
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requireNonNull throws NullPointerException straight away when the fragment has
                // no activity.
                MainActivity mainActivity = (MainActivity) Objects.requireNonNull(SettingsFragment.this.getActivity());
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_ACCOUNT");
            }
        });
        // Joins the label, email and user name with spaces. They are read once here, so later
        // changes show only when onViewReady runs again.
        accountBtn.setContentDescription(
                getString(R.string.frag_settings_account) + " "
                        + MainApplication.getInstance().email.get()
                        + " " + MainApplication.getInstance().userName.get());

        // SettingsFragment => My dot.watch
        Button myDeviceBtn = rootView.findViewById(R.id.btnMoveMyDevice);
        myDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When connected, this opens the device fragment; otherwise it starts the scan
                // screen, which is kept out of history.
                if (MainApplication.getWatchService().isConnected()) {
                    MainApplication.getWatchService().isReady();
                    MainActivity mainActivity = (MainActivity) Objects.requireNonNull(SettingsFragment.this.getActivity());
                    mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_MY_DEVICE_CONNECTED");
                } else {
                    Intent intent = new Intent(getActivity(), LeScanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            }
        });
        // Describes the watch by its name; while disconnected the state is described instead.
        myDeviceBtn.setContentDescription(
                getString(R.string.frag_settings_my_device) + " "
                        + MainApplication.getDatabaseManager().deviceName.get());
        if (!MainApplication.getWatchService().isConnected()) {
            myDeviceBtn.setContentDescription(getString(R.string.frag_settings_my_device) + " " + getString(R.string.common_text_state_disconnected));
        }

        // Contact Us page linked to email.
        rootView.findViewById(R.id.btnMoveContactUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subject and body are URI-encoded so spaces, newlines or "&" in the email or name
                // cannot break the mailto query.
                String uriText = String.format("mailto:%s?subject=%s&body=%s",
                        "contact@vendor.example",
                        Uri.encode(MainApplication.getInstance().email.get() + " " + MainApplication.getInstance().userName.get()),
                        Uri.encode(String.format("App Version: %s (%s)\nOS Version: %s",
                                "2.0.0",
                                1,
                                Build.VERSION.RELEASE + "\n\n")));

                // SENDTO with a mailto URI offers only apps that handle mail, and createChooser
                // shows the picker each time instead of a remembered default.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriText));
                startActivity(Intent.createChooser(email, "Send"));
            }
        });

        // SettingsFragment => Contact dotMate
        rootView.findViewById(R.id.btnMoveContactDotMate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) Objects.requireNonNull(SettingsFragment.this.getActivity());
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_CONTACT_DOT_MATE");
            }
        });

        rootView.findViewById(R.id.btnMoveUserGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DotWebViewActivity.class);
                // The page address is passed under the extra key "url".
                intent.putExtra("url", "https://docs.vendor.example/manual/watch-1-a/");
                startActivity(intent);
            }
        });

        // There are three cases. Paired and ready gets the click handler below. Paired but not
        // ready keeps the binding's state with no handler. Unpaired disables the button and
        // replaces the stored device name.
        if (MainApplication.getWatchService().isPaired()) {
            if (MainApplication.getWatchService().isReady()) {
                rootView.findViewById(R.id.btnMoveTutorial).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), CheckingCellsActivity.class);
                        intent.putExtra("startFromSettings", true);
                        startActivity(intent);
                    }
                });
            }
        } else {
            rootView.findViewById(R.id.btnMoveTutorial).setEnabled(false);
            // This runs after the device description above was built, so that description still
            // holds the earlier name.
            MainApplication.getDatabaseManager().deviceName.set(getString(R.string.frag_settings_unpaired_device));
        }

        //Policy and terms goes here
        rootView.findViewById(R.id.btnMovePolicies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PoliciesActivity.class);
                startActivity(intent);
            }
        });

        // Display Version
        ((TextView) rootView.findViewById(R.id.textViewVersion)).setText(
                String.format("App Version: %s (%s)\nOS Version: %s",
                        "2.0.0",
                        1,
                        Build.VERSION.RELEASE));
    }

    @Override
    public boolean isReady() {
        // A constant false, like the other fragments here.
        return false;
    }
}
