/*
 * Supplies Muzei wallpaper artwork by fetching one page of popular shots, picking a random still
 * image and publishing it. onTryUpdate builds a synchronous RestAdapter on the API root, calls
 * RipppleMuzeiService with the stored access token, drops animated GIFs and avoids reshowing the
 * shot whose id matches the current artwork token. Network failures, 5xx replies and a null result
 * become RetryException, so the Muzei framework retries later. Other outcomes schedule the next
 * run one rotation, three hours, ahead.
 */
package privovex.rippple.muzei;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import java.util.ArrayList;
import java.util.Random;

import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.rest.RestManager;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RipppleMuzeiArtSource extends RemoteMuzeiArtSource {

    private static final String SOURCE_NAME = "FiveHundredPxExampleArtSource";
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, which fits easily in an int and is added to the long
     * currentTimeMillis.
     */
    private static final int ROTATE_TIME_MILLIS = 3 * 60 * 60 * 1000; // rotate every 3 hours

    public RipppleMuzeiArtSource(String name) {
        super(name);
    }

    public RipppleMuzeiArtSource() {
        super(SOURCE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Offers only the built-in next-artwork command, which makes Muzei call onTryUpdate again.
        setUserCommands(BUILTIN_COMMAND_ID_NEXT_ARTWORK);
    }

    @Override
    protected void onTryUpdate(int reason) throws RetryException {
        // The token of the artwork now on screen, or null if none has been published yet.
        String currentToken = (getCurrentArtwork() != null) ? getCurrentArtwork().getToken() : null;

        RestAdapter rest = new RestAdapter.Builder()
                .setEndpoint(RestManager.ENDPOINT_API())
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError retrofitError) {
                        // Network errors come without a response
                        Response response = retrofitError.getResponse();
                        // Code is 0 when there is no response, so it fails the 500–599 test; for
                        // example, 503 retries while 404 reschedules.
                        int code = (response != null) ? response.getStatus() : 0;
                        Throwable error = retrofitError;
                        if (retrofitError.isNetworkError() || (500 <= code && code < 600)) {
                            error = new RetryException();
                        } else {
                            // Books the normal next rotation, but the RetrofitError is still
                            // returned and thrown out of getShots, ending this update.
                            scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
                        }
                        return error;
                    }
                })
                .build();

        RipppleMuzeiService service = rest.create(RipppleMuzeiService.class);

        ArrayList<Shot> shots = service.getShots(
            UserManager.getInstance(getApplicationContext()).getAccessToken(),
            "popular", "", 1);

        // A null result is handled like a transient failure and retried.
        if (shots == null) {
            throw new RetryException();
        }

        // An empty page has nothing to show, so the code waits one rotation instead of retrying.
        if (shots.isEmpty()) {
            scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
            return;
        }
        ArrayList<Shot> candidates = new ArrayList<Shot>();
        // Keeps still images only; a page of 12 shots with 3 GIFs leaves 9 candidates.
        for (Shot s : shots) {
            if (!s.isAnimatedGif()) {
                candidates.add(s);
            }
        }
        // No still image on this page: keep the current artwork and try again after one rotation.
        if (candidates.isEmpty()) {
            scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
            return;
        }
        Shot shot;
        Random random = new Random();
        String token;
        // Redraws until the shot is not a GIF and, when there is more than one non-GIF shot, is
        // not the one already shown.
        do {
            shot = candidates.get(random.nextInt(candidates.size()));
            // The shot id as text becomes the artwork token, for example 2091 becomes "2091", and
            // currentToken is compared against it on the next run.
            token = Integer.toString(shot.getId().intValue());
        } while(shot.isAnimatedGif() || candidates.size() > 1 && TextUtils.equals(token, currentToken));

        // Uses the shot title, the poster's username as byline, the largest image, and a view
        // intent opening the shot's html url.
        publishArtwork(new Artwork.Builder()
                .title(shot.getTitle())
                .byline(shot.getUser().getUsername())
                .imageUri(Uri.parse(shot.getImages().getLargest()))
                .token(token)
                .viewIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(shot.getHtmlUrl())))
                .build());

        // A successful publish also books the next rotation three hours from now.
        scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
    }
}
