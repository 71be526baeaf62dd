/*
 * Runnable that sets the progress view to GONE, so it takes no layout space, and lets the hiding
 * run later.
 */
package de.torvatec.android.mcv.presenter.hero.view;

import android.view.View;

class RemoveViewRunnable implements Runnable {

   final RemoteProgressView view;

   RemoveViewRunnable(RemoteProgressView view) {
      this.view = view;
   }

   @Override
   public void run() {
      view.setVisibility(View.GONE);
   }
}
