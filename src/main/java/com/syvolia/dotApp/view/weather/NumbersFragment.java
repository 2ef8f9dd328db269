/*
 * Shows a keypad of ten digit buttons plus one that sends the whole sequence "0123456789"; each
 * click posts a SendTextEvent carrying its text on the application event bus. The layout is bound
 * to the shared ActivityHandler instance in onCreateView, and onResume attaches the eleven click
 * listeners to views found under rootView.
 */
package com.syvolia.dotApp.view.weather;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.NumbersBinding;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.model.event.SendTextEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class NumbersFragment extends ActivityFragment {
    /**
     * Set in onCreateView; onResume finds every button under it.
     */
    View rootView;
    NumbersBinding binding;

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_NUMBERS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_numbers, container,false);
        // Binds the shared ActivityHandler singleton as the layout's model; nothing else in this
        // class reads the binding.
        binding.setModel(ActivityHandler.getInstance());
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Receive click on numbers
        rootView.findViewById(R.id.btnStudyOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit goes out as a one-character string, not as a number.
                MainApplication.getEventBus().post(new SendTextEvent("1"));
            }
        });
        rootView.findViewById(R.id.btnStudyTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("2"));
            }
        });
        rootView.findViewById(R.id.btnStudyThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("3"));
            }
        });
        rootView.findViewById(R.id.btnStudyFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("4"));
            }
        });
        rootView.findViewById(R.id.btnStudyFive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("5"));
            }
        });
        rootView.findViewById(R.id.btnStudySix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("6"));
            }
        });
        rootView.findViewById(R.id.btnStudySeven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("7"));
            }
        });
        rootView.findViewById(R.id.btnStudyEight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("8"));
            }
        });
        rootView.findViewById(R.id.btnStudyNine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("9"));
            }
        });
        rootView.findViewById(R.id.btnStudyZero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getEventBus().post(new SendTextEvent("0"));
            }
        });
        rootView.findViewById(R.id.btnStudyNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends all ten digits in one event, in order from 0 to 9.
                MainApplication.getEventBus().post(new SendTextEvent("0123456789"));
            }
        });
    }

    @Override
    public boolean isReady() {
        // Returns false, while the memo screens return true.
        return false;
    }

}
