/*
 * Rebuilds StatisticsPageData from a Parcel through its Parcel constructor and makes typed arrays,
 * as Parcelable unpacking requires.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero;

import android.os.Parcel;
import android.os.Parcelable;

class StatisticsPageDataCreator implements Parcelable.Creator<StatisticsPageData> {

	@Override
	public StatisticsPageData createFromParcel(Parcel source) {
		return new StatisticsPageData(source);
	}

	@Override
	public StatisticsPageData[] newArray(int size) {
		return new StatisticsPageData[size];
	}
}
