/*
 * Shows the feedback dialog with its own style and layout, wiring the cancel button to a listener
 * that only dismisses it and the OK button to one that opens an e-mail chooser and then dismisses
 * it.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import de.torvatec.android.mcv.R;

public class FeedbackDialog extends Dialog {

    public FeedbackDialog(Context context) {

        super(context, R.style.MCVFeedbackDialog);
        setContentView(R.layout.subhero_settings_feedback_dailog);
        final Button ok = (Button) findViewById(R.id.popup_btn_ok);
        final Button cancel = (Button) findViewById(R.id.popup_btn_cancel);

        cancel.setOnClickListener(new FeedbackDismissListener(this));
        ok.setOnClickListener(new FeedbackSendListener(this, context));

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
