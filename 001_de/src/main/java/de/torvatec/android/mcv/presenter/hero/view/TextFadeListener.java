/*
 * When the running animation ends, sets the view's state text to the given text and then starts
 * the showText animator, so the text changes between the two animations.
 */
package de.torvatec.android.mcv.presenter.hero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class TextFadeListener extends AnimatorListenerAdapter {

   final RemoteProgressView view;
   final String text;
   final ObjectAnimator showText;

   TextFadeListener(RemoteProgressView view, String text, ObjectAnimator showText) {
      this.view = view;
      this.text = text;
      this.showText = showText;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      view.stateText.setText(text);
      showText.start();
   }
}
