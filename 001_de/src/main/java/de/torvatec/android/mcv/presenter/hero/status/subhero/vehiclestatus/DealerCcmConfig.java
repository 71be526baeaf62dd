package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import java.util.List;

/**
 * The check control message ids that offer a call to the dealer or to the breakdown service (read from JSON).
 */
class DealerCcmConfig {

    /**
     * No field has an initial value, so each getter returns null until the JSON reader sets it.
     * Callers must allow null.
     */
    private List<Integer> dealerCcmIdsPrimary;
    private List<Integer> dealerCcmIdsSecondary;
    private List<Integer> breakdownCcmIdsPrimary;
    private List<Integer> breakdownCcmIdsSecondary;

    public List<Integer> getDealerCcmIdsPrimary() {
        return dealerCcmIdsPrimary;
    }

    public List<Integer> getDealerCcmIdsSecondary() {
        return dealerCcmIdsSecondary;
    }

    public List<Integer> getBreakdownCcmIdsPrimary() {
        return breakdownCcmIdsPrimary;
    }

    public List<Integer> getBreakdownCcmIdsSecondary() {
        return breakdownCcmIdsSecondary;
    }
}
