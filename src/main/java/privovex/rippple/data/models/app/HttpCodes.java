/*
 * Integer constants for HTTP status codes, compared against Retrofit response codes, plus two
 * codes the app defines itself.
 */
package privovex.rippple.data.models.app;

public class HttpCodes {
    // Custom codes
    public static final int NETWORK_ERROR = 600;
    /**
     * 600 and 700 lie above the standard 100–599 status range, so neither can clash with a real
     * server response. NETWORK_ERROR (600) marks IOException failures and UNKNOWN_ERROR (700)
     * marks other failures.
     */
    public static final int UNKNOWN_ERROR = 700;


    // Successful responses
    public static final int OK = 200;
    public static final int CREATED = 201;
    public static final int ACCEPTED = 202;
    public static final int NO_CONTENT = 204;

    // Client error responses
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int NOT_ACCEPTABLE = 406;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int CONFLICT = 409;
    public static final int UNPROCESSABLE_ENTITY = 422;
    public static final int TOO_MANY_REQUESTS = 429;

    // Server error responses
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;
}
