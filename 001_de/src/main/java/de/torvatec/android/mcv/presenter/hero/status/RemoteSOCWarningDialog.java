/*
 * Shows a yes/no alert whose message includes the soc value given to newInstance and reports the
 * user's choice to the host activity. newInstance packs the service type and that value into the
 * fragment arguments, onAttach takes the activity as the RemoteDialogListener, and onCreateDialog
 * reads the arguments back and wires SocWarningYesListener and SocWarningNoListener to the
 * buttons. Those listeners call onSelection with the stored service type and YES or NO. If the
 * activity does not implement the interface, the error is logged, listener stays null and the
 * buttons report nothing.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;

public class RemoteSOCWarningDialog extends DialogFragment {

  RemoteDialogListener listener;
  ServiceType serviceType;

  /**
   * Values go into the arguments Bundle rather than fields so they survive the fragment being
   * re-created; the keys here must match those read in onCreateDialog.
   */
  public static RemoteSOCWarningDialog newInstance(ServiceType serviceType, int soc) {
    RemoteSOCWarningDialog dialog = new RemoteSOCWarningDialog();

    Bundle args = new Bundle();
    args.putSerializable("rst", serviceType);
    args.putInt("sl", soc);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Keep the host activity as listener so we can send events to the
      // host
      listener = (RemoteDialogListener) activity;
    } catch (ClassCastException e) {
      // The activity doesn't implement the interface, log it
      L.error("Activity does not implement RemoteDialogListener interface.");
    }
  }

  /**
   * The button the user pressed, passed to onSelection.
   */
  public enum RemoteDialogSelection {
    YES,
    NO;
  }

  /**
   * Must be implemented by the host activity; it receives the service type from the arguments
   * together with the chosen button.
   */
  public interface RemoteDialogListener {

    public void onSelection(ServiceType serviceType,
        RemoteDialogSelection selection);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // Kept in a field because the button listeners read it when clicked, after this method has
    // returned.
    serviceType = (ServiceType) args.getSerializable("rst");
    int stateOfCharge = args.getInt("sl");

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The message resource is a format template; the charge value is inserted as text.
    builder
        .setMessage(
            String.format(
                getString(R.string.SID_CE_BMWIREMOTE_STATUS_RC_LOWSOC_POPUP_NOTE),
                String.valueOf(stateOfCharge))
        )
              .setTitle(R.string.SID_CE_BMWIREMOTE_STATUS_RC_LOWSOC_POPUP_TITLE)
              .setPositiveButton(R.string.SID_CE_BMWIREMOTE_YES,
                  new SocWarningYesListener(this))
              .setNegativeButton(R.string.SID_CE_BMWIREMOTE_NO,
                  new SocWarningNoListener(this));

    // Create the AlertDialog object and return it
    return builder.create();
  }
}
