/*
 * Places map-pin icons for favourite, reachable POIs and charging stations around a central
 * background image, and shows range segments for eight compass slices. setPois refreshes distances
 * through DatabaseHelper, queries the matching records, and creates one pin view per record. It
 * then runs the same layout routine that the view tree observer calls. That routine needs both
 * record lists set and the background measured. It computes each pin's offset from the background
 * centre by slice and level, writes the offset to the record, and then moves or hides each pin.
 * setSection picks one of the eight segment images and hands it to RangeSpiderImageTask.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingSmallRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

import java.util.ArrayList;
import java.util.List;

/**
 * Range spider view.
 */
public class AbstractRangeSpiderView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * These are the pin views built by resetSpiderViews. POI i uses index i, and charging station
	 * j uses index poiRecords.size() + j.
	 */
	private final List<ImageView> spiderViews = new ArrayList<ImageView>();
	/**
	 * These stay null until setPois runs, and onGlobalLayout does nothing while either one is
	 * null.
	 */
	private List<PoiRecord> poiRecords;
	private List<ChargingstationRecord> chargingStations;

	/**
	 * There is one segment image per slice constant, from start_north (0) to start_northWest (7).
	 */
	private final ImageView spiderView1;
	private final ImageView spiderView2;
	private final ImageView spiderView3;
	private final ImageView spiderView4;
	private final ImageView spiderView5;
	private final ImageView spiderView6;
	private final ImageView spiderView7;
	private final ImageView spiderView8;
	/**
	 * Pins are positioned relative to this image's centre. A zero width or height means it has not
	 * been laid out yet.
	 */
	private final ImageView background;
	final Context context;

	/**
	 * Loads layout and references all inner shapes.
	 */
	public AbstractRangeSpiderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ViewGroup parent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.hero_mobility_abstract_rangespider,
				null);
		// The layout is inflated without a root, so it is added with this FrameLayout's default
		// layout params.
		this.addView(parent);

		spiderView1 = (ImageView) parent.findViewById(R.id.range_spider_1);
		spiderView2 = (ImageView) parent.findViewById(R.id.range_spider_2);
		spiderView3 = (ImageView) parent.findViewById(R.id.range_spider_3);
		spiderView4 = (ImageView) parent.findViewById(R.id.range_spider_4);
		spiderView5 = (ImageView) parent.findViewById(R.id.range_spider_5);
		spiderView6 = (ImageView) parent.findViewById(R.id.range_spider_6);
		spiderView7 = (ImageView) parent.findViewById(R.id.range_spider_7);
		spiderView8 = (ImageView) parent.findViewById(R.id.range_spider_8);

		background = (ImageView) parent.findViewById(R.id.background);

		// Pin positions are recomputed after every layout pass of the tree.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// In the layout editor, drawing is turned on so onDraw runs. Right after this the context
		// is cast to Activity to start loader 88, so the view must be created with an Activity
		// context.
		if (isInEditMode()) {
			setWillNotDraw(false);
		}
		// start loader
		((Activity) getContext()).getLoaderManager().initLoader(88, null, new RangeSpiderLoaderCallbacks());

	}

	/**
	 * Hides all 8 segments;
	 */
	public void hideSpiders() {
		// INVISIBLE keeps each segment's space in the layout, unlike GONE.
		spiderView1.setVisibility(View.INVISIBLE);
		spiderView2.setVisibility(View.INVISIBLE);
		spiderView3.setVisibility(View.INVISIBLE);
		spiderView4.setVisibility(View.INVISIBLE);
		spiderView5.setVisibility(View.INVISIBLE);
		spiderView6.setVisibility(View.INVISIBLE);
		spiderView7.setVisibility(View.INVISIBLE);
		spiderView8.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows and renders a given section.
	 * 
	 * @param slice
	 *            Position of the section
	 * @param level
	 *            Level of the section
	 * */
	public void setSection(int slice, final int level) {
		ImageView spiderView = spiderView1;

		// Slices 0 to 7 map to spiderView1 to spiderView8. Any other value is logged and falls
		// back to spiderView1.
		switch (slice) {
		case start_north:
			spiderView = spiderView1;
			break;
		case start_northEast:
			spiderView = spiderView2;
			break;
		case start_est:
			spiderView = spiderView3;
			break;
		case start_southEast:
			spiderView = spiderView4;
			break;
		case start_south:
			spiderView = spiderView5;
			break;
		case start_southWest:
			spiderView = spiderView6;
			break;
		case start_west:
			spiderView = spiderView7;
			break;
		case start_northWest:
			spiderView = spiderView8;
			break;
		default:
			spiderView = spiderView1;
			L.d("slice:" + slice + " level:" + level);
			break;
		}
		// This converts to a one-based segment number, so slice 0 gives 1 and slice 7 gives 8.
		// Slice -1 gives 0, which the next step turns into 8. Slice 8 gives 9, which is only
		// logged and still passed on.
		int i = slice + 1;

		if (i == 9) {
			L.d("WARN slice:" + i);
		}

		i = i == 0 ? 8 : i;
		// The task gets this view, the level and the one-based segment number.
		new RangeSpiderImageTask(this, level, spiderView).execute(i);
	}

	public void setPois(final double vehicleLatitude, final double vehicleLongitude, final int fuel, final int maxFuel,
			final Context ctx,
			final MobilityAlgorithm.ReachabilityCalculation reachabilityCalculation,
			final boolean comparetoFuelCons,
			final RangeSpiderData.RangeSpider rangeSpider) {
		// Both DatabaseHelper calls run before the queries below read the Poi and Chargingstation
		// tables.
		DatabaseHelper.setDistance2carPoi(vehicleLatitude,
				vehicleLongitude,
				fuel,
				maxFuel,
				reachabilityCalculation,
				comparetoFuelCons,
				rangeSpider);
		DatabaseHelper.setDistance2carCS(vehicleLatitude,
				vehicleLongitude,
				fuel,
				maxFuel,
				ctx,
				reachabilityCalculation,
				comparetoFuelCons,
				rangeSpider);

		this.poiRecords = getFavoritesList();
		this.chargingStations = getChargingStationList();

		// One pin view is created per record, with POIs first and then charging stations, which is
		// the order the index scheme in onGlobalLayout expects.
		resetSpiderViews(poiRecords.size() + chargingStations.size());
		// This is called directly so pins are placed without waiting for the next layout pass. It
		// still returns early if the background has not been measured.
		onGlobalLayout();
	}

	@Override
	public void onGlobalLayout() {
		if (background.getHeight() == 0 || background.getWidth() == 0 || poiRecords == null || chargingStations == null) {
			return;
		}

		// The table holds dp values, and multiplying by density gives pixels.
		final float d = getContext().getResources().getDisplayMetrics().density;

		// The table is read as positionData[slice][level - 1] and has 8 rows by 7 columns. It
		// holds unsigned offsets from the background centre, and the switch below adds the signs.
		// Rows 1 and 7, 2 and 6, and 3 and 5 hold the same values.
		final PointF[][] positionData = {
				{
						new PointF(0 * d, 11 * d), new PointF(0 * d, 15 * d), new PointF(0 * d, 19 * d),
						new PointF(0 * d, 22 * d),
						new PointF(0 * d, 24 * d),
						new PointF(0 * d, 28 * d),
						new PointF(0 * d, 28 * d)

				},
				{
						new PointF(34 * d, 7 * d),
						new PointF(40 * d, 12 * d),
						new PointF(48 * d, 14 * d),
						new PointF(52 * d, 16 * d),
						new PointF(60 * d, 19 * d),
						new PointF(65 * d, 22 * d),
						new PointF(70 * d, 23 * d)
				},
				{
						new PointF(50 * d, 0 * d),
						new PointF(68 * d, 0 * d),
						new PointF(81 * d, 0 * d),
						new PointF(93 * d, 0 * d),
						new PointF(108 * d, 0 * d),
						new PointF(121 * d, 0 * d),
						new PointF(131 * d, 0 * d)
				},
				{
						new PointF(40 * d, 15 * d), new PointF(45 * d, 18 * d), new PointF(55 * d, 22 * d),
						new PointF(67 * d, 25 * d),
						new PointF(84 * d, 31 * d),
						new PointF(100 * d, 35 * d), new PointF(114 * d, 38 * d)
				},
				{
						new PointF(0 * d, 19 * d),
						new PointF(0 * d, 23 * d),
						new PointF(0 * d, 30 * d),
						new PointF(0 * d, 36 * d),
						new PointF(0 * d, 41 * d),
						new PointF(0 * d, 48 * d),
						new PointF(0 * d, 56 * d)
				},
				{
						new PointF(40 * d, 15 * d), new PointF(45 * d, 18 * d), new PointF(55 * d, 22 * d),
						new PointF(67 * d, 25 * d),
						new PointF(84 * d, 31 * d),
						new PointF(100 * d, 35 * d), new PointF(114 * d, 38 * d)
				},
				{
						new PointF(50 * d, 0 * d),
						new PointF(68 * d, 0 * d),
						new PointF(81 * d, 0 * d),
						new PointF(93 * d, 0 * d),
						new PointF(108 * d, 0 * d),
						new PointF(121 * d, 0 * d),
						new PointF(131 * d, 0 * d)
				},
				{
						new PointF(34 * d, 7 * d),
						new PointF(40 * d, 12 * d),
						new PointF(48 * d, 14 * d),
						new PointF(52 * d, 16 * d),
						new PointF(60 * d, 19 * d),
						new PointF(65 * d, 22 * d),
						new PointF(70 * d, 23 * d)
				}
		};

		float backgroundX;
		float backgroundY;
		float viewX;
		float viewY;

		// Centre of the background in this view's coordinates; width/2 and height/2 are integer
		// divisions.
		backgroundX = background.getX() + background.getWidth() / 2;
		backgroundY = background.getY() + background.getHeight() / 2;
		// i is incremented on every path, skips included, so it keeps matching the record's list
		// position and its spiderViews index.
		int i = 0;

		for (PoiRecord poiRecord : poiRecords) {
			// Levels outside 1 to 7 would index past the seven columns, so these records get no
			// new position.
			if (poiRecord.getLevel() <= 0 || poiRecord.getLevel() > 7) {
				i++;
				continue;
			}
			ImageView imageView = bindPoiView(i, poiRecord);
			if (imageView == null) {
				i++;
				continue;
			}
			// North through east use +x and −y, south-east and south use +x and +y, south-west and
			// west use −x and +y, and north-west uses −x and −y. Half the pin width is subtracted
			// and the full height too, so the pin's bottom centre sits on the point. For example,
			// with d=2, slice 2, level 1, centre (300,400) and a 40×60 pin: x = 300+100−20 = 380
			// and y = 400−0−60 = 340.
			switch ((int) poiRecord.getSlice()) {
			case start_north:// start_north
			case start_northEast:// start_northEast
			case start_est:// start_est

				viewX = backgroundX + positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].x
						- imageView.getWidth() / 2;
				viewY = backgroundY - positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].y
						- imageView.getHeight();

				break;

			case start_southEast: // start_southEast
			case start_south:// start_south
				viewX = backgroundX + positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].x
						- imageView.getWidth() / 2;
				viewY = backgroundY + positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].y
						- imageView.getHeight();

				break;
			case start_southWest: // start_southWest
			case start_west:// start_west

				viewX = backgroundX - positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].x
						- imageView.getWidth() / 2;
				viewY = backgroundY + positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].y
						- imageView.getHeight();

				break;
			case start_northWest:// start_northWest
				viewX = backgroundX - positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].x
						- imageView.getWidth() / 2;
				viewY = backgroundY - positionData[(int) poiRecord.getSlice()][(int) poiRecord.getLevel() - 1].y
						- imageView.getHeight();

				break;
			// An unknown slice gets (0,0), which the second pass below treats as unplaced.
			default:
				viewX = 0;
				viewY = 0;
				break;
			}
			// The computed position is stored on the record and saved, and the second pass reads
			// it back from there.
			poiRecord.setPosX(viewX);
			poiRecord.setPosY(viewY);
			poiRecord.save(false);
			i++;
		}
		int j = 0;
		for (ChargingstationRecord chargingstationRecord : chargingStations) {
			if (chargingstationRecord.getLevel() <= 0 || chargingstationRecord.getLevel() > 7) {
				j++;
				continue;
			}
			// Charging station pins come after all POI pins in spiderViews.
			ImageView chargingstationView = bindChargingStationView(poiRecords.size() + j, chargingstationRecord);
			if (chargingstationView == null) {
				j++;
				continue;
			}
			// The sign scheme is the same as for POIs above.
			switch ((int) chargingstationRecord.getSlice()) {
			case start_north:
			case start_northEast:
			case start_est:
				viewX = backgroundX + positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].x
						- chargingstationView.getWidth() / 2;
				viewY = backgroundY - positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].y
						- chargingstationView.getHeight();

				break;

			case start_southEast:
			case start_south:
				viewX = backgroundX + positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].x
						- chargingstationView.getWidth() / 2;
				viewY = backgroundY + positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].y
						- chargingstationView.getHeight();

				break;
			case start_southWest:
			case start_west:
				viewX = backgroundX - positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].x
						- chargingstationView.getWidth() / 2;
				viewY = backgroundY + positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].y
						- chargingstationView.getHeight();

				break;
			case start_northWest:
				viewX = backgroundX - positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].x
						- chargingstationView.getWidth() / 2;
				viewY = backgroundY - positionData[(int) chargingstationRecord.getSlice()][(int) chargingstationRecord
						.getLevel() - 1].y
						- chargingstationView.getHeight();

				break;
			default:
				viewX = 0;
				viewY = 0;
				break;
			}
			chargingstationRecord.setPosX(viewX);
			chargingstationRecord.setPosY(viewY);
			chargingstationRecord.save(false);
			j++;
		}
		// This second pass moves each pin to its record's stored position. Records skipped above
		// keep whatever position they already held.
		for (int i2 = 0; i2 < poiRecords.size(); i2++) {
			PoiRecord poiRecord = poiRecords.get(i2);
			final ImageView imageView = bindPoiView(i2, poiRecord);
			if (imageView == null) {
				continue;
			}

			// A value of exactly 0 on either axis counts as unplaced, so the pin is set to GONE.
			if (poiRecord.getPosX() != 0 && poiRecord.getPosY() != 0) {
				imageView.setX((float) poiRecord.getPosX());
				imageView.setY((float) poiRecord.getPosY());
			} else {
				imageView.setVisibility(View.GONE);
			}

		}
		if (chargingStations != null) {
			for (int j2 = 0; j2 < chargingStations.size(); j2++) {
				ChargingstationRecord chargingstationRecord2 = chargingStations.get(j2);
				final ImageView chargingstationView = bindChargingStationView(poiRecords.size() + j2,
						chargingstationRecord2);
				if (chargingstationView == null) {
					continue;
				}
				if (chargingstationRecord2.getPosX() != 0 && chargingstationRecord2.getPosY() != 0) {
					chargingstationView.setX((float) chargingstationRecord2.getPosX());
					chargingstationView.setY((float) chargingstationRecord2.getPosY());
				} else {
					chargingstationView.setVisibility(View.GONE);
				}
			}
		}
	}

	private List<PoiRecord> getFavoritesList() {
		// Selects favourite POIs that are reachable, have a level from 1 to 7 and have nonzero
		// coordinates.
		return SQuery.c().a("reachability", " = ", Poi.Reachability.REACHABLE.name()).a("level", " > ", 0).a("level", " < ", 8)
				.a("lat", " != ", 0).a("lon", " != ", 0).a("favorite", " = ", true).a(CDCommContract.Poi.CONTENT_URI);
	}

	private List<ChargingstationRecord> getChargingStationList() {
		// Same filter as for POIs, but with no upper level bound. Levels above 7 are skipped by
		// the level check in onGlobalLayout.
		return SQuery.c().a("reachability", " = ", Poi.Reachability.REACHABLE.name()).a("level", " > ", 0)
				.a("lat", " != ", 0).a("lon", " != ", 0).a("favorite", " = ", true)
				.a(CDCommContract.Chargingstation.CONTENT_URI);
	}

	/**
	 * Removes the previous pins from this layout, then adds count new wrap-content views. A count
	 * of 0 leaves no pins.
	 */
	private void resetSpiderViews(int count) {

		for (ImageView spiderView : spiderViews) {
			this.removeView(spiderView);
		}
		spiderViews.clear();

		for (int i = 0; i < count; i++) {
			ImageView spiderView = new ImageView(getContext());
			spiderView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			this.addView(spiderView);
			spiderViews.add(spiderView);
		}
	}

	private ImageView bindPoiView(int i, PoiRecord poiRecord) {
		// Returns null when the index has no pin view. Otherwise it sets the icon and makes the
		// view visible again, even if it was GONE before.
		if (spiderViews.size() > i) {
			ImageView spiderView = spiderViews.get(i);
			spiderView.setImageResource(MapIconUtils.getPoiPinIcon(context, poiRecord));
			spiderView.setVisibility(View.VISIBLE);
			return spiderView;
		}
		return null;
	}

	private ImageView bindChargingStationView(int i, ChargingstationRecord record) {
		if (spiderViews.size() > i) {

			// The icon is chosen from the ChargingSmallRecord with the same id as the station.
			ChargingSmallRecord chargingSmallRecord = ChargingSmallRecord.get(record.getId());
			ImageView spiderView = spiderViews.get(i);
			spiderView.setImageResource(MapIconUtils.getSmallRecordPinIcon(chargingSmallRecord));
			spiderView.setVisibility(View.VISIBLE);
			return spiderView;
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Slice indices of the spider.
	 */
	private static final int start_north = 0;
	/**
	 * Values 0 to 7 also index the rows of positionData and choose setSection's segment view, so
	 * they must stay contiguous from 0.
	 */
	private static final int start_northEast = 1;
	private static final int start_est = 2;
	private static final int start_southEast = 3;
	private static final int start_south = 4;
	private static final int start_southWest = 5;
	private static final int start_west = 6;
	private static final int start_northWest = 7;

	/**
	 * Only loader id 88 is handled. onCreateLoader returns null for any other id.
	 */
	private class RangeSpiderLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		public RangeSpiderLoaderCallbacks() {
			// Empty
		}

		@Override
		public Loader onCreateLoader(final int id, final Bundle args) {
			CursorLoader loader = null;
			switch (id) {
			case 88:
				loader = SQuery.c().a("favorite", " = ", 1).c(CDCommContract.Poi.CONTENT_URI, (String[]) null);
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(final Loader loader, final Object cursorObject) {
			// The untyped callback gets its result as an Object, which is cast to the Cursor that
			// the CursorLoader delivers.
			final Cursor cursor = (Cursor) cursorObject;
			onCursorLoaded(loader, cursor);
		}

		@Override
		public void onLoaderReset(final Loader loader) {
			// do nothing
		}

		public void onCursorLoaded(final Loader loader, final Cursor cursor) {

		}
	}

}
