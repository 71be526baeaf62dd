/*
 * Shows the view's current service type, passing animated for both flags, then tells the listener,
 * if one is set, that progress stopped with the value 1.
 */
package de.torvatec.android.mcv.presenter.hero.view;

class SuccessPostRunnable implements Runnable {

   final RemoteProgressView view;
   final boolean animated;

   SuccessPostRunnable(RemoteProgressView view, boolean animated) {
      this.view = view;
      this.animated = animated;
   }

   @Override
   public void run() {
      view.showService(view.serviceType, animated, animated);
      if (view.listener != null) {
         view.listener.onProgressStopped(1, animated);
      }
   }
}
