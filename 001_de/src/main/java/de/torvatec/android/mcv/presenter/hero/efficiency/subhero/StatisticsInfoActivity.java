/*
 * Screen of help text about the efficiency statistics, built as one scrolling text with its
 * section labels colored. onCreate reads the selected vehicle's body type and hub and the app's
 * units, then picks unit strings, then labels and notes, some of which embed those units. onStart
 * assembles the text: one body type gets five label-and-note sections, any other gets three.
 * Labels are colored by walking fixed offsets through the assembled string, so the text layout and
 * the offset steps must match.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.VehicleMapMarkers;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

public class StatisticsInfoActivity extends McvBaseActivity {

	/**
	 * Unit system from the app helper; selects which unit strings are loaded.
	 */
	private UnitsConstants.Units units;
	private VehicleList.Vehicle.Hub hub;
	/**
	 * Compared with a fixed model code to choose between the two sets of sections; must not be
	 * null.
	 */
	private String bodyType;
	
	/**
	 * Energy-efficiency unit text, inserted into one of the consumption or power-consumption
	 * notes.
	 */
	private String energyUnit;
	/**
	 * Fuel-consumption unit text; for imperial units it ends in a region marker chosen by hub.
	 */
	private String consumptionUnit;
	
	private String consumptionLabel;
	private String recuperatedLabel;
	private String lastTripDistanceLabel;
	private String lastChargingDistanceLabel;
	private String communityLabel;
	private String powerConsumptionLabel;
	
	private String consumptionNote;
	private String recuperatedNote;
	private String lastTripDistanceNote;
	private String lastChargingDistanceNote;
	private String communityNote;
	private String powerConsumptionNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subhero_efficency_statistics_info);

    	// The selected vehicle and its body type must be available before this screen opens.
    	bodyType = getDataManager().getSelectedVehicle().getBodyType();
		
		units = AppHelper.getInstance().getUnits();
		hub = getDataManager().getSelectedVehicle().getHub();
		
		// Unit strings are loaded before labels because loadLabels formats notes with them.
		loadUnitStrings();
		loadLabels();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Rebuilt on every start, so the colored text is recreated when the screen returns to the
		// foreground.
		showInfoText();
	}

	private void loadUnitStrings()
	{
		// Imperial and Japan units get their own strings; every other unit value falls back to the
		// metric pair.
		if (units == UnitsConstants.Units.IMPERIAL) {
			energyUnit = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_UNIT_MIKWH);
			consumptionUnit = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_UNIT_MPG);
			// The US hub gets the US marker; every other hub, including null, gets the UK one.
			if (hub == VehicleList.Vehicle.Hub.HUB_US) {
				consumptionUnit += "[US]";
			} else {
				consumptionUnit += "[UK]";
			}
		} else if (units == UnitsConstants.Units.JAPAN) {
			energyUnit = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_UNIT_KMKWH);
			consumptionUnit = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_UNIT_KML);			
		} else {
			energyUnit = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_UNIT_KWH100KM);
			consumptionUnit = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_UNIT_L100KM);
		}
	}
	
	private void loadLabels()
	{
		// Default consumption label; replaced below when the body type does not match.
		consumptionLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_CONSUMPTION_LABEL_I3);
		recuperatedLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_RECUPERATEDENERGY_LABEL);
		lastTripDistanceLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_ELECTRICALDISTANCE_LASTTRIP_LABEL);
		lastChargingDistanceLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_ELECTRICALDISTANCE_LASTCHARGING_LABEL);
		communityLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_COMMUNITY_LABEL);

		powerConsumptionLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_POWERCONSUMPTION_LABEL);

		// Unformatted here; only the other branch formats this note, and only that branch displays
		// it.
		powerConsumptionNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_POWERCONSUMPTION_NOTE);
		
		// Matching body type: consumption note shows the energy unit, e.g. a note with one
		// placeholder and the metric energy unit yields that note with the unit filled in.
		if (bodyType.equals(VehicleMapMarkers.modelCodeFirst)) {
			consumptionNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_CONSUMPTION_ELEC_NOTE);
			consumptionNote = String.format(consumptionNote, energyUnit);

			communityNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_COMMUNITY_NOTE);
		} else {
			// Other body types use a different consumption label and a fuel-unit note, and format
			// the power-consumption note with the energy unit.
			consumptionLabel = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_CONSUMPTION_LABEL_I8);
			
			consumptionNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_CONSUMPTION_NOTE);
			consumptionNote = String.format(consumptionNote, consumptionUnit);

			powerConsumptionNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_POWERCONSUMPTION_NOTE);
			powerConsumptionNote = String.format(powerConsumptionNote, energyUnit);
			
			// Reuses the shared community note with one model-code text replaced by the other.
			communityNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_COMMUNITY_NOTE).replace("i3", "i8");
		}	
			
		recuperatedNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_RECUPERATEDENERGY_NOTE);
		lastTripDistanceNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_ELECTRICALDISTANCE_LASTTRIP_NOTE);
		lastChargingDistanceNote = getString(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_STATISTICS_INFO_ELECTRICALDISTANCE_LASTCHARGING_NOTE);
	}

	private void showInfoText()
	{
		String text;
		Spannable spanText;
		// The color resource is read as text, so it must be in a form Color.parseColor accepts.
		int color = Color.parseColor(getString(R.color.Blue01));
		// start offset of the current label; each label and note is followed by "\n\n"
		int start = 0;

		// Must use the same body-type test as loadLabels so the sections match the notes prepared
		// there.
		if (bodyType.equals(VehicleMapMarkers.modelCodeFirst)) {
			text = consumptionLabel + "\n\n" +
					consumptionNote + "\n\n" +
					recuperatedLabel + "\n\n" +
					recuperatedNote + "\n\n" +
					lastTripDistanceLabel + "\n\n" +
					lastTripDistanceNote + "\n\n" +
					lastChargingDistanceLabel + "\n\n" +
					lastChargingDistanceNote + "\n\n" +
					communityLabel + "\n\n" +
					communityNote + "\n\n";
			spanText = new SpannableString(text);
			setSpanForLabels(spanText, consumptionLabel, start, color);
			// Each step skips one label, one note and two separators of two characters, e.g. a
			// 10-character label and 30-character note move start from 0 to 44.
			start += consumptionLabel.length() + 2 + consumptionNote.length() + 2;
			setSpanForLabels(spanText, recuperatedLabel, start, color);
			start += recuperatedLabel.length() + 2 + recuperatedNote.length() + 2;
			setSpanForLabels(spanText, lastTripDistanceLabel, start, color);
			start += lastTripDistanceLabel.length() + 2 + lastTripDistanceNote.length() + 2;
			setSpanForLabels(spanText, lastChargingDistanceLabel, start, color);
			start += lastChargingDistanceLabel.length() + 2 + lastChargingDistanceNote.length() + 2;
			setSpanForLabels(spanText, communityLabel, start, color);
			((TextView) findViewById(R.id.infoText)).setText(spanText);
		} else {
			// Other body types show consumption, power consumption and community sections only.
			text = consumptionLabel + "\n\n" +
					consumptionNote + "\n\n" +
					powerConsumptionLabel + "\n\n" +
					powerConsumptionNote + "\n\n" +
					communityLabel + "\n\n" +
					communityNote + "\n\n";
			spanText = new SpannableString(text);
			setSpanForLabels(spanText, consumptionLabel, start, color);
			// Same stepping as the five-section layout; changing the text order requires changing
			// these steps too.
			start += consumptionLabel.length() + 2 + consumptionNote.length() + 2;
			setSpanForLabels(spanText, powerConsumptionLabel, start, color);
			start += powerConsumptionLabel.length() + 2 + powerConsumptionNote.length() + 2;
			setSpanForLabels(spanText, communityLabel, start, color);
			((TextView) findViewById(R.id.infoText)).setText(spanText);			
		}
		((TextView) findViewById(R.id.infoText)).setMovementMethod(new ScrollingMovementMethod());
	}

	/**
	 * Colors exactly the label's characters starting at startIndex.
	 */
	private void setSpanForLabels(Spannable text, String label, int startIndex, int color)
	{
		// Exclusive on both ends, so text inserted at either edge of the label is not colored.
		text.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
