/*
 * Shows a title-less yes/no dialog from the dialog_auto_scroll layout. No only dismisses it. Yes
 * dismisses it, sends an AutoScrollEvent built from the byte 0 through the application's watch
 * service, and then opens AutoScrollActivity.
 */
package com.syvolia.dotApp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syvolia.dotApp.model.packet.AutoScrollEvent;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.tutorial.AutoScrollActivity;
import com.nextouch.nextwatchapp.R;

public class AutoScrollDialog extends Dialog
{
    public AutoScrollDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auto_scroll);
        findViewById(R.id.btnDialogNo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnDialogYes).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed first. getContext() still returns the context the dialog
                // was built with, so the intent below can use it.
                dismiss();
                MainApplication.getWatchService().sendCommand(new AutoScrollEvent((byte) 0));
                Intent intent = new Intent(getContext(), AutoScrollActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an AutoScrollActivity already in this task to
                // the front and hands it the intent, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
            }
        });
    }
}
