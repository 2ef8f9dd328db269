/*
 * Shows a title-less two-button dialog. The title, description, button labels and click handlers
 * all come through the constructor. They are held in fields until onCreate applies them to the
 * inflated layout. A null handler makes its button just dismiss the dialog. A supplied handler
 * replaces that default, so it must dismiss the dialog itself if the dialog should close.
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

public class DfuChoiceDialog extends Dialog {
    private String title;
    private String description;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * Only stores the arguments, because the views do not exist until onCreate inflates the
     * layout.
     */
    public DfuChoiceDialog(Context context, String title, String description, String negativeText, String positiveText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        super(context);
        this.title = title;
        this.description = description;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dfu_choice);

        ((TextView) findViewById(R.id.textDfuChoiceDialogTitle)).setText(this.title);
        ((TextView) findViewById(R.id.textDfuChoiceDialogDescription)).setText(this.description);

        Button negativeButton = findViewById(R.id.btnDfuChoiceDialogNegative);
        negativeButton.setText(this.negativeText);
        // A non-null listener is used exactly as given, with no dismiss added around it.
        negativeButton.setOnClickListener(
                this.negativeListener != null ? this.negativeListener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DfuChoiceDialog.this.dismiss();
                    }
                }
        );

        Button positiveButton = findViewById(R.id.btnDfuChoiceDialogPositive);
        positiveButton.setText(this.positiveText);
        positiveButton.setOnClickListener(
                this.positiveListener != null ? this.positiveListener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DfuChoiceDialog.this.dismiss();
                    }
                }
        );
    }
}
