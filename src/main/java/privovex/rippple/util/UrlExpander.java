/*
 * Resolves a short link on a background AsyncTask with one request, redirects off, and reads its
 * Location header. onPostExecute hands the result to the callback on the main thread: null when
 * there is no such header or an error occurs. Only the first redirect hop is returned.
 */
package privovex.rippple.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class UrlExpander {

    public void resolveUrl(String url, Callback cb) {
        new UrlExpanderTask(cb).execute(url);
    }

    class UrlExpanderTask extends AsyncTask<String, Void, String> {

        private final Callback callback;

        UrlExpanderTask(Callback cb) {
            callback = cb;
        }

        @Override
        protected String doInBackground(String... params) {
            String expandedUrl = null;
            try {
                expandedUrl = getExpandedUrl(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return expandedUrl;
        }

        private String getExpandedUrl(String shortenedUrl) {
            String longUrl = null;
            try {
                HttpURLConnection con = (HttpURLConnection)
                        new URL(shortenedUrl)
                                .openConnection(Proxy.NO_PROXY);
                con.setInstanceFollowRedirects(false);
                // getHeaderField opens the connection itself, and Proxy.NO_PROXY bypasses any
                // configured proxy.
                longUrl = con.getHeaderField("Location");
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return longUrl;
        }

        @Override
        protected void onPostExecute(String expandedUrl) {
            callback.onUrlResolve(expandedUrl);
        }
    }

    public interface Callback {
        void onUrlResolve(String url);
    }
}
