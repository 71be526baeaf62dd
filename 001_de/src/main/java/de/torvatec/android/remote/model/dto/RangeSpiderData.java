/*
 * Holds a range map read from or written to JSON with Gson. It has a center position, a quality
 * and a list of range maps, and each range map has a radius, a driving mode and a polyline of
 * positions. clone() builds deep copies of the center and of each range map. equals and hashCode
 * compare center, quality and range maps, but not the smoothed flag.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON data for a range map
 */
public class RangeSpiderData {
	/**
	 * Read from and written to the JSON key "rangemap"; it is null if the key is absent.
	 */
	@SerializedName("rangemap")
	private RangeSpider mRangeSpider;

	/**
	 * Model for rangemap
	 */
	public static class RangeSpider {	
		/**
		 * quality of the range map
		 */
		public static enum Quality {
			BAD, AVERAGE, GOOD, NO_SERVICE
		}
		
		@SerializedName("center")
		private GeoPosition mCenter;
		
		@SerializedName("rangemaps")
		private List<RangeMap> mRangemaps;
		
		@SerializedName("quality")
		private Quality mQuality;
		
		/**
		 * Has no SerializedName and takes no part in clone, equals or hashCode, so a clone always
		 * starts with false and two maps that differ only in this flag are equal.
		 */
		private boolean mSmoothed = false;
		
		/**
		 * @return center geoposition
		 */
		public GeoPosition getCenter() {
			return mCenter;
		}
		
		/**
		 * @return List of RangeMap objects
		 */
		public List<RangeMap> getRangemaps() {
			return mRangemaps;
		}
		
		/**
		 * @return quality type
		 */
		public Quality getQuality() {
			return mQuality;
		}
		
		/**
		 * @param quality type to set
		 */
		public void setQuality(Quality quality) {
			this.mQuality = quality;
		}
		
		/**
		 * @param mCenter set center position
		 */
		public void setCenter(GeoPosition mCenter) {
			this.mCenter = mCenter;
		}

		/**
		 * @param mRangemaps set new rangemap
		 */
		public void setRangemaps(List<RangeMap> mRangemaps) {
			this.mRangemaps = mRangemaps;
		}
		
		/**
		 * Quality is an enum, so sharing the reference is enough. A null mRangemaps comes out as
		 * an empty list in the copy, and mSmoothed is not copied.
		 */
		public RangeSpider clone() {
			RangeSpider rangeSpider = new RangeSpider();
			
			if (mCenter != null) {
				rangeSpider.setCenter(mCenter.clone());
			}
			
			rangeSpider.setQuality(mQuality);
			
			List<RangeMap> rangeMaps = new ArrayList<RangeMap>();
			
			if (mRangemaps != null) {
				// Each entry must be non-null, because entry.clone() is called on it without a
				// check.
				for(RangeMap entry : mRangemaps) {
					rangeMaps.add(entry.clone());
				}
			}
			
			rangeSpider.setRangemaps(rangeMaps);
			
			return rangeSpider;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Null fields count as 0. The fields are mixed in the order center, quality, range
			// maps with the factor 31, and they match the fields equals uses, which keeps equal
			// objects at equal hashes.
			result = prime * result + ((mCenter == null) ? 0 : mCenter.hashCode());
			result = prime * result + ((mQuality == null) ? 0 : mQuality.hashCode());
			result = prime * result + ((mRangemaps == null) ? 0 : mRangemaps.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			RangeSpider other = (RangeSpider) obj;
			if (mCenter == null) {
				if (other.mCenter != null) {
					return false;
				}
			} else if (!mCenter.equals(other.mCenter)) {
				return false;
			}
			if (mQuality != other.mQuality) {
				return false;
			}
			if (mRangemaps == null) {
				if (other.mRangemaps != null) {
					return false;
				}
			} else if (!mRangemaps.equals(other.mRangemaps)) {
				return false;
			}
			return true;
		}
		
		/**
		 * @return true if rangemaps are smoothed out
		 */
		public boolean isSmoothed() {
			return mSmoothed;
		}

		/**
		 * @param mSmoothed set range smoothed
		 */
		public void setSmoothed(boolean mSmoothed) {
			this.mSmoothed = mSmoothed;
		}

		/**
		 * Model of rangemap
		 */
		public static class RangeMap {
			/**
			 * type of range drive
			 */
			public static enum DrivingMode {
				ECO_PRO_PLUS,
				ECO_PRO,
				SPORT,
				COMFORT
			}

			@SerializedName("radius")
			private double mRadius = -1;
			
			@SerializedName("type")
			private DrivingMode mType;
			
			@SerializedName("polyline")
			private List<GeoPosition> mPolylines;
			
			/**
			 * @param mType set new driving type
			 */
			public void setMode(DrivingMode mType) {
				// setMode and setType both write mType.
				this.mType = mType;
			}

			/**
			 * @param mPolylines set polylines
			 */
			public void setPolylines(List<GeoPosition> mPolylines) {
				this.mPolylines = mPolylines;
			}

			/**
			 * @return get radius
			 */
			public double getRadius() {
				return mRadius;
			}

			/**
			 * @param mRadius to set radius
			 */
			public void setRadius(double mRadius) {
				this.mRadius = mRadius;
			}

			/**
			 * @param mType set new driving type
			 */
			public void setType(DrivingMode mType) {
				this.mType = mType;
			}

			/**
			 * @return get actual driving type
			 */
			public DrivingMode getType() {
				return mType;
			}

			/**
			 * get Polylines
			 * @return polylines
			 */
			public List<GeoPosition> getPolylines() {
				return mPolylines;
			}
			
			@Override
			public String toString() {
				// The radius is left out of this text.
				return "RangeMap [mType=" + mType + ", mPolylines=" + mPolylines
						+ "]";
			}

			/**
			 * @see Object#clone()
			 */
			public RangeMap clone() {
				// A null polyline stays null. Null positions are dropped, so [p, null] becomes a
				// list with only a copy of p.
				RangeMap rangeMap = new RangeMap();
				
				rangeMap.setMode(mType);
				rangeMap.setRadius(mRadius);
				
				if (mPolylines != null) {
				
					List<GeoPosition> geoPositions = new ArrayList<GeoPosition>();
					
					for(GeoPosition geoPosition : mPolylines) {
						if (geoPosition != null) {
							geoPositions.add(geoPosition.clone());
						}
					}
						
					rangeMap.setPolylines(geoPositions);
				}						
				
				return rangeMap;
			}
			
			
			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result
						+ ((mPolylines == null) ? 0 : mPolylines.hashCode());
				long temp;
				// The 64 bits of the double are folded into an int by xor-ing the high and low
				// halves. equals also compares these bits, so NaN equals NaN while 0.0 and -0.0
				// differ.
				temp = Double.doubleToLongBits(mRadius);
				result = prime * result + (int) (temp ^ (temp >>> 32));
				result = prime * result + ((mType == null) ? 0 : mType.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (this == obj) {
					return true;
				}
				if (obj == null) {
					return false;
				}
				if (getClass() != obj.getClass()) {
					return false;
				}
				RangeMap other = (RangeMap) obj;
				if (mPolylines == null) {
					if (other.mPolylines != null) {
						return false;
					}
				} else if (!mPolylines.equals(other.mPolylines)) {
					return false;
				}
				if (Double.doubleToLongBits(mRadius) != Double
						.doubleToLongBits(other.mRadius)) {
					return false;
				}
				if (mType != other.mType) {
					return false;
				}
				return true;
			}

		}
	}
	

	/**
	 * Stores the given object as is, without a copy, so later changes to it show here too.
	 */
	public RangeSpiderData(RangeSpider rangespider) {
		mRangeSpider = rangespider;
	}

	/**
	 * @return get rangespider
	 */
	public RangeSpider getRangeSpider() {
		return mRangeSpider;
	}

	/**
	 * @param rangespider set new rangespider
	 */
	public void setRangeSpider(RangeSpider rangespider) {
		this.mRangeSpider = rangespider;
	}

}
