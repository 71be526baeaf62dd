/*
 * Wraps the view's processNextState in a Runnable so that the step can run later.
 */
package de.torvatec.android.mcv.presenter.hero.view;

class NextStateRunnable implements Runnable {

   final RemoteProgressView view;

   NextStateRunnable(RemoteProgressView view) {
      this.view = view;
   }

   @Override
   public void run() {
      view.processNextState();
   }
}
