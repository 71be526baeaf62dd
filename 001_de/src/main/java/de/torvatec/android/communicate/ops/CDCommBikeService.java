/*
 * Creates the bike service, passing a fixed false to AbstractCDCommBikeService's constructor.
 */
package de.torvatec.android.communicate.ops;

public class CDCommBikeService extends AbstractCDCommBikeService {

    public CDCommBikeService() {
        super(false);
    }
}
