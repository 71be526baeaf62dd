/*
 * Serves two watch requests. A vehicle-position request sets a flag and asks for the vehicle
 * status, and the first status with a position, or the first error, answers the watch and clears
 * the flag. A place sent as map coordinates starts an intermodal routing from the phone's last
 * known location. The walking route's legs are kept, the map tile of each leg's end is fetched,
 * and once every leg has its tile the legs go to the watch as data items, which a guiding-stop
 * message deletes again. Tile results may arrive on another thread, so the leg state and the item
 * count are guarded by the object's lock.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.MapCoordinatesMessage;
import com.torvatec.wearable.transport.wear.WearTransport;
import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationClient;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting.IntermodalRouteAdapter;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.mcv.wearable.handlers.TileLoader.TileListener;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingCommunication;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingListener;
import de.torvatec.android.remote.communication.routing.IntermodalRouteRequest;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.IntermodalRouteLeg;
import de.torvatec.android.remote.model.dto.IntermodalRouteList;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage.Tile;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionRequestMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GuidingStopMessage;
import de.torvatec.mcv.wear.common.messages.navigation.RouteResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.WearManeuverData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Answers the watch's request for the position of the selected vehicle, and guides the watch to a place: the route on
 * foot from the phone's position (the intermodal routing's walk), one maneuver a leg with the map tile of its end.
 */
public class NavigationHandler extends BaseHandler implements VehicleStatusListener2, IntermodalRoutingListener, TileListener,
		ConnectionCallbacks, OnConnectionFailedListener {

	/** the zoom level of a maneuver's map tile, the one the watch's map shows a place at */
	private static final int TILE_ZOOM = 15;
	/**
	 * Start time for the route request, in the default time zone with no zone written. Locale.ROOT
	 * keeps the digits and separators the same whatever the device's locale.
	 */
	private static final String ROUTE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private VehicleStatusRequester requester;
	/**
	 * True only while a position request from the watch is unanswered. Status results arriving at
	 * other times are not passed on.
	 */
	private boolean positionRequested;
	private LocationClient locationClient;
	private TileLoader tileLoader;
	/** the legs of the route to the watch's place while their map tiles load, and the tiles */
	private List<IntermodalRouteLeg> legs;
	/**
	 * One slot per leg, in leg order. A null slot means that leg's tile has not arrived yet.
	 */
	private Bitmap[] legTiles;
	/** how many maneuver items the watch holds */
	private int maneuvers;

	public NavigationHandler(final McvWearableService service) {
		super(service);
	}

	@Override
	public void start2() {
		super.start2();
		requester = CommunicationFactory2.getVehicleStatusCommunication(getService(), this);
		locationClient = new LocationClient(getService(), this, this);
		// Connecting at start rather than on demand gives the client time before the first route
		// request reads its last location.
		locationClient.connect();
		tileLoader = new TileLoader(getService(), null);
		tileLoader.addListener(this);
	}

	@Override
	public void stop() {
		requester.removeListener(this);
		// The routing listener is only added while a route is pending. Removing it here covers a
		// stop that comes before the result or the error.
		CommunicationFactory2.getIntermodalRoutingCommunication(getService(), this).removeRoutingListener(this);
		locationClient.disconnect();
		tileLoader.removeListener(this);
		tileLoader.shutdown();
		super.stop();
	}

	@Override
	public void onMessageReceived(final AbstractTransport transport, final String nodeId, final AbstractMessage msg) {
		if (msg instanceof GetVehiclePositionRequestMessage) {
			// The flag is set before the request, in case the status is delivered before the call
			// returns.
			positionRequested = true;
			requester.requestStatus(false);
		} else if (msg instanceof MapCoordinatesMessage) {
			requestRoute((MapCoordinatesMessage) msg);
		} else if (msg instanceof GuidingStopMessage) {
			removeManeuvers();
		}
	}

	private void requestRoute(MapCoordinatesMessage place) {
		Location here = locationClient.getLastLocation();
		// With no last known location there is no start point. The watch gets the error text at
		// once and no routing is asked for.
		if (here == null) {
			getService().sendMessage(new RouteResponseMessage(getService().getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_GPS_PHONE)));
			return;
		}
		IntermodalRoutingCommunication routing = CommunicationFactory2.getIntermodalRoutingCommunication(getService(), this);
		// The listener is added per request and removed again in both the result and the error
		// callback, so only the route asked for here is heard.
		routing.addRoutingListener(this);
		// Arguments are start latitude and longitude, destination latitude and longitude, then the
		// departure time, which is now.
		routing.requestIntermodalRouting(new IntermodalRouteRequest(here.getLatitude(), here.getLongitude(), place.getLatitude(),
				place.getLongitude(), new SimpleDateFormat(ROUTE_TIME_FORMAT, Locale.ROOT).format(new Date())));
	}

	@Override
	public void onReceivedIntermodalRouting(IntermodalRouteList routes) {
		CommunicationFactory2.getIntermodalRoutingCommunication(getService(), this).removeRoutingListener(this);
		IntermodalRoute walk = null;
		// Scans every route and keeps the last one of type WALK; routes of other types are
		// ignored.
		for (int i = 0; i < routes.size(); i++) {
			if (routes.getIntermodalRouteList().get(i).getType() == IntermodalRoute.IntermodalRouteType.WALK) {
				walk = routes.getIntermodalRouteList().get(i);
			}
		}
		// Having no walking route is treated as a routing error, so the watch gets the no-route
		// text.
		if (walk == null) {
			onIntermodalRoutingError(null);
			return;
		}
		// Legs and the empty tile array are set together under the lock, since onTileLoaded may
		// run on a loader thread at the same time.
		synchronized (this) {
			legs = walk.getIntermodalRouteLegList();
			legTiles = new Bitmap[legs.size()];
		}
		for (IntermodalRouteLeg leg : walk.getIntermodalRouteLegList()) {
			Tile tile = tileOf(end(leg));
			// A tile already at hand comes back directly and is applied here. A null result leaves
			// the leg's slot empty until the loader calls onTileLoaded.
			byte[] image = tileLoader.requestTile(tile);
			if (image != null) {
				onTileLoaded(tile, image);
			}
		}
	}

	@Override
	public void onIntermodalRoutingError(CommunicationError error) {
		CommunicationFactory2.getIntermodalRoutingCommunication(getService(), this).removeRoutingListener(this);
		getService().sendMessage(new RouteResponseMessage(getService().getString(R.string.routing_no_route)));
	}

	@Override
	public void onError(CommunicationError error) {
	}

	/** A map tile has loaded (on a loader's thread): once each leg has the tile of its end, the maneuvers go to the watch. */
	@Override
	public synchronized void onTileLoaded(Tile tile, byte[] image) {
		// Tiles arriving after the maneuvers went out, or before any route was set, are ignored.
		if (legs == null) {
			return;
		}
		for (int i = 0; i < legs.size(); i++) {
			// One tile can fill several slots, because legs whose ends lie in the same tile share
			// it, and slots already filled are kept. Example: three legs ending in tiles A, A and
			// B need only two loads, and whichever of the two arrives second completes the array.
			if (legTiles[i] == null && tile.equals(tileOf(end(legs.get(i))))) {
				legTiles[i] = BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		}
		// Sending and then clearing legs makes completion happen only once per route, even if more
		// tile callbacks follow.
		if (!Arrays.asList(legTiles).contains(null)) {
			sendManeuvers();
			legs = null;
		}
	}

	/**
	 * Tells the watch that the guiding starts (it opens its guiding screen, which hears the maneuver items put from then
	 * on), then puts each leg as one maneuver item.
	 */
	private void sendManeuvers() {
		getService().sendMessage(new RouteResponseMessage(null));
		// The first pass stores each leg's length and adds them up; the total is the distance to
		// target of the first maneuver.
		int[] lengths = new int[legs.size()];
		int remaining = 0;
		for (int i = 0; i < legs.size(); i++) {
			lengths[i] = length(legs.get(i));
			remaining += lengths[i];
		}
		// All items share one arrival time, the time at the last leg's end.
		String arrival = IntermodalRouteAdapter.formatTime(legs.get(legs.size() - 1).getEndLocation().getTime());
		for (int i = 0; i < legs.size(); i++) {
			WearManeuverData maneuver = new WearManeuverData();
			maneuver.setIndex(i);
			maneuver.setInstructionHead(getService().getString(R.string.routing_walk));
			maneuver.setInstructionSub(legs.get(i).getEndLocation().getName());
			maneuver.setManeuverDistance(AppHelper.getInstance().formatDistance(lengths[i]));
			maneuver.setDistanceToTarget(AppHelper.getInstance().formatDistance(remaining));
			maneuver.setArrivalTime(arrival);
			maneuver.setMapImage(legTiles[i]);
			PutDataMapRequest request = maneuver.getDataMapRequest();
			request.getDataMap().putInt(WearManeuverData.ALLMANEUVERSSIZE, legs.size());
			getService().sendData(request);
			// remaining drops by each leg after its item is put, so each item carries the distance
			// from its leg's start to the route's end. Example: lengths of 120, 80 and 50 m give
			// 250, 130 and 50 m.
			remaining -= lengths[i];
		}
		// Records how many items were put, so removeManeuvers knows to delete the paths 0 to count
		// minus 1.
		maneuvers = legs.size();
	}

	/** The guiding has ended on the watch: its maneuver items go. */
	private synchronized void removeManeuvers() {
		// Synchronized like onTileLoaded, so the count cannot change during the deletion. Items go
		// on every Wear transport the service has, at the same indexed paths sendManeuvers used,
		// with no node named in the URI.
		for (AbstractTransport transport : getService().getTransports()) {
			if (transport instanceof WearTransport) {
				for (int i = 0; i < maneuvers; i++) {
					Wearable.DataApi.deleteDataItems(((WearTransport) transport).getClient(),
							new Uri.Builder().scheme("wear").path(WearManeuverData.PATH + "/" + i).build());
				}
			}
		}
		// After deletion the count is 0, so a repeated stop message deletes nothing.
		maneuvers = 0;
	}

	private static GeoPosition end(IntermodalRouteLeg leg) {
		// Requires a polyline with at least one point; its last point is taken as the leg's end.
		return leg.getPolyline().get(leg.getPolyline().size() - 1);
	}

	/** The length of a leg along its line, in metres. */
	private static int length(IntermodalRouteLeg leg) {
		float metres = 0;
		float[] result = new float[1];
		// Sums straight-line distances between neighbouring points, so a one-point line gives 0.
		// The sum is kept as a float and rounded to whole metres only at the end.
		for (int i = 1; i < leg.getPolyline().size(); i++) {
			GeoPosition a = leg.getPolyline().get(i - 1), b = leg.getPolyline().get(i);
			Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
			metres += result[0];
		}
		return Math.round(metres);
	}

	/** The map tile (x/y numbers of the Web Mercator tiling) that holds a position. */
	private static Tile tileOf(GeoPosition position) {
		// n is 2^15 = 32768 tiles a side. Example: latitude 0 and longitude 0 give x =
		// floor(180/360·32768) = 16384. Since tan 0 + 1/cos 0 = 1 and log 1 = 0, y =
		// floor(0.5·32768) = 16384.
		int n = 1 << TILE_ZOOM;
		double lat = Math.toRadians(position.getLatitude());
		int x = (int) Math.floor((position.getLongitude() + 180) / 360 * n);
		int y = (int) Math.floor((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n);
		return new Tile(x, y, TILE_ZOOM);
	}

	@Override
	public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean fromDatabase) {
		// A status without a position leaves the flag set, so a later status can still answer the
		// request.
		if (positionRequested && vehicleStatus.getPosition() != null) {
			positionRequested = false;
			// The position is wrapped in a POI of undefined type that carries only the
			// coordinates.
			Poi poi = new Poi(Poi.PoiType.UNDEFINED);
			poi.setLocation(vehicleStatus.getPosition().getLatitude(), vehicleStatus.getPosition().getLongitude());
			getService().sendMessage(new GetVehiclePositionResponseMessage(poi));
		}
	}

	@Override
	public void onVehicleStatusError(CommunicationError communicationError) {
		// A pending request is answered with a null POI as the failure. Errors with no pending
		// request are not passed on.
		if (positionRequested) {
			positionRequested = false;
			getService().sendMessage(new GetVehiclePositionResponseMessage(null));
		}
	}

	/**
	 * The handler is passed to LocationClient as both connection listeners. It reads the last
	 * location only when a route is asked for, and it ignores these events.
	 */
	@Override
	public void onConnected(Bundle bundle) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
}
