/*
 * Shows the static pairing help layout and gives its title a spoken description for screen
 * readers.
 */
package com.syvolia.dotApp.view.ble;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvolia.dotApp.databinding.GuideBinding;
import com.nextouch.nextwatchapp.R;

/**
 * Pairing help, opened from the pairing failure screen.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        // The two strings are joined with no separator, so any space between them has to be part
        // of the string resources.
        binding.titleGuide.setContentDescription(getString(R.string.activity_guide_title) + getString(R.string.common_accessibility_title));
    }
}
