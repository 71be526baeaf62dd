/*
 * Service that watches the device contacts while it is alive and hands a contact-sync intent to
 * Ops.a on each loader result. On creation, if contact permission is held, it starts a
 * CursorLoader over the contacts, filtered by SyncContactsOperation's selection. Destruction tears
 * the loader down. A static reference set in onCreate and cleared in onDestroy lets other code
 * reach the live service.
 */
package de.torvatec.android.communicate.surveillance;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.ops.contact.SyncContactsOperation;
import de.torvatec.android.communicate.utils.PermissionHelper;

/**
 * Watches the contact data via a loader and starts a contact sync whenever it changes.
 */
public class ContactChangeService extends Service implements Loader.OnLoadCompleteListener<Cursor> {

  private static final int LOADER_CONTACTS = 0;

  /**
   * This is null before the first onCreate and again after onDestroy, so callers of getInstance
   * must handle null.
   */
  private static ContactChangeService instance;

  public static class LocalBinder extends Binder {

    private final ContactChangeService service;

    public LocalBinder(ContactChangeService service) {
      this.service = service;
    }

    public ContactChangeService getService() {
      return service;
    }
  }

  private CursorLoader mCursorLoader;

  @Override public IBinder onBind(final Intent intent) {
    // Each bind returns a new binder that holds this same service.
    return new LocalBinder(this);
  }

  @Override public void onCreate() {
    L.b("onCreate " + (SyncContactsOperation.getWhereArgs() != null ? SyncContactsOperation.getWhereArgs()[0] : "null"));
    instance = this;
    // Permission is checked only here. If it is granted later, nothing is watched until the
    // service is created again.
    if (PermissionHelper.hasContactPermission(this)) {
      mCursorLoader = new CursorLoader(this, ContactsContract.Contacts.CONTENT_URI, null,
          SyncContactsOperation.getWhere(), SyncContactsOperation.getWhereArgs(), null);
      mCursorLoader.registerListener(LOADER_CONTACTS, this);
      mCursorLoader.startLoading();
    }
    super.onCreate();
  }

  @Override public void onDestroy() {
    L.b("onDestroy");
    instance = null;
    // The loader is null when permission was missing at creation. Reset releases the loader's
    // cursor.
    if (mCursorLoader != null) {
      mCursorLoader.unregisterListener(this);
      mCursorLoader.stopLoading();
      mCursorLoader.reset();
    }
    super.onDestroy();
  }

  public static ContactChangeService getInstance() {
    return instance;
  }

  @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
    L.b("StartCommand");
    // With START_STICKY, a service killed by the system is recreated, which runs onCreate and its
    // permission check again.
    return START_STICKY;
  }


  /**
   * This runs for the first load and for each reload the loader makes when contact data changes,
   * so a sync also starts right after creation.
   */
  @Override public void onLoadComplete(final Loader<Cursor> loader, final Cursor data) {
    L.b(" complete " + data.getCount());
    Ops.a(SyncContactsOperation.newIntent());
  }
}
