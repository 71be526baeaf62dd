/*
 * Serializable value object for one row of a notification list. Each constructor yields a
 * different kind of row: the two-argument one a row carrying a title and the separator flag, the
 * three-argument one a regular entry with title, subtitle and date, and the no-argument one a row
 * whose only set state is the load-more flag. Everything else stays at Java defaults until a
 * setter changes it.
 */
package de.torvatec.android.remote.communication.gcm;

import java.io.Serializable;

public class NotificationElement implements Serializable {

    private static final long serialVersionUID = -3570763552325740235L;
    /**
     * Holds one of the TYPE_ constants below; no constructor sets it, so it stays 0, which matches
     * none of them, until setNotificationType is called.
     */
    private int notificationType;

    /**
     * The type constants are consecutive, each one more than the last, running from 1 for charging
     * profile to 7 for vehicle status.
     */
    public static final int TYPE_CHARGING_PROFILE = 1;
    public static final int TYPE_EFFICIENCY_DATA = TYPE_CHARGING_PROFILE + 1;
    public static final int TYPE_POI = TYPE_EFFICIENCY_DATA + 1;
    public static final int TYPE_RANGE_SPIDER = TYPE_POI + 1;
    public static final int TYPE_USER_PROFILE = TYPE_RANGE_SPIDER + 1;
    public static final int TYPE_VEHICLE = TYPE_USER_PROFILE + 1;
    public static final int TYPE_VEHICLE_STATUS = TYPE_VEHICLE + 1;

    private String title;
    private String subTitle;
    private long date;
    private boolean isDateSeperator;

    private boolean isLoadMoreElement;

    public boolean isLoadMoreElement() {
        return isLoadMoreElement;
    }

    public NotificationElement(String title, boolean isDateSeperator2) {
        this.title = title;
        setDateSeperator(isDateSeperator2);
    }

    public NotificationElement(String title, String subTitle, long date) {
        this.title = title;
        this.subTitle = subTitle;
        this.date = date;
    }

    public NotificationElement() {
        isLoadMoreElement = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isDateSeperator() {
        return isDateSeperator;
    }

    public void setDateSeperator(boolean isDateSeperator) {
        this.isDateSeperator = isDateSeperator;
    }

    /**
     * @return the notificationType
     */
    public int getNotificationType() {
        return notificationType;
    }

    /**
     * @param notificationType
     *            the notificationType to set
     */
    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

}
