package de.torvatec.android.remote.communication.common;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Wrapper for handling different kinds of errors that can occur in the communication layer.
 * 
 */
public class CommunicationError {

	// ---------------------------------------------------------------------------------------------
	// Static constants
	// ---------------------------------------------------------------------------------------------

	public static final String ERROR_TIMEOUT = "timeout";
	/**
	 * Error codes are plain strings compared with equals. isOfflineError matches only
	 * ERROR_OFFLINE. handleFailedResponse instead stores the numeric HTTP status, e.g. "404", not
	 * these texts.
	 */
	public static final String ERROR_TECHNICAL = "technical error";
	public static final String ERROR_OFFLINE = "offline";
	public static final String ERROR_404 = "404 - not found";
	public static final String ERROR_400 = "400 - bad request";
	public static final String ERROR_405 = "405 - not allowed";
	public static final String ERROR_401 = "401 - unauthorized";
	public static final String ERROR_403 = "403 - forbidden";
	public static final String ERROR_500 = "500 - internal server error";
	public static final String ERROR_409 = "409 - conflict";
	public static final String ERROR_416 = "416 - requested range not satisfiable (out of bounds)";
	public static final String ERROR_AIRPLANEMODE_ON = "air plane mode on";
	public static final String ERROR_OAUTH_FAILED = "oauth failed error";
	public static final String OTHER = "other";
	public static final String UNKNOWN = "unknown";
	/**
	 * GET, LOGOUT, PUT and POST are used as error types. POST holds "push", so compare against the
	 * constant, not a literal.
	 */
	public static final String GET = "get";
	public static final String LOGOUT = "logout";
	public static final String PUT = "put";
	public static final String POST = "push";

	// ---------------------------------------------------------------------------------------------
	// Private member
	// ---------------------------------------------------------------------------------------------

	private JsonError mJsonError;
	private String mErrorCode;
	private String mErrorType;
	/**
	 * Creation time in epoch milliseconds, set when the object is built and shown by toString.
	 */
	private long mCreationTimeStamp = new Date().getTime();
	private String mOriginalMessage;

	// ---------------------------------------------------------------------------------------------
	// Inner classes
	// ---------------------------------------------------------------------------------------------

	public class JsonError {
		/**
		 * Gson maps the JSON keys "error" and "description" onto these fields. Being a non-static
		 * inner class, each instance holds a reference to an enclosing CommunicationError.
		 */
		@SerializedName("error")
		private int errorCode;
		@SerializedName("description")
		private String description;

		@Override
		public String toString() {
			return "JsonError [mErrorCode=" + errorCode + ", mDescription=" + description + "]";
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	/**
	 * Creates a new {@link CommunicationError} object with the given error code and error type.
	 * @param errorCode Code for the error
	 * @param errorType Type of the error
	 * @param originalMessage the originalMessage of the error
	 */
	public CommunicationError(final String errorCode, final String errorType, final String originalMessage) {

		// Chains through the two-argument constructor, so code and type are set before the
		// message.
		this(errorCode, errorType);
		mOriginalMessage = originalMessage;
	}

	/**
	 * Creates a new {@link CommunicationError} object with the given error code and error type.
	 * @param errorCode Code for the error
	 * @param errorType Type of the error
	 */
	public CommunicationError(final String errorCode, final String errorType) {

		this();
		mErrorCode = errorCode;
		mErrorType = errorType;
	}

	public CommunicationError() {
		super();
	}

	// ---------------------------------------------------------------------------------------------
	// Functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Indicates whether a {@link JsonError} object is attached to this instance.
	 * @return True or false.
	 */
	public boolean hasJsonError() {

		return mJsonError != null;
	}

	/**
	 * Sets the {@link JsonError} object.
	 * @param jsonError A {@link JsonError} object.
	 */
	public void setJsonError(final JsonError jsonError) {

		mJsonError = jsonError;
	}

	/**
	 * Returns the {@link JsonError} object.
	 * @return A {@link JsonError} object.
	 */
	public JsonError getJsonError() {

		return mJsonError;
	}

	/**
	 * Returns the error code.
	 * @return A unique identifier for the error.
	 */
	public String getErrorCode() {

		return mErrorCode;
	}

	/**
	 * Sets the error code for the error.
	 * @param errorCode A unique identifier for the error.
	 */
	public void setErrorCode(final String errorCode) {

		mErrorCode = errorCode;
	}

	/**
	 * Returns the way this error occurred via GET or POST call.
	 * @return The error type. (normally GET or POST)
	 */
	public String getErrorType() {

		return mErrorType;
	}

	/**
	 * Sets the type of this error, usually the HTTP method which was used.
	 * @param errorType The error type. (normally GET or POST)
	 */
	public void setErrorType(final String errorType) {

		mErrorType = errorType;
	}

	/**
	 * Returns the original error message.
	 * @return the original error message
	 */
	public String getOriginalMessage() {

		return mOriginalMessage;
	}

	/**
	 * Sets the original error message.
	 * @param originalMessage the original error message
	 */
	public void setOriginalMessage(final String originalMessage) {

		mOriginalMessage = originalMessage;
	}

	/**
	 * Indicates if the error refers to an offline event
	 * @return true or false
	 */
	public boolean isOfflineError() {

		// The constant comes first, so a null code gives false.
		return ERROR_OFFLINE.equals(mErrorCode);
	}

	@Override
	public String toString() {
		GregorianCalendar time = new GregorianCalendar();
		time.setTimeInMillis(mCreationTimeStamp);
		// Time of day only, without the date and without zero padding. For example, 09:05:03.007
		// prints as 9:5:3.7.
		String timeStampString = time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + ":" + time.get(Calendar.SECOND) + "." + time.get(Calendar.MILLISECOND);
		return "Error [mJsonError=" + mJsonError + ", mErrorCode=" + mErrorCode + ", mErrorType=" + mErrorType + ", mCreationTimeStamp=" + timeStampString
				+ ", mOriginalmessage=" + mOriginalMessage + "]";
	}
}
