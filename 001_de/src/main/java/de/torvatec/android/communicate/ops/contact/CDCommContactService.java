/*
 * Concrete service that newIntent targets; passes forceQueue false to its base.
 */
package de.torvatec.android.communicate.ops.contact;

public class CDCommContactService extends AbstractCDCommContactService {

    public CDCommContactService() {
        super(false);
    }
}
