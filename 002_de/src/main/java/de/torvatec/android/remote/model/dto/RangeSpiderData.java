/*
 * Holds range data that Gson reads from the JSON key "rangemap": a center position, a quality
 * value and a list of RangeMap entries, each with a driving mode, a radius and a polyline of
 * positions. clone builds a deep copy down to each GeoPosition. equals and hashCode compare the
 * same fields by value, so copies can be checked against originals. The smoothed flag has no JSON
 * key and is left out of clone, equals and hashCode.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RangeSpiderData {

	@SerializedName ("rangemap")
	private RangeSpider mRangeSpider;

	public RangeSpiderData (RangeSpider rs) {

		mRangeSpider = rs;
	}

	public RangeSpider getRangeSpider () {
		return mRangeSpider;
	}

	public void setRangeSpider (RangeSpider mRangeSpider) {
		this.mRangeSpider = mRangeSpider;
	}

	public static class RangeSpider {

		public enum Quality {
			BAD, AVERAGE, GOOD, NO_SERVICE
		};

		@SerializedName ("center")
		private GeoPosition mCenter;

		@SerializedName ("rangemaps")
		private List<RangeMap> mRangemaps;

		@SerializedName ("quality")
		private Quality mQuality;

		/**
		 * Whether this range is already smoothed.
		 */
		private boolean mSmoothed = false;

		public GeoPosition getCenter () {
			return mCenter;
		}

		public List<RangeMap> getRangemaps () {
			return mRangemaps;
		}

		public Quality getQuality () {
			return mQuality;
		}

		public void setQuality (Quality quality) {
			this.mQuality = quality;
		}

		public void setCenter (GeoPosition center) {
			this.mCenter = center;
		}

		public void setRangemaps (List<RangeMap> rangemaps) {
			this.mRangemaps = rangemaps;
		}

		public static class RangeMap {

			public enum DrivingMode {
				ECO_PRO_PLUS, ECO_PRO, SPORT, COMFORT
			};

			@SerializedName ("type")
			private DrivingMode mType;

			/**
			 * -1 until a radius is set or read from the JSON.
			 */
			@SerializedName ("radius")
			private double mRadius = -1;

			@SerializedName ("polyline")
			private List<GeoPosition> mPolylines;

			/**
			 * Writes the same field as setType; the two setters are interchangeable.
			 */
			public void setMode (DrivingMode type) {
				this.mType = type;
			}

			public void setPolylines (List<GeoPosition> polylines) {
				this.mPolylines = polylines;
			}

			public double getRadius () {
				return mRadius;
			}

			public void setRadius (double radius) {
				this.mRadius = radius;
			}

			public void setType (DrivingMode type) {
				this.mType = type;
			}

			public DrivingMode getType () {
				return mType;
			}

			public List<GeoPosition> getPolylines () {
				return mPolylines;
			}

			@Override
			public String toString () {
				return "RangeMap [mType=" + mType + ", mPolylines=" + mPolylines + "]";
			}

			/**
			 * Copies the mode and radius and clones each position. Null positions are dropped, so
			 * a polyline containing nulls gives a shorter copy, and a null list stays null.
			 */
			public RangeMap clone () {

				RangeMap rangeClone = new RangeMap ();

				rangeClone.setMode (this.mType);
				rangeClone.setRadius (this.mRadius);

				if (this.mPolylines != null) {
					List<GeoPosition> clonedPolylines = new ArrayList<GeoPosition> ();

					for (GeoPosition position : mPolylines) {

						if (position != null) {
							clonedPolylines.add (position.clone ());
						}
					}
					rangeClone.setPolylines (clonedPolylines);
				}

				return rangeClone;
			}

			/**
			 * Combines the polyline list, the radius and the mode with factor 31; the radius is
			 * folded from its 64-bit pattern by XOR of its two halves, matching the bit comparison
			 * in equals.
			 */
			@Override
			public int hashCode () {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((mPolylines == null) ? 0 : mPolylines.hashCode ());
				long temp;
				temp = Double.doubleToLongBits (mRadius);
				result = prime * result + (int) (temp ^ (temp >>> 32));
				result = prime * result + ((mType != null) ? mType.hashCode () : 0);
				return result;
			}

			/**
			 * Needs the exact same class. Polylines are compared by List.equals and the mode by
			 * identity. The radius is compared by bit pattern, so NaN equals NaN while 0.0 differs
			 * from -0.0.
			 */
			@Override
			public boolean equals (Object obj) {
				if (this == obj) return true;
				if (obj == null) return false;
				if (getClass () != obj.getClass ()) return false;
				RangeMap other = (RangeMap) obj;
				if (mPolylines == null) {
					if (other.mPolylines != null) return false;
				} else if (!mPolylines.equals (other.mPolylines)) return false;
				if (Double.doubleToLongBits (mRadius) != Double.doubleToLongBits (other.mRadius)) return false;
				if (mType != other.mType) return false;
				return true;
			}
		}

		/**
		 * The copy always gets a non-null list, empty when the source has none, and its smoothed
		 * flag starts false whatever the source holds.
		 */
		public RangeSpider clone () {

			RangeSpider rangeSpider = new RangeSpider ();

			if (this.mCenter != null) {
				rangeSpider.setCenter (this.mCenter.clone ());
			}

			rangeSpider.setQuality (this.mQuality);

			List<RangeMap> rangeMaps = new ArrayList<RangeMap> ();

			if (this.mRangemaps != null) {

				for (RangeMap rangeMap : mRangemaps) {
					rangeMaps.add (rangeMap.clone ());
				}
			}
			rangeSpider.setRangemaps (rangeMaps);

			return rangeSpider;
		}

		/**
		 * Hashes the same three fields that equals compares, leaving out the smoothed flag.
		 */
		@Override
		public int hashCode () {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((mCenter == null) ? 0 : mCenter.hashCode ());
			result = prime * result + ((mQuality == null) ? 0 : mQuality.hashCode ());
			result = prime * result + ((mRangemaps != null) ? mRangemaps.hashCode () : 0);
			return result;
		}

		/**
		 * Rangemaps are compared entry by entry through RangeMap.equals, so both order and count
		 * must match.
		 */
		@Override
		public boolean equals (Object obj) {
			if (this == obj) return true;
			if (obj == null) return false;
			if (getClass () != obj.getClass ()) return false;
			RangeSpider other = (RangeSpider) obj;
			if (mCenter == null) {
				if (other.mCenter != null) return false;
			} else if (!mCenter.equals (other.mCenter)) return false;
			if (mQuality != other.mQuality) return false;
			if (mRangemaps == null) {
				if (other.mRangemaps != null) return false;
			} else if (!mRangemaps.equals (other.mRangemaps)) return false;
			return true;
		}

		/**
		 * Check whether this range is already smoothed.
		 * 
		 * @return The flag as boolean.
		 */
		public boolean isSmoothed () {
			return mSmoothed;
		}

		/**
		 * Set the corresponding flag.
		 * 
		 * @param smoothed
		 *            True if this range is already smoothed, otherwise false.
		 */
		public void setSmoothed (boolean smoothed) {
			this.mSmoothed = smoothed;
		}
	}
}
