/*
 * Hero page showing last-trip efficiency as a battery percentage and a flower field; tapping
 * either opens the last-trip overview. The hosting HeroActivity calls onShow and onHide, which
 * scale the hero views and either draw the stored values with a fading-in percent sign or clear
 * them. Data from onReceivedLastTripData is kept in lastTrip and drawn at once only while the page
 * is showing, otherwise on the next show. onCreateView leaves the page in its hidden state until
 * the first onShow.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportFragment;
import de.torvatec.android.mcv.presenter.hero.HeroActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip.SubHeroLastTripOverviewActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.view.FlowerFieldView;
import de.torvatec.android.mcv.presenter.hero.status.view.BatteryTextView;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.ViewUtils;

public class EfficiencyFragment extends McvBaseSupportFragment implements View.OnClickListener, HeroVisibilityListener {

    private View heroView;
    private BatteryTextView batteryView;
    private FlowerFieldView flowerView;
    /**
     * Latest last-trip statistics, possibly null; redrawn each time the page is shown again.
     */
    private LastTripContainer.StatisticsDataLastTrip lastTrip;
    private TextView percentSignView;
    /**
     * Percent-sign fade; any running fade is cancelled before a new one starts, so two never run
     * together.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * True from scaleUp until the next scaleDown; decides whether newly received data is drawn
     * right away.
     */
    private boolean showing;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "ourAwesomeFragmentsTab");
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hero_efficency_fragment, container, false);

        batteryView = (BatteryTextView) view.findViewById(R.id.efficiencyPercentageView);
        batteryView.setOnClickListener(new BatteryClickListener(this));
        flowerView = (FlowerFieldView) view.findViewById(R.id.flowerField);
        flowerView.setOnClickListener(new FlowerFieldClickListener(this));
        
        // Starts hidden: percentage zero and flower hidden. percentSignView is still null at this
        // point, so no fade is created and the sign is made transparent directly below instead.
        scaleDown(1);

        TextView subTitle = (TextView) view.findViewById(R.id.rangeSubtitle);
        // The subtitle text from the layout is upper-cased in code rather than in the resource.
        String subTitleString = subTitle.getText().toString();
        subTitleString = subTitleString.toUpperCase();
        subTitle.setText(subTitleString);

        percentSignView = (TextView) view.findViewById(R.id.percentSign);
        percentSignView.setAlpha(0.0f);
        
        showing = false;

        ((HeroActivity) getActivity()).registerVisibilityListener(this);
        
        return view;
    }

    /**
     * Both directions use 400 ms, the same length as the percent-sign fade.
     */
    public void hideHeroViews() {
    	scaleDown(400);
    }
    
    public void showHeroViews() {
    	scaleUp(400);
    }

    /**
     * Clears the efficiency display through updateAnimation with reset, even when heroView is
     * null.
     */
    private void scaleDown(int duration) {
        showing = false;
        
        if (heroView != null) {
            ViewUtils.scaleHeroViews(heroView, 0.6f, 0.6f, 0.0f, duration);
        }
        updateAnimation(lastTrip, true);
    }

    /**
     * Redraws from lastTrip, so values received while hidden appear now.
     */
    private void scaleUp(int duration) {
        showing = true;
    	
        if (heroView != null) {
            ViewUtils.scaleHeroViews(heroView, 1.0f, 1.0f, 1.0f, duration);
        }
        updateAnimation(lastTrip, false);
    }

    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle selectedVehicle, boolean dataNotAvailable) {
    	// Only the no-data case is handled: both views are zeroed; otherwise values come from
    	// onReceivedLastTripData.
    	if (dataNotAvailable) {
    		if (batteryView != null)
    			batteryView.setPercentage(0);
    		if (flowerView != null)
    			flowerView.setLevel(0);
    	}
    }

    
    @Override
    public void onClick(View v) {
    	// Opens the same last-trip overview as the battery and flower listeners.
    	Intent intent = new Intent(getActivity(), SubHeroLastTripOverviewActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void onReceivedLastTripData(LastTripContainer.StatisticsDataLastTrip data, boolean error) {
        lastTrip = data;
        // Null data is stored but does not clear the views; while hidden the data waits for
        // scaleUp.
        if (lastTrip != null && showing) {
        	updateAnimation(lastTrip, false);
        }
    }
    
    private void updateAnimation(LastTripContainer.StatisticsDataLastTrip data, boolean reset) {
        // Cancelling first stops an older fade from overriding the alpha the new one sets.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        // Does nothing until onCreateView has found both views.
        if (batteryView != null && flowerView != null) {
	        // Reset zeroes the percentage, hides the flower and fades the sign out from fully
	        // visible.
	        if (reset) {
	            batteryView.setPercentage(0);
	            flowerView.hideFlower();
	            if (percentSignView != null) {
	                alphaAnimator = ObjectAnimator.ofFloat(percentSignView, "alpha", 1.0f, 0.0f);
	            }
	        } else {
	            double e = 0.0;
	            if (data != null) {
	            	e = data.getEfficiencyValue();
	                // The value is scaled by 100 and truncated toward zero, e.g. 0.736 gives 73,
	                // which both views receive.
	                int efficiency = (int)(e*100);
	                flowerView.setLevel(efficiency);
	                batteryView.setPercentage(efficiency);
	            } else {
	                // Without data only the flower is zeroed; the battery keeps its previous
	                // percentage.
	                flowerView.setLevel(0);
	            }
	            alphaAnimator = ObjectAnimator.ofFloat(percentSignView, "alpha", 0.0f, 1.0f);        	
	        }
	        if (alphaAnimator != null) {
	            // Each fade lasts 400 ms and begins after 200 ms, so the sign changes shortly
	            // after the numbers do.
	            alphaAnimator.setDuration(400L);
	            alphaAnimator.setStartDelay(200L);
	            alphaAnimator.start();
	        }
        }
    }

	@Override
	public void onShow() {
		showHeroViews();
	}

	@Override
	public void onHide() {
		hideHeroViews();
	}
}
