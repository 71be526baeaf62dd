/*
 * Builds a horizontal row of four map buttons from an inflated layout: user position, vehicle
 * position, range spider and map type. It also exposes setters that change their icon, visibility
 * or enabled state. Each button gets its own click listener class constructed with this overlay.
 * The host supplies an OverlayListener through setListener.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.torvatec.android.mcv.R;
import de.torvatec.mcv.wear.common.util.ViewUtils;

public class MapButtonsOverlay extends LinearLayout {

	ImageView userPositionButton;
	private final ImageView vehiclePositionButton;
	private final ImageView rangeSpiderButton;
	ImageView mapTypeButton;
	/**
	 * This is null until setListener is called.
	 */
	OverlayListener listener;

	public MapButtonsOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this view, so the findViewById calls below search this
		// overlay.
		layoutInflater.inflate(R.layout.layout_map_buttons_overlay, this, true);

		userPositionButton = (ImageView) findViewById(R.id.map_user_position_btn);
		vehiclePositionButton = (ImageView) findViewById(R.id.map_vehicle_position_btn);
		rangeSpiderButton = (ImageView) findViewById(R.id.map_rangespider_btn);
		mapTypeButton = (ImageView) findViewById(R.id.map_maptype_btn);

		// Orientation is set after super has read the XML attributes, so it is always horizontal.
		initOrientation();
		initClickListeners();
	}

	public void setMapTypeHybrid(Boolean hybrid) {
		// A null Boolean throws when it is unboxed here. The same applies to the other Boolean
		// setters.
		if (hybrid) {
			mapTypeButton.setBackgroundResource(R.drawable.ic_subhero_mobility_map_type_hybrid);
		} else {
			mapTypeButton.setBackgroundResource(R.drawable.ic_subhero_mobility_map_type_standard);
		}
	}


	public void setMapTypeChangeEnable(Boolean enable) {
		// GONE also removes the button's space from the row.
		mapTypeButton.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setMyPositionEnabled(Boolean enable) {
		if (enable) {

			ViewUtils.enableButtons(userPositionButton);

		} else {

			ViewUtils.disableButtons(userPositionButton);

		}
	}

	public void setVehiclePositionEnabled(Boolean enable) {
		if (enable) {
			ViewUtils.enableButtons(vehiclePositionButton);

		} else {
			ViewUtils.disableButtons(vehiclePositionButton);

		}
	}

	public void setRangeSpiderEnabled(Boolean enable) {
		// The button is always made visible first, which undoes an earlier
		// setRangeSpiderVisibility that hid it.
		rangeSpiderButton.setVisibility(View.VISIBLE);
		if (enable) {
			ViewUtils.enableButtons(rangeSpiderButton);

		} else {
			ViewUtils.disableButtons(rangeSpiderButton);
		}
	}

	public void setRangeSpiderVisibility(int visibility) {
		rangeSpiderButton.setVisibility(visibility);
	}

	private void initOrientation() {
		this.setOrientation(HORIZONTAL);
	}

	private void initClickListeners() {
		// Each listener is given this overlay.
		userPositionButton.setOnClickListener(new MapButtonMyLocationClickListener(this));
		mapTypeButton.setOnClickListener(new MapButtonLayersClickListener(this));
		vehiclePositionButton.setOnClickListener(new MapButtonVehicleLocationClickListener(this));
		rangeSpiderButton.setOnClickListener(new MapButtonRangeClickListener(this));
	}

	public interface OverlayListener {
		public void onMyPositionClicked();

		public void onMapTypeClicked();

		public void onCarPositionClicked();

		public void onRangeSpiderClicked();
	}

	public void setListener(OverlayListener listener) {
		this.listener = listener;
	}
}
