/*
 * Holds the one static CONFIG that processors use to resolve actions, and gives each service
 * instance a CDCommContactProcessor bound to that service.
 */
package de.torvatec.android.communicate.ops.contact;

import com.robotoworks.mechanoid.ops.OperationService;
import com.robotoworks.mechanoid.ops.k;
import com.robotoworks.mechanoid.ops.q;

public abstract class AbstractCDCommContactService extends OperationService {
	
	public static final q CONFIG = new CDCommContactServiceConfiguration();
	
	@Override
	protected k createProcessor() {
		return new CDCommContactProcessor(this);
	}
	
	public AbstractCDCommContactService(boolean forceQueue) {
		super(forceQueue);
	}
}
