/*
 * Base for mock communications: super(context) enforces creation on the main thread, and
 * exceptions are ignored.
 */
package de.torvatec.android.remote.communication.common;

import android.content.Context;

public abstract class BaseMockCommunication extends BaseCommunication {

  protected BaseMockCommunication(Context context) {
    super(context);
  }

  @Override
  protected void handleException(String tag, Exception e) {
    // Do nothing here
  }
}
