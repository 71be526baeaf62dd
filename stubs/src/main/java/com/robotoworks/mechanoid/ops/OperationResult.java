// Replacement for Mechanoid's OperationResult (not served): an operation's data, or the error it ended with,
// and the request intent it answers. b(...) makes one; b() is the data, c() whether it went well.
package com.robotoworks.mechanoid.ops;

import android.content.Intent;
import android.os.Bundle;

public class OperationResult {

    private final Bundle data;
    private final Throwable error;
    Intent request;

    private OperationResult(Bundle data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static OperationResult b(Bundle data) {
        return new OperationResult(data, null);
    }

    public static OperationResult b(Throwable error) {
        return new OperationResult(null, error);
    }

    public Bundle getData() {
        return data;
    }

    public Bundle b() {
        return data;
    }

    public boolean isOk() {
        return error == null;
    }

    public boolean c() {
        return isOk();
    }

    public Throwable getError() {
        return error;
    }

    public Intent getRequest() {
        return request;
    }
}
