/*
 * Builds a title-less, one-button dialog from dialog_confirm that the user can't close with Back
 * or by touching outside. Constructors take either string resource ids, resolved at once through
 * the context, or ready strings, and onCreate binds them to the views. The button runs the
 * optional listener and then always dismisses.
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

public class ConfirmDialog extends Dialog {

    private String title;
    private String body;
    private String buttonText;
    private View.OnClickListener listener;


    public ConfirmDialog(Context ctx, int titleId, int bodyId, int textId, View.OnClickListener listener) {
        super(ctx);
        this.title = ctx.getString(titleId);
        this.body = ctx.getString(bodyId);
        this.buttonText = ctx.getString(textId);
        this.listener = listener;
    }

    /**
     * No body is set here or in the two String constructors, so body stays null and the body view
     * is not touched.
     */
    public ConfirmDialog(Context ctx, int titleId, int textId, View.OnClickListener listener) {
        super(ctx);
        this.title = ctx.getString(titleId);
        this.buttonText =  ctx.getString(textId);
        this.listener = listener;
    }

    public ConfirmDialog(Context ctx, String title, String buttonText, View.OnClickListener listener) {
        super(ctx);
        this.title = title;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    public ConfirmDialog(Context ctx, String title, String buttonText) {
        super(ctx);
        this.title = title;
        this.buttonText = buttonText;
        this.listener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // With cancelling off, the button below is the only way the user closes the dialog.
        setCancelable(false);

        TextView titleView = (TextView)findViewById(R.id.textConfirmDialogTitle);
        titleView.setText(this.title);

        // The body view is made visible and filled only for a non-empty body; otherwise it keeps
        // the visibility the layout gives it. The appended newline leaves a blank line under the
        // text.
        if (body != null && !body.isEmpty()) {
            TextView bodyView = (TextView)findViewById(R.id.textConfirmDialogBody);
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(body + "\n");
        }

        Button button = (Button)findViewById(R.id.btnConfirm);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dismiss();
            }
        });
    }
}
