/*
 * Turns a failed call into a user-facing message and a numeric code, taken from a plain string, a
 * Retrofit error response or a thrown exception. A response error gets its text from the JSON
 * error body when that body parses, and otherwise from the HTTP status. An IOException becomes
 * NETWORK_ERROR. Three constructors log through DBLog and the Fabric logger, so they assign
 * message and code before logging.
 */
package privovex.rippple.data.models.app;

import android.text.TextUtils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Logger;

import java.io.IOException;

import privovex.rippple.util.DBLog;
import privovex.rippple.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class ErrorWrapper {

    public String message;
    public int code;

    // Constructor with only a message
    public ErrorWrapper(String message) {
        this.message = message;
        // With no code given, UNKNOWN_ERROR (700) marks the error.
        this.code = HttpCodes.UNKNOWN_ERROR;
    }

    // Constructor with a message and code
    public ErrorWrapper(String message, int code) {
        this.message = message;
        this.code = code;
    }

    // Constructor with message and code, and doing logging
    public ErrorWrapper(String message, int code, String tag) {
        this.message = message;
        this.code = code;

        DBLog.e(tag, getFormattedMessage());
        Logger logger = Fabric.getLogger();
        logger.e(tag, getFormattedMessage());
    }

    // Generate an error message from the response
    public ErrorWrapper(retrofit2.Response response, String logTag) {
        // createErrorMessage reads the error body, which uses it up; the code is the raw HTTP
        // status.
        this.message = createErrorMessage(response);
        this.code = response.code();

        DBLog.e(logTag, getFormattedMessage());
        Logger logger = Fabric.getLogger();
        logger.e(logTag, getFormattedMessage());
    }

    // Generate an error message from the throwable
    public ErrorWrapper(Throwable e, String logTag) {
        // An IOException gets a fixed message and NETWORK_ERROR, and unlike other throwables it is
        // not logged.
        if (e instanceof IOException) {
            this.message = "Please check your internet connection!";
            this.code = HttpCodes.NETWORK_ERROR;
        } else {
            // getMessage may return null, which getFormattedMessage then prints as "Error 700 —
            // null".
            this.message = e.getMessage();
            this.code = HttpCodes.UNKNOWN_ERROR;

            DBLog.e(logTag, getFormattedMessage(), e);
            Logger logger = Fabric.getLogger();
            // Fabric receives the exception's simple class name, not the formatted message.
            logger.e(logTag, e.getClass().getSimpleName(), e);
        }
    }

    public boolean isNetworkError() {
        return code == HttpCodes.NETWORK_ERROR;
    }

    public String getMessage() {
        return message;
    }

    public String getFormattedMessage() {
        // Network errors show the bare message, and all others put the code in front. For example,
        // 404 with "Not found!" gives "Error 404 — Not found!", using an em dash.
        if (isNetworkError()) return this.message;
        return "Error " + code + " \u2014 " + this.message;
    }

    // Extract an error message from the ResponseBody
    private String createErrorMessage(retrofit2.Response response) {
        String errorMessage = "";
        if (response.errorBody() != null) {
            try {
                String errorBody = response.errorBody().string();
                JSONObject jObjErrorBody = new JSONObject(errorBody);
                // Expects {"message":M,"errors":[{"attribute":A,"message":D}]} and builds "M " +
                // StringUtils.capitalize(A) + " D."; only the first errors entry is read.
                errorMessage += jObjErrorBody.getString("message");
                errorMessage += " ";
                JSONObject jErrorDetails = jObjErrorBody.getJSONArray("errors").getJSONObject(0);
                String attribute = StringUtils.capitalize(jErrorDetails.getString("attribute"));
                errorMessage += attribute;
                errorMessage += " ";
                errorMessage += jErrorDetails.getString("message");
                errorMessage += ".";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(errorMessage) ? createErrorMessageFromCode(response) : errorMessage;
    }

    /**
     * 503 and 504 share one message, and every unlisted status, 500 and 422 included, gets the
     * generic text.
     */
    private String createErrorMessageFromCode(retrofit2.Response response) {
        switch (response.code()) {
            case HttpCodes.GATEWAY_TIMEOUT:
            case HttpCodes.SERVICE_UNAVAILABLE:
                return "Our servers are temporarily unavailable. Please try again later!";
            case HttpCodes.FORBIDDEN:
                return "You cannot perform this action!";
            case HttpCodes.UNAUTHORIZED:
                return "You are not authorized to perform this action.";
            case HttpCodes.NOT_ACCEPTABLE:
                return "Not an acceptable response.";
            case HttpCodes.NOT_FOUND:
                return "Not found!";
            case HttpCodes.TOO_MANY_REQUESTS:
                return "Too many requests. Please try again later.";
            default:
                return "Whoops, there was an issue executing this action. Please try again later!";
        }
    }
}
