/*
 * Shows the language settings entry screen, bound to the application's shared view model, with
 * links to the language detail and primary language screens. On each resume it posts a
 * FirmwareRequestEvent on the event bus and rebinds both navigation buttons. The buttons switch
 * screens through MainActivity's showFragmentByTag.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.LanguageFragmentBinding;
import com.syvolia.dotApp.model.event.FirmwareRequestEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

public class LanguageFragment extends ActivityFragment {
    private View rootView;
    LanguageFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_language, container, false);
        // The binding gets the application-wide view model before the root view is returned.
        binding.setViewModel(MainApplication.getViewModel());
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_LANGUAGE";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, not only the first, so each return to this screen sends a new
        // request.
        MainApplication.getEventBus().post(new FirmwareRequestEvent());

        //Performs move to Language Detail fragment.
       rootView.findViewById(R.id.btnMoveLanguageDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_LANGUAGE_DETAIL");
            }
        });

       //Performs move to Primary Language Detail fragment.
       rootView.findViewById(R.id.btnMovePrimaryLanguageDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_PRIMARY_LANGUAGE");
            }
        });
    }
}
