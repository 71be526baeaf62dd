// Replacement for Mechanoid's net.ServiceException (not served): a service call failed (I/O, bad status, bad body).
package com.robotoworks.mechanoid.net;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
