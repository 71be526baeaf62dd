/*
 * Holds one communication failure as a translated error code, an error type and the original
 * message. It can also hold an optional JsonError whose error and description fields carry the
 * JSON keys "error" and "description". The constructors chain from three arguments down to the
 * no-argument one, and every instance records its creation time. toString prints that time as a
 * time of day.
 */
package de.torvatec.android.remote.communication.common;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CommunicationError {

  /**
   * Readable labels for HTTP status codes, meant for use as mErrorCode values.
   */
  public static final String  ERROR_400                       = "400 - bad request";
  public static final String  ERROR_401                       = "401 - unauthorized";
  public static final String  ERROR_403                       = "403 - forbidden";
  public static final String  ERROR_404                       = "404 - not found";
  public static final String  ERROR_405                       = "405 - not allowed";
  public static final String  ERROR_409                       = "409 - conflict";
  public static final String  ERROR_416                       = "416 - requested range not satisfiable (out of bounds)";
  public static final String  ERROR_500                       = "500 - internal server error";
  public static final String  UNKNOWN                         = "unknown";
  public static final String  OTHER                           = "other";
  public static final String  ERROR_TECHNICAL                 = "technical error";
  public static final String  ERROR_OFFLINE                   = "offline";
  public static final String  ERROR_TIMEOUT                   = "timeout";
  public static final String  ERROR_AIRPLANEMODE_ON           = "air plane mode on";
  public static final String  ERROR_OAUTH_FAILED              = "oauth failed error";
  /**
   * Request-kind labels. POST is the string "push", not "post", so compare against the constant
   * rather than a literal.
   */
  public static final String  GET                             = "get";
  public static final String  PUT                             = "put";
  public static final String  POST                            = "push";
  public static final String  LOGOUT                          = "logout";

  /**
   * Null unless setJsonError was called. hasJsonError reports exactly this.
   */
  private JsonError           mJsonError;

  /**
   * Translated error code, e.g. {@link CommunicationError#ERROR_OFFLINE},
   * {@link CommunicationError#ERROR_TIMEOUT} or {@link CommunicationError#ERROR_AIRPLANEMODE_ON}
   * 
   */
  private String              mErrorCode;
  private String              mErrorType;
  /**
   * The field initializer runs for every constructor, so each error is stamped at creation in
   * epoch milliseconds.
   */
  private long                mCreationTimeStamp = new Date().getTime();
  private String              mOriginalMessage;

  /**
   * Chains to the two-argument constructor, which chains to the no-argument one, so all three
   * share the timestamp initialization.
   */
  public CommunicationError(String errorCode, String errorType, String originalMessage) {
    this(errorCode, errorType);
    mOriginalMessage = originalMessage;
  }

  public CommunicationError(String errorCode, String errorType) {
    this();
    this.mErrorCode = errorCode;
    this.mErrorType = errorType;
  }

  /**
   * Leaves code, type, message and JsonError all null.
   */
  public CommunicationError() {}

  public boolean hasJsonError() {
    return mJsonError != null;
  }

  public void setJsonError(JsonError jsonError) {
    this.mJsonError = jsonError;
  }

  public JsonError getJsonError() {
    return mJsonError;
  }

  public String getErrorCode() {
    return mErrorCode;
  }

  public void setErrorCode(String errorCode) {
    this.mErrorCode = errorCode;
  }

  public String getErrorType() {
    return mErrorType;
  }

  public void setErrorType(String errorType) {
    this.mErrorType = errorType;
  }

  public String getOriginalMessage() {
    return mOriginalMessage;
  }

  public void setOriginalMessage(String originalMessage) {
    this.mOriginalMessage = originalMessage;
  }

  /**
   * ERROR_OFFLINE.equals(...) tolerates a null mErrorCode and returns false in that case.
   */
  public boolean isOfflineError() {
    return ERROR_OFFLINE.equals(mErrorCode);
  }

  @Override
  public String toString() {

    GregorianCalendar gcCreationTime = new GregorianCalendar();
    gcCreationTime.setTimeInMillis(mCreationTimeStamp);
    // Uses the default time zone, and the fields are not zero-padded. For example, 09:05:03.007
    // prints as "9:5:3.7".
    String creationTime = gcCreationTime.get(Calendar.HOUR_OF_DAY) + ":" + gcCreationTime.get(Calendar.MINUTE) + ":"
        + gcCreationTime.get(Calendar.SECOND) + "." + gcCreationTime.get(Calendar.MILLISECOND);

    // Includes JsonError's own toString, or "null" when none is set.
    return "Error [mJsonError=" + mJsonError + ", mErrorCode=" + mErrorCode + ", mErrorType=" + mErrorType
        + ", mCreationTimeStamp=" + creationTime + ", mOriginalmessage=" + mOriginalMessage + "]";
  }

  /**
   * A non-static inner class, so creating one in code needs an enclosing CommunicationError
   * instance.
   */
  public class JsonError {

    /**
     * The JSON "error" value is read as an int, unlike the outer class's String error code.
     */
    @SerializedName("error")
    private int    mErrorCode;

    @SerializedName("description")
    private String mDescription;

    public int getErrorCode() {
      return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
      this.mErrorCode = errorCode;
    }

    public String getDescription() {
      return mDescription;
    }

    public void setDescription(String description) {
      this.mDescription = description;
    }

    @Override
    public String toString() {
      // Field values are printed unformatted.
      return "JsonError [mErrorCode=" + mErrorCode + ", mDescription=" + mDescription + "]";
    }
  }
}
