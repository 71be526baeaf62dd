/*
 * Wraps one REST endpoint per public method: each builds a result factory bound to this client and
 * passes it, with the request object, to the inherited get or post, returning the j that call
 * yields. Overloads without arguments create a default request and delegate to the overload that
 * takes one. The constructor sets two headers on the instance, and the three overrides hand the
 * superclass a log tag plus the writer and reader provider objects it asks for. Subclasses such as
 * CDComm only choose the base URL and the stack flag.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.net.ServiceException;
import com.robotoworks.mechanoid.net.d;
import com.robotoworks.mechanoid.net.f;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.net.k;

public abstract class AbstractCDComm extends k {
	private static final String LOG_TAG = "CDComm";
	/**
	 * Used by the CDComm constructors that take no base URL; it is protected so subclasses can
	 * pass it to this constructor.
	 */
	protected static final String DEFAULT_BASE_URL = "https://vehicle-api.example";
	
	/**
	 * Returns the fixed tag held in LOG_TAG, so every instance and subclass reports under the same
	 * tag unless it overrides this again.
	 */
	@Override
	protected String getLogTag() {
		return LOG_TAG;
	}
	
	/**
	 * A new provider instance is created each time the superclass calls this method.
	 */
	@Override
	protected f createWriterProvider() {
		return new DefaultCDCommWriterProvider();
	}

	@Override
	protected d createReaderProvider() {
		return new DefaultCDCommReaderProvider();
	}

	/**
	 * The headers are set after the superclass constructor has run with the base URL and the stack
	 * flag, so each subclass instance starts with form-encoded UTF-8 content and Connection close.
	 */
	public AbstractCDComm(String baseUrl, boolean useSystemHttpStack) {
		super(baseUrl, useSystemHttpStack);
		setHeader("Content-Type", "application/x-www-form-urlencoded; charset: UTF-8");
		setHeader("Connection", "close");	
	}
	
	public j<LoginResult> login() throws ServiceException{
		return login(new LoginRequest());
	}
	
	/**
	 * Only login and registerPush go through post; every other endpoint method here uses get.
	 */
	public j<LoginResult> login(LoginRequest data) throws ServiceException{
		// A new factory is created per call and given this client as its constructor argument.
		return post(data, new LoginResultFactory(this));
	}
	
	/**
	 * Overloads like this one pass a freshly constructed request with whatever defaults its
	 * constructor sets, so callers that need parameters must build and pass the request
	 * themselves.
	 */
	public j<RequestAllVehiclesResult> requestAllVehicles() throws ServiceException{
		return requestAllVehicles(new RequestAllVehiclesRequest());
	}
	
	public j<RequestAllVehiclesResult> requestAllVehicles(RequestAllVehiclesRequest data) throws ServiceException{
		return get(data, new RequestAllVehiclesResultFactory(this));
	}
	
	/**
	 * getVehicle, getVehicleStatus, getDestinations, getChargingProfile, getSingleVehicle,
	 * registerPush and getChargingstation have no no-argument overload, so callers must always
	 * supply a request.
	 */
	public j<GetVehicleResult> getVehicle(GetVehicleRequest data) throws ServiceException{
		return get(data, new GetVehicleResultFactory(this));
	}
	
	public j<GetVehicleStatusResult> getVehicleStatus(GetVehicleStatusRequest data) throws ServiceException{
		return get(data, new GetVehicleStatusResultFactory(this));
	}
	
	public j<GetDestinationsResult> getDestinations(GetDestinationsRequest data) throws ServiceException{
		return get(data, new GetDestinationsResultFactory(this));
	}
	
	public j<GetChargingProfileResult> getChargingProfile(GetChargingProfileRequest data) throws ServiceException{
		return get(data, new GetChargingProfileResultFactory(this));
	}
	
	public j<GetSingleVehicleResult> getSingleVehicle(GetSingleVehicleRequest data) throws ServiceException{
		return get(data, new GetSingleVehicleResultFactory(this));
	}
	
	public j<RegisterPushResult> registerPush(RegisterPushRequest data) throws ServiceException{
		return post(data, new RegisterPushResultFactory(this));
	}
	
	public j<GetLocalSearchResult> getLocalSearch() throws ServiceException{
		return getLocalSearch(new GetLocalSearchRequest());
	}
	
	public j<GetLocalSearchResult> getLocalSearch(GetLocalSearchRequest data) throws ServiceException{
		return get(data, new GetLocalSearchResultFactory(this));
	}
	
	public j<GetCallABikeResult> getCallABike() throws ServiceException{
		return getCallABike(new GetCallABikeRequest());
	}
	
	public j<GetCallABikeResult> getCallABike(GetCallABikeRequest data) throws ServiceException{
		return get(data, new GetCallABikeResultFactory(this));
	}
	
	public j<GetChargingstationSearchResult> getChargingstationSearch() throws ServiceException{
		return getChargingstationSearch(new GetChargingstationSearchRequest());
	}
	
	public j<GetChargingstationSearchResult> getChargingstationSearch(GetChargingstationSearchRequest data) throws ServiceException{
		return get(data, new GetChargingstationSearchResultFactory(this));
	}
	
	public j<GetChargingstationSearchStaticResult> getChargingstationSearchStatic() throws ServiceException{
		return getChargingstationSearchStatic(new GetChargingstationSearchStaticRequest());
	}
	
	public j<GetChargingstationSearchStaticResult> getChargingstationSearchStatic(GetChargingstationSearchStaticRequest data) throws ServiceException{
		return get(data, new GetChargingstationSearchStaticResultFactory(this));
	}
	
	public j<GetChargingstationResult> getChargingstation(GetChargingstationRequest data) throws ServiceException{
		return get(data, new GetChargingstationResultFactory(this));
	}
	
	public j<GetChargingstationsDynamicResult> getChargingstationsDynamic() throws ServiceException{
		return getChargingstationsDynamic(new GetChargingstationsDynamicRequest());
	}
	
	public j<GetChargingstationsDynamicResult> getChargingstationsDynamic(GetChargingstationsDynamicRequest data) throws ServiceException{
		return get(data, new GetChargingstationsDynamicResultFactory(this));
	}
	
	public j<GetChargingstationFilterResult> getChargingstationFilter() throws ServiceException{
		return getChargingstationFilter(new GetChargingstationFilterRequest());
	}
	
	public j<GetChargingstationFilterResult> getChargingstationFilter(GetChargingstationFilterRequest data) throws ServiceException{
		return get(data, new GetChargingstationFilterResultFactory(this));
	}
	

}
