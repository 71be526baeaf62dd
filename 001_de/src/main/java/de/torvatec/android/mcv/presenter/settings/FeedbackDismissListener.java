/*
 * Click listener that closes the feedback dialog it was given at construction.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.view.View;

class FeedbackDismissListener implements View.OnClickListener {

    final FeedbackDialog feedbackDialog;

    FeedbackDismissListener(FeedbackDialog feedbackDialog) {

        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onClick(View v) {

        feedbackDialog.dismiss();
    }
}
