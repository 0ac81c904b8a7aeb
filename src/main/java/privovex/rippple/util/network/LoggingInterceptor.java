package privovex.rippple.util.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import privovex.rippple.util.DBLog;

/**
 * Logs each request and its response line with the time taken, through DBLog. Bodies are not
 * read, so large uploads are not buffered.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = LoggingInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        DBLog.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000;
        DBLog.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + " ms)");
        return response;
    }
}
