package privovex.rippple.data.models.api;

/**
 * An empty API response, for endpoints that return no data.
 */
public class EmptyResponse {
}
