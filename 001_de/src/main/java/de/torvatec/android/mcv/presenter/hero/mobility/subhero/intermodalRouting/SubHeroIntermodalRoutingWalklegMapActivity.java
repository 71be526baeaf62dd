/*
 * Shows one walking leg of a route on a map. The leg, end location, vehicle position and two flags
 * are read from the intent extras and handed to the map fragment in the layout. onStart calls
 * drawRoute only after all five setters, and only when the leg and its polyline are present.
 * Reading in onStart means the route is applied again each time the activity becomes visible.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.os.Bundle;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.remote.model.dto.IntermodalRouteLeg;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public class SubHeroIntermodalRoutingWalklegMapActivity extends McvBaseActivity
{

   private WalkLegMapFragment walkLegFragment;

   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.subhero_mobility_intermodalrouting_walkleg_map);
      // The fragment is declared in the layout, so it exists once setContentView returns.
      walkLegFragment = (WalkLegMapFragment) getSupportFragmentManager().findFragmentById(R.id.walklegMap);
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      final Bundle args = getIntent().getExtras();
      if (args != null)
      {
         final IntermodalRouteLeg leg = (IntermodalRouteLeg) args.getSerializable("walk_legs");
         final Poi destination = (Poi) args.getSerializable("walk_legs_endlocation");
         final VehicleStatus.Position pos = (VehicleStatus.Position) args.getSerializable("walk_legs_vehicleposition");
         final boolean isVehicleRoute = args.getBoolean("walk_legs_routetype");
         final boolean isLastLeg = args.getBoolean("walk_legs_lastleg");
         // With no leg or no polyline the setters are skipped and nothing is drawn.
         if ((leg != null) && (leg.getPolyline() != null))
         {
            walkLegFragment.setLeg(leg);
            walkLegFragment.setDestination(destination);
            walkLegFragment.setVehiclePosition(pos);
            walkLegFragment.setVehicleRoute(isVehicleRoute);
            walkLegFragment.setLastLeg(isLastLeg);
            walkLegFragment.drawRoute();
         }
      }
   }
}
