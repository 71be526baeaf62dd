/*
 * Empty interface that ServiceGatewayImpl implements; it declares no operations.
 */
package de.torvatec.android.remote.communication.gateway;

public interface ServiceGateway {
}
