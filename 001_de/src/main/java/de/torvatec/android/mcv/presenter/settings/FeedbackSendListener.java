/*
 * Click handler for the feedback dialog's OK button: it builds a plain-text ACTION_SEND intent
 * from string resources, appends the app version name to the body, starts a chooser of sending
 * apps under a resource title and closes the dialog.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.torvatec.android.mcv.R;
import de.torvatec.mcv.wear.common.util.VersionHelper;

class FeedbackSendListener implements View.OnClickListener {

    final FeedbackDialog feedbackDialog;
    final Context context;

    FeedbackSendListener(FeedbackDialog feedbackDialog, Context context) {

        this.feedbackDialog = feedbackDialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        String subject = context.getResources().getString((R.string.SID_CE_BMWIREMOTE_MAIL_FEEDBACK_SUBJECT));
        String addr = context.getResources().getString(R.string.FEEDBACK_EMAIL_RECEIVER);
        // Two newlines separate the resource text from the version name appended on the next line.
        String body = context.getResources().getString((R.string.SID_CE_BMWIREMOTE_MAIL_FEEDBACK_CONTENT)) + "\n\n";
        body = body + VersionHelper.getVersionName(context);
        String choose = context.getResources().getString(R.string.FEEDBACK_EMAIL_CHOOSE_TOOL);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // EXTRA_EMAIL takes an array of recipients, here holding the single address from
        // resources.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { addr });
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, choose));

        // Runs right after the chooser is started, so the dialog closes whether or not the user
        // goes on to pick an app.
        feedbackDialog.dismiss();
    }
}
