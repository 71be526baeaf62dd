/*
 * Immutable row of the status list: an icon resource id, a title and a value, set once in the
 * constructor and read through getters.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter;

class StatusEntry {

    private final int iconResId;
    private final String title;
    private final String value;

    StatusEntry(int iconResId, String title, String value) {
        this.iconResId = iconResId;
        this.title = title;
        this.value = value;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
