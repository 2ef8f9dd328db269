/*
 * Menu screen for braille study. The layout binds to the shared AlarmSettingsHolder, and once the
 * view is ready each of the three buttons asks the hosting activity to show another screen by its
 * tag.
 */
package com.syvolia.dotApp.view.weather;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.BrailleStudyBindingBase;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

/**
 * Study braille menu. Its three buttons open the numbers, alphabets and playground screens in the
 * hosting MainActivity.
 */
public class StudyBrailleFragment extends ActivityFragment {
    View rootView;
    BrailleStudyBindingBase binding;

    @Override
    public String getSubtitle() {
        // showFragmentByTag takes tag strings of this form, as the three button handlers below
        // show.
        return "dot.app.fragment.FRAGMENT_STUDY_BRAILLE";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_study_braille, container, false);
        binding.setViewModel(AlarmSettingsHolder.getInstance());
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // The listeners are set in onViewReady, after the binding already exists from
        // onCreateView.
        binding.btnStudyBrailleNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires that MainActivity hosts this fragment. A tap on a shown view
                // means the fragment is attached, so getActivity is not null here.
                MainActivity mainActivity = (MainActivity) StudyBrailleFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_NUMBERS");
            }
        });

        binding.btnStudyBrailleAlphabets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) StudyBrailleFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_ALPHABETS");
            }
        });

        binding.btnStudyBraillePlayground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) StudyBrailleFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_PLAYGROUND");
            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
