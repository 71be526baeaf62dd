/*
 * Starts SubHeroCarChecklistActivity from the fragment's host activity on each click;
 * StatusFragment attaches it to the battery gauge, and the activity is fetched anew per click.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.content.Intent;
import android.view.View;

import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.SubHeroCarChecklistActivity;

class ChecklistClickListener implements View.OnClickListener {

  final StatusFragment fragment;

  ChecklistClickListener(StatusFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(fragment.getActivity(), SubHeroCarChecklistActivity.class);
    fragment.getActivity().startActivity(i);
  }
}
