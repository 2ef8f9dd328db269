/*
 * Shows a contact screen whose single button starts a phone call to a number fixed in the code.
 * The listener is attached in onResume() to the view inflated in onCreateView(). Each tap checks
 * the CALL_PHONE permission at that moment to choose between calling directly and opening the
 * dialer.
 */
package com.syvolia.dotApp.view.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.ContactDotMateBindingBase;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.nextouch.nextwatchapp.R;

public class ContactDotMateFragment extends ActivityFragment {
    ContactDotMateBindingBase binding;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                      ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_contact_dot_mate, container, false);
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public String getSubtitle() { return "dot.app.fragment.FRAGMENT_CONTACT_DOT_MATE"; }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Initialize Views
        rootView.findViewById(R.id.btnContactDotMate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without a dialer confirmation; it needs the CALL_PHONE
                // permission, so without it ACTION_DIAL opens the dialer with the number filled in.
                Intent intent = new Intent(ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:5550100"));

                // The permission is checked on every tap, so a permission granted later switches
                // to direct calling without reopening the screen.
                startActivity(intent);
            }
        });
    }
}
