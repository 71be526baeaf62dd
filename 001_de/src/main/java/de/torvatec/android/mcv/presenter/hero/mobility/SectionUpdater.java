/*
 * Runnable posted by fillSlices to set one slice of the spider view to a ring count on the
 * handler's thread.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import de.torvatec.android.mcv.presenter.hero.mobility.view.AbstractRangeSpiderView;

class SectionUpdater implements Runnable {
    private final ReachabilityCalculator owner;
    private final AbstractRangeSpiderView view;
    private final int section;
    private final int sectionEnd;

    SectionUpdater(ReachabilityCalculator owner, final AbstractRangeSpiderView view, final int section, final int end) {
        this.owner = owner;
        this.view = view;
        this.section = section;
        this.sectionEnd = end;
    }

    @Override
    public void run() {
        // Converts the last reachable ring index into a count capped at 7: offset 3 gives 4, and
        // offset 8 gives 7.
        this.view.setSection(section, (sectionEnd + 1 <= 7 ? sectionEnd + 1 : 7));
    }
}
