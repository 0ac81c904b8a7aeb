/*
 * Resolves a shortened URL in the background by reading the Location header of a request that does
 * not follow redirects, then hands the target, or null, to a callback on the main thread.
 */
package privovex.rippple.util.helpers;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class UrlExpander {

    private Callback callback;

    public interface Callback {
        void onUrlResolve(String resolvedUrl);
    }

    public void resolveUrl(String url, Callback callback) {
        // Each task copies this field when it is constructed, so a later resolveUrl call does not
        // reroute an earlier task's result.
        this.callback = callback;
        UrlExpanderTask task = new UrlExpanderTask();
        task.execute(url);
    }

    class UrlExpanderTask extends AsyncTask<String, Void, String> {

        private final Callback callback = UrlExpander.this.callback;

        @Override
        protected String doInBackground(String... params) {
            try {
                return getExpandedUrl(
                        params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Reads the redirect target without following it
        private String getExpandedUrl(String urlString) {
            try {
                URL url = new URL(urlString);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                httpURLConnection.setInstanceFollowRedirects(false);
                // Reading the header sends the request; since redirects are off, this is the
                // redirect target, or null when none is returned.
                String unshortenedUrl = httpURLConnection.getHeaderField("Location");
                httpURLConnection.disconnect();
                return unshortenedUrl;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Null here also covers malformed URLs and failed connections.
            callback.onUrlResolve(result);
        }
    }
}
