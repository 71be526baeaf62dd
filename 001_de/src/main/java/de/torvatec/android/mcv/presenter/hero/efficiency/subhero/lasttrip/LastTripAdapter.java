/*
 * Shows a fixed list of five trip-rating rows, each with a category icon and five stars, and opens
 * the tutorial detail screen when a row is tapped. The owning activity first passes in placeholder
 * items, then the real ratings, the tutorial content and the selected vehicle, and registers the
 * adapter as the list's click listener. getView and onItemClick use the same position order (0
 * total consumption, 1 auxiliary consumption, 2 driving mode, 3 acceleration, 4 anticipation). For
 * each tap, filterTutorial builds a reduced tutorial that holds only the matching chapters, and
 * that tutorial is sent to the detail screen.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials.SubHeroTutorialDetailActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials.TutorialContent;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List Adapter for the last trip performance
 * 
 *  And AdapterView.OnItemClickListener for switching to the tutorial details screen
 */
public class LastTripAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<LastTripItem> items;
	/**
	 * Decides which icon and which tutorial chapter are used for position 0, through
	 * CarCommonUtils.isI8.
	 */
	private VehicleList.Vehicle selectedVehicle;
	/**
	 * Stays null until setTutorialContent is called, and onItemClick reads it through
	 * filterTutorial, so clicks need it to be set first.
	 */
	private TutorialContent tutorialContent;

	/**
	 * Supply contexts which in that case should be an instance of {@link de.torvatec.android.mcv.presenter.hero.efficiency.subhero
	 * .lasttrip.SubHeroLastTripOverviewActivity}
	 *
	 * @param context
	 */
	public LastTripAdapter(Context context) {
		// The context also starts the detail activity in onItemClick, so it has to be able to
		// start activities.
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The selected vehicle is read once here; later changes come only through
		// setSelectedVehicle.
		selectedVehicle = CommunicationFactory2.getDataManager(this.context).getSelectedVehicle();

	}

	/**
	 * Sets the items to be shown in the list
	 * 
	 * The items are combined LastTripItem Objects with title and rating
	 * 
	 * @param items
	 */
	public void setItems(final List<LastTripItem> items) {
		// Calling notifyDataSetChanged makes the list redraw its rows with the new ratings.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count is fixed, so items must hold at least five entries; with fewer, getView
		// throws when it indexes items.
		return 5;
	}

	@Override
	public Object getItem(final int arg0) {
		return null;
	}

	@Override
	public long getItemId(final int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled row keeps the images from its last use, which is why every star is reset
		// below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subhero_efficiency_lasttrip_entry, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.categoryTitle);
		title.setText(items.get(position).getTitleResId());

		ImageView star1 = (ImageView) convertView.findViewById(R.id.star1);
		ImageView star2 = (ImageView) convertView.findViewById(R.id.star2);
		ImageView star3 = (ImageView) convertView.findViewById(R.id.star3);
		ImageView star4 = (ImageView) convertView.findViewById(R.id.star4);
		ImageView star5 = (ImageView) convertView.findViewById(R.id.star5);
		ImageView categoryIcon = (ImageView) convertView.findViewById(R.id.categoryIcon);

		// Sets every star to negative first, so a reused row that earlier showed a higher rating
		// loses its old filled stars.
		star1.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_negative);
		star2.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_negative);
		star3.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_negative);
		star4.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_negative);
		star5.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_negative);


		// The icon depends only on the row position and not on the item, so the item list must
		// keep the same order.
		switch (position) {
		case 0:
			if (CarCommonUtils.isI8(selectedVehicle)) {
				categoryIcon.setImageResource(R.drawable.ic_subhero_last_trip_total_consumption_i12);
			} else {
				categoryIcon.setImageResource(R.drawable.ic_subhero_last_trip_total_consumption_i01);
			}
			break;
		case 1:
			categoryIcon.setImageResource(R.drawable.ic_subhero_last_trip_auxiliary_consumption);
			break;
		case 2:
			categoryIcon.setImageResource(R.drawable.ic_subhero_last_trip_driving_mode);
			break;
		case 3:
			categoryIcon.setImageResource(R.drawable.ic_subhero_last_trip_acceleration);
			break;
		case 4:
			categoryIcon.setImageResource(R.drawable.ic_subhero_last_trip_anticipation);
			break;
		default:
			break;
		}

		// cases fall through on purpose: every star up to the rating is filled
		switch (items.get(position).getRating()) {
		// With a rating of 3, control enters at case 3 and falls through to fill star3, star2 and
		// star1; a rating of 0, a negative value or one above 5 reaches default and leaves all
		// stars negative.
		case 5:
			star5.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_positive);
		case 4:
			star4.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_positive);
		case 3:
			star3.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_positive);
		case 2:
			star2.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_positive);
		case 1:
			star1.setImageResource(R.drawable.icn_subhero_last_trip_rating_star_positive);
		default:
			break;
		}
		return convertView;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1, final int pos, final long arg3) {
		Intent overviewIntent;
		overviewIntent = new Intent(context, SubHeroTutorialDetailActivity.class);

		// Each row position maps to a tutorial number and a chapter id, which must match the row
		// order used in getView.
		switch (pos) {
		case 0:
			if (CarCommonUtils.isI8(selectedVehicle)) {
				overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "4_5");
				overviewIntent.putExtra("selected Tutorial", filterTutorial(4, "4_5"));
			} else {
				overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "1_1");
				overviewIntent.putExtra("selected Tutorial", filterTutorial(1, "1_1"));
			}
			break;
		case 1:
			overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "3_4");
			overviewIntent.putExtra("selected Tutorial", filterTutorial(3, "3_4"));
			break;
		case 2:
			overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "2_1");
			overviewIntent.putExtra("selected Tutorial", filterTutorial(2, "2_1"));
			break;
		case 3:
			overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "1_2");
			overviewIntent.putExtra("selected Tutorial", filterTutorial(1, "1_2"));
			break;
		case 4:
			overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "1_3");
			overviewIntent.putExtra("selected Tutorial", filterTutorial(1, "1_3"));
			break;
		default:
			overviewIntent.putExtra(SubHeroTutorialDetailActivity.SELECTED_CHAPTER, "1_1");
			overviewIntent.putExtra("selected Tutorial", filterTutorial(1, "1_1"));
			break;
		}
		// The detail screen receives both the chapter id and the filtered tutorial as extras.
		this.context.startActivity(overviewIntent);
	}

	/**
	 * The tutorial number is 1-based, so filterTutorial(3, "3_4") reads list index 2 and keeps
	 * only the chapters whose id contains "3_4".
	 */
	private TutorialContent.Tutorial filterTutorial(final int tutorial, final String chapter) {
		TutorialContent.Tutorial filteredTutorial = tutorialContent.getTutorials().get(tutorial - 1);
		TutorialContent.Tutorial selectedTutorial = new TutorialContent.Tutorial();
		ArrayList<TutorialContent.Chapter> filteredChapters = new ArrayList<TutorialContent.Chapter>();
		L.debug("LastTrip", "before loop");

		// Matching uses contains and not equals, so one chapter string can match several ids;
		// chapters with a null id are skipped.
		for (TutorialContent.Chapter chap : filteredTutorial.getChapter()) {
			String chapterID = chap.getId();
			if (chapterID != null) {
				if (chapterID.contains(chapter)) {
					filteredChapters.add(chap);
				}
			}
		}

		// Returns a new tutorial that copies only the id and the matching chapters, so the shared
		// tutorialContent is left unchanged.
		selectedTutorial.setId(filteredTutorial.getId());
		selectedTutorial.setChapter(filteredChapters);
		return selectedTutorial;
	}

	/**
	 * Only the stored field changes and the adapter is not notified, so an icon that is already
	 * drawn updates only when its row is drawn again.
	 */
	public void setSelectedVehicle(final VehicleList.Vehicle aSelectedVehicle) {
		selectedVehicle = aSelectedVehicle;
	}

	/**
	 * This must be called before the adapter gets clicks; the activity calls it just before it
	 * registers the adapter as the click listener.
	 */
	public void setTutorialContent(final TutorialContent aTutorialContent) {
		tutorialContent = aTutorialContent;
	}



}
