/*
 * Shows the menu of the watch's extra functions. onCreateView inflates the data-bound layout and
 * keeps its root in rootView. onViewReady then gives each menu button a listener that asks the
 * hosting MainActivity to show the fragment registered under a fixed tag: saved messages, braille
 * study, memo, find-my-watch or weather. onViewReady therefore depends on onCreateView having run
 * first, and the host activity must be a MainActivity for the casts to succeed.
 */
package com.syvolia.dotApp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.FunctionFragmentBinding;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

public class FunctionFragment extends ActivityFragment {
    View rootView;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_FUNCTION";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No variables are set on this binding; only its root view is used.
        FunctionFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_function, container, false);
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        rootView.findViewById(R.id.btnMoveSavedMsgList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast is checked only at run time, so a host other than MainActivity throws
                // ClassCastException on the click.
                MainActivity mainActivity = (MainActivity) FunctionFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_SAVED_MSG_LIST");
            }
        });

        rootView.findViewById(R.id.btnMoveStudyBraille).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) FunctionFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_STUDY_BRAILLE");
            }
        });

        rootView.findViewById(R.id.btnMoveMemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) FunctionFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_MEMO");
            }
        });

        rootView.findViewById(R.id.btnMoveFindMyDotWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) FunctionFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_FIND_MY_DOT_WATCH");
            }
        });

        rootView.findViewById(R.id.btnMoveWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) FunctionFragment.this.getActivity();
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_WEATHER");
            }
        });
    }

    @Override
    public boolean isReady() {
        // A constant false, like the other fragments here.
        return false;
    }
}
