/*
 * Declares the HTTP calls the app makes as a Retrofit interface, which RestManager turns into a
 * live client with create(WebServices.class) against a chosen root url. Each method maps one verb
 * and relative path: @Path fills the braces, @Query appends to the url, and @Field goes into a
 * form-encoded body. Methods ending in a Callback return void and deliver the Gson-parsed result
 * or a RetrofitError to that callback asynchronously, while search returns a JsonObject on the
 * calling thread. Most calls pass the OAuth access token, either as a query parameter or, for a
 * few POST and PUT calls, as a form field.
 */
package privovex.rippple.data.rest;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.api.LikeContainer;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.oauth2.TokenResponse;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.data.rest.models.UserContainer;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.HEAD;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Paged calls take boxed Integer page and per_page, so a caller can pass null for either.
 */
public interface WebServices {

    // OAUTH

    @FormUrlEncoded
    @POST("/oauth/token")
    void getToken(@Field("client_id") String client_id,
                  @Field("client_secret") String client_secret,
                  @Field("code") String code,
                  Callback<TokenResponse> cb);

    // API STUFF

    // Shots

    @GET("/shots")
    void getShots(@Query("access_token") String accessToken,
                  @Query("sort") String sort,
                  @Query("list") String list,
                  @Query("timeframe") String timeframe,
                  @Query("page") Integer page,
                  @Query("per_page") Integer per_page,
                  Callback<ArrayList<Shot>> cb);

    /**
     * For example, getShot(token, 42, cb) requests /shots/42?access_token=token and parses the
     * body into a Shot.
     */
    @GET("/shots/{shot_id}")
    void getShot(@Query("access_token") String accessToken,
                 @Path("shot_id") Integer shotId,
                 Callback<Shot> cb);

    /**
     * Takes no page argument, so only per_page shapes the request.
     */
    @GET("/shots/{shot_id}/attachments")
    void getShotAttachments(@Query("access_token") String accessToken,
                            @Path("shot_id") Integer shotId,
                            @Query("per_page") Integer per_page,
                            Callback<ArrayList<Attachment>> cb);

    /**
     * Buckets that contain the shot, fetched one page at a time.
     */
    @GET("/shots/{shot_id}/buckets")
    void getShotBuckets(@Query("access_token") String accessToken,
                        @Path("shot_id") Integer shotId,
                        @Query("page") Integer page,
                        @Query("per_page") Integer per_page,
                        Callback<ArrayList<Bucket>> cb);

    /**
     * One page of the shot's comments, parsed into Comment objects.
     */
    @GET("/shots/{shot_id}/comments")
    void getShotComments(@Query("access_token") String accessToken,
                         @Path("shot_id") Integer shotId,
                         @Query("page") Integer page,
                         @Query("per_page") Integer per_page,
                         Callback<ArrayList<Comment>> cb);

    /**
     * The token rides in the query string and the comment text goes in the form body; the callback
     * receives only id and created_at.
     */
    @POST("/shots/{shot_id}/comments")
    @FormUrlEncoded
    void postCommentShot(@Query("access_token") String accessToken,
                         @Path("shot_id") Integer shotId,
                         @Field("body") String commentBody,
                         Callback<BaseResponse> cb);

    /**
     * Each like arrives wrapped in a UserContainer rather than as a bare User.
     */
    @GET("/shots/{shot_id}/likes")
    void getShotLikes(@Query("access_token") String accessToken,
                      @Path("shot_id") Integer shotId,
                      @Query("page") Integer page,
                      @Query("per_page") Integer per_page,
                      Callback<ArrayList<UserContainer>> cb);

    /**
     * Rebounds come back as ordinary Shot objects, paged like the other lists.
     */
    @GET("/shots/{shot_id}/rebounds")
    void getShotRebounds(@Query("access_token") String accessToken,
                         @Path("shot_id") Integer shotId,
                         @Query("page") Integer page,
                         @Query("per_page") Integer per_page,
                         Callback<ArrayList<Shot>> cb);

    /**
     * Shares its path with likeShot and unlikeShot, so only the verb separates the check from the
     * change.
     */
    @GET("/shots/{shot_id}/like")
    void getDoesSelfLikeShot(@Query("access_token") String accessToken,
                             @Path("shot_id") Integer shotId,
                             Callback<BaseResponse> cb);

    @POST("/shots/{shot_id}/like")
    @FormUrlEncoded
    void likeShot(@Field("access_token") String accessToken,
                  @Path("shot_id") Integer shotId,
                  Callback<BaseResponse> cb);

    /**
     * This DELETE has no form body, so the token goes in the query string.
     */
    @DELETE("/shots/{shot_id}/like")
    void unlikeShot(@Query("access_token") String accessToken,
                    @Path("shot_id") Integer shotId,
                    Callback<BaseResponse> cb);

    /**
     * HEAD takes a String id, sends no token and asks only for status and headers, not a body.
     */
    @HEAD("/shots/{shot_id}")
    void resolveShortUrl(@Path("shot_id") String shotId,
                         Callback<BaseResponse> cb);

    // Users

    @GET("/users/{user_id}")
    void getUserProfile(@Query("access_token") String accessToken,
                    @Path("user_id") Integer userId,
                    Callback<User> cb);

    /**
     * Addressed by username string; entries are UserContainer objects.
     */
    @GET("/users/{username}/followers")
    void getUserFollowers(@Query("access_token") String accessToken,
                         @Path("username") String username,
                         @Query("page") Integer page,
                         @Query("per_page") Integer per_page,
                         Callback<ArrayList<UserContainer>> cb);

    /**
     * Counterpart of getUserFollowers, listing the accounts this user follows.
     */
    @GET("/users/{username}/following")
    void getUserFollowing(@Query("access_token") String accessToken,
                          @Path("username") String username,
                          @Query("page") Integer page,
                          @Query("per_page") Integer per_page,
                          Callback<ArrayList<UserContainer>> cb);

    /**
     * Lives under /user rather than /users, so it asks about the token's owner following username.
     */
    @GET("/user/following/{username}")
    void getIsFollowedBySelf(@Query("access_token") String accessToken,
                             @Path("username") String username,
                             Callback<BaseResponse> cb);

    /**
     * Shots of one user, keyed by numeric id and paged like the other lists.
     */
    @GET("/users/{user_id}/shots")
    void getUserShots(@Query("access_token") String accessToken,
                      @Path("user_id") Integer userId,
                      @Query("page") Integer page,
                      @Query("per_page") Integer per_page,
                      Callback<ArrayList<Shot>> cb);

    /**
     * Takes an Integer for the {username} slot, and whatever number is given is written into the
     * path as text.
     */
    @GET("/users/{username}/buckets")
    void getUserBuckets(@Query("access_token") String accessToken,
                          @Path("username") Integer username,
                          @Query("page") Integer page,
                          @Query("per_page") Integer per_page,
                          Callback<ArrayList<Bucket>> cb);

    /**
     * Likes come wrapped in LikeContainer rather than as Shot objects.
     */
    @GET("/users/{user_id}/likes")
    void getUserLikes(@Query("access_token") String accessToken,
                      @Path("user_id") Integer userId,
                      @Query("page") Integer page,
                      @Query("per_page") Integer per_page,
                      Callback<ArrayList<LikeContainer>> cb);

    /**
     * PUT with the token as its one form field; follow and unfollow share the path and differ only
     * by verb.
     */
    @PUT("/users/{username}/follow")
    @FormUrlEncoded
    void followUser(@Field("access_token") String accessToken,
                    @Path("username") String username,
                    Callback<BaseResponse> cb);

    /**
     * This DELETE has no body, so the token moves to the query string.
     */
    @DELETE("/users/{username}/follow")
    void unFollowUser(@Query("access_token") String accessToken,
                    @Path("username") String username,
                    Callback<BaseResponse> cb);

    //Self

    @GET("/user")
    void getSelfProfile(@Query("access_token") String accessToken,
                    Callback<User> cb);

    /**
     * Buckets of the token's owner; no user id is sent.
     */
    @GET("/user/buckets")
    void getBuckets(@Query("access_token") String accessToken,
                          @Query("page") Integer page,
                          @Query("per_page") Integer per_page,
                          Callback<ArrayList<Bucket>> cb);

    /**
     * Shots from accounts the token's owner follows, paged.
     */
    @GET("/user/following/shots")
    void getFollowingShots(@Query("access_token") String accessToken,
                           @Query("page") Integer page,
                           @Query("per_page") Integer per_page,
                           Callback<ArrayList<Shot>> cb);

    // Search

    @GET("/search")
    JsonObject search(@Query("q") String query,
                    @Query("page") int page);

    // Buckets

    @GET("/buckets/{bucket_id}/shots")
    void getBucketShots(@Query("access_token") String accessToken,
                          @Path("bucket_id") Integer userId,
                          @Query("page") Integer page,
                          @Query("per_page") Integer per_page,
                          Callback<ArrayList<Shot>> cb);

    /**
     * Token in the query, shot_id in the form body: bucket 7 and shot 42 send PUT
     * /buckets/7/shots?access_token=… with body shot_id=42.
     */
    @PUT("/buckets/{bucket_id}/shots")
    @FormUrlEncoded
    void addShotToBucket(@Query("access_token") String accessToken,
                         @Path("bucket_id") Integer bucketId,
                         @Field("shot_id") Integer shotId,
                         Callback<BaseResponse> cb);

    /**
     * shot_id moves from the body to the query, since this DELETE carries no body.
     */
    @DELETE("/buckets/{bucket_id}/shots")
    void removeShotFromBucket(@Query("access_token") String accessToken,
                         @Path("bucket_id") Integer bucketId,
                         @Query("shot_id") Integer shotId,
                         Callback<BaseResponse> cb);

    /**
     * The callback gets a full Bucket parsed from the reply, unlike updateBucket; the path keeps
     * its trailing slash.
     */
    @POST("/buckets/")
    @FormUrlEncoded
    void createBucket(@Query("access_token") String accessToken,
                            @Field("name") String name,
                            @Field("description") String description,
                            Callback<Bucket> cb);

    /**
     * Sends the new name and description as form fields; the reply maps onto BaseResponse.
     */
    @PUT("/buckets/{bucket_id}")
    @FormUrlEncoded
    void updateBucket(@Query("access_token") String accessToken,
                            @Path("bucket_id") Integer bucketId,
                            @Field("name") String name,
                            @Field("description") String description,
                            Callback<BaseResponse> cb);

    /**
     * Removes the whole bucket, whereas removeShotFromBucket works on the /shots sub-path.
     */
    @DELETE("/buckets/{bucket_id}")
    void deleteBucket(@Query("access_token") String accessToken,
                       @Path("bucket_id") Integer bucketId,
                       Callback<BaseResponse> cb);

    // Comment

    @POST("/shots/{shot_id}/comments/{comment_id}/like")
    @FormUrlEncoded
    void likeComment(@Field("access_token") String accessToken,
                     @Path("shot_id") Integer shotId,
                     @Path("comment_id") Integer commentId,
                     Callback<BaseResponse> cb);

    /**
     * Replaces the comment's text with body, sent form-encoded; both ids fill the path.
     */
    @PUT("/shots/{shot_id}/comments/{comment_id}")
    @FormUrlEncoded
    void updateComment(@Query("access_token") String accessToken,
                       @Path("shot_id") Integer shotId,
                       @Path("comment_id") Integer commentId,
                       @Field("body") String commentBody,
                       Callback<BaseResponse> cb);

    /**
     * Same path as updateComment, but a different verb, so it deletes the comment instead.
     */
    @DELETE("/shots/{shot_id}/comments/{comment_id}")
    void deleteComment(@Query("access_token") String accessToken,
                       @Path("shot_id") Integer shotId,
                       @Path("comment_id") Integer commentId,
                       Callback<BaseResponse> cb);

}
