/*
 * Maps POI, charging station, bike group and vehicle check-control data to drawable resources and
 * bitmaps for map pins, list rows and status views. Several lookups return a resource id of 0 to
 * mean no icon when their record is null. Others read the record right away, so they need a
 * non-null argument. The pin methods pass generic POI types to PoiCommonsUtils and send charging
 * stations through getChargingStationPinIcon, which picks a pin from several combined flags.
 * Check-control ids are first reduced to a group index by getCcmListTypeIndex, and the detail and
 * list methods turn that index into a drawable. The list method also tints the catch-all icon by
 * priority using createColorFilter. No state is kept between calls, so the methods can be called
 * in any order.
 */
package de.torvatec.android.mcv.presenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.communicate.sqlite.ChargingSmallRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.PoiCommonsUtils;

public class MapIconUtils {

	/**
	 * Returns the round icon for a POI from the combined table by comparing its type string with
	 * the PoiType enum names. A null record gives 0. A null type, or any type not listed, falls
	 * back to the undefined icon.
	 */
	public static int getAllPoiIcon(AllPoiRecord allPoiRecord) {
		int resourceId = 0;

		if (allPoiRecord != null) {
			// Set before the type checks so that a type string matching none of the branches still
			// ends with the undefined icon rather than 0.
			resourceId = R.drawable.ic_hero_mobility_poi_undefined;
			if (allPoiRecord.getType() == null) {
				resourceId = R.drawable.ic_hero_mobility_poi_undefined;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.FRIEND.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_friend;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.WORK.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_work;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.HOME.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_home;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.SCHOOL.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_school;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.SHOPPING.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_shopping;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.CULTURE.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_culture;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.RESTAURANT.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_restaurant;
			} else if (allPoiRecord.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
				// Here preferredPartner is numeric, and any positive value counts as a preferred
				// partner. ChargingstationRecord exposes the same property as a boolean.
				if (allPoiRecord.getPreferredPartner() > 0) {
					resourceId = R.drawable.ic_hero_mobility_poi_chargingstation_preferred_normal;
				} else {
					resourceId = R.drawable.ic_hero_mobility_poi_chargingstation_normal;
				}
			} else if (allPoiRecord.getType().equals(Poi.PoiType.BIKE.name())) {
				resourceId = R.drawable.ic_hero_mobility_bike_rentable;
			}
		}
		return resourceId;
	}

	/**
	 * Picks between the preferred and the normal charging station icon. A null record yields 0,
	 * which callers must treat as no icon.
	 */
	public static int getChargingStationIcon(ChargingstationRecord chargingstationRecord) {
		int resourceId = 0;
		if (chargingstationRecord != null) {
			if (chargingstationRecord.getPreferredPartner()) {
				resourceId = R.drawable.ic_hero_mobility_poi_chargingstation_preferred_normal;
			} else {
				resourceId = R.drawable.ic_hero_mobility_poi_chargingstation_normal;
			}
		}
		return resourceId;
	}

	/**
	 * Every non-null bike group gets the same rentable icon, and a null group gives 0.
	 */
	public static int getBikeGroupIcon(BikegroupRecord bikegroupRecord) {
		int resourceId = 0;
		if (bikegroupRecord != null) {
			resourceId = R.drawable.ic_hero_mobility_bike_rentable;
		}
		return resourceId;
	}

	/**
	 * The argument is ignored, so a null group still gets the bike pin.
	 */
	public static int getBikeGroupPinIcon(BikegroupRecord bikegroupRecord) {
		int resourceId = R.drawable.pin_subhero_map_bike_rentable;
		return resourceId;
	}

	/**
	 * Chooses a charging station map pin from five inputs: CHAdeMO support (chademo > 0),
	 * favorite, preferred partner, the availability enum name, and, for some branches,
	 * reachability. Availability values other than CRITICAL, AVAILABLE, OUT_OF_ORDER and OCCUPIED,
	 * including null, lead to an unknown-state pin. Reachability only splits the favorite
	 * branches, and it counts as reachable only when it equals the REACHABLE enum name. Staleness
	 * is applied only to non-CHAdeMO stations.
	 */
	public static int getChargingStationPinIcon(String reachability, long chademo, boolean favorite, boolean preferredPartner, String availability, long lastUpdate) {
		int resourceId = 0;
		boolean isReachable = reachability != null && reachability.equals(Poi.Reachability.REACHABLE.name());
		boolean isChademo = chademo > 0L;
		boolean isFavorite = favorite;
		boolean isPreferredPartner = preferredPartner;
		long updatedDynamic = lastUpdate;
		// Data counts as old when the last dynamic update is more than 5 * 60 * 1000 = 300000 ms
		// (five minutes) in the past. For example, an update 301 s ago is old, while one 299 s ago
		// is not. A lastUpdate of 0 is always treated as old.
		boolean isDataOld = System.currentTimeMillis() - updatedDynamic > 5 * 60 * 1000;

		// In the CHAdeMO branch, isDataOld is never consulted, so a stale station still shows its
		// last availability.
		if (isChademo) {
			if (availability == null) {
				// Null is swapped for an empty string so that the equals calls below cannot throw.
				// An empty string matches no enum name and ends in the unknown pin of its group.
				availability = "";
			}
			if (isFavorite) {
				if (isPreferredPartner) {
					if (availability.equals(Poi.Availability.CRITICAL.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_in_critical_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_out_critical_chademo;
						}
					} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_in_available_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_out_available_chademo;
						}
					} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_in_closed_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_out_closed_chademo;
						}
					} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_in_occupied_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_out_occupied_chademo;
						}
					} else {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_in_unknown_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_out_unknown_chademo;
						}
					}
				} else {
					if (availability.equals(Poi.Availability.CRITICAL.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_in_critical_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_out_critical_chademo;
						}
					} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_in_available_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_out_available_chademo;
						}
					} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_fav_in_closed_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_fav_out_closed_chademo;
						}
					} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_in_occupied_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_out_occupied_chademo;
						}
					} else {
						if (isReachable) {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_in_unknown_chademo;
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_favorite_out_unknown_chademo;
						}
					}
				}

			} else {
				if (isPreferredPartner) {
					if (availability.equals(Poi.Availability.CRITICAL.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_pre_critical_chademo;
					} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_pre_available_chademo;
					} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_pre_closed_chademo;
					} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_pre_occupied_chademo;
					} else {
						resourceId = R.drawable.pin_subhero_map_cs_pre_unknown_chademo;
					}
				} else {
					if (availability.equals(Poi.Availability.CRITICAL.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_norm_critical_chademo;
					} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_norm_available_chademo;
					} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_norm_closed_chademo;
					} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
						resourceId = R.drawable.pin_subhero_map_cs_norm_occupied_chademo;
					} else {
						resourceId = R.drawable.pin_subhero_map_cs_norm_unknown_chademo;
					}
				}
			}
		} else {
			if (isFavorite) {
				if (isPreferredPartner) {
					// Example: favorite, preferred partner, updated ten minutes ago: isDataOld is
					// true, so the pin is prefav_unknown_std, whatever the availability and
					// reachability.
					if (isDataOld) {
						resourceId = R.drawable.pin_subhero_map_cs_prefav_unknown_std;
					} else {
						if (availability != null) {
							if (availability.equals(Poi.Availability.CRITICAL.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_in_critical_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_out_critical_std;
								}
							} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_in_available_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_out_available_std;
								}
							} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_in_closed_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_out_closed_std;
								}
							} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_in_occupied_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_prefav_out_occupied_std;
								}
							} else {
								resourceId = R.drawable.pin_subhero_map_cs_prefav_unknown_std;
							}
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_prefav_unknown_std;
						}
					}
				} else {
					if (isDataOld) {
						resourceId = R.drawable.pin_subhero_map_cs_prefav_unknown_std;
					} else {
						if (availability != null) {
							if (availability.equals(Poi.Availability.CRITICAL.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_fav_in_critical_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_fav_out_critical_std;
								}
							} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_fav_in_available_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_fav_out_available_std;
								}
							} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_fav_in_closed_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_fav_out_closed_std;
								}
							} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
								if (isReachable) {
									resourceId = R.drawable.pin_subhero_map_cs_fav_in_occupied_std;
								} else {
									resourceId = R.drawable.pin_subhero_map_cs_fav_out_occupied_std;
								}
							} else {
								// An unrecognised or null availability for a favorite that is not
								// a preferred partner uses the plain unknown standard pin, not a
								// favorite-specific one.
								resourceId = R.drawable.pin_subhero_map_cs_unknown_std;
							}
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_unknown_std;
						}
					}
				}
			} else {
				if (isPreferredPartner) {
					if (isDataOld) {
						resourceId = R.drawable.pin_subhero_map_cs_pre_unknown_std;
					} else {
						if (availability != null) {
							if (availability.equals(Poi.Availability.CRITICAL.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_pre_critical_std;
							} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_pre_available_std;
							} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_pre_closed_std;
							} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_pre_occupied_std;
							} else {
								resourceId = R.drawable.pin_subhero_map_cs_pre_unknown_std;
							}
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_pre_unknown_std;
						}
					}
				} else {
					// Example: no flags set, updated one minute ago, availability "AVAILABLE": not
					// old, so the result is norm_available_std. The same station updated an hour
					// ago gets unknown_normal_std.
					if (isDataOld) {
						resourceId = R.drawable.pin_subhero_map_cs_unknown_normal_std;
					} else {
						if (availability != null) {
							if (availability.equals(Poi.Availability.CRITICAL.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_norm_critical_std;
							} else if (availability.equals(Poi.Availability.AVAILABLE.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_norm_available_std;
							} else if (availability.equals(Poi.Availability.OUT_OF_ORDER.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_norm_closed_std;
							} else if (availability.equals(Poi.Availability.OCCUPIED.name())) {
								resourceId = R.drawable.pin_subhero_map_cs_norm_occupied_std;
							} else {
								resourceId = R.drawable.pin_subhero_map_cs_unknown_normal_std;
							}
						} else {
							resourceId = R.drawable.pin_subhero_map_cs_unknown_normal_std;
						}
					}
				}
			}
		}
		return resourceId;
	}

	/**
	 * Builds a map pin for a lightweight charging record. The record must be non-null. With a null
	 * type it keeps the undefined pin. Otherwise Poi.PoiType.valueOf parses the type, and it
	 * throws IllegalArgumentException for a string that is not an enum name.
	 */
	public static int getSmallRecordPinIcon(ChargingSmallRecord chargingSmallRecord) {
		int resourceId = R.drawable.pin_subhero_map_poi_undefined_reachable_normal;

		if (chargingSmallRecord.getType() != null) {
			resourceId = PoiCommonsUtils.getPoiPinDrawableId(Poi.PoiType.valueOf(chargingSmallRecord.getType()));
			if (chargingSmallRecord.getType() != null) {
				// For charging stations, the generic pin from PoiCommonsUtils is replaced by the
				// state-dependent pin, so the earlier lookup only matters for other types.
				if (chargingSmallRecord.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
					resourceId = getChargingStationPinIcon(chargingSmallRecord.getReachability(), chargingSmallRecord.getIsChademo(),
							chargingSmallRecord.getFavorite(), chargingSmallRecord.getPreferredPartner(), chargingSmallRecord.getAvailability(),
							chargingSmallRecord.getUpdatedDynamic());
				}
			}
		}
		return resourceId;
	}

	/**
	 * Returns the pin for a saved POI, using the undefined pin when the type is null. Like the
	 * other pin lookups, it relies on valueOf and throws on a type name that is not in PoiType.
	 */
	public static int getPoiPinIcon(Context context, PoiRecord poiRecord) {

		int resourceId = poiRecord.getType() != null ? PoiCommonsUtils.getPoiPinDrawableId(Poi.PoiType.valueOf(poiRecord.getType()))
				: R.drawable.pin_subhero_map_poi_undefined_reachable_normal;
		return resourceId;
	}

	/**
	 * Same rule as getPoiPinIcon, for combined-table records: a null type gives the undefined pin,
	 * and the record itself must not be null.
	 */
	public static int getAllPoiPinIcon(AllPoiRecord allPoiRecord) {
		int resourceId = R.drawable.pin_subhero_map_poi_undefined_reachable_normal;

		if (allPoiRecord.getType() != null) {
			if (allPoiRecord.getType() != null) {
				resourceId = PoiCommonsUtils.getPoiPinDrawableId(Poi.PoiType.valueOf(allPoiRecord.getType()));
			}
		}
		return resourceId;
	}

	/**
	 * Maps the personal POI categories (friend, work, home, school, shopping, culture, restaurant)
	 * to icons. Charging station, bike and unknown types get the undefined icon here, unlike
	 * getAllPoiIcon.
	 */
	public static int getPoiIcon(PoiRecord poiRecord) {
		int resourceId = R.drawable.ic_hero_mobility_poi_undefined;
		if (poiRecord.getType() != null) {
			if (poiRecord.getType().equals(Poi.PoiType.FRIEND.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_friend;
			} else if (poiRecord.getType().equals(Poi.PoiType.WORK.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_work;
			} else if (poiRecord.getType().equals(Poi.PoiType.HOME.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_home;
			} else if (poiRecord.getType().equals(Poi.PoiType.SCHOOL.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_school;
			} else if (poiRecord.getType().equals(Poi.PoiType.SHOPPING.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_shopping;
			} else if (poiRecord.getType().equals(Poi.PoiType.CULTURE.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_culture;
			} else if (poiRecord.getType().equals(Poi.PoiType.RESTAURANT.name())) {
				resourceId = R.drawable.ic_hero_mobility_poi_restaurant;
			}
		}
		return resourceId;
	}

	/**
	 * List rows show the category icon from getPoiIcon only for last destinations, favorites or
	 * friends. Every other POI shows the generic pin icon.
	 */
	public static int getPoiListIcon(PoiRecord poiRecord) {
		int resourceId = R.drawable.ic_subhero_mobility_pin_poi;
		if (poiRecord.getLocalSearchId() == PoiHelper.PoiUsage.LAST_DESTINATION.getValue()) {
			resourceId = getPoiIcon(poiRecord);
		} else {
			if (poiRecord.getFavorite()) {
				resourceId = getPoiIcon(poiRecord);
			} else {
				// The constant is the receiver of equals, so a null type simply fails the
				// comparison instead of throwing.
				if (Poi.PoiType.FRIEND.name().equals(poiRecord.getType())) {
					resourceId = getPoiIcon(poiRecord);
				} else {
					resourceId = R.drawable.ic_subhero_mobility_pin_poi;
				}
			}

		}

		return resourceId;
	}

	/**
	 * Returns the detail-view drawable for a check-control id. Group indexes 1 to 13 each have
	 * their own drawable. The catch-all index 14, used for every id that getCcmListTypeIndex does
	 * not list, falls into the default case.
	 */
	public static Drawable getCcmDetailIcon(Context context, int ccmId) {

		Drawable drawable = null;

		switch (getCcmListTypeIndex(ccmId)) {
		case 1:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type1);
			break;
		case 2:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type2);
			break;
		case 3:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type3);
			break;
		case 4:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type4);
			break;
		case 5:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type5);
			break;
		case 6:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type6);
			break;
		case 7:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type7);
			break;
		case 8:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type8);
			break;
		case 9:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type9);
			break;
		case 10:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type10);
			break;
		case 11:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type11);
			break;
		case 12:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type12);
			break;
		case 13:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type13);
			break;
		default:
			drawable = ContextCompat.getDrawable(context, R.drawable.icon_statusdetailview_ccm_type14);
			break;
		}

		return drawable;
	}

	/**
	 * Always returns the catch-all status drawable, tinted red for priority 1 and yellow for
	 * priority 2, and left untinted for any other priority.
	 */
	public static Drawable getCcmStatusIcon(Context context, VehicleStatus.CheckControlMessage ccm) {

		int index = getCcmListTypeIndex(ccm.getCcmId());
		// mutate() gives this drawable its own state, so setting a color filter does not tint
		// other drawables loaded from the same resource.
		Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_car_status_ccm_type_14).mutate();
		switch (ccm.getPriority()) {
		case 1:
			drawable.setColorFilter(createColorFilter(context.getResources().getColor(R.color.Red)));
			break;
		case 2:
			drawable.setColorFilter(createColorFilter(context.getResources().getColor(R.color.YellowCbs)));
			break;

		default:
		}
		return drawable;
	}

	/**
	 * Returns the list-row drawable for a check-control message. Grouped ids get their dedicated,
	 * untinted drawable. Only the catch-all drawable is mutated and tinted by priority, and each
	 * priority choice is logged with the message's short description.
	 */
	public static Drawable getCcmListIcon(Context context, VehicleStatus.CheckControlMessage ccm) {

		Drawable drawable = null;

		switch (getCcmListTypeIndex(ccm.getCcmId())) {
		case 1:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_1);
			break;
		case 2:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_2);
			break;
		case 3:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_3);
			break;
		case 4:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_4);
			break;
		case 5:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_5);
			break;
		case 6:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_6);
			break;
		case 7:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_7);
			break;
		case 8:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_8);
			break;
		case 9:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_9);
			break;
		case 10:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_10);
			break;
		case 11:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_11);
			break;
		case 12:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_12);
			break;
		case 13:
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_13);
			break;
		default:
			// mutate() is needed before tinting here too, because several rows may share this
			// resource and each needs its own priority color.
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_subhero_status_ccm_list_type_14).mutate();
			switch (ccm.getPriority()) {
			case 1:
				drawable.setColorFilter(createColorFilter(context.getResources().getColor(R.color.Red)));
				L.log(ccm.getPriority() + " red " + ccm.getCcmDescriptionShort());
				break;
			case 2:
				drawable.setColorFilter(createColorFilter(context.getResources().getColor(R.color.YellowCbs)));
				L.log(ccm.getPriority() + " yellow " + ccm.getCcmDescriptionShort());
				break;
			default:
				L.log(ccm.getPriority() + " white " + ccm.getCcmDescriptionShort());
				break;
			}
			break;
		}
		return drawable;
	}

	/**
	 * Builds a 4x5 color matrix that scales the red, green and blue channels by the target color's
	 * components and keeps alpha unchanged. A white icon therefore turns into the target color,
	 * and black stays black. Example: pure red (255, 0, 0) gives r = 1, g = 0, b = 0, so a white
	 * pixel becomes red and a gray (128, 128, 128) pixel becomes (128, 0, 0).
	 */
	public static ColorMatrixColorFilter createColorFilter(int color) {
		float r = Color.red(color) / 255f, g = Color.green(color) / 255f, b = Color.blue(color) / 255f;
		ColorMatrix matrix = new ColorMatrix(new float[] { r, 0, 0, 0, 0, 0, g, 0, 0, 0, 0, 0, b, 0, 0, 0, 0, 0, 1, 0 });
		return new ColorMatrixColorFilter(matrix);
	}

	/**
	 * Reduces a check-control id to a group index from 1 to 13. Any id not listed, including
	 * negative ones, keeps the default of 14. For example, 87 gives 2, 164 gives 6, and 999 gives
	 * 14. Several ids can share one index, and the detail and list methods depend on this same
	 * numbering.
	 */
	private static int getCcmListTypeIndex(int id) {

		int result = 14;

		switch (id) {
		case 115:
			result = 1;
			break;
		case 116:
			result = 1;
			break;
		case 119:
			result = 1;
			break;
		case 122:
			result = 1;
			break;
		case 125:
			result = 1;
			break;
		case 126:
			result = 1;
			break;
		case 134:
			result = 1;
			break;
		case 136:
			result = 1;
			break;
		case 345:
			result = 1;
			break;
		case 346:
			result = 1;
			break;
		case 371:
			result = 1;
			break;
		case 372:
			result = 1;
			break;
		case 373:
			result = 1;
			break;
		case 380:
			result = 1;
			break;
		case 381:
			result = 1;
			break;
		case 87:
			result = 2;
			break;
		case 118:
			result = 2;
			break;
		case 123:
			result = 2;
			break;
		case 131:
			result = 2;
			break;
		case 133:
			result = 2;
			break;
		case 378:
			result = 2;
			break;
		case 88:
			result = 3;
			break;
		case 89:
			result = 3;
			break;
		case 114:
			result = 4;
			break;
		case 129:
			result = 4;
			break;
		case 128:
			result = 5;
			break;
		case 130:
			result = 5;
			break;
		case 164:
			result = 6;
			break;
		case 27:
			result = 7;
			break;
		case 28:
			result = 7;
			break;
		case 166:
			result = 8;
			break;
		case 139:
			result = 9;
			break;
		case 140:
			result = 10;
			break;
		case 141:
			result = 11;
			break;
		case 143:
			result = 12;
			break;
		case 147:
			result = 13;
			break;
		}
		return result;
	}

	/**
	 * Returns a new bitmap of the vehicle marker turned by the position's heading in degrees,
	 * clockwise around the image centre. With no position, the heading stays 0 and the marker is
	 * drawn upright.
	 */
	public static Bitmap getRotatedVehicleBitmap(Context context, VehicleStatus vehicleStatus) {
		Bitmap vehicleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_subhero_map_icc);
		// The output keeps the source's width and height. At headings that are not multiples of 90
		// degrees, any corners of the rotated image that fall outside those bounds are cut off.
		Bitmap bmpRotatedVehicle = Bitmap.createBitmap(vehicleBitmap.getWidth(), vehicleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpRotatedVehicle);
		float heading = 0;
		if (vehicleStatus.getPosition() != null) {
			heading = vehicleStatus.getPosition().getHeading();
		}
		// The rotation is set on the canvas before drawing, so it applies to the drawBitmap call
		// that follows. Reversing the two steps would draw the marker unrotated.
		canvas.rotate(heading, vehicleBitmap.getWidth() / 2, vehicleBitmap.getHeight() / 2);
		canvas.drawBitmap(vehicleBitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));

		// The decoded source is only needed to paint the copy. Recycling it frees its pixels at
		// once, and it must not be used after this line.
		vehicleBitmap.recycle();
		return bmpRotatedVehicle;
	}

}
