/*
 * Defines the sync-contacts action and wires it to its implementation. newIntent builds an Intent
 * for that action aimed at CDCommContactService, with an empty extras bundle. The nested
 * configuration creates a new SyncContactsOperation for each request. execute passes each request
 * to onExecute together with a new, empty argument object.
 */
package de.torvatec.android.communicate.ops.contact;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractSyncContactsOperation extends b {
	
	public static final String ACTION_SYNC_CONTACTS = "de.torvatec.android.communicate.ops.contact.CDCommContactService.actions.SYNC_CONTACTS";
	
	/**
	 * Has no fields, because the action takes no arguments.
	 */
	static class OperationArguments {
		
	}
	
	static class SyncContactsOperationConfiguration extends c {
		
	    @Override
	    public b a() {
	        return new SyncContactsOperation();
	    }
	    
	    @Override
	    public Intent a(o factory, Intent request) {
	        // Keeps the action fixed to ACTION_SYNC_CONTACTS and passes the original request's
	        // extras on unchanged.
	        return factory.a(ACTION_SYNC_CONTACTS, request.getExtras());
	    }
	}
	
	public static final Intent newIntent() {
	    Intent intent = new Intent(ACTION_SYNC_CONTACTS);
	    intent.setClass(Mechanoid.a(), CDCommContactService.class);
        intent.putExtras(new Bundle());
	    return intent;
	}
	
	@Override
	public OperationResult execute(e request) {
		return onExecute(request, new OperationArguments());
	}
	
	protected abstract OperationResult onExecute(e request, OperationArguments args);
}
