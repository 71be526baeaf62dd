package de.torvatec.android.remote.communication.rangespider;

import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

/**
 * Receives range spiders, which may come from the cache.
 */
public interface RangeSpiderListener2 extends ErrorListener {

	/**
	 * @param spider
	 *            the range spider containing new config and values.
	 * @param isCache
	 *            whether the spider was taken from the cached vehicle data.
	 */
	void onReceivedRangeSpider(RangeSpiderData.RangeSpider spider, boolean isCache, boolean smoothRequested);
	
}
