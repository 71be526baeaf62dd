package de.torvatec.android.remote.communication.intermodal;

import de.torvatec.android.remote.communication.routing.IntermodalRouteRequest;

/**
 * Public interface definition for IntermodalRouting communication
 * 
 * 
 */
public interface IntermodalRoutingCommunication {

    /**
     * Request the intermodal Routing
     * 
     * @param inputParam the required input parms to send a getIntermodalRoute
     *            request to the server
     */
    public void requestIntermodalRouting(IntermodalRouteRequest inputParam);

    /**
     * Registers the given listener for notifications regarding the result of the
     * requested intermodal routing.<br>
     * The listener can be registered multiple times without differentiation
     * between the different purposes of the calling class
     * 
     * @param listener object which implements the
     *            {@link IntermodalRoutingListener}
     */
    public void addRoutingListener(final IntermodalRoutingListener listener);
    
    /**
     * Unregister the given listener for notifications regarding the result of
     * the requested intermodal routing.
     * 
     * @param listener object which implements the
     *            {@link IntermodalRoutingListener}
     */
    void removeRoutingListener(final IntermodalRoutingListener listener);
}
