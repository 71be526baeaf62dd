/*
 * Empty interface that DataCommunicationImpl implements; it declares no operations.
 */
package de.torvatec.android.remote.communication.data;

public interface DataCommunication {
}
