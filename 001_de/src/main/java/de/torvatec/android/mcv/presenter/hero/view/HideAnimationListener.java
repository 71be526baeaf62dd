/*
 * When the hide animation ends, clears the progress view's children and inflates its views again,
 * so the next show starts from new views.
 */
package de.torvatec.android.mcv.presenter.hero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimationListener extends AnimatorListenerAdapter {

   final RemoteProgressView view;

   HideAnimationListener(RemoteProgressView view) {
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      view.removeAllViews();
      view.inflateViews();
   }
}
