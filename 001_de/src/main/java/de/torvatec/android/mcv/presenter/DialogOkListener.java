/*
 * A dialog click handler that only dismisses the dialog; which button was pressed is ignored.
 */
package de.torvatec.android.mcv.presenter;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
