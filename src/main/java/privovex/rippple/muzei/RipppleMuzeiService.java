/*
 * Synchronous Retrofit interface for the art source: getShots returns the parsed list on the
 * calling thread, and its throws clause lets the error handler's RetryException pass through
 * unwrapped.
 */
package privovex.rippple.muzei;

import java.util.ArrayList;

import privovex.rippple.data.models.Shot;

import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import retrofit.http.GET;
import retrofit.http.Query;

public interface RipppleMuzeiService {

    // Shots

    @GET("/shots")
    ArrayList<Shot> getShots(@Query("access_token") String accessToken,
                  @Query("sort") String sort,
                  @Query("list") String list,
                  @Query("page") Integer page) throws RemoteMuzeiArtSource.RetryException;

}
