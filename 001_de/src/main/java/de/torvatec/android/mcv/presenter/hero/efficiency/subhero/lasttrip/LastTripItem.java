package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip;

/**
 * 
 * Item representing the rating of the last trip performance (e.g. acceleration, anticipation ...)
 * 
 * Used by {@link LastTripAdapter}
 * 
 * 
 */
public class LastTripItem {
	/**
	 * Rating is the number of filled stars in LastTripAdapter; values outside 1 to 5 show none.
	 */
	private int titleResId, rating;

	public LastTripItem(final int titleResId, final int rating) {
		this.titleResId = titleResId;
		this.rating = rating;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public int getRating() {
		return rating;
	}

}
