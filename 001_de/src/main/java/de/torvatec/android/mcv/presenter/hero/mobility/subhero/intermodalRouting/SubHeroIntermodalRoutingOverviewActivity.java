/*
 * Shows intermodal routes from the phone's last known location to a destination, which is the
 * vehicle's position, a single POI record or an all-POI record. A two-page pager holds the transit
 * route list on page 0 and the walking map on page 1. onCreate reads the route type and
 * destination from the intent, builds the views and starts loading. RouteLoadTask polls until the
 * location client connects, and then buildRouteRequest turns the location and destination into a
 * request for the routing communication. The result comes back through onReceivedIntermodalRouting
 * or onIntermodalRoutingError, which hand the routes to the list and map listeners. While loading,
 * the menu, tab switch and destination box are disabled, and routeRequestPending stops a second
 * request from going out.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationClient;
import com.google.android.gms.common.ConnectionResult;

import de.torvatec.android.communicate.common.AddressUtils;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.util.NavigationUtils;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.routing.IntermodalRouteRequest;
import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.IntermodalRouteList;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SubHeroIntermodalRoutingOverviewActivity extends McvBaseActivity implements ViewPager.OnPageChangeListener,
      ConnectionCallbacks, OnConnectionFailedListener, RouteActionListener, RoutingResultListener
{

   /**
    * Request code for the change-destination screen, matched again in onActivityResult.
    */
   private static final int SUBACTIVITY_CHANGE_DESTINATION = 1;

   /**
    * Put into arg1, not what, of the message sent to messageHandler once a result has been shown.
    */
   private static final int MSG_HIDE_OVERLAY = 0;

   private RouteListAndMapPagerAdapter pagerAdapter;

   private RouteListAndMapPager routePager;

   /**
    * True while page 0 (transit list) is selected and false for page 1 (walk map); it also decides
    * which route's duration is displayed and which transportation method navigation uses.
    */
   private boolean routeListShown = true;

   private ImageView switchBtnIcon;

   private ImageView destIcon;

   private TextView intermodalLabel;

   private TextView walkLabel;

   private TextView destAddrStreet;

   private TextView destAddrCity;

   private TextView durationLabel;

   private ImageView providerImage;

   private FrameLayout switchBtnLayout;

   private RelativeLayout destInfoLayout;

   private RouteListListener routeListListener;

   private RouteMapListener routeMapListener;

   /**
    * Holds one of the INTERMODAL_ROUTE_* values; it is 0 (vehicle) when the intent carries no
    * type, and it becomes INTERMODAL_ROUTE_POI after a new destination is picked.
    */
   private int routeType;

   private static final int INTERMODAL_ROUTE_VEHICLE = 0;

   private static final int INTERMODAL_ROUTE_POI = 1;

   private static final int INTERMODAL_ROUTE_ALL_POI = 2;

   /**
    * Which of the three destination fields are filled depends on routeType; a vehicle route leaves
    * both POI records null.
    */
   private PoiRecord poiRecord;

   private VehicleStatus.Position vehiclePosition;

   private AllPoiRecord allPoiRecord;

   private LocationClient locationClient;

   /**
    * The latest PUBLIC and WALK routes, nulled before every reload so that the labels and duration
    * never show a route from an earlier destination.
    */
   private IntermodalRoute publicRoute;

   private IntermodalRoute walkRoute;

   /**
    * Set when a request is sent and cleared by either routing callback, so a reload started
    * meanwhile does not send a second request.
    */
   private boolean routeRequestPending = false;

   /**
    * Read by onCreateOptionsMenu, so the refresh item is only offered while no load is running.
    */
   private boolean menuEnabled = false;

   private final Handler messageHandler = new RouteMessageHandler(this);

   private RelativeLayout dataProviderLayout;

   /**
    * Only ever set to true, so the GPS dialog appears at most once per activity instance.
    */
   boolean gpsDialogShown = false;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.subhero_mobility_intermodalrouting_overview);
      final Intent callingIntent = getIntent();
      if (callingIntent != null)
      {
         // For the POI type both records are loaded, and the destination used later prefers
         // poiRecord over allPoiRecord.
         routeType = callingIntent.getIntExtra("intermoadl_route_type", 0);
         final Bundle extras = callingIntent.getExtras();
         if (extras != null)
         {
            switch (routeType)
            {
               case INTERMODAL_ROUTE_POI:
                  poiRecord = PoiRecord.get(extras.getLong("intermoadl_route_position_id"));
                  allPoiRecord = AllPoiRecord.get(extras.getLong("intermoadl_route_position_allid"));
                  break;
               case INTERMODAL_ROUTE_ALL_POI:
                  allPoiRecord = AllPoiRecord.get(extras.getLong("intermoadl_route_position_allid"));
                  break;
               case INTERMODAL_ROUTE_VEHICLE:
                  // The vehicle position arrives as a serialized object, not as a record id, so it
                  // is not reloaded when the destination changes.
                  vehiclePosition =
                        (de.torvatec.android.remote.model.dto.VehicleStatus.Position) extras.getSerializable("intermoadl_route_position_key");
                  setTitle(R.string.SID_CE_BMWIREMOTE_MOBILITY_LABEL_ROUTE_TO_VEHICLE);
                  break;
               default:
                  break;
            }
         }
      }

      // The activity serves as context and as both connection callbacks; the client only connects
      // in onStart.
      locationClient = new LocationClient(this, this, this);
      initViews();
      routeRequestPending = false;
      // The animation starts before loading, so the controls stay disabled until a callback calls
      // stopProgressAnimation.
      startProgressAnimation();
      loadRoute();
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      // Connecting here and disconnecting in onStop ties the location client and the routing
      // listener to the visible lifetime; RouteLoadTask waits for this connection.
      locationClient.connect();
      getIntermodalRoutingCommunication().addRoutingListener(this);
   }

   @Override
   protected void onStop()
   {
      super.onStop();
      locationClient.disconnect();
      getIntermodalRoutingCommunication().removeRoutingListener(this);
   }

   @Override
   public boolean onCreateOptionsMenu(final Menu menu)
   {
      // setMenuEnabled calls invalidateOptionsMenu, so this runs again whenever loading starts or
      // ends.
      if (menuEnabled)
      {
         final MenuInflater inflater = getMenuInflater();
         inflater.inflate(R.menu.refresh_destination, menu);
         return true;
      }
      else
      {
         return super.onCreateOptionsMenu(menu);
      }
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item)
   {
      // The refresh item drops the current routes and loads again.
      if (item.getItemId() == R.id.refreshDestination)
      {
         refreshRoute();
         return true;
      }
      else
      {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode)
      {
         case SUBACTIVITY_CHANGE_DESTINATION:
         {
            // A chosen destination is always treated as a single POI, and only its id extra is
            // read. The routes are nulled before updateAddressLabels, so the duration shows
            // "--:--" until the new result arrives.
            if (resultCode == Activity.RESULT_OK)
            {
               routeType = INTERMODAL_ROUTE_POI;
               final Bundle extras = data.getExtras();
               poiRecord = PoiRecord.get(extras.getLong("intermoadl_route_position_id"));
               publicRoute = null;
               walkRoute = null;
               updateAddressLabels();
               startProgressAnimation();
               clearRouteListener();
               clearMapListener();
               loadRoute();
            }
         }
         break;

         default:
            break;
      }
   }

   @Override
   public void onReceivedIntermodalRouting(final IntermodalRouteList receivedRoute)
   {
      // check if we have set the listener
      if ((routeListListener != null) && (routeMapListener != null))
      {
         // The pending flag is only cleared, and a result only shown, once both listeners have
         // been set through setRouteListener and setRouteMapListener.
         routeRequestPending = false;
         if ((receivedRoute != null) && (receivedRoute.size() > 0))
         {
            // When several routes share a type, the last one in the list wins; nothing is reset
            // here because refreshRoute and onActivityResult null both routes before each request.
            for (final IntermodalRoute route : receivedRoute.getIntermodalRouteList())
            {
               switch (route.getType())
               {
                  case PUBLIC:
                     publicRoute = route;
                     break;

                  case WALK:
                     walkRoute = route;
                     break;

                  default:
                     break;
               }
            }
         }
         // The destination comes from poiRecord if present, otherwise from allPoiRecord, and stays
         // null for a vehicle route.
         Poi destination = null;
         if (poiRecord != null)
         {
            destination = PoiHelper.toPoi(poiRecord);
         }
         else if (allPoiRecord != null)
         {
            destination = PoiHelper.toPoi(allPoiRecord);
         }

         // A vehicle route has no destination POI, so it is listed with only vehiclePosition.
         if ((publicRoute != null) && ((destination != null) || isVehicleRoute()))
         {
            routeListListener.showRoute(this, publicRoute, routeType, destination, vehiclePosition);
         }
         else
         {
            routeListListener.showNoRoute(this);
         }

         if (walkRoute != null)
         {
            routeMapListener.showWalkRoute(walkRoute, destination, vehiclePosition, isVehicleRoute());
         }
         else
         {
            routeMapListener.showNoWalkRoute(this);
         }

         // The walk tab is chosen when walking is the only route, or when it covers a distance of
         // at most 500. For example, a walk route of 420 with a public route present switches to
         // the walk tab, while one of 800 keeps the list.
         if ((walkRoute != null) && (((publicRoute == null) || ((walkRoute.getDistance() <= 500)))))
         {
            showWalkTab();
         }

         stopProgressAnimation();
         sendMessage(MSG_HIDE_OVERLAY);
      }
   }

   @Override
   public void onIntermodalRoutingError(final CommunicationError error)
   {
      // On a routing error both pages show their empty state, and the GPS dialog appears if GPS is
      // off.
      routeRequestPending = false;
      if (routeListListener != null)
      {
         routeListListener.showNoRoute(this);
      }

      if (routeMapListener != null)
      {
         routeMapListener.showNoWalkRoute(this);
      }

      stopProgressAnimation();
      showGpsDialog();
   }

   private void loadRoute()
   {
      // Registers before the request is built, because loadRoute also runs from onCreate and
      // onActivityResult.
      getIntermodalRoutingCommunication().addRoutingListener(this);
      // The connection wait runs off the main thread, and the request is sent from onPostExecute.
      new RouteLoadTask(this).execute(new LocationClient[]{locationClient});
   }

   private IntermodalRouteRequest buildRouteRequest()
   {
      double fromLat = 0;
      double fromLon = 0;
      double toLat = 0;
      double toLon = 0;

      // The departure time is the current device-local time in the pattern yyyy-MM-ddTHH:mm:ss,
      // with the space swapped for T. Locale.ROOT keeps the digits independent of the user's
      // locale.
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
      String depDateTime = sdf.format(new Date());
      depDateTime = depDateTime.replace(" ", "T");
      // With no last location the start stays at 0,0.
      final Location location = locationClient.getLastLocation();
      String country = "";
      String city = "";
      String street = "";
      String streetnumber = "";

      // The end point and address come from the record matching routeType; a missing record leaves
      // 0 coordinates and empty address strings.
      switch (routeType)
      {
         case INTERMODAL_ROUTE_POI:
            if (location != null)
            {
               fromLat = location.getLatitude();
               fromLon = location.getLongitude();
            }
            if (poiRecord != null)
            {
               toLat = poiRecord.getLat();
               toLon = poiRecord.getLon();
               country = poiRecord.getCountry();
               city = poiRecord.getCity();
               street = poiRecord.getStreet();
               streetnumber = poiRecord.getStreetNumber();
            }
            break;
         case INTERMODAL_ROUTE_ALL_POI:
            if (location != null)
            {
               fromLat = location.getLatitude();
               fromLon = location.getLongitude();
            }
            if (allPoiRecord != null)
            {
               toLat = allPoiRecord.getLat();
               toLon = allPoiRecord.getLon();
               country = allPoiRecord.getCountry();
               city = allPoiRecord.getCity();
               street = allPoiRecord.getStreet();
               streetnumber = allPoiRecord.getStreetNumber();
            }
            break;

         case INTERMODAL_ROUTE_VEHICLE:
            if (location != null)
            {
               fromLat = location.getLatitude();
               fromLon = location.getLongitude();
            }
            if (vehiclePosition != null)
            {
               toLat = vehiclePosition.getLatitude();
               toLon = vehiclePosition.getLongitude();
               country = vehiclePosition.getCountry();
               city = vehiclePosition.getCity();
               street = vehiclePosition.getStreet();
               streetnumber = vehiclePosition.getStreetNumber();
            }

            break;

         default:
            break;
      }
      return new IntermodalRouteRequest(fromLat, fromLon, toLat, toLon, depDateTime, country, city, street, streetnumber);
   }

   private void initViews()
   {
      // initPager must run first, because initButtons ends in updateTabState, which moves
      // routePager.
      initPager();
      initButtons();
   }

   private void initPager()
   {
      pagerAdapter = new RouteListAndMapPagerAdapter(getSupportFragmentManager());

      routePager = (RouteListAndMapPager) findViewById(R.id.route_map_pager);
      routePager.setAdapter(pagerAdapter);
      routePager.setOnPageChangeListener(this);
      // Asks parent views not to intercept the pager's touch events.
      routePager.requestDisallowInterceptTouchEvent(true);

      // A limit of 2 keeps both pages alive, so the listeners they hold remain valid while the
      // user switches tabs.
      routePager.setOffscreenPageLimit(2);
      routePager.setCurrentItem(0);
   }

   private void initButtons()
   {
      switchBtnIcon = (ImageView) findViewById(R.id.switchBtn);

      intermodalLabel = (TextView) findViewById(R.id.intermodalLbl);
      walkLabel = (TextView) findViewById(R.id.walkLbl);
      destIcon = (ImageView) findViewById(R.id.destIcon);
      destAddrStreet = (TextView) findViewById(R.id.destAddrStreet);
      // The address and duration labels stay invisible until updateAddressLabels fills them.
      destAddrStreet.setVisibility(View.INVISIBLE);

      destAddrCity = (TextView) findViewById(R.id.destAddrCity);
      destAddrCity.setVisibility(View.INVISIBLE);

      durationLabel = (TextView) findViewById(R.id.duration);
      providerImage = (ImageView) findViewById(R.id.imageDataProvider);
      dataProviderLayout = (RelativeLayout) findViewById(R.id.layoutDataProvider);
      //set the duration label to invisible
      durationLabel.setVisibility(View.INVISIBLE);

      // Upper-cases whatever text the layout set on the two tab labels.
      setUpperCase(intermodalLabel);
      setUpperCase(walkLabel);

      switchBtnLayout = (FrameLayout) findViewById(R.id.switchBtnLayout);
      switchBtnLayout.setOnClickListener(new SwitchClickListener(this));

      destInfoLayout = (RelativeLayout) findViewById(R.id.destInfoLayout);
      destInfoLayout.setOnClickListener(new DestInfoClickListener(this));
      // The destination box can only be tapped for POI routes; vehicle routes also get a different
      // icon.
      destInfoLayout.setClickable(!isVehicleRoute());
      if (!isVehicleRoute())
      {
         destIcon.setImageResource(R.drawable.ic_hero_mobility_goto_destination_normal);
      }
      else
      {
         destIcon.setImageResource(R.drawable.ic_hero_mobility_drawer_goto_destination_normal);
      }

      updateTabState();
   }

   private void updateTabState()
   {
      if (routeListShown)
      {
         showRouteTab();
      }
      else
      {
         showWalkTab();
      }
   }

   /**
    * Flips between the two tabs, based on the current value of routeListShown.
    */
   final void toggleTab()
   {
      if (routeListShown)
      {
         showWalkTab();
      }
      else
      {
         showRouteTab();
      }
   }

   /**
    * Marks the list tab active, dims the walk label to half opacity, moves the pager to page 0 and
    * refreshes the labels and duration for the public route.
    */
   private void showRouteTab()
   {
      routeListShown = true;
      switchBtnIcon.setImageResource(R.drawable.switch_subhero_co2_left);

      intermodalLabel.setAlpha(1.0f);
      walkLabel.setAlpha(0.5f);
      routePager.setCurrentItem(0);
      updateAddressLabels();
   }

   /**
    * Mirror of showRouteTab for page 1, so the duration shown switches to the walk route.
    */
   private void showWalkTab()
   {
      routeListShown = false;
      switchBtnIcon.setImageResource(R.drawable.switch_subhero_co2_right);

      intermodalLabel.setAlpha(0.5f);
      walkLabel.setAlpha(1.0f);
      routePager.setCurrentItem(1);
      updateAddressLabels();
   }

   final void updateAddressLabels()
   {

      String streetNameAndNumber = "";
      String cityAndPostalCode = "";

      // The street line joins street and number, and the city line joins postal code and city,
      // both without a comma.
      if (isPoiRoute() && (poiRecord != null))
      {
         final String street =
               AddressUtils.getConcatenatedAddressWithoutComma(poiRecord.getStreet(), poiRecord.getStreetNumber());
         final String postalCode =
               AddressUtils.getConcatenatedAddressWithoutComma(poiRecord.getPostalCode(), poiRecord.getCity());

         // The empty second argument leaves the street text unchanged.
         streetNameAndNumber = String.format("%1$s%2$s", street, "");
         cityAndPostalCode = postalCode;

      }
      else if (isAllPoiRoute() && (allPoiRecord != null))
      {
         final String street = AddressUtils.getConcatenatedAddressWithoutComma(allPoiRecord.getStreet(), allPoiRecord.getStreetNumber());
         final String postalCode = AddressUtils.getConcatenatedAddressWithoutComma(allPoiRecord.getPostalCode(), allPoiRecord.getCity());

         streetNameAndNumber = String.format("%1$s%2$s", street, "");
         cityAndPostalCode = postalCode;

      }
      else if (isVehicleRoute())
      {
         // A vehicle route shows a fixed label instead of an address and has no city line.
         streetNameAndNumber = getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_POSITION_VEHICLE);
      }

      // An empty address part falls back to the unknown-state label instead of leaving the line
      // blank.
      if (streetNameAndNumber != null && streetNameAndNumber.length() >0)
      {
         destAddrStreet.setText(streetNameAndNumber);
      }
      else
      {
         destAddrStreet.setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);
      }
      if (cityAndPostalCode != null && cityAndPostalCode.length()>0)
      {
         destAddrCity.setText(cityAndPostalCode);
      }
      else
      {
         destAddrCity.setText(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_UNKNOWN);         
      }

      destAddrStreet.setVisibility(View.VISIBLE);

      // The city line is removed from layout for vehicle routes rather than merely hidden.
      destAddrCity.setVisibility(isVehicleRoute() ? View.GONE : View.VISIBLE);

      updateDurationLabel();
   }

   private void updateDurationLabel()
   {
      // Without a route for the active tab the label reads "--:--" and the provider row stays
      // hidden.
      String minutes = "--";
      String seconds = "--";
      dataProviderLayout.setVisibility(View.GONE);
      if (routeListShown && publicRoute != null)
      {
         // The duration is split as seconds into minutes and zero-padded seconds; for example, 754
         // gives 12 and 34, shown as "12:34".
         final int intDuration = publicRoute.getDuration() / 60;
         final int intDiffSeconds = publicRoute.getDuration() % 60;
         minutes = Integer.toString(intDuration);
         seconds = String.format("%1$02d", intDiffSeconds);
         // The provider icon is fetched asynchronously into providerImage each time the label is
         // updated.
         new ProviderIconLoader(this, providerImage).execute(new String[]{publicRoute.getmProviderIcon()});
         dataProviderLayout.setVisibility(View.VISIBLE);
      }
      else if ((!routeListShown) && (walkRoute != null))
      {
         final int intDuration = walkRoute.getDuration() / 60;
         final int intDiffSeconds = walkRoute.getDuration() % 60;
         minutes = Integer.toString(intDuration);
         seconds = String.format("%1$02d", intDiffSeconds);
         new ProviderIconLoader(this, providerImage).execute(new String[]{walkRoute.getmProviderIcon()});
         dataProviderLayout.setVisibility(View.VISIBLE);
      }
      final String durationString = minutes + ":" + seconds;
      durationLabel.setText(durationString);
      durationLabel.setVisibility(View.VISIBLE);
   }

   private void clearRouteListener()
   {
      if (routeListListener != null)
      {
         routeListListener.clearRoute();
      }
   }

   private void clearMapListener()
   {
      if (routeMapListener != null)
      {
         routeMapListener.clearWalkRoute();
      }
   }

   private void sendMessage(final int what)
   {
      // The message code is carried in arg1.
      final Message msg = new Message();
      msg.arg1 = what;
      messageHandler.sendMessage(msg);
   }

   final void openChangeDestination()
   {
      final Intent intent = new Intent(this, SubHeroIntermodalRoutingChangeDestinationActivity.class);
      startActivityForResult(intent, SUBACTIVITY_CHANGE_DESTINATION);
   }

   private void setMenuEnabled(final boolean enabled)
   {
      menuEnabled = enabled;
      // Invalidating makes the framework call onCreateOptionsMenu again with the new flag.
      invalidateOptionsMenu();
   }

   private void setSwitchClickable(final boolean clickable)
   {
      if (switchBtnLayout != null)
      {
         switchBtnLayout.setClickable(clickable);
      }
   }

   private void setDestClickable(final boolean clickable)
   {
      if (destInfoLayout != null)
      {
         // For vehicle routes the box stays unclickable whatever value is passed.
         if (isVehicleRoute())
         {
            destInfoLayout.setClickable(false);
         }
         else
         {
            destInfoLayout.setClickable(clickable);
         }
      }
   }

   private void setUpperCase(final TextView textView)
   {
      if (textView != null)
      {
         String text = textView.getText().toString();
         if (text != null && text.length() > 0)
         {
            // toUpperCase without an argument uses the default locale.
            text = text.toUpperCase();
            textView.setText(text);
         }
      }
   }

   private void navigateToVehicle()
   {
      if (vehiclePosition != null)
      {
         NavigationUtils.startNavigationWithMethod(this, vehiclePosition.getLatitude(), vehiclePosition.getLongitude(), null,
               transportationMethod(routeListShown));
      }
   }

   private void navigateToPoi()
   {
      // A latitude of exactly 0 is treated as no position, and no navigation starts.
      if ((poiRecord != null) && (poiRecord.getLat() != 0))
      {
         NavigationUtils.startNavigationWithMethod(this, poiRecord.getLat(), poiRecord.getLon(), null, transportationMethod(routeListShown));
      }
   }

   private void navigateToAllPoi()
   {
      if ((allPoiRecord != null) && (allPoiRecord.getLat() != 0))
      {
         NavigationUtils.startNavigationWithMethod(this, allPoiRecord.getLat(), allPoiRecord.getLon(), null, transportationMethod(routeListShown));
      }
   }

   private NavigationUtils.TransportationMethod transportationMethod(final boolean routeListIsShown)
   {
      if (routeListIsShown)
      {
         // The list tab navigates by transit and the walk tab by walking.
         return NavigationUtils.TransportationMethod.TRANSIT;
      }
      else
      {
         return NavigationUtils.TransportationMethod.WALKING;
      }
   }

   @Override
   public void startProgressAnimation()
   {
      // Disables every control that could start another load or navigation before the base
      // animation starts.
      setMenuEnabled(false);
      setSwitchClickable(false);
      setDestClickable(false);
      super.startProgressAnimation();
   }

   @Override
   public void stopProgressAnimation()
   {
      // Enables the controls again, but setDestClickable keeps the box disabled for vehicle
      // routes.
      setMenuEnabled(true);
      setSwitchClickable(true);
      setDestClickable(true);

      super.stopProgressAnimation();
   }

   @Override
   public void onPageScrollStateChanged(final int arg0)
   {
   }

   @Override
   public void onPageScrolled(final int arg0, final float arg1, final int arg2)
   {
   }

   @Override
   public void onPageSelected(final int arg0)
   {
      // Page 0 means the route list; updateTabState then syncs the icon, labels, address and
      // duration with the swiped page.
      routeListShown = arg0 == 0;
      updateTabState();
   }

   private boolean isVehicleRoute()
   {
      return routeType == INTERMODAL_ROUTE_VEHICLE;
   }

   private boolean isPoiRoute()
   {
      return routeType == INTERMODAL_ROUTE_POI;
   }

   private boolean isAllPoiRoute()
   {
      return routeType == INTERMODAL_ROUTE_ALL_POI;
   }

   /**
    * This method shows an error dialog about that the gps is not enabled on user's phone.
    */
   private void showGpsDialog()
   {
      // The dialog is shown only when GPS is off and it has not been shown before.
      if (isGpsDisabled() && !gpsDialogShown)
      {
         gpsDialogShown = true;

         final AlertDialog.Builder ad = new AlertDialog.Builder(this);
         ad.setMessage(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_GPS_PHONE).setPositiveButton(
               R.string.SID_CE_BMWIREMOTE_FTSETUP_POPUP_NOCONSERVER_BTN_CONFIRM, new GpsDialogListener(this));
         ad.create().show();
      }
   }

   /**
    * Check if the gps is disabled on the phone.
    * 
    * @return <code>true</code> if gps is disabled, otherwise <code>false</code>
    */
   private boolean isGpsDisabled()
   {
      // "gps" is the provider name also known as LocationManager.GPS_PROVIDER.
      return !((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled("gps");
   }

   public void setRouteListener(final RouteListListener listener)
   {
      this.routeListListener = listener;
   }

   public void setRouteMapListener(final RouteMapListener listener)
   {
      routeMapListener = listener;
   }

   @Override
   public void onConnected(final Bundle arg0)
   {
      // notifyAll must hold the client's monitor, or it throws IllegalMonitorStateException.
      // RouteLoadTask itself polls isConnected rather than waiting on this monitor.
      synchronized (locationClient)
      {
         locationClient.notifyAll();
      }

   }

   @Override
   public void onDisconnected()
   {
   }

   @Override
   public void onConnectionFailed(final ConnectionResult arg0)
   {
      // A failed connection ends loading and shows the empty state on both pages, as a routing
      // error does.
      stopProgressAnimation();
      if (routeMapListener != null)
      {
         routeMapListener.showNoWalkRoute(this);
      }
      if (routeListListener != null)
      {
         routeListListener.showNoRoute(this);
      }
      showGpsDialog();

   }

   /**
    * Raw AsyncTask: doInBackground gets the client array, and its return value reaches
    * onPostExecute on the main thread.
    */
   private class RouteLoadTask extends AsyncTask
   {
      private final Context context;

      public RouteLoadTask(final Context context)
      {
         this.context = context;
      }

      @Override
      protected Object doInBackground(final Object[] locationClients)
      {
         return waitForConnection((LocationClient[]) locationClients);
      }

      @Override
      protected void onPostExecute(final Object lc)
      {
         onRouteLocationReady((LocationClient) lc);
      }

      /**
       * Waits up to seven seconds for the location client to connect, so that
       * {@link LocationClient#getLastLocation()} can be used afterwards.
       */
      protected LocationClient waitForConnection(final LocationClient... lc)
      {
         // The budget is 7000 ms spent in 250 ms sleeps, so at most 28 checks, about seven
         // seconds.
         int count = 7000;
         while (locationClient.isConnected() == false && count > 0)
         {
            try
            {
               Thread.sleep(250);
               count -= 250;
            }
            catch (InterruptedException e)
            {
               e.printStackTrace();
            }
         }
         // Returns the passed client whether or not it connected; onRouteLocationReady checks the
         // connection again.
         return lc[0];
      }

      /**
       * Shows an error message if the location client is not connected, otherwise requests the intermodal route.
       */
      protected void onRouteLocationReady(final LocationClient lc)
      {
         if (locationClient.isConnected())
         {
            // A request still in flight is not repeated; the flag is cleared by
            // onReceivedIntermodalRouting or onIntermodalRoutingError.
            if (routeRequestPending == false)
            {
               routeRequestPending = true;
               getIntermodalRoutingCommunication().requestIntermodalRouting(buildRouteRequest());
            }
         }
         else
         {
            // When the timeout ends without a connection, the controls are re-enabled and the GPS
            // message appears as a toast.
            stopProgressAnimation();
            if (this.context != null)
            {
               Toast.makeText(this.context, this.context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_GPS_PHONE),
                     Toast.LENGTH_SHORT).show();
            }
         }
      }
   }

   public void refreshRoute()
   {
      // Routes and both pages are cleared before the animation starts, so nothing from the last
      // result stays visible during the reload.
      publicRoute = null;
      walkRoute = null;
      clearRouteListener();
      clearMapListener();

      startProgressAnimation();
      loadRoute();
   }

   @Override
   public void onRetry()
   {
      refreshRoute();
   }

   @Override
   public void onRouteAction()
   {
      onNavigateClick();
   }

   @Override
   public void onChangeDestinationClick()
   {
      openChangeDestination();
   }

   @Override
   public void onNavigateClick()
   {
      // Any route type other than the two POI types navigates to the vehicle.
      if (isPoiRoute())
      {
         navigateToPoi();
      }
      else if (isAllPoiRoute())
      {
         navigateToAllPoi();
      }
      else
      {
         navigateToVehicle();
      }
   }
}
