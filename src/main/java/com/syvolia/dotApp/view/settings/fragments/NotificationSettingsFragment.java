/*
 * Lists installed apps that have a launcher intent, other than this app, in the notification
 * settings list, and on each resume sends the watch a cell-configuration message naming the call,
 * text message and schedule notification types. Apps are read from the package manager in
 * onCreateView and wrapped in NotificationAppItem objects held by the adapter; onResume then
 * attaches that adapter to the list view. The data binding receives the ActivityHandler and
 * MainApplication singletons.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.NotificationSettingsBinding;
import com.syvolia.dotApp.model.event.NotificationEvent;
import com.syvolia.dotApp.model.notification.NotificationAppItem;
import com.syvolia.dotApp.model.notification.NotificationAppListAdapter;
import com.syvolia.dotApp.model.packet.CellConfigMessage;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import java.util.Collections;
import java.util.List;

public class NotificationSettingsFragment extends ActivityFragment {
    private static String logTag = "Dot-NotiFragment";

    private View rootView;

    NotificationSettingsBinding binding;
    NotificationAppListAdapter adapter;

    ListView notificationList;
    PackageManager packageManager;

    private void loadInstalledApps() {
        // Runs from onCreateView, so it needs the fragment to be attached to an activity.
        packageManager = getActivity().getPackageManager();


        // GET_META_DATA also loads each app's meta-data bundle; only the package name, label and
        // icon are used below.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(
                PackageManager.GET_META_DATA);

        // Excluded is the app itself, whose notification is never forwarded. Apps switched off stay
        // listed, so each row's switch can turn them on again.
        List<String> excludedPackages = Collections.singletonList(getActivity().getPackageName());

        NotificationAppItem newAppItem;
        adapter = new NotificationAppListAdapter();

        for (ApplicationInfo packageInfo: packages) {
            if (!excludedPackages.contains(packageInfo.packageName)) {
                // A null launch intent means the package has no launcher entry, and such packages
                // are left out of the list.
                Intent intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);

                if (intent != null) {
                    newAppItem = new NotificationAppItem();

                    // Appending an empty string turns the CharSequence label into a String.
                    newAppItem.setLabel(packageInfo.loadLabel(packageManager) + "");
                    Log.d(logTag, "[" + newAppItem.getLabel() + "] " + packageInfo.packageName);
                    newAppItem.setPackageName(packageInfo.packageName);
                    newAppItem.setIcon(packageInfo.loadIcon(packageManager));

                    // Apps are added in the order the package manager returns them; nothing here
                    // sorts them.
                    adapter.addApp(newAppItem);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_notification_settings, container, false);
        binding.setNotificationModel(ActivityHandler.getInstance());
        binding.setApplication(MainApplication.getInstance());

        rootView = binding.getRoot();

        loadInstalledApps();

        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_NOTIFICATION_SETTINGS";
    }

    @Override
    public void onResume() {
        super.onResume();

        notificationList = rootView.findViewById(R.id.notificationListView);

        // The adapter built in onCreateView is set again on each resume, so the app list is only
        // rebuilt when the view is recreated.
        notificationList.setAdapter(adapter);
        // Row clicks are handled by an empty listener and so do nothing here.
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        byte[] protocolData = new byte[]{NotificationEvent.CALL,
                                         NotificationEvent.TEXT_MESSAGE,
                                         NotificationEvent.SCHEDULE};

        // The first argument is the entry count, here 3, followed by the three notification type
        // bytes.
        CellConfigMessage cellConfigMessage = new CellConfigMessage((byte) protocolData.length, protocolData);
        MainApplication.getWatchService().sendCommand(cellConfigMessage);
    }
}
