/*
 * Chains two animations on the vehicle icon. When the first animation ends, the icon's image is
 * replaced by the drawable for the given service type, and then the showServiceIcon animator
 * starts. The service type and the follow-up animator are fixed at construction.
 */
package de.torvatec.android.mcv.presenter.hero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;

class ServiceIconListener extends AnimatorListenerAdapter {

   final RemoteProgressView view;
   final ServiceType serviceType;
   final ObjectAnimator showServiceIcon;

   ServiceIconListener(RemoteProgressView view, ServiceType serviceType, ObjectAnimator showServiceIcon) {
      this.view = view;
      this.serviceType = serviceType;
      this.showServiceIcon = showServiceIcon;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      view.vehicleIcon.setImageDrawable(view.getServiceIcon(serviceType));
      showServiceIcon.start();
   }
}
