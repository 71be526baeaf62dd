/*
 * Opens the destination list as the whole screen and returns the chosen id to the caller as an OK
 * result.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations.FragmentDestinationList;

/** Picks another destination for the route among the car's last destinations; gives back its id. */
public class SubHeroIntermodalRoutingChangeDestinationActivity extends McvBaseActivity
      implements FragmentDestinationList.DestinationSelectListener
{
   @Override
   protected void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Added only on first creation; after recreation the fragment manager restores the existing
      // one, and adding again would stack a second list.
      if (savedInstanceState == null)
      {
         getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentDestinationList()).commit();
      }
   }

   @Override
   public void onDestinationSelected(final long id)
   {
      // The caller must read this exact key, "intermoadl_route_position_id", to get the id.
      setResult(Activity.RESULT_OK, new Intent().putExtra("intermoadl_route_position_id", id));
      finish();
   }
}
