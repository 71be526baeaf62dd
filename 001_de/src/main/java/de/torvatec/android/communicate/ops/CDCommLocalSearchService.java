/*
 * Creates the local search service with a fixed false for its superclass constructor.
 */
package de.torvatec.android.communicate.ops;

public class CDCommLocalSearchService extends AbstractCDCommLocalSearchService {

    public CDCommLocalSearchService() {
        super(false);
    }
}
