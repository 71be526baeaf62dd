// Replacement for Mechanoid's runtime (not served): thrown when the runtime is used before Mechanoid.init.
package com.robotoworks.mechanoid;

public class MechanoidNotInitializedException extends RuntimeException {

    public MechanoidNotInitializedException() {
        super("Mechanoid.init(context) has not been called");
    }
}
