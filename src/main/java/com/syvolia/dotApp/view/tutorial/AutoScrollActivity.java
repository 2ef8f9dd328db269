/*
 * Hosts the auto-scroll step of the tutorial: the layout is bound to the shared ActivityHandler
 * instance, and three buttons are wired in onCreate. Two of them open AutoScrollSpeedActivity and
 * NumberOfCellsActivity on top of this screen. The done button returns to MainActivity and then
 * sends an AutoScrollEvent carrying 0x00 through the watch service.
 */
package com.syvolia.dotApp.view.tutorial;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.databinding.AutoScrollBinding;
import com.syvolia.dotApp.model.packet.AutoScrollEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

public class AutoScrollActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate from DataBindingUtil so the generated binding stays reachable for
     * the life of the activity.
     */
    AutoScrollBinding autoScrollBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        autoScrollBinding = DataBindingUtil.setContentView(this, R.layout.activity_auto_scroll);
        autoScrollBinding.setViewModel(ActivityHandler.getInstance());
        // 자동 스크롤 설정 완료 버튼
        findViewById(R.id.btnAutoScrollDone).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the back stack and
                // finishes the tutorial screens above it, rather than stacking a new MainActivity
                // on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                // Sent after startActivity is called, so it goes out whether or not MainActivity
                // was already running. CheckingCellsActivity sends the same event with 0x01 on
                // resume and 0x00 on back.
                MainApplication.getWatchService().sendCommand(new AutoScrollEvent((byte)0x00));
            }
        });

        // 자동 스크롤 속도 설정으로 이동 버튼
        findViewById(R.id.btnStartAutoScrollSpeedActivity).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), AutoScrollSpeedActivity.class));
            }
        });

        // 동시에 나올 셀 수 설정으로 이동 버튼
        findViewById(R.id.btnStartNumberOfCellsActivity).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), NumberOfCellsActivity.class));
            }
        });

        TextView titleView = (TextView) findViewById(R.id.tutorialAutoScrollTitle);
        // The two resource strings are joined with no separator, so any spacing must come from the
        // strings themselves.
        titleView.setContentDescription(getString(R.string.activity_tutorials_title) + getString(R.string.common_accessibility_title));

    }
}
