/*
 * Holds one row of a notification list. The constructor used decides the row's kind: the
 * two-argument form gives a title row that may be marked as a date separator, the three-argument
 * form gives an entry with title, subtitle and date, and the no-argument form gives a "load more"
 * placeholder. The category is set afterwards with setNotificationType and should be one of the
 * TYPE_ constants.
 */
package de.torvatec.android.remote.communication.gcm;

import java.io.Serializable;

public class NotificationElement implements Serializable {

    /**
     * A fixed id lets Java serialization keep reading instances written by earlier builds, as long
     * as field changes stay compatible.
     */
    private static final long serialVersionUID = -3570763552325740235L;

    /**
     * Charging profile notifications.
     */
    public static final int TYPE_CHARGING_PROFILE = 1;

    /**
     * Efficiency data notifications.
     */
    public static final int TYPE_EFFICIENCY_DATA = 2;

    /**
     * Poi notifications.
     */
    public static final int TYPE_POI = 3;

    /**
     * Range spider data notifications.
     */
    public static final int TYPE_RANGE_SPIDER = 4;

    /**
     * User profile data notifications.
     */
    public static final int TYPE_USER_PROFILE = 5;

    /**
     * Vehicles data notifications.
     */
    public static final int TYPE_VEHICLE = 6;

    /**
     * Vehicle status notifications.
     */
    public static final int TYPE_VEHICLE_STATUS = 7;

    private String title;
    private String subTitle;
    private long date;
    private boolean isDateSeperator;
    /**
     * Stays 0 until setNotificationType is called, and 0 matches none of the TYPE_ constants,
     * which run from 1 to 7. The setter does not check the value.
     */
    private int notificationType;

    /**
     * Marks the element as a "load more" entry.
     */
    private boolean isLoadMoreElement;

    public boolean isLoadMoreElement() {
        return isLoadMoreElement;
    }

    /**
     * Leaves subTitle null and date 0. When isDateSeperator is false, the result is a plain row
     * with only a title.
     */
    public NotificationElement(final String title, final boolean isDateSeperator) {
        this.title = title;
        setDateSeperator(isDateSeperator);
    }

    public NotificationElement(final String title, final String subTitle, final long date) {
        this.title = title;
        this.subTitle = subTitle;
        this.date = date;
    }

    /**
     * Every other field stays null, false or 0. This constructor is the only way to set
     * isLoadMoreElement, because the class has no setter for it.
     */
    public NotificationElement() {
        isLoadMoreElement = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    public long getDate() {
        return date;
    }

    public void setDate(final long date) {
        this.date = date;
    }

    public boolean isDateSeperator() {
        return isDateSeperator;
    }

    public void setDateSeperator(final boolean isDateSeperator) {
        this.isDateSeperator = isDateSeperator;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(final int notificationType) {
        this.notificationType = notificationType;
    }


}
