/*
 * Shows the account settings screen, with its layout bound to the application singleton, and wires
 * its three buttons in onResume(). Two buttons ask the host MainActivity to show another fragment
 * by tag, and the third opens a sign-out dialog. getSubtitle() returns the tag under which this
 * screen itself is found.
 */
package com.syvolia.dotApp.view.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.AccountFragmentBinding;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.SignOutDialog;
import com.nextouch.nextwatchapp.R;

public class AccountFragment extends ActivityFragment {

    AccountFragmentBinding binding;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_account, container, false);
        rootView = binding.getRoot();

        // The layout's binding expressions read their values from the shared application instance
        // set here.
        binding.setApplication(MainApplication.getInstance());
        return rootView;
    }

    @Override
    public String getSubtitle() { return "dot.app.fragment.FRAGMENT_ACCOUNT"; }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResume() {

        // Initialize Views
        super.onResume();
        // Navigation is by tag, so each string must equal the target fragment's getSubtitle()
        // exactly.
        rootView.findViewById(R.id.btnMoveChangeName).setOnClickListener(new View.OnClickListener() {
            // The cast assumes MainActivity hosts this fragment; any other host throws
            // ClassCastException when the button is tapped.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragmentByTag("dot.app.fragment.FRAGMENT_CHANGE_NAME");
            }
        });

        rootView.findViewById(R.id.btnMoveChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragmentByTag("dot.app.fragment.FRAGMENT_CHANGE_PASSWORD");
            }
        });

        // setOnClickListener replaces any earlier listener, so running this on every resume still
        // leaves one handler per button.
        rootView.findViewById(R.id.btnSignOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignOutDialog();
            }
        });
    }

    private void showSignOutDialog() {
        // A new dialog is built on each tap; what signing out does is left to SignOutDialog.
        SignOutDialog signOutDialog = new SignOutDialog(getContext());
        signOutDialog.show();
    }
}
