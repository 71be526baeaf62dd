/*
 * Holds one row of the AllPoi content source in memory: _id plus nineteen value columns, with a
 * record of which values were changed. Every setter stores a value and raises its matching dirty
 * flag, and createBuilder copies only flagged values into a CDCommContract.AllPoi builder for the
 * inherited ActiveRecord write path. Rows come in through get, which queries one id, or through
 * fromCursor, which loads the current row and clears all flags. The record also passes through
 * Parcels and Bundles with its values and flags intact, so unsaved edits survive the trip.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class AllPoiRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    //region Strongly typed content source columns
    public static String[] PROJECTION = new String[]{"_id","origID","type","name","street","streetNumber","city","postalCode","county","country","lat","lon","rating","formattedAddress","distance2current","preferredPartner","favorite","favoriteDate","reachability","charginstationId"};

    /**
     * Column positions in the same order as PROJECTION. setPropertiesFromCursor reads by these
     * numbers, so a cursor built with another projection, or a reordered PROJECTION, would load
     * values into the wrong fields.
     */
    public interface Indices {
        int _ID = 0;
        int ORIG_I_D = 1;
        int TYPE = 2;
        int NAME = 3;
        int STREET = 4;
        int STREET_NUMBER = 5;
        int CITY = 6;
        int POSTAL_CODE = 7;
        int COUNTY = 8;
        int COUNTRY = 9;
        int LAT = 10;
        int LON = 11;
        int RATING = 12;
        int FORMATTED_ADDRESS = 13;
        int DISTANCE2CURRENT = 14;
        int PREFERRED_PARTNER = 15;
        int FAVORITE = 16;
        int FAVORITE_DATE = 17;
        int REACHABILITY = 18;
        int CHARGINSTATION_ID = 19;

    }
    //endregion

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<AllPoiRecord> sFactory = new AllPoiRecordFactory();

    /**
     * Returns the single AllPoiRecordFactory instance created when the class loads, shared by
     * every caller.
     */
    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<AllPoiRecord> getFactory(){
        return sFactory;
    }

    /**
     * Supplies PROJECTION to the ActiveRecord base class; it is the same column list that get
     * queries with.
     */
    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    //region fields

    private long mOrigID;

    /**
     * Each value field is paired with a dirty flag. True means the value was set since the flags
     * were last cleared, and createBuilder will write it. Flags default to false on construction.
     */
    private boolean mOrigIDDirty;

    private String mType;

    private boolean mTypeDirty;

    private String mName;

    private boolean mNameDirty;

    private String mStreet;

    private boolean mStreetDirty;

    private String mStreetNumber;

    private boolean mStreetNumberDirty;

    private String mCity;

    private boolean mCityDirty;

    private String mPostalCode;

    private boolean mPostalCodeDirty;

    private String mCounty;

    private boolean mCountyDirty;

    private String mCountry;

    private boolean mCountryDirty;

    private double mLat;

    private boolean mLatDirty;

    private double mLon;

    private boolean mLonDirty;

    private String mRating;

    private boolean mRatingDirty;

    private String mFormattedAddress;

    private boolean mFormattedAddressDirty;

    private long mDistance2current;

    private boolean mDistance2currentDirty;

    private long mPreferredPartner;

    private boolean mPreferredPartnerDirty;

    private long mFavorite;

    private boolean mFavoriteDirty;

    private String mFavoriteDate;

    private boolean mFavoriteDateDirty;

    private String mReachability;

    private boolean mReachabilityDirty;

    private long mCharginstationId;

    private boolean mCharginstationIdDirty;

    //endregion

    //region Contructors
    public  AllPoiRecord(){
        // Bound to the AllPoi content URI with every flag false, so the builder of a fresh record
        // stays empty until a setter is called.
        super(CDCommContract.AllPoi.CONTENT_URI);
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: id, then the nineteen values,
     * then the flag array. Changing one side without the other shifts every later field.
     */
    AllPoiRecord(Parcel parcel){
        super(CDCommContract.AllPoi.CONTENT_URI);
        setId(parcel.readLong());
        mOrigID = parcel.readLong();
        mType = parcel.readString();
        mName = parcel.readString();
        mStreet = parcel.readString();
        mStreetNumber = parcel.readString();
        mCity = parcel.readString();
        mPostalCode = parcel.readString();
        mCounty = parcel.readString();
        mCountry = parcel.readString();
        mLat = parcel.readDouble();
        mLon = parcel.readDouble();
        mRating = parcel.readString();
        mFormattedAddress = parcel.readString();
        mDistance2current = parcel.readLong();
        mPreferredPartner = parcel.readLong();
        mFavorite = parcel.readLong();
        mFavoriteDate = parcel.readString();
        mReachability = parcel.readString();
        mCharginstationId = parcel.readLong();
        // Length 19 must match the array written by writeToParcel, one flag per value column; the
        // id has no flag.
        boolean[] dirtyFlags = new boolean[19];
        parcel.readBooleanArray(dirtyFlags);
        // Restoring the flags keeps the pending edits of an unsaved record after it crosses a
        // Parcel.
        mOrigIDDirty = dirtyFlags[0];
        mTypeDirty = dirtyFlags[1];
        mNameDirty = dirtyFlags[2];
        mStreetDirty = dirtyFlags[3];
        mStreetNumberDirty = dirtyFlags[4];
        mCityDirty = dirtyFlags[5];
        mPostalCodeDirty = dirtyFlags[6];
        mCountyDirty = dirtyFlags[7];
        mCountryDirty = dirtyFlags[8];
        mLatDirty = dirtyFlags[9];
        mLonDirty = dirtyFlags[10];
        mRatingDirty = dirtyFlags[11];
        mFormattedAddressDirty = dirtyFlags[12];
        mDistance2currentDirty = dirtyFlags[13];
        mPreferredPartnerDirty = dirtyFlags[14];
        mFavoriteDirty = dirtyFlags[15];
        mFavoriteDateDirty = dirtyFlags[16];
        mReachabilityDirty = dirtyFlags[17];
        mCharginstationIdDirty = dirtyFlags[18];
    }
    //endregion

    //region Getters and Setters

    public void setOrigID(long origID){

        // Setters assign the value and mark the column dirty, with no checks on the value.
        mOrigID = origID;
        mOrigIDDirty = true;

    }

    public long getOrigID(){
        return mOrigID;
    }

    public void setType(String type){

        // String setters accept null and store it as given; a dirty null is passed on to the
        // builder like any other value.
        mType = type;
        mTypeDirty = true;

    }

    public String getType(){
        return mType;
    }

    public void setName(String name){

        // The flag is raised even when the new value equals the old one, so setName("A") on a
        // record already named A still puts name into the next builder.
        mName = name;
        mNameDirty = true;

    }

    public String getName(){
        return mName;
    }

    public void setStreet(String street){

        mStreet = street;
        mStreetDirty = true;

    }

    public String getStreet(){
        return mStreet;
    }

    public void setStreetNumber(String streetNumber){

        mStreetNumber = streetNumber;
        mStreetNumberDirty = true;

    }

    public String getStreetNumber(){
        return mStreetNumber;
    }

    public void setCity(String city){

        mCity = city;
        mCityDirty = true;

    }

    public String getCity(){
        return mCity;
    }

    public void setPostalCode(String postalCode){

        mPostalCode = postalCode;
        mPostalCodeDirty = true;

    }

    public String getPostalCode(){
        return mPostalCode;
    }

    public void setCounty(String county){

        mCounty = county;
        mCountyDirty = true;

    }

    public String getCounty(){
        return mCounty;
    }

    public void setCountry(String country){

        mCountry = country;
        mCountryDirty = true;

    }

    public String getCountry(){
        return mCountry;
    }

    public void setLat(double lat){

        mLat = lat;
        mLatDirty = true;

    }

    public double getLat(){
        return mLat;
    }

    public void setLon(double lon){

        mLon = lon;
        mLonDirty = true;

    }

    public double getLon(){
        return mLon;
    }

    public void setRating(String rating){

        mRating = rating;
        mRatingDirty = true;

    }

    public String getRating(){
        return mRating;
    }

    public void setFormattedAddress(String formattedAddress){

        mFormattedAddress = formattedAddress;
        mFormattedAddressDirty = true;

    }

    public String getFormattedAddress(){
        return mFormattedAddress;
    }

    public void setDistance2current(long distance2current){

        mDistance2current = distance2current;
        mDistance2currentDirty = true;

    }

    public long getDistance2current(){
        return mDistance2current;
    }

    public void setPreferredPartner(long preferredPartner){

        mPreferredPartner = preferredPartner;
        mPreferredPartnerDirty = true;

    }

    public long getPreferredPartner(){
        return mPreferredPartner;
    }

    public void setFavorite(long favorite){

        mFavorite = favorite;
        mFavoriteDirty = true;

    }

    public long getFavorite(){
        return mFavorite;
    }

    public void setFavoriteDate(String favoriteDate){

        mFavoriteDate = favoriteDate;
        mFavoriteDateDirty = true;

    }

    public String getFavoriteDate(){
        return mFavoriteDate;
    }

    public void setReachability(String reachability){

        mReachability = reachability;
        mReachabilityDirty = true;

    }

    public String getReachability(){
        return mReachability;
    }

    public void setCharginstationId(long charginstationId){

        mCharginstationId = charginstationId;
        mCharginstationIdDirty = true;

    }

    public long getCharginstationId(){
        return mCharginstationId;
    }

    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract with the Parcel constructor: the id from the base class
        // comes first, then each value in PROJECTION order after _id.
        parcel.writeLong(getId());
        parcel.writeLong(mOrigID);
        parcel.writeString(mType);
        parcel.writeString(mName);
        parcel.writeString(mStreet);
        parcel.writeString(mStreetNumber);
        parcel.writeString(mCity);
        parcel.writeString(mPostalCode);
        parcel.writeString(mCounty);
        parcel.writeString(mCountry);
        parcel.writeDouble(mLat);
        parcel.writeDouble(mLon);
        parcel.writeString(mRating);
        parcel.writeString(mFormattedAddress);
        parcel.writeLong(mDistance2current);
        parcel.writeLong(mPreferredPartner);
        parcel.writeLong(mFavorite);
        parcel.writeString(mFavoriteDate);
        parcel.writeString(mReachability);
        parcel.writeLong(mCharginstationId);
        // Flags are listed in the same order as the value fields, index 0 for origID through index
        // 18 for charginstationId, matching the reads in the Parcel constructor.
        boolean[] dirtyFlags = new boolean[]{mOrigIDDirty,mTypeDirty,mNameDirty,mStreetDirty,mStreetNumberDirty,mCityDirty,mPostalCodeDirty,mCountyDirty,mCountryDirty,mLatDirty,mLonDirty,mRatingDirty,mFormattedAddressDirty,mDistance2currentDirty,mPreferredPartnerDirty,mFavoriteDirty,mFavoriteDateDirty,mReachabilityDirty,mCharginstationIdDirty};
        parcel.writeBooleanArray(dirtyFlags);
    }

    /**
     * Required by Parcelable; fromBundle relies on it when Bundle.getParcelable rebuilds the
     * record.
     */
    public static final Parcelable.Creator<AllPoiRecord> CREATOR = new Creator<AllPoiRecord>() {
        @Override
        public AllPoiRecord createFromParcel(Parcel parcel) {
            return new AllPoiRecord(parcel);
        }

        @Override
        public AllPoiRecord[] newArray(int i) {
            return new AllPoiRecord[i];
        }
    };

    //endregion

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // Only flagged values reach the builder. For example, fromCursor clears all flags and
        // setFavorite(1) then leaves the builder holding just favorite, so the other columns stay
        // out of the write. The id is never put into the builder.
        CDCommContract.AllPoi.Builder b = CDCommContract.AllPoi.newBuilder();
        if(mOrigIDDirty)
        {

            b.setOrigID(mOrigID);

        }
        if(mTypeDirty)
        {

            b.setType(mType);

        }
        if(mNameDirty)
        {

            b.setName(mName);

        }
        if(mStreetDirty)
        {

            b.setStreet(mStreet);

        }
        if(mStreetNumberDirty)
        {

            b.setStreetNumber(mStreetNumber);

        }
        if(mCityDirty)
        {

            b.setCity(mCity);

        }
        if(mPostalCodeDirty)
        {

            b.setPostalCode(mPostalCode);

        }
        if(mCountyDirty)
        {

            b.setCounty(mCounty);

        }
        if(mCountryDirty)
        {

            b.setCountry(mCountry);

        }
        if(mLatDirty)
        {

            b.setLat(mLat);

        }
        if(mLonDirty)
        {

            b.setLon(mLon);

        }
        if(mRatingDirty)
        {

            b.setRating(mRating);

        }
        if(mFormattedAddressDirty)
        {

            b.setFormattedAddress(mFormattedAddress);

        }
        if(mDistance2currentDirty)
        {

            b.setDistance2current(mDistance2current);

        }
        if(mPreferredPartnerDirty)
        {

            b.setPreferredPartner(mPreferredPartner);

        }
        if(mFavoriteDirty)
        {

            b.setFavorite(mFavorite);

        }
        if(mFavoriteDateDirty)
        {

            b.setFavoriteDate(mFavoriteDate);

        }
        if(mReachabilityDirty)
        {

            b.setReachability(mReachability);

        }
        if(mCharginstationIdDirty)
        {

            b.setCharginstationId(mCharginstationId);

        }
        return b;
    }

    @Override
    public void makeDirty(boolean isDirty) {
        // Sets all nineteen flags at once. True forces every column into the next builder; false
        // keeps the values but drops every pending change from it.
        mOrigIDDirty = isDirty;
        mTypeDirty = isDirty;
        mNameDirty = isDirty;
        mStreetDirty = isDirty;
        mStreetNumberDirty = isDirty;
        mCityDirty = isDirty;
        mPostalCodeDirty = isDirty;
        mCountyDirty = isDirty;
        mCountryDirty = isDirty;
        mLatDirty = isDirty;
        mLonDirty = isDirty;
        mRatingDirty = isDirty;
        mFormattedAddressDirty = isDirty;
        mDistance2currentDirty = isDirty;
        mPreferredPartnerDirty = isDirty;
        mFavoriteDirty = isDirty;
        mFavoriteDateDirty = isDirty;
        mReachabilityDirty = isDirty;
        mCharginstationIdDirty = isDirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {
            // Reads the cursor's current row without moving the cursor. Because it goes through
            // the setters, every field ends up dirty. fromCursor clears the flags afterwards, but
            // a direct caller keeps them raised.
            setId(cursor.getLong(Indices._ID));
    	setOrigID(cursor.getLong(Indices.ORIG_I_D));
    	setType(cursor.getString(Indices.TYPE));
    	setName(cursor.getString(Indices.NAME));
    	setStreet(cursor.getString(Indices.STREET));
    	setStreetNumber(cursor.getString(Indices.STREET_NUMBER));
    	setCity(cursor.getString(Indices.CITY));
    	setPostalCode(cursor.getString(Indices.POSTAL_CODE));
    	setCounty(cursor.getString(Indices.COUNTY));
    	setCountry(cursor.getString(Indices.COUNTRY));
    	setLat(cursor.getDouble(Indices.LAT));
    	setLon(cursor.getDouble(Indices.LON));
    	setRating(cursor.getString(Indices.RATING));
    	setFormattedAddress(cursor.getString(Indices.FORMATTED_ADDRESS));
    	setDistance2current(cursor.getLong(Indices.DISTANCE2CURRENT));
    	setPreferredPartner(cursor.getLong(Indices.PREFERRED_PARTNER));
    	setFavorite(cursor.getLong(Indices.FAVORITE));
    	setFavoriteDate(cursor.getString(Indices.FAVORITE_DATE));
    	setReachability(cursor.getString(Indices.REACHABILITY));
    	setCharginstationId(cursor.getLong(Indices.CHARGINSTATION_ID));

    }

    /**
     * The caller positions and closes the cursor; this method only reads the row the cursor is on.
     */
    public static AllPoiRecord fromCursor(Cursor cursor) {
        AllPoiRecord record = new AllPoiRecord();
        record.setPropertiesFromCursor(cursor);
	    // Make sure all the properties are marked as not dirty
	    record.makeDirty(false);
        return record;
    }

    public static AllPoiRecord fromBundle(Bundle bundle, String key){
         // The class loader is set so the Bundle can find this class when unparcelling;
         // getParcelable returns null when the key is absent.
         bundle.setClassLoader(AllPoiRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

   


    /**
     * Queries CONTENT_URI with the id appended as a path segment (id 42 ends the URI with /42) and
     * asks for the PROJECTION columns. Returns null when no row comes back.
     */
    public static AllPoiRecord get(long id) {

        ContentResolver cr = Mechanoid.b();
        Cursor cursor = null;

        try {
            cursor = cr.query(CDCommContract.AllPoi.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build(), PROJECTION, null, null, null);

            // moveToFirst is false on an empty cursor, which is the not-found case.
            if(!cursor.moveToFirst()){
                return null;
            }

            return fromCursor(cursor);

        } finally {
            // The finally block runs after either return and after any exception, so the cursor is
            // passed to Closeables.a on every path, including the null-return case.
            com.robotoworks.mechanoid.util.Closeables.a(cursor);
        }
    }
}
