/*
 * Declares the content URIs, MIME type strings and value builders for thirty record kinds served
 * under one content authority, and links each kind's URI to the URIs listed in its VIEW_URIS set.
 * The authority is resolved once by reflection when the class initializes. BASE_CONTENT_URI is
 * then built from it, and every nested class derives its CONTENT_URI by appending one path segment
 * to that base. Each nested class offers the same set of members: a Builder that records values
 * under fixed keys, buildUriWithId for single-row URIs, and two delete methods that hand the
 * class's URI to Mechanoid.b(). The static block gathers all thirty VIEW_URIS sets into the
 * read-only REFERENCING_VIEWS map. deleteAll runs the no-argument delete of the twenty-one classes
 * whose URIs appear in no VIEW_URIS set.
 */
package de.torvatec.android.communicate.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

import com.robotoworks.mechanoid.Mechanoid;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members and nested classes; the private constructor keeps code outside the
 * class from creating instances. Static fields here are read by the nested classes while they
 * initialize, so the order of the fields and of the static block matters.
 */
public class CDCommContract {
  public static final String CONTENT_AUTHORITY = initAuthority();

  /**
   * Starts from the built-in default string and replaces it only when a class named
   * CDCommContentProviderAuthority in this package can be loaded through this class's own loader
   * and its static CONTENT_AUTHORITY field can be read. Any of the four caught exceptions leaves
   * the default in place, so the method returns a value even when that class is absent from the
   * build.
   */
  private static String initAuthority() {
    // Fallback authority, returned unchanged whenever the lookup below fails with one of the
    // caught exceptions.
    String result = "de.torvatec.android.communicate.sqlite.cdcomm";

    try {
      // Loaded by name instead of referenced directly, so this class compiles and runs whether or
      // not that authority class exists; a missing class raises ClassNotFoundException and selects
      // the default.
      Class<?> authorityClass = CDCommContract.class.getClassLoader()
                                                    .loadClass("de.torvatec.android.communicate.sqlite.CDCommContentProviderAuthority");

      // Field.get(null) reads a static field; a private field makes it throw
      // IllegalAccessException, which selects the default. An instance field instead makes
      // Field.get throw NullPointerException, and a null field value makes toString throw it too.
      // Neither is caught here, and because this runs during static initialization, the class then
      // fails with ExceptionInInitializerError. A non-String value is accepted in its toString
      // form.
      result = authorityClass.getDeclaredField("CONTENT_AUTHORITY")
                             .get(null)
                             .toString();
    } catch (ClassNotFoundException ex) {
      // use the default
    } catch (NoSuchFieldException ex) {
      // use the default
    } catch (IllegalArgumentException e) {
      // use the default
    } catch (IllegalAccessException e) {
      // use the default
    }

    // Either the default or the text read from the authority class; a normal return is non-null,
    // since a null field value fails at toString before reaching this line.
    return result;
  }

  private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

  /**
   * Keyed by each nested class's CONTENT_URI and valued by that class's VIEW_URIS set. The static
   * block fills it once and wraps it read-only, so put on it throws UnsupportedOperationException.
   * Keys are base URIs only: Uri equality compares the full string, so a URI from buildUriWithId,
   * such as Bike's URI with /7 appended, matches no key and get returns null.
   */
  static Map<Uri, Set<Uri>> REFERENCING_VIEWS;

  /**
   * Private so that the contract cannot be instantiated from outside; everything is reached
   * through static members.
   */
  private CDCommContract() {
  }

  /**
   * Runs the unfiltered delete of twenty-one classes one after another and discards each returned
   * int. The nine classes left out are AllPoi, AuthCollect, Bikegroup, ChargingSmall,
   * OperatorCollect, PaymentCollect, PlugCollect, PlugCollectMissing and VehicleExt. Each of those
   * nine has its CONTENT_URI listed in some other class's VIEW_URIS set. An exception thrown by
   * one call skips every call after it.
   */
  public static void deleteAll() {
    // Calls run in the order written; no call uses another's result, so reordering them changes
    // only which deletes happen before a possible exception.
    Poi.delete();
    PoiPhoneNumber.delete();
    Wearables.delete();
    AuthMethods.delete();
    Bike.delete();
    CbsData.delete();
    ChargingConnector.delete();
    ChargingStationsCalls.delete();
    Chargingprofile.delete();
    Chargingstation.delete();
    Chargingtimer.delete();
    CheckControlMessages.delete();
    LocalSearchQuery.delete();
    Login.delete();
    OperationLog.delete();
    PaymentMethods.delete();
    Position.delete();
    ReceivePushMsg.delete();
    Vehicle.delete();
    VehicleStatus.delete();
    WebCallLatLng.delete();
  }

  /**
   * Contract for the PoiPhoneNumber path. Its VIEW_URIS set is empty, so REFERENCING_VIEWS maps
   * this URI to an empty set rather than to null.
   */
  public static class PoiPhoneNumber implements BaseColumns {
    /**
     * Base URI with the single segment PoiPhoneNumber appended. Like Poi and Wearables, the
     * segment starts upper-case, while the other paths start lower-case, and Uri comparison is
     * case-sensitive.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("PoiPhoneNumber")
                                                          .build();

    /**
     * Directory MIME type for a result of any number of rows, using Android's
     * vnd.android.cursor.dir prefix; the subtype after the slash names this kind.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.PoiPhoneNumber";

    /**
     * Single-row counterpart of CONTENT_TYPE, using the vnd.android.cursor.item prefix with the
     * same subtype.
     */
    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.PoiPhoneNumber";

    /**
     * Empty and read-only. It still has to be a real set, because the static block stores it in
     * REFERENCING_VIEWS as it is.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    /**
     * Returns a new Builder on each call, so values put on one builder stay separate from
     * another's; outside CDCommContract this is the way to obtain one, since the constructor is
     * private.
     */
    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Appends the id's decimal text as one more path segment: id 42 gives CONTENT_URI followed by
     * /42. The id is not checked, so -1 yields the segment -1.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    /**
     * Passes null for both the selection and its arguments, so no row filter is supplied, and
     * returns the int from Mechanoid.b().delete unchanged.
     */
    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.PoiPhoneNumber.CONTENT_URI, null, null);
    }

    /**
     * Same call with a caller-supplied filter; both values are forwarded as given, without
     * checking that the argument count fits the selection.
     */
    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.PoiPhoneNumber.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Records PoiPhoneNumber values in the inherited mValues. The constructor binds it to this
     * class's CONTENT_URI, so everything set here is handed to the superclass along with that URI.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      /**
       * Private so that callers outside CDCommContract go through newBuilder.
       */
      private Builder() {
        // Hands Mechanoid.a() and this class's URI to AbstractValuesBuilder; the setters below
        // write into the mValues inherited from it.
        super(Mechanoid.a(), CDCommContract.PoiPhoneNumber.CONTENT_URI);
      }

      /**
       * Each setter stores its argument under a fixed key and returns this, so calls chain, as in
       * newBuilder().setPoiId(3).setNumber(text). The setter itself performs no write to storage;
       * it only calls put.
       */
      public Builder setPoiId(long value) {
        mValues.put("poiId", value);
        return this;
      }

      public Builder setNumber(String value) {
        mValues.put("number", value);
        return this;
      }

      /**
       * Stores under the plain key type, the same key that ChargingConnector, Chargingtimer,
       * AllPoi and Poi use in their own builders.
       */
      public Builder setType(String value) {
        mValues.put("type", value);
        return this;
      }
    }
  }

  /**
   * Contract for the Wearables path; VIEW_URIS is empty, and the class is among the twenty-one
   * cleared by deleteAll.
   */
  public static class Wearables implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("Wearables")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.Wearables";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.Wearables";

    /**
     * Empty read-only set; registered in REFERENCING_VIEWS under Wearables.CONTENT_URI by the
     * static block.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Example: id 5 yields the Wearables URI with the segment 5 appended; the id is turned into
     * text with String.valueOf.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    /**
     * Unfiltered delete: null selection and null arguments, with the result returned as is.
     */
    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Wearables.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Wearables.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to Wearables.CONTENT_URI, with two keys: name and sentToMixPanel.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Wearables.CONTENT_URI);
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      /**
       * Takes a long, so the value is stored as a number, not as a boolean.
       */
      public Builder setSentToMixPanel(long value) {
        mValues.put("sentToMixPanel", value);
        return this;
      }
    }
  }

  /**
   * Contract for the authMethods path. Its VIEW_URIS lists AuthCollect's URI, so REFERENCING_VIEWS
   * maps authMethods to a one-element set.
   */
  public static class AuthMethods implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("authMethods")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.authMethods";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.authMethods";

    /**
     * Reading AuthCollect.CONTENT_URI here initializes AuthCollect first if that has not happened
     * yet, and AuthCollect in turn reads BASE_CONTENT_URI.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(
                                                                    Arrays.asList(AuthCollect.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Single-row URI: the authMethods URI with the decimal id appended as the last segment.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.AuthMethods.CONTENT_URI, null, null);
    }

    /**
     * Forwards the caller's selection and arguments together with this class's URI and returns the
     * delete result.
     */
    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.AuthMethods.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the authMethods URI, recording charginstationId, serverId and label.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.AuthMethods.CONTENT_URI);
      }

      /**
       * The key is spelled charginstationId exactly as written. The same key is used by the
       * ChargingConnector, Chargingstation, PaymentMethods, AllPoi and ChargingSmall builders.
       */
      public Builder setCharginstationId(long value) {
        mValues.put("charginstationId", value);
        return this;
      }

      /**
       * serverId is stored as text; AuthCollect, OperatorCollect, PaymentCollect, PlugCollect and
       * PlugCollectMissing use the same serverId and label keys.
       */
      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the bike path. Its VIEW_URIS lists two URIs, AllPoi and Bikegroup; only
   * ChargingConnector and Chargingstation list more, with three each.
   */
  public static class Bike implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("bike")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.bike";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.bike";

    /**
     * Both referenced classes are initialized here if needed, and each reads BASE_CONTENT_URI, so
     * the set holds two fully built URIs.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(Arrays.asList(AllPoi.CONTENT_URI,
                                                                                                  Bikegroup.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Example: id 7 gives the bike URI followed by /7; that URI is not a key of REFERENCING_VIEWS.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Bike.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Bike.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the bike URI; its seventeen setters mix double, long, boolean and String
     * values.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Bike.CONTENT_URI);
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      /**
       * Coordinates are stored as doubles with no range check, so any double, including NaN, is
       * passed to put as given.
       */
      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * lat5 and lon5 are separate keys from lat and lon; the builder derives neither pair from
       * the other, so callers set each one themselves.
       */
      public Builder setLat5(double value) {
        mValues.put("lat5", value);
        return this;
      }

      public Builder setLon5(double value) {
        mValues.put("lon5", value);
        return this;
      }

      /**
       * distance is a double here, while Bikegroup's setDistance takes a long.
       */
      public Builder setDistance(double value) {
        mValues.put("distance", value);
        return this;
      }

      public Builder setNumber(long value) {
        mValues.put("number", value);
        return this;
      }

      /**
       * Boolean here, while Bikegroup's setter of the same name takes a long.
       */
      public Builder setCanBeRented(boolean value) {
        mValues.put("canBeRented", value);
        return this;
      }

      public Builder setCanBeReturned(boolean value) {
        mValues.put("canBeReturned", value);
        return this;
      }

      /**
       * No check ties usedSlots to maxSlots; a used count above the maximum is stored as given.
       */
      public Builder setMaxSlots(long value) {
        mValues.put("maxSlots", value);
        return this;
      }

      public Builder setUsedSlots(long value) {
        mValues.put("usedSlots", value);
        return this;
      }

      public Builder setProviderName(String value) {
        mValues.put("providerName", value);
        return this;
      }

      public Builder setCreated(long value) {
        mValues.put("created", value);
        return this;
      }

      public Builder setStreet(String value) {
        mValues.put("street", value);
        return this;
      }

      public Builder setCity(String value) {
        mValues.put("city", value);
        return this;
      }

      public Builder setPostalCode(String value) {
        mValues.put("postalCode", value);
        return this;
      }

      public Builder setCountry(String value) {
        mValues.put("country", value);
        return this;
      }

      /**
       * favorite is a boolean for bike, as in Chargingstation, ChargingSmall and Poi; AllPoi and
       * Bikegroup take a long for the same key.
       */
      public Builder setFavorite(boolean value) {
        mValues.put("favorite", value);
        return this;
      }
    }
  }

  /**
   * Contract for the cbsData path; VIEW_URIS is empty, and deleteAll clears it.
   */
  public static class CbsData implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("cbsData")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.cbsData";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.cbsData";

    /**
     * Empty read-only set, registered under cbsData in REFERENCING_VIEWS.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.CbsData.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.CbsData.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the cbsData URI, with the vin key plus five keys that all start with cbs.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.CbsData.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      public Builder setCbsType(String value) {
        mValues.put("cbsType", value);
        return this;
      }

      public Builder setCbsState(String value) {
        mValues.put("cbsState", value);
        return this;
      }

      /**
       * Remaining mileage is a long; the other cbs values here are strings.
       */
      public Builder setCbsRemainingMileage(long value) {
        mValues.put("cbsRemainingMileage", value);
        return this;
      }

      /**
       * The due date is stored as text; the builder does no parsing or format check.
       */
      public Builder setCbsDueDate(String value) {
        mValues.put("cbsDueDate", value);
        return this;
      }

      public Builder setCbsDescription(String value) {
        mValues.put("cbsDescription", value);
        return this;
      }
    }
  }

  /**
   * Contract for the chargingConnector path. VIEW_URIS lists three URIs: ChargingSmall,
   * PlugCollect and PlugCollectMissing.
   */
  public static class ChargingConnector implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("chargingConnector")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.chargingConnector";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.chargingConnector";

    /**
     * The three referenced classes are initialized here if they have not been yet, so their
     * CONTENT_URI values are built before the set is made.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(Arrays.asList(ChargingSmall.CONTENT_URI,
                                                                                                 PlugCollect.CONTENT_URI,
                                                                                                 PlugCollectMissing.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Single-row URI: the connector URI with the decimal id appended.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.ChargingConnector.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.ChargingConnector.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the chargingConnector URI; the setters record the station key, a type, two
     * counts and a label.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.ChargingConnector.CONTENT_URI);
      }

      public Builder setCharginstationId(long value) {
        mValues.put("charginstationId", value);
        return this;
      }

      public Builder setType(String value) {
        mValues.put("type", value);
        return this;
      }

      /**
       * totalCount and availableCount are independent longs; no check keeps the available count at
       * or below the total.
       */
      public Builder setTotalCount(long value) {
        mValues.put("totalCount", value);
        return this;
      }

      public Builder setAvailableCount(long value) {
        mValues.put("availableCount", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the chargingStationsCalls path. Its Builder has the same five keys as
   * WebCallLatLng's builder but writes through its own URI.
   */
  public static class ChargingStationsCalls implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("chargingStationsCalls")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.chargingStationsCalls";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.chargingStationsCalls";

    /**
     * Empty read-only set for chargingStationsCalls.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.ChargingStationsCalls.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.ChargingStationsCalls.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the chargingStationsCalls URI.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.ChargingStationsCalls.CONTENT_URI);
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * distance2current is a long here, while lat and lon above are doubles.
       */
      public Builder setDistance2current(long value) {
        mValues.put("distance2current", value);
        return this;
      }

      /**
       * requested takes a long; the builder stores the number without interpreting it.
       */
      public Builder setRequested(long value) {
        mValues.put("requested", value);
        return this;
      }

      public Builder setCallType(String value) {
        mValues.put("callType", value);
        return this;
      }
    }
  }

  /**
   * Contract for the chargingprofile path; VIEW_URIS is empty.
   */
  public static class Chargingprofile implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("chargingprofile")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.chargingprofile";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.chargingprofile";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Chargingprofile.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Chargingprofile.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the chargingprofile URI, with a vin key, two boolean switches and two time
     * strings.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Chargingprofile.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      public Builder setClimatizationEnabled(boolean value) {
        mValues.put("climatizationEnabled", value);
        return this;
      }

      public Builder setPrefChargeWindowEnabled(boolean value) {
        mValues.put("prefChargeWindowEnabled", value);
        return this;
      }

      /**
       * Start and end times are plain strings; the builder does not compare them or check their
       * format.
       */
      public Builder setPrefChargeWindowStartTime(String value) {
        mValues.put("prefChargeWindowStartTime", value);
        return this;
      }

      public Builder setPrefChargeWindowEndTime(String value) {
        mValues.put("prefChargeWindowEndTime", value);
        return this;
      }
    }
  }

  /**
   * Contract for the chargingstation path, which has the largest Builder here. VIEW_URIS lists
   * AllPoi, ChargingSmall and OperatorCollect.
   */
  public static class Chargingstation implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("chargingstation")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.chargingstation";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.chargingstation";

    /**
     * Initializes AllPoi, ChargingSmall and OperatorCollect if needed before the set is built; all
     * three URIs come from BASE_CONTENT_URI.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(Arrays.asList(AllPoi.CONTENT_URI,
                                                                                                 ChargingSmall.CONTENT_URI,
                                                                                                 OperatorCollect.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Example: id 12 gives the chargingstation URI followed by /12.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Chargingstation.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.Chargingstation.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the chargingstation URI. Each setter puts one key, and a key not set on a
     * builder is simply absent from its mValues.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Chargingstation.CONTENT_URI);
      }

      /**
       * Uses the charginstationId key shared with the connector, payment, auth, AllPoi and
       * ChargingSmall builders.
       */
      public Builder setCharginstationId(long value) {
        mValues.put("charginstationId", value);
        return this;
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      public Builder setStreet(String value) {
        mValues.put("street", value);
        return this;
      }

      public Builder setStreetNumber(String value) {
        mValues.put("streetNumber", value);
        return this;
      }

      public Builder setCity(String value) {
        mValues.put("city", value);
        return this;
      }

      public Builder setPostalCode(String value) {
        mValues.put("postalCode", value);
        return this;
      }

      public Builder setCounty(String value) {
        mValues.put("county", value);
        return this;
      }

      public Builder setCountry(String value) {
        mValues.put("country", value);
        return this;
      }

      public Builder setPhone(String value) {
        mValues.put("phone", value);
        return this;
      }

      public Builder setEmail(String value) {
        mValues.put("email", value);
        return this;
      }

      public Builder setWebsite(String value) {
        mValues.put("website", value);
        return this;
      }

      /**
       * lat and lon are doubles stored as given, with no range check.
       */
      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      public Builder setAvailability(String value) {
        mValues.put("availability", value);
        return this;
      }

      public Builder setOperator(String value) {
        mValues.put("operator", value);
        return this;
      }

      public Builder setProvider(String value) {
        mValues.put("provider", value);
        return this;
      }

      public Builder setOpeningHours(String value) {
        mValues.put("openingHours", value);
        return this;
      }

      /**
       * totalConnectors and availableConnectors are separate longs with no check between them.
       */
      public Builder setTotalConnectors(long value) {
        mValues.put("totalConnectors", value);
        return this;
      }

      public Builder setAvailableConnectors(long value) {
        mValues.put("availableConnectors", value);
        return this;
      }

      public Builder setAccess(String value) {
        mValues.put("access", value);
        return this;
      }

      public Builder setAdditionalInfo(String value) {
        mValues.put("additionalInfo", value);
        return this;
      }

      /**
       * preferredPartner is a boolean here and in ChargingSmall, but a long in AllPoi.
       */
      public Builder setPreferredPartner(boolean value) {
        mValues.put("preferredPartner", value);
        return this;
      }

      public Builder setPreferredPartnerUrl(String value) {
        mValues.put("preferredPartnerUrl", value);
        return this;
      }

      public Builder setLocation(String value) {
        mValues.put("location", value);
        return this;
      }

      public Builder setFreeCharge(boolean value) {
        mValues.put("freeCharge", value);
        return this;
      }

      public Builder setOpen24h(boolean value) {
        mValues.put("open24h", value);
        return this;
      }

      /**
       * Payment and authentication methods are each stored as a single string; the separate
       * paymentMethods and authMethods paths have their own builders.
       */
      public Builder setPaymentMethods(String value) {
        mValues.put("paymentMethods", value);
        return this;
      }

      public Builder setAuthenticationMethods(String value) {
        mValues.put("authenticationMethods", value);
        return this;
      }

      public Builder setGreenEnergy(boolean value) {
        mValues.put("greenEnergy", value);
        return this;
      }

      public Builder setServiceType(String value) {
        mValues.put("serviceType", value);
        return this;
      }

      /**
       * posX and posY are separate double keys next to lat and lon; nothing here converts between
       * the two pairs.
       */
      public Builder setPosX(double value) {
        mValues.put("posX", value);
        return this;
      }

      public Builder setPosY(double value) {
        mValues.put("posY", value);
        return this;
      }

      public Builder setPendingRequest(boolean value) {
        mValues.put("pendingRequest", value);
        return this;
      }

      public Builder setFavorite(boolean value) {
        mValues.put("favorite", value);
        return this;
      }

      public Builder setSlice(long value) {
        mValues.put("slice", value);
        return this;
      }

      public Builder setLevel(long value) {
        mValues.put("level", value);
        return this;
      }

      /**
       * distance2car and distance2current are longs, unlike the double distance of Bike.
       */
      public Builder setDistance2car(long value) {
        mValues.put("distance2car", value);
        return this;
      }

      public Builder setDistance2current(long value) {
        mValues.put("distance2current", value);
        return this;
      }

      public Builder setReachability(String value) {
        mValues.put("reachability", value);
        return this;
      }

      /**
       * updatedStatic and updatedDynamic are independent longs; the builder sets neither
       * automatically.
       */
      public Builder setUpdatedStatic(long value) {
        mValues.put("updatedStatic", value);
        return this;
      }

      public Builder setUpdatedDynamic(long value) {
        mValues.put("updatedDynamic", value);
        return this;
      }

      /**
       * favoriteDate is a long here and in Poi, while AllPoi stores a String under the same key.
       */
      public Builder setFavoriteDate(long value) {
        mValues.put("favoriteDate", value);
        return this;
      }
    }
  }

  /**
   * Contract for the chargingtimer path; VIEW_URIS is empty, and deleteAll clears it.
   */
  public static class Chargingtimer implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("chargingtimer")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.chargingtimer";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.chargingtimer";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Chargingtimer.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Chargingtimer.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the chargingtimer URI, with vin, type, departure time, weekdays and two
     * booleans.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Chargingtimer.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      public Builder setType(String value) {
        mValues.put("type", value);
        return this;
      }

      /**
       * departureTime is a string; no time parsing happens here.
       */
      public Builder setDepartureTime(String value) {
        mValues.put("departureTime", value);
        return this;
      }

      /**
       * weekdays is one string value; the builder does not check its content.
       */
      public Builder setWeekdays(String value) {
        mValues.put("weekdays", value);
        return this;
      }

      public Builder setTimerEnabled(boolean value) {
        mValues.put("timerEnabled", value);
        return this;
      }

      /**
       * changed is stored as a boolean like timerEnabled; the builder never sets it by itself.
       */
      public Builder setChanged(boolean value) {
        mValues.put("changed", value);
        return this;
      }
    }
  }

  /**
   * Contract for the checkControlMessages path; VIEW_URIS is empty.
   */
  public static class CheckControlMessages implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("checkControlMessages")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.checkControlMessages";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.checkControlMessages";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.CheckControlMessages.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.CheckControlMessages.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the checkControlMessages URI, with vin and four keys that start with ccm.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.CheckControlMessages.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      /**
       * ccmId and ccmMileage are longs; the two descriptions are strings.
       */
      public Builder setCcmId(long value) {
        mValues.put("ccmId", value);
        return this;
      }

      public Builder setCcmMileage(long value) {
        mValues.put("ccmMileage", value);
        return this;
      }

      public Builder setCcmDescriptionShort(String value) {
        mValues.put("ccmDescriptionShort", value);
        return this;
      }

      public Builder setCcmDescriptionLong(String value) {
        mValues.put("ccmDescriptionLong", value);
        return this;
      }
    }
  }

  /**
   * Contract for the localSearchQuery path; VIEW_URIS is empty.
   */
  public static class LocalSearchQuery implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("localSearchQuery")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.localSearchQuery";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.localSearchQuery";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.LocalSearchQuery.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.LocalSearchQuery.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the localSearchQuery URI.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.LocalSearchQuery.CONTENT_URI);
      }

      /**
       * localSearchId is the same key that the Poi builder sets, so both kinds can carry the same
       * id value.
       */
      public Builder setLocalSearchId(long value) {
        mValues.put("localSearchId", value);
        return this;
      }

      public Builder setQuery(String value) {
        mValues.put("query", value);
        return this;
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * updated takes a long and is not filled in automatically; callers supply the value.
       */
      public Builder setUpdated(long value) {
        mValues.put("updated", value);
        return this;
      }
    }
  }

  /**
   * Contract for the login path; VIEW_URIS is empty, and deleteAll clears it together with the
   * other tables.
   */
  public static class Login implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("login")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.login";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.login";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Login.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Login.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the login URI. Several keys use underscores even though the setter names
     * are camel case, so the stored key differs from the method name.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Login.CONTENT_URI);
      }

      /**
       * setAccessToken writes the key access_token, not accessToken.
       */
      public Builder setAccessToken(String value) {
        mValues.put("access_token", value);
        return this;
      }

      public Builder setTokenType(String value) {
        mValues.put("token_type", value);
        return this;
      }

      /**
       * expires_in is a long; valid_till further down is a separate long, and neither is derived
       * from the other here.
       */
      public Builder setExpiresIn(long value) {
        mValues.put("expires_in", value);
        return this;
      }

      /**
       * setRefreshToken writes the key refresh_token.
       */
      public Builder setRefreshToken(String value) {
        mValues.put("refresh_token", value);
        return this;
      }

      public Builder setCode(long value) {
        mValues.put("code", value);
        return this;
      }

      public Builder setError(String value) {
        mValues.put("error", value);
        return this;
      }

      /**
       * setErrorDescription writes the key error_description.
       */
      public Builder setErrorDescription(String value) {
        mValues.put("error_description", value);
        return this;
      }

      public Builder setScope(String value) {
        mValues.put("scope", value);
        return this;
      }

      public Builder setGcid(String value) {
        mValues.put("gcid", value);
        return this;
      }

      /**
       * pinHash takes a long already computed by the caller; the builder stores it and computes
       * nothing.
       */
      public Builder setPinHash(long value) {
        mValues.put("pinHash", value);
        return this;
      }

      public Builder setRequested(long value) {
        mValues.put("requested", value);
        return this;
      }

      /**
       * setValidTill writes the key valid_till.
       */
      public Builder setValidTill(long value) {
        mValues.put("valid_till", value);
        return this;
      }
    }
  }

  /**
   * Contract for the receivePushMsg path; VIEW_URIS is empty.
   */
  public static class ReceivePushMsg implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("receivePushMsg")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.receivePushMsg";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.receivePushMsg";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.ReceivePushMsg.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.ReceivePushMsg.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the receivePushMsg URI, with created, silent and content keys.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.ReceivePushMsg.CONTENT_URI);
      }

      public Builder setCreated(long value) {
        mValues.put("created", value);
        return this;
      }

      /**
       * silent is a boolean; content holds the message body as one string.
       */
      public Builder setSilent(boolean value) {
        mValues.put("silent", value);
        return this;
      }

      public Builder setContent(String value) {
        mValues.put("content", value);
        return this;
      }
    }
  }

  /**
   * Contract for the operationLog path; VIEW_URIS is empty.
   */
  public static class OperationLog implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("operationLog")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.operationLog";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.operationLog";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.OperationLog.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.OperationLog.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the operationLog URI, with an id, a name, two times, input and output text,
     * and a state.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.OperationLog.CONTENT_URI);
      }

      public Builder setRequestID(long value) {
        mValues.put("requestID", value);
        return this;
      }

      public Builder setOperationName(String value) {
        mValues.put("operationName", value);
        return this;
      }

      /**
       * startTime and endTime are independent longs; no check keeps endTime at or after startTime.
       */
      public Builder setStartTime(long value) {
        mValues.put("startTime", value);
        return this;
      }

      public Builder setEndTime(long value) {
        mValues.put("endTime", value);
        return this;
      }

      /**
       * dataIn and dataOut are stored as strings of any length the caller passes.
       */
      public Builder setDataIn(String value) {
        mValues.put("dataIn", value);
        return this;
      }

      public Builder setDataOut(String value) {
        mValues.put("dataOut", value);
        return this;
      }

      /**
       * state is a long, not a string; the builder does not restrict its range.
       */
      public Builder setState(long value) {
        mValues.put("state", value);
        return this;
      }
    }
  }

  /**
   * Contract for the paymentMethods path. Its VIEW_URIS lists PaymentCollect, so REFERENCING_VIEWS
   * maps this URI to that one URI.
   */
  public static class PaymentMethods implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("paymentMethods")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.paymentMethods";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.paymentMethods";

    /**
     * Reading PaymentCollect.CONTENT_URI here initializes PaymentCollect if it has not been yet.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(
                                                                    Arrays.asList(PaymentCollect.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.PaymentMethods.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.PaymentMethods.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the paymentMethods URI, with the same three keys as the authMethods
     * builder.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.PaymentMethods.CONTENT_URI);
      }

      public Builder setCharginstationId(long value) {
        mValues.put("charginstationId", value);
        return this;
      }

      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the position path; VIEW_URIS is empty.
   */
  public static class Position implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("position")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.position";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.position";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Position.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Position.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the position URI, with vin, lat, lon, heading and status.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Position.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * heading is a long, while lat and lon are doubles.
       */
      public Builder setHeading(long value) {
        mValues.put("heading", value);
        return this;
      }

      public Builder setStatus(String value) {
        mValues.put("status", value);
        return this;
      }
    }
  }

  /**
   * Contract for the vehicleExt path. Its URI is listed in Vehicle's VIEW_URIS, and deleteAll does
   * not call its delete.
   */
  public static class VehicleExt implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("vehicleExt")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.vehicleExt";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.vehicleExt";

    /**
     * Empty read-only set; VehicleExt is itself the value listed for Vehicle.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Single-row URI: the vehicleExt URI with the decimal id appended.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.VehicleExt.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.VehicleExt.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the vehicleExt URI. Most of its keys match Vehicle's builder, but it has
     * isConventional where Vehicle's builder has dealerPoiId.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.VehicleExt.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      public Builder setModel(String value) {
        mValues.put("model", value);
        return this;
      }

      public Builder setBodytypet(String value) {
        mValues.put("bodytypet", value);
        return this;
      }

      public Builder setDriveTrain(String value) {
        mValues.put("driveTrain", value);
        return this;
      }

      public Builder setColor(String value) {
        mValues.put("color", value);
        return this;
      }

      public Builder setColorCode(String value) {
        mValues.put("colorCode", value);
        return this;
      }

      public Builder setBrand(String value) {
        mValues.put("brand", value);
        return this;
      }

      public Builder setLicensePlate(String value) {
        mValues.put("licensePlate", value);
        return this;
      }

      public Builder setYearOfConstruction(long value) {
        mValues.put("yearOfConstruction", value);
        return this;
      }

      /**
       * The capability flags here are booleans, while the feature keys that follow take strings.
       */
      public Builder setStatisticsCommunityEnabled(boolean value) {
        mValues.put("statisticsCommunityEnabled", value);
        return this;
      }

      public Builder setStatisticsAvailable(boolean value) {
        mValues.put("statisticsAvailable", value);
        return this;
      }

      public Builder setDcPossible(boolean value) {
        mValues.put("dcPossible", value);
        return this;
      }

      public Builder setHub(String value) {
        mValues.put("hub", value);
        return this;
      }

      public Builder setHasAlarmSystem(boolean value) {
        mValues.put("hasAlarmSystem", value);
        return this;
      }

      /**
       * Each feature key from vehicleFinder down to onlineSearchMode takes a string, and the
       * builder does not check its value.
       */
      public Builder setVehicleFinder(String value) {
        mValues.put("vehicleFinder", value);
        return this;
      }

      public Builder setHornBlow(String value) {
        mValues.put("hornBlow", value);
        return this;
      }

      public Builder setLightFlash(String value) {
        mValues.put("lightFlash", value);
        return this;
      }

      public Builder setDoorLock(String value) {
        mValues.put("doorLock", value);
        return this;
      }

      public Builder setDoorUnlock(String value) {
        mValues.put("doorUnlock", value);
        return this;
      }

      public Builder setClimateControl(String value) {
        mValues.put("climateControl", value);
        return this;
      }

      public Builder setClimateNow(String value) {
        mValues.put("climateNow", value);
        return this;
      }

      public Builder setChargingControl(String value) {
        mValues.put("chargingControl", value);
        return this;
      }

      public Builder setChargeNow(String value) {
        mValues.put("chargeNow", value);
        return this;
      }

      public Builder setSendPoi(String value) {
        mValues.put("sendPoi", value);
        return this;
      }

      public Builder setRangeMap(String value) {
        mValues.put("rangeMap", value);
        return this;
      }

      public Builder setLastDestinations(String value) {
        mValues.put("lastDestinations", value);
        return this;
      }

      public Builder setIntermodalRouting(String value) {
        mValues.put("intermodalRouting", value);
        return this;
      }

      public Builder setClimateFunction(String value) {
        mValues.put("climateFunction", value);
        return this;
      }

      public Builder setOnlineSearchMode(String value) {
        mValues.put("onlineSearchMode", value);
        return this;
      }

      /**
       * selected is a boolean and is set only when the caller calls this setter.
       */
      public Builder setSelected(boolean value) {
        mValues.put("selected", value);
        return this;
      }

      /**
       * changedRESTVehicle takes a long, the same as in Vehicle's builder.
       */
      public Builder setChangedRESTVehicle(long value) {
        mValues.put("changedRESTVehicle", value);
        return this;
      }

      /**
       * isConventional is a string, not a boolean, despite the is prefix.
       */
      public Builder setIsConventional(String value) {
        mValues.put("isConventional", value);
        return this;
      }
    }
  }

  /**
   * Contract for the vehicle path; VIEW_URIS lists VehicleExt's URI.
   */
  public static class Vehicle implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("vehicle")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.vehicle";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.vehicle";

    /**
     * Reading VehicleExt.CONTENT_URI initializes VehicleExt if needed; the set then holds that one
     * URI.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(
                                                                    Arrays.asList(VehicleExt.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Example: id 3 gives the vehicle URI followed by /3.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Vehicle.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Vehicle.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the vehicle URI; its keys match the vehicleExt builder apart from the
     * differences noted there.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Vehicle.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      public Builder setModel(String value) {
        mValues.put("model", value);
        return this;
      }

      public Builder setBodytype(String value) {
        mValues.put("bodytype", value);
        return this;
      }

      public Builder setDriveTrain(String value) {
        mValues.put("driveTrain", value);
        return this;
      }

      public Builder setColor(String value) {
        mValues.put("color", value);
        return this;
      }

      public Builder setColorCode(String value) {
        mValues.put("colorCode", value);
        return this;
      }

      public Builder setBrand(String value) {
        mValues.put("brand", value);
        return this;
      }

      public Builder setLicensePlate(String value) {
        mValues.put("licensePlate", value);
        return this;
      }

      /**
       * yearOfConstruction is a long; no range is enforced.
       */
      public Builder setYearOfConstruction(long value) {
        mValues.put("yearOfConstruction", value);
        return this;
      }

      public Builder setStatisticsCommunityEnabled(boolean value) {
        mValues.put("statisticsCommunityEnabled", value);
        return this;
      }

      public Builder setStatisticsAvailable(boolean value) {
        mValues.put("statisticsAvailable", value);
        return this;
      }

      public Builder setDcPossible(boolean value) {
        mValues.put("dcPossible", value);
        return this;
      }

      public Builder setHub(String value) {
        mValues.put("hub", value);
        return this;
      }

      public Builder setHasAlarmSystem(boolean value) {
        mValues.put("hasAlarmSystem", value);
        return this;
      }

      public Builder setVehicleFinder(String value) {
        mValues.put("vehicleFinder", value);
        return this;
      }

      public Builder setHornBlow(String value) {
        mValues.put("hornBlow", value);
        return this;
      }

      public Builder setLightFlash(String value) {
        mValues.put("lightFlash", value);
        return this;
      }

      public Builder setDoorLock(String value) {
        mValues.put("doorLock", value);
        return this;
      }

      public Builder setDoorUnlock(String value) {
        mValues.put("doorUnlock", value);
        return this;
      }

      public Builder setClimateControl(String value) {
        mValues.put("climateControl", value);
        return this;
      }

      public Builder setClimateNow(String value) {
        mValues.put("climateNow", value);
        return this;
      }

      public Builder setChargingControl(String value) {
        mValues.put("chargingControl", value);
        return this;
      }

      public Builder setChargeNow(String value) {
        mValues.put("chargeNow", value);
        return this;
      }

      public Builder setSendPoi(String value) {
        mValues.put("sendPoi", value);
        return this;
      }

      public Builder setRangeMap(String value) {
        mValues.put("rangeMap", value);
        return this;
      }

      public Builder setLastDestinations(String value) {
        mValues.put("lastDestinations", value);
        return this;
      }

      public Builder setIntermodalRouting(String value) {
        mValues.put("intermodalRouting", value);
        return this;
      }

      public Builder setClimateFunction(String value) {
        mValues.put("climateFunction", value);
        return this;
      }

      public Builder setOnlineSearchMode(String value) {
        mValues.put("onlineSearchMode", value);
        return this;
      }

      public Builder setSelected(boolean value) {
        mValues.put("selected", value);
        return this;
      }

      public Builder setChangedRESTVehicle(long value) {
        mValues.put("changedRESTVehicle", value);
        return this;
      }

      /**
       * dealerPoiId is a long and appears only in this builder; nothing here checks that it
       * matches an existing row.
       */
      public Builder setDealerPoiId(long value) {
        mValues.put("dealerPoiId", value);
        return this;
      }
    }
  }

  /**
   * Contract for the vehicleStatus path; VIEW_URIS is empty, and deleteAll clears it.
   */
  public static class VehicleStatus implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("vehicleStatus")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.vehicleStatus";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.vehicleStatus";

    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.VehicleStatus.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.VehicleStatus.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the vehicleStatus URI. Door, window and light states are strings, and the
     * measured values are longs.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.VehicleStatus.CONTENT_URI);
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      /**
       * Each door, window, hood, trunk and sunroof state is its own string key; the builder does
       * not combine them.
       */
      public Builder setDoorDriverFront(String value) {
        mValues.put("doorDriverFront", value);
        return this;
      }

      public Builder setDoorDriverRear(String value) {
        mValues.put("doorDriverRear", value);
        return this;
      }

      public Builder setDoorPassengerFront(String value) {
        mValues.put("doorPassengerFront", value);
        return this;
      }

      public Builder setDoorPassengerRear(String value) {
        mValues.put("doorPassengerRear", value);
        return this;
      }

      public Builder setHood(String value) {
        mValues.put("hood", value);
        return this;
      }

      public Builder setTrunk(String value) {
        mValues.put("trunk", value);
        return this;
      }

      public Builder setWindowDriverFront(String value) {
        mValues.put("windowDriverFront", value);
        return this;
      }

      public Builder setWindowDriverRear(String value) {
        mValues.put("windowDriverRear", value);
        return this;
      }

      public Builder setWindowPassengerFront(String value) {
        mValues.put("windowPassengerFront", value);
        return this;
      }

      public Builder setWindowPassengerRear(String value) {
        mValues.put("windowPassengerRear", value);
        return this;
      }

      public Builder setSunroof(String value) {
        mValues.put("sunroof", value);
        return this;
      }

      public Builder setDoorLockState(String value) {
        mValues.put("doorLockState", value);
        return this;
      }

      public Builder setParkingLight(String value) {
        mValues.put("parkingLight", value);
        return this;
      }

      public Builder setPositionLight(String value) {
        mValues.put("positionLight", value);
        return this;
      }

      /**
       * mileage is a long, so fractional values must be rounded by the caller before they are
       * stored.
       */
      public Builder setMileage(long value) {
        mValues.put("mileage", value);
        return this;
      }

      public Builder setRemainingFuel(long value) {
        mValues.put("remainingFuel", value);
        return this;
      }

      public Builder setMaxFuel(long value) {
        mValues.put("maxFuel", value);
        return this;
      }

      /**
       * Each range comes as a pair of keys, one plain and one ending in Mls; the builder converts
       * neither into the other, so both are set separately.
       */
      public Builder setRemainingRangeFuel(long value) {
        mValues.put("remainingRangeFuel", value);
        return this;
      }

      public Builder setRemainingRangeFuelMls(long value) {
        mValues.put("remainingRangeFuelMls", value);
        return this;
      }

      public Builder setMaxRangeFuel(long value) {
        mValues.put("maxRangeFuel", value);
        return this;
      }

      public Builder setMaxRangeFuelMls(long value) {
        mValues.put("maxRangeFuelMls", value);
        return this;
      }

      public Builder setRemainingRangeElectric(long value) {
        mValues.put("remainingRangeElectric", value);
        return this;
      }

      public Builder setRemainingRangeElectricMls(long value) {
        mValues.put("remainingRangeElectricMls", value);
        return this;
      }

      public Builder setMaxRangeElectric(long value) {
        mValues.put("maxRangeElectric", value);
        return this;
      }

      public Builder setMaxRangeElectricMls(long value) {
        mValues.put("maxRangeElectricMls", value);
        return this;
      }

      public Builder setConnectionStatus(String value) {
        mValues.put("connectionStatus", value);
        return this;
      }

      public Builder setChargingStatus(String value) {
        mValues.put("chargingStatus", value);
        return this;
      }

      /**
       * chargingTimeRemaining and chargingLevelHv are longs with no range check.
       */
      public Builder setChargingTimeRemaining(long value) {
        mValues.put("chargingTimeRemaining", value);
        return this;
      }

      public Builder setChargingLevelHv(long value) {
        mValues.put("chargingLevelHv", value);
        return this;
      }

      public Builder setLastChargingEndReason(String value) {
        mValues.put("lastChargingEndReason", value);
        return this;
      }

      public Builder setLastChargingEndResult(String value) {
        mValues.put("lastChargingEndResult", value);
        return this;
      }

      /**
       * updateTime is a long supplied by the caller, and updateReason is a free string.
       */
      public Builder setUpdateTime(long value) {
        mValues.put("updateTime", value);
        return this;
      }

      public Builder setUpdateReason(String value) {
        mValues.put("updateReason", value);
        return this;
      }

      /**
       * Battery, inside and outside temperatures are longs, so only whole numbers are stored.
       */
      public Builder setBatteryTemperature(long value) {
        mValues.put("batteryTemperature", value);
        return this;
      }

      public Builder setInsideTemperature(long value) {
        mValues.put("insideTemperature", value);
        return this;
      }

      public Builder setOutsideTemperature(long value) {
        mValues.put("outsideTemperature", value);
        return this;
      }

      public Builder setRearWindow(String value) {
        mValues.put("rearWindow", value);
        return this;
      }

      public Builder setConvertibleRoofState(String value) {
        mValues.put("convertibleRoofState", value);
        return this;
      }

      /**
       * changedRESTStatus takes a long, like changedRESTVehicle in the vehicle builders.
       */
      public Builder setChangedRESTStatus(long value) {
        mValues.put("changedRESTStatus", value);
        return this;
      }
    }
  }

  /**
   * Contract for the webCallLatLng path; its Builder has the same five keys as
   * chargingStationsCalls.
   */
  public static class WebCallLatLng implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("webCallLatLng")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.webCallLatLng";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.webCallLatLng";

    /**
     * Empty read-only set, registered under webCallLatLng in REFERENCING_VIEWS.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.WebCallLatLng.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.WebCallLatLng.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the webCallLatLng URI.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.WebCallLatLng.CONTENT_URI);
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * distance2current is a long and requested is a long; neither is set automatically.
       */
      public Builder setDistance2current(long value) {
        mValues.put("distance2current", value);
        return this;
      }

      public Builder setRequested(long value) {
        mValues.put("requested", value);
        return this;
      }

      public Builder setCallType(String value) {
        mValues.put("callType", value);
        return this;
      }
    }
  }

  /**
   * Contract for the allPoi path. Its URI is listed in the VIEW_URIS of Bike, Chargingstation and
   * Poi, and deleteAll does not call its delete.
   */
  public static class AllPoi implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("allPoi")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.allPoi";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.allPoi";

    /**
     * Empty read-only set: AllPoi lists no further URIs of its own.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Single-row URI: the allPoi URI with the decimal id appended.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    /**
     * Same unfiltered delete as the other classes, pointed at the allPoi URI; deleteAll does not
     * call it.
     */
    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.AllPoi.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.AllPoi.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the allPoi URI. Several keys share names with Poi and Chargingstation keys
     * but take different Java types.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.AllPoi.CONTENT_URI);
      }

      /**
       * origID is a long; the builder does not check it against any other table.
       */
      public Builder setOrigID(long value) {
        mValues.put("origID", value);
        return this;
      }

      public Builder setType(String value) {
        mValues.put("type", value);
        return this;
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      public Builder setStreet(String value) {
        mValues.put("street", value);
        return this;
      }

      public Builder setStreetNumber(String value) {
        mValues.put("streetNumber", value);
        return this;
      }

      public Builder setCity(String value) {
        mValues.put("city", value);
        return this;
      }

      public Builder setPostalCode(String value) {
        mValues.put("postalCode", value);
        return this;
      }

      public Builder setCounty(String value) {
        mValues.put("county", value);
        return this;
      }

      public Builder setCountry(String value) {
        mValues.put("country", value);
        return this;
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * rating is a String here, while the Poi builder stores a double under the same key.
       */
      public Builder setRating(String value) {
        mValues.put("rating", value);
        return this;
      }

      public Builder setFormattedAddress(String value) {
        mValues.put("formattedAddress", value);
        return this;
      }

      public Builder setDistance2current(long value) {
        mValues.put("distance2current", value);
        return this;
      }

      /**
       * preferredPartner, and favorite below, take longs here, while the chargingstation builder
       * takes booleans for them.
       */
      public Builder setPreferredPartner(long value) {
        mValues.put("preferredPartner", value);
        return this;
      }

      public Builder setFavorite(long value) {
        mValues.put("favorite", value);
        return this;
      }

      /**
       * favoriteDate is a String here, while Chargingstation and Poi store a long under this key.
       */
      public Builder setFavoriteDate(String value) {
        mValues.put("favoriteDate", value);
        return this;
      }

      public Builder setReachability(String value) {
        mValues.put("reachability", value);
        return this;
      }

      /**
       * Uses the shared charginstationId key as a long.
       */
      public Builder setCharginstationId(long value) {
        mValues.put("charginstationId", value);
        return this;
      }
    }
  }

  /**
   * Contract for the authCollect path. Its URI is listed in AuthMethods' VIEW_URIS, and deleteAll
   * does not call its delete.
   */
  public static class AuthCollect implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("authCollect")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.authCollect";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.authCollect";

    /**
     * Empty read-only set for authCollect.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.AuthCollect.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.AuthCollect.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder with only serverId and label, without the charginstationId key that the authMethods
     * builder has.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.AuthCollect.CONTENT_URI);
      }

      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the bikegroup path. Its URI is listed in Bike's VIEW_URIS, and deleteAll does not
   * call its delete.
   */
  public static class Bikegroup implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("bikegroup")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.bikegroup";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.bikegroup";

    /**
     * Empty read-only set for bikegroup.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Bikegroup.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Bikegroup.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the bikegroup URI; several keys match Bike's builder but take longs where
     * Bike's take booleans or doubles.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Bikegroup.CONTENT_URI);
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      /**
       * used is a long; no check ties it to maxSlots or usedSlots.
       */
      public Builder setUsed(long value) {
        mValues.put("used", value);
        return this;
      }

      /**
       * canBeRented, canBeReturned and favorite take longs here, not booleans as in Bike's
       * builder.
       */
      public Builder setCanBeRented(long value) {
        mValues.put("canBeRented", value);
        return this;
      }

      public Builder setCanBeReturned(long value) {
        mValues.put("canBeReturned", value);
        return this;
      }

      public Builder setFavorite(long value) {
        mValues.put("favorite", value);
        return this;
      }

      public Builder setMaxSlots(long value) {
        mValues.put("maxSlots", value);
        return this;
      }

      public Builder setUsedSlots(long value) {
        mValues.put("usedSlots", value);
        return this;
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      public Builder setStreet(String value) {
        mValues.put("street", value);
        return this;
      }

      public Builder setCity(String value) {
        mValues.put("city", value);
        return this;
      }

      public Builder setPostalCode(String value) {
        mValues.put("postalCode", value);
        return this;
      }

      public Builder setCountry(String value) {
        mValues.put("country", value);
        return this;
      }

      public Builder setCreated(long value) {
        mValues.put("created", value);
        return this;
      }

      public Builder setProviderName(String value) {
        mValues.put("providerName", value);
        return this;
      }

      public Builder setNumber(long value) {
        mValues.put("number", value);
        return this;
      }

      /**
       * distance is a long here, while Bike's builder stores a double.
       */
      public Builder setDistance(long value) {
        mValues.put("distance", value);
        return this;
      }
    }
  }

  /**
   * Contract for the chargingSmall path. Its URI is listed in the VIEW_URIS of ChargingConnector
   * and Chargingstation, and deleteAll does not call its delete.
   */
  public static class ChargingSmall implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("chargingSmall")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.chargingSmall";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.chargingSmall";

    /**
     * Empty read-only set for chargingSmall.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Example: id 9 gives the chargingSmall URI followed by /9.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.ChargingSmall.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.ChargingSmall.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the chargingSmall URI, holding a subset of the chargingstation keys plus
     * isChademo.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.ChargingSmall.CONTENT_URI);
      }

      public Builder setType(String value) {
        mValues.put("Type", value);
        return this;
      }

      /**
       * Uses the shared charginstationId key as a long.
       */
      public Builder setCharginstationId(long value) {
        mValues.put("charginstationId", value);
        return this;
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      public Builder setAvailability(String value) {
        mValues.put("availability", value);
        return this;
      }

      public Builder setAccess(String value) {
        mValues.put("access", value);
        return this;
      }

      public Builder setOpeningHours(String value) {
        mValues.put("openingHours", value);
        return this;
      }

      public Builder setLocation(String value) {
        mValues.put("location", value);
        return this;
      }

      public Builder setOperator(String value) {
        mValues.put("operator", value);
        return this;
      }

      /**
       * preferredPartner, freeCharge, greenEnergy, favorite and open24h are booleans here, as in
       * the chargingstation builder.
       */
      public Builder setPreferredPartner(boolean value) {
        mValues.put("preferredPartner", value);
        return this;
      }

      public Builder setFreeCharge(boolean value) {
        mValues.put("freeCharge", value);
        return this;
      }

      public Builder setPaymentMethods(String value) {
        mValues.put("paymentMethods", value);
        return this;
      }

      public Builder setAuthenticationMethods(String value) {
        mValues.put("authenticationMethods", value);
        return this;
      }

      public Builder setGreenEnergy(boolean value) {
        mValues.put("greenEnergy", value);
        return this;
      }

      public Builder setFavorite(boolean value) {
        mValues.put("favorite", value);
        return this;
      }

      public Builder setServiceType(String value) {
        mValues.put("serviceType", value);
        return this;
      }

      public Builder setDistance2car(long value) {
        mValues.put("distance2car", value);
        return this;
      }

      public Builder setDistance2current(long value) {
        mValues.put("distance2current", value);
        return this;
      }

      public Builder setReachability(String value) {
        mValues.put("reachability", value);
        return this;
      }

      public Builder setUpdatedDynamic(long value) {
        mValues.put("updatedDynamic", value);
        return this;
      }

      public Builder setUpdatedStatic(long value) {
        mValues.put("updatedStatic", value);
        return this;
      }

      public Builder setOpen24h(boolean value) {
        mValues.put("open24h", value);
        return this;
      }

      /**
       * isChademo takes a long, not a boolean.
       */
      public Builder setIsChademo(long value) {
        mValues.put("isChademo", value);
        return this;
      }
    }
  }

  /**
   * Contract for the operatorCollect path. Its URI is listed in Chargingstation's VIEW_URIS, and
   * deleteAll does not call its delete.
   */
  public static class OperatorCollect implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("operatorCollect")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.operatorCollect";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.operatorCollect";

    /**
     * Empty read-only set for operatorCollect.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.OperatorCollect.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.OperatorCollect.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder with just serverId and label, the same pair as the other collect builders.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.OperatorCollect.CONTENT_URI);
      }

      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the paymentCollect path. Its URI is listed in PaymentMethods' VIEW_URIS, and
   * deleteAll does not call its delete.
   */
  public static class PaymentCollect implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("paymentCollect")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.paymentCollect";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.paymentCollect";

    /**
     * Empty read-only set for paymentCollect.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.PaymentCollect.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.PaymentCollect.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder with serverId and label, matching the paymentMethods keys minus charginstationId.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.PaymentCollect.CONTENT_URI);
      }

      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the plugCollect path. Its URI is listed in ChargingConnector's VIEW_URIS, and
   * deleteAll does not call its delete.
   */
  public static class PlugCollect implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("plugCollect")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.plugCollect";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.plugCollect";

    /**
     * Empty read-only set for plugCollect.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.PlugCollect.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.PlugCollect.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder with serverId and label, like the other collect builders.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.PlugCollect.CONTENT_URI);
      }

      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  /**
   * Contract for the plugCollectMissing path. Its URI is also listed in ChargingConnector's
   * VIEW_URIS, and deleteAll does not call its delete.
   */
  public static class PlugCollectMissing implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("plugCollectMissing")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.plugCollectMissing";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.plugCollectMissing";

    /**
     * Empty read-only set for plugCollectMissing.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>());

    public static Builder newBuilder() {
      return new Builder();
    }

    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.PlugCollectMissing.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b()
                .delete(CDCommContract.PlugCollectMissing.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder with serverId and label, bound to the plugCollectMissing URI.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.PlugCollectMissing.CONTENT_URI);
      }

      public Builder setServerId(String value) {
        mValues.put("serverId", value);
        return this;
      }

      public Builder setLabel(String value) {
        mValues.put("label", value);
        return this;
      }
    }
  }

  static {
    // Runs after CONTENT_AUTHORITY and BASE_CONTENT_URI are set, because static initializers run
    // in textual order. Each X.CONTENT_URI read below initializes that nested class on first use.
    HashMap<Uri, Set<Uri>> map = new HashMap<Uri, Set<Uri>>();
    // Poi is listed first although its class is declared after this block; a nested class's
    // position in the file does not change when it initializes.
    map.put(Poi.CONTENT_URI, Poi.VIEW_URIS);
    map.put(PoiPhoneNumber.CONTENT_URI, PoiPhoneNumber.VIEW_URIS);
    map.put(Wearables.CONTENT_URI, Wearables.VIEW_URIS);
    map.put(AuthMethods.CONTENT_URI, AuthMethods.VIEW_URIS);
    map.put(Bike.CONTENT_URI, Bike.VIEW_URIS);
    map.put(CbsData.CONTENT_URI, CbsData.VIEW_URIS);
    map.put(ChargingConnector.CONTENT_URI, ChargingConnector.VIEW_URIS);
    map.put(ChargingStationsCalls.CONTENT_URI, ChargingStationsCalls.VIEW_URIS);
    map.put(Chargingprofile.CONTENT_URI, Chargingprofile.VIEW_URIS);
    map.put(Chargingstation.CONTENT_URI, Chargingstation.VIEW_URIS);
    map.put(Chargingtimer.CONTENT_URI, Chargingtimer.VIEW_URIS);
    map.put(CheckControlMessages.CONTENT_URI, CheckControlMessages.VIEW_URIS);
    map.put(LocalSearchQuery.CONTENT_URI, LocalSearchQuery.VIEW_URIS);
    map.put(Login.CONTENT_URI, Login.VIEW_URIS);
    map.put(OperationLog.CONTENT_URI, OperationLog.VIEW_URIS);
    map.put(PaymentMethods.CONTENT_URI, PaymentMethods.VIEW_URIS);
    map.put(Position.CONTENT_URI, Position.VIEW_URIS);
    map.put(ReceivePushMsg.CONTENT_URI, ReceivePushMsg.VIEW_URIS);
    map.put(Vehicle.CONTENT_URI, Vehicle.VIEW_URIS);
    map.put(VehicleStatus.CONTENT_URI, VehicleStatus.VIEW_URIS);
    map.put(WebCallLatLng.CONTENT_URI, WebCallLatLng.VIEW_URIS);
    // From here on, the keys are the nine URIs that also appear inside other classes' VIEW_URIS
    // sets, so they are both keys and values in this map.
    map.put(AllPoi.CONTENT_URI, AllPoi.VIEW_URIS);
    map.put(AuthCollect.CONTENT_URI, AuthCollect.VIEW_URIS);
    map.put(Bikegroup.CONTENT_URI, Bikegroup.VIEW_URIS);
    map.put(ChargingSmall.CONTENT_URI, ChargingSmall.VIEW_URIS);
    map.put(OperatorCollect.CONTENT_URI, OperatorCollect.VIEW_URIS);
    map.put(PaymentCollect.CONTENT_URI, PaymentCollect.VIEW_URIS);
    map.put(PlugCollect.CONTENT_URI, PlugCollect.VIEW_URIS);
    map.put(PlugCollectMissing.CONTENT_URI, PlugCollectMissing.VIEW_URIS);
    // VehicleExt is added last. The thirty path segments are all distinct, so no put replaces an
    // earlier entry, and the map ends with thirty keys.
    map.put(VehicleExt.CONTENT_URI, VehicleExt.VIEW_URIS);
    // Wrapped read-only before it is published. The wrapper is backed by map, but map is a local
    // variable that nothing keeps after this block, so the contents stay fixed.
    REFERENCING_VIEWS = Collections.unmodifiableMap(map);
  }

  /**
   * Contract for the Poi path, declared after the static block that already reads it. VIEW_URIS
   * lists AllPoi, and deleteAll calls this class first.
   */
  public static class Poi implements BaseColumns {
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                                                          .appendPath("Poi")
                                                          .build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.cdcomm.Poi";

    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.cdcomm.Poi";

    /**
     * Reading AllPoi.CONTENT_URI initializes AllPoi if needed, so the set holds that fully built
     * URI.
     */
    static final Set<Uri> VIEW_URIS = Collections.unmodifiableSet(new HashSet<Uri>(
                                                                    Arrays.asList(AllPoi.CONTENT_URI)));

    public static Builder newBuilder() {
      return new Builder();
    }

    /**
     * Example: id 21 gives the Poi URI followed by /21; that URI is not a key of
     * REFERENCING_VIEWS.
     */
    public static Uri buildUriWithId(long id) {
      return CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build();
    }

    /**
     * Unfiltered delete on the Poi URI; deleteAll runs it before PoiPhoneNumber's.
     */
    public static int delete() {
      return Mechanoid.b().delete(CDCommContract.Poi.CONTENT_URI, null, null);
    }

    public static int delete(String selection, String[] selectionArgs) {
      return Mechanoid.b().delete(CDCommContract.Poi.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Builder bound to the Poi URI, with twenty-five keys of mixed types.
     */
    public static class Builder extends com.robotoworks.mechanoid.db.AbstractValuesBuilder {
      private Builder() {
        super(Mechanoid.a(), CDCommContract.Poi.CONTENT_URI);
      }

      /**
       * localSearchId is the same key that LocalSearchQuery's builder sets.
       */
      public Builder setLocalSearchId(long value) {
        mValues.put("localSearchId", value);
        return this;
      }

      public Builder setName(String value) {
        mValues.put("name", value);
        return this;
      }

      public Builder setStreet(String value) {
        mValues.put("street", value);
        return this;
      }

      public Builder setCity(String value) {
        mValues.put("city", value);
        return this;
      }

      public Builder setPostalCode(String value) {
        mValues.put("postalCode", value);
        return this;
      }

      public Builder setCountry(String value) {
        mValues.put("country", value);
        return this;
      }

      public Builder setWebsite(String value) {
        mValues.put("website", value);
        return this;
      }

      public Builder setLat(double value) {
        mValues.put("lat", value);
        return this;
      }

      public Builder setLon(double value) {
        mValues.put("lon", value);
        return this;
      }

      /**
       * rating is a double here, while the AllPoi builder stores a String under this key.
       */
      public Builder setRating(double value) {
        mValues.put("rating", value);
        return this;
      }

      public Builder setFormattedAddress(String value) {
        mValues.put("formattedAddress", value);
        return this;
      }

      public Builder setType(String value) {
        mValues.put("type", value);
        return this;
      }

      public Builder setRegion(String value) {
        mValues.put("region", value);
        return this;
      }

      public Builder setStreetNumber(String value) {
        mValues.put("streetNumber", value);
        return this;
      }

      /**
       * posX and posY are separate doubles next to lat and lon, with no conversion between them.
       */
      public Builder setPosX(double value) {
        mValues.put("posX", value);
        return this;
      }

      public Builder setPosY(double value) {
        mValues.put("posY", value);
        return this;
      }

      /**
       * favorite is a boolean here, and favoriteDate below is a long.
       */
      public Builder setFavorite(boolean value) {
        mValues.put("favorite", value);
        return this;
      }

      public Builder setSlice(long value) {
        mValues.put("slice", value);
        return this;
      }

      public Builder setLevel(long value) {
        mValues.put("level", value);
        return this;
      }

      public Builder setDistance2car(long value) {
        mValues.put("distance2car", value);
        return this;
      }

      public Builder setDistance2current(long value) {
        mValues.put("distance2current", value);
        return this;
      }

      public Builder setReachability(String value) {
        mValues.put("reachability", value);
        return this;
      }

      /**
       * updated takes a long and is not set automatically.
       */
      public Builder setUpdated(long value) {
        mValues.put("updated", value);
        return this;
      }

      public Builder setVin(String value) {
        mValues.put("vin", value);
        return this;
      }

      /**
       * contactID is stored as a string; the builder does not check it.
       */
      public Builder setContactID(String value) {
        mValues.put("contactID", value);
        return this;
      }

      public Builder setFavoriteDate(long value) {
        mValues.put("favoriteDate", value);
        return this;
      }
    }
  }
}
