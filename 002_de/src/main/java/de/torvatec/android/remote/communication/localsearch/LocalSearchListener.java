/*
 * Callbacks for one POI search run: start, finish, missing response data and a logout error.
 */
package de.torvatec.android.remote.communication.localsearch;

/**
 * Observer for {@link LocalSearchHttpCommunication}
 * 
 * 
 */
public interface LocalSearchListener {

	void onLocalSearchStarted();

	void onLocalSearchFinished();
	
	void onNoInternetConnection();
	
    void onAuthenticationError();
	
}
