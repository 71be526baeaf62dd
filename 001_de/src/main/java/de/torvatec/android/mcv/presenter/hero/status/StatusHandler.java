/*
 * Receives StatusFragment's ChargeTimer tick messages and calls updateChargeTime when arg1 is 1;
 * it ignores any other message.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {

  final StatusFragment fragment;

  StatusHandler(StatusFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.arg1 == 1) {
      fragment.updateChargeTime();
    }
  }
}
