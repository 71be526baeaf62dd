/*
 * Application-wide lifecycle callbacks that act only for the activity the progress view lives in,
 * compared by identity with view.context.
 */
package de.torvatec.android.mcv.presenter.hero.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.torvatec.android.remote.communication.state.StateManager;

// Registers the view's handler with the state manager while its activity is shown.
class ProgressLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

   final RemoteProgressView view;

   ProgressLifecycleCallbacks(RemoteProgressView view) {
      this.view = view;
   }

   @Override
   public void onActivityResumed(Activity activity) {
      // Callbacks arrive for every activity of the app, so the other activities are ignored.
      if (activity == view.context) {
         StateManager.getInstance2(activity).registerHandler(view.progressHandler);
      }
   }

   @Override
   public void onActivityPaused(Activity activity) {
      // This pairs with the registration on resume, so the handler gets no state updates while the
      // activity is paused.
      if (activity == view.context) {
         StateManager.getInstance2(activity).unregisterHandler(view.progressHandler);
      }
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      if (activity == view.context) {
         // Unregistering on destroy drops the application's reference to this object, and through
         // it the references to the view and its activity.
         activity.getApplication().unregisterActivityLifecycleCallbacks(this);
      }
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }
}
