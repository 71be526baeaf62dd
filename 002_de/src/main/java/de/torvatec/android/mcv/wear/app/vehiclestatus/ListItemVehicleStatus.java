package de.torvatec.android.mcv.wear.app.vehiclestatus;

/**
 * One line of the car checklist: icon, name, state and, for the mileage line, the mileage (-1 otherwise).
 */
public class ListItemVehicleStatus {

    private final int icon;
    private final String name;
    private final String state;
    private final int milage;

    /**
     * Lines other than mileage carry -1, so a mileage of 0 still counts as a real value.
     */
    public ListItemVehicleStatus(int icon, String name, String state) {
        this(icon, name, state, -1);
    }

    public ListItemVehicleStatus(int icon, String name, String state, int milage) {
        this.icon = icon;
        this.name = name;
        this.state = state;
        this.milage = milage;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public int getMilage() {
        return milage;
    }
}
