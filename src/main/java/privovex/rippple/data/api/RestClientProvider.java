/*
 * Builds and holds three Retrofit clients in static fields: the general API client, an activity
 * feed client on the same root URL, and a website client. init creates the singleton, whose
 * constructor calls initClients with the super-user preferences, so init must run before any
 * getter, which otherwise returns null. initClients reads the root URLs and the full-logs flag
 * once; calling it again replaces all three clients.
 */
package privovex.rippple.data.api;

import com.google.gson.GsonBuilder;

import privovex.rippple.data.api.helpers.ActivityEntrySubjectDeserializer;
import privovex.rippple.data.api.services.ApiClient;
import privovex.rippple.data.api.services.WebsiteClient;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.managers.SuperUserPreferencesManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClientProvider {

    private static RestClientProvider INSTANCE;

    private static ApiClient API_CLIENT;
    private static ApiClient ACTIVITY_FEED_API_CLIENT;
    private static WebsiteClient WEBSITE_CLIENT;

    /**
     * Default logging level when full logs are not requested, so requests are not logged by
     * default.
     */
    private static final HttpLoggingInterceptor.Level LOGS_LEVEL = HttpLoggingInterceptor.Level.NONE;

    public static RestClientProvider get() {
        return INSTANCE;
    }

    public static void init() {
        INSTANCE = new RestClientProvider(SuperUserPreferencesManager.get());
    }

    /**
     * Each client gets its own OkHttpClient built by getOkHttpClient, so their interceptors are
     * independent.
     */
    public static void initClients(SuperUserPreferencesManager prefManager) {
        API_CLIENT = initApiRetrofitClient(prefManager.getApiRootUrl(),
                prefManager.isFullLogsEnabled());
        ACTIVITY_FEED_API_CLIENT = initActivityFeedRetrofitClient(prefManager.getApiRootUrl(),
                prefManager.isFullLogsEnabled());
        WEBSITE_CLIENT = initWebsiteRetrofitClient(prefManager.getWebsiteRootUrl(),
                prefManager.isFullLogsEnabled());
    }

    private static ApiClient initApiRetrofitClient(String rootUrl, boolean fullLogVersionRequested) {
        return new Retrofit.Builder()
                .baseUrl(rootUrl)
                .client(getOkHttpClient(fullLogVersionRequested))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiClient.class);
    }

    private static WebsiteClient initWebsiteRetrofitClient(String rootUrl, boolean fullLogVersionRequested) {
        return new Retrofit.Builder()
                .baseUrl(rootUrl)
                .client(getOkHttpClient(fullLogVersionRequested))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebsiteClient.class);
    }

    /**
     * Differs from the general API client only in its converter, which parses ActivityEntry
     * through the custom deserializer.
     */
    private static ApiClient initActivityFeedRetrofitClient(String rootUrl,
                                                            boolean fullLogVersionRequested) {
        return new Retrofit.Builder()
                .baseUrl(rootUrl)
                .client(getOkHttpClient(fullLogVersionRequested))
                .addConverterFactory(buildGsonConverter())
                .build()
                .create(ApiClient.class);
    }

    private static OkHttpClient getOkHttpClient(boolean fullLogVersionRequested) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full logs raise the level to BODY, which logs headers and bodies; otherwise LOGS_LEVEL
        // applies.
        logging.setLevel(fullLogVersionRequested ?
                HttpLoggingInterceptor.Level.BODY :
                LOGS_LEVEL);
        httpClient.addInterceptor(logging);
        return httpClient.build();
    }

    private static GsonConverterFactory buildGsonConverter() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only ActivityEntry gets the custom adapter; every other type uses Gson's default
        // reflective mapping.
        gsonBuilder.registerTypeAdapter(ActivityEntry.class, new ActivityEntrySubjectDeserializer());
        return GsonConverterFactory.create(gsonBuilder.create());
    }

    private RestClientProvider(SuperUserPreferencesManager prefManager) {
        initClients(prefManager);
    }

    public static ApiClient getApiRetrofitClient() {
        return API_CLIENT;
    }

    public static ApiClient getActivityFeedApiRetrofitClient() {
        return ACTIVITY_FEED_API_CLIENT;
    }

    public static WebsiteClient getWebsiteRetrofitClient() {
        return WEBSITE_CLIENT;
    }
}
