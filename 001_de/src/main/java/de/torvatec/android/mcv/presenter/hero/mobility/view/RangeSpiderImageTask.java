/*
 * Looks up a range spider drawable off the UI thread and shows it. doInBackground takes the path
 * number as its first argument, builds a drawable name from spiderLevel and that number, and
 * resolves it with getIdentifier, pausing 20 ms. onPostExecute then sets that drawable on the
 * image view and makes it visible.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

class RangeSpiderImageTask extends AsyncTask {
	final AbstractRangeSpiderView mapView;
	final int spiderLevel;
	final ImageView imageView;

	RangeSpiderImageTask(AbstractRangeSpiderView mapView, int spiderLevel, ImageView imageView) {
		super();
		this.mapView = mapView;
		this.spiderLevel = spiderLevel;
		this.imageView = imageView;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return findSpiderImageId((Integer) objects[0]);
	}

	@Override
	protected void onPostExecute(Object o) {
		applyImage((Integer) o);
	}

	protected Integer findSpiderImageId(Integer... spiderPath) {
		String packageName = mapView.context.getPackageName();
		// For example, level 2 and path 5 give img_hero_mobility_range_spider_l2_s5; a name with
		// no matching drawable resolves to 0.
		String imgIdentifier = "img_hero_mobility_range_spider_l" + spiderLevel + "_s" + spiderPath[0];
		int dynamicImageId = mapView.context.getResources().getIdentifier(imgIdentifier, "drawable", packageName);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {

		}
		return dynamicImageId;
	}

	protected void applyImage(Integer result) {
		super.onPostExecute(result);
		Drawable drawable = mapView.getContext().getResources().getDrawable(result);
		imageView.setImageDrawable(drawable);
		imageView.setVisibility(View.VISIBLE);
	}
}
