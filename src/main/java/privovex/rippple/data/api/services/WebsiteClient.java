/*
 * Declares two Retrofit calls against the website rather than the API: resolving a shot short URL
 * and exchanging an authorization code for a token.
 */
package privovex.rippple.data.api.services;

import privovex.rippple.data.models.api.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HEAD;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebsiteClient {

    /**
     * HEAD returns only headers and status, and Retrofit requires Call<Void> for it.
     */
    @HEAD("shots/{shot_id}")
    Call<Void> resolveShortUrl(@Path("shot_id") String shot_id);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> getToken(@Field("client_id") String client_id,
                                        @Field("client_secret") String client_secret,
                                        @Field("code") String code);
}
