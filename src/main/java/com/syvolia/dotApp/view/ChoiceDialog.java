/*
 * Builds a title-less two-button dialog from the dialog_choice layout. The texts and listeners
 * given to a constructor are held in fields until onCreate binds them to the views. Each button
 * gets its listener or, when none is set, one that only dismisses the dialog.
 */
package com.syvolia.dotApp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

public class ChoiceDialog extends Dialog {

    private String title;
    private String description;
    private String negativeText;
    private String positiveText;
    private TextView titleView;
    private TextView descriptionView;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * Leaves description null, so the description view is given null text in onCreate.
     */
    public ChoiceDialog(Context ctx, String title, String negative, String positive, View.OnClickListener listener) {
        super(ctx);
        this.title = title;
        negativeText = negative;
        positiveText = positive;
        positiveListener = listener;
    }

    public ChoiceDialog(Context ctx, String title, String description, String negative, String positive, View.OnClickListener listener) {
        super(ctx);
        this.title = title;
        this.description = description;
        negativeText = negative;
        positiveText = positive;
        positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choice);

        // Views are looked up only after setContentView, so these fields stay null until onCreate
        // has run.
        titleView = (TextView)findViewById(R.id.textChoiceDialogTitle);
        titleView.setText(title);
        descriptionView = (TextView)findViewById(R.id.textChoiceDialogDescription);
        descriptionView.setText(description);

        Button negative = (Button)findViewById(R.id.btnChoiceDialogNegative);
        negative.setText(negativeText);
        // No constructor sets negativeListener, so the negative button gets this dismiss-only
        // listener.
        if (negativeListener == null) {
            negativeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        negative.setOnClickListener(negativeListener);

        Button positive = (Button)findViewById(R.id.btnChoiceDialogPositive);
        positive.setText(positiveText);
        // A supplied positive listener replaces dismissal entirely: the dialog stays open after
        // the click unless that listener calls dismiss itself.
        if (positiveListener == null) {
            positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        positive.setOnClickListener(positiveListener);
    }
}
