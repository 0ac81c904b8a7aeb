package privovex.rippple.data.rest;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import privovex.rippple.managers.SuperUserPreferencesManager;

public class RestManager {

    /**
     * ENDPOINT serves the OAuth token call and ENDPOINT_API the v1 REST calls, so pick the adapter
     * that matches the path. Both are the roots of the environment chosen in the app's settings.
     */
    public static String ENDPOINT() {
        return SuperUserPreferencesManager.get().getWebsiteRootUrl();
    }

    public static String ENDPOINT_API() {
        return SuperUserPreferencesManager.get().getApiRootUrl().replaceFirst("i1/$", "v1");
    }
    /**
     * Every adapter built here shares this level; raise it to see requests and replies in the log.
     */
    public static final RestAdapter.LogLevel LOG_LEVEL = RestAdapter.LogLevel.NONE;

    // API

    public WebServices initRestAdapterAPI() {
        return initRestAdapter(ENDPOINT_API());
    }

    // OAUTH

    public WebServices initRestAdapter() {
        return initRestAdapter(ENDPOINT());
    }

    /**
     * Each call builds a new OkHttp client and adapter, so keep the returned service instead of
     * rebuilding it per request.
     */
    public WebServices initRestAdapter(String endpoint) {
        RestAdapter.Builder b = new RestAdapter.Builder();
        return b
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(LOG_LEVEL)
                .setEndpoint(endpoint)
                .build()
                .create(WebServices.class);
    }

    public WebServices initRestAdapterNoRedirect(String endpoint) {
        RestAdapter.Builder b = new RestAdapter.Builder();
        OkHttpClient client = new OkHttpClient();
        client.setFollowRedirects(false);
        return b
                .setClient(new OkClient(client))
                .setLogLevel(LOG_LEVEL)
                .setEndpoint(endpoint)
                .build()
                .create(WebServices.class);
    }

}
