/*
 * Declares the HTTP endpoints the app calls on the remote REST API, as a Retrofit interface:
 * sign-in, users and teams, shots, buckets, comments, likes, projects, messages, activity, push
 * subscriptions and uploads. Retrofit generates the implementation, and every method returns a
 * Call that sends nothing until it is executed or enqueued. Each response body is converted by the
 * Retrofit instance's converter into the declared model type. No token is stored here: the sign-in
 * methods return a TokenResponse, and nearly every other method takes the access token as an
 * explicit argument, mostly as a query parameter. List endpoints are paged through page and
 * per_page.
 */
package privovex.rippple.data.api.services;

import java.util.List;

import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.activity.ActivityConfig;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.api.AwsS3UploadConfiguration;
import privovex.rippple.data.models.api.LikeContainer;
import privovex.rippple.data.models.api.ShotAnnotation;
import privovex.rippple.data.models.api.SimpleResponse;
import privovex.rippple.data.models.api.TokenResponse;
import privovex.rippple.data.models.api.UserContainer;
import privovex.rippple.data.models.api.upload.ScreenshotS3SourceUrlModel;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.messages.MessageThread;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method is stateless. Each call builds its request from its own arguments plus the base URL
 * of the Retrofit instance that created the proxy, so relative paths such as "user" resolve
 * against that base.
 */
public interface ApiClient {

    @FormUrlEncoded
    @POST("auth/login")
    Call<TokenResponse> signInWithEmail(@Field("login") String login,
                                        @Field("password") String password,
                                        @Field("client_id") String clientId,
                                        @Field("scope") String scope);

    @FormUrlEncoded
    @POST("auth/google")
    Call<TokenResponse> signInWithGoogle(@Field("id_token") String tokenResponse,
                                         @Field("client_id") String clientId,
                                         @Field("scope") String scope);

    @FormUrlEncoded
    @POST("auth/facebook")
    Call<TokenResponse> signInWithFacebook(@Field("uid") String uid,
                                           @Field("app_id") String appId,
                                           @Field("client_id") String clientId,
                                           @Field("scope") String scope);

    /**
     * The Long uid is turned into its decimal string, so a uid of 12345 is sent as uid=12345 next
     * to token, secret, client_id and scope.
     */
    @FormUrlEncoded
    @POST("auth/twitter")
    Call<TokenResponse> signInWithTwitter(@Field("uid") Long uid,
                                          @Field("token") String token,
                                          @Field("secret") String secret,
                                          @Field("client_id") String clientId,
                                          @Field("scope") String scope);

    /**
     * Unlike getUser, this takes no id, only the token, and requests the fixed "user" path.
     */
    @GET("user")
    Call<User> getSelf(@Query("access_token") String access_token);

    @GET("users/{user_id}")
    Call<User> getUser(@Path("user_id") Integer userId,
                       @Query("access_token") String access_token);

    /**
     * Shared pattern for the paged lists below: page and per_page are boxed Integers, so null
     * leaves the parameter out. For example, page 2 and per_page 30 give
     * ?access_token=..&page=2&per_page=30.
     */
    @GET("users/{user_id}/followers")
    Call<List<UserContainer>> getUserFollowers(@Path("user_id") Integer userId,
                                               @Query("access_token") String access_token,
                                               @Query("page") Integer page,
                                               @Query("per_page") Integer per_page);

    @GET("users/{user_id}/following")
    Call<List<UserContainer>> getUserFollowing(@Path("user_id") Integer userId,
                                               @Query("access_token") String access_token,
                                               @Query("page") Integer page,
                                               @Query("per_page") Integer per_page);

    @GET("users/{user_id}/shots")
    Call<List<Shot>> getUserShots(@Path("user_id") Integer userId,
                                  @Query("access_token") String access_token,
                                  @Query("page") Integer page,
                                  @Query("per_page") Integer per_page);

    @GET("users/{user_id}/likes")
    Call<List<LikeContainer>> getUserLikes(@Path("user_id") Integer userId,
                                           @Query("access_token") String access_token,
                                           @Query("page") Integer page,
                                           @Query("per_page") Integer per_page);

    @GET("users/{user_id}/projects")
    Call<List<Project>> getUserProjects(@Path("user_id") Integer userId,
                                        @Query("access_token") String access_token,
                                        @Query("page") Integer page,
                                        @Query("per_page") Integer per_page);

    @GET("users/{user_id}/teams")
    Call<List<User>> getUserTeams(@Path("user_id") Integer useId,
                                  @Query("access_token") String access_token,
                                  @Query("page") Integer page,
                                  @Query("per_page") Integer per_page);

    /**
     * The Integer passed as username is converted with its string form and substituted into the
     * {username} segment, just like the numeric ids in the neighbouring methods.
     */
    @GET("users/{username}/buckets")
    Call<List<Bucket>> getUserBuckets(@Path("username") Integer username,
                                      @Query("access_token") String access_token,
                                      @Query("page") Integer page,
                                      @Query("per_page") Integer per_page);

    @GET("user/following/shots")
    Call<List<Shot>> getFollowingShots(@Query("access_token") String access_token,
                                       @Query("page") Integer page,
                                       @Query("per_page") Integer per_page);

    @GET("projects/{project_id}/shots")
    Call<List<Shot>> getProjectShots(@Path("project_id") Integer project_id,
                                     @Query("access_token") String access_token,
                                     @Query("page") Integer page,
                                     @Query("per_page") Integer per_page);

    @GET("teams/{team_id}/members")
    Call<List<User>> getTeamMembers(@Path("team_id") Integer team_id,
                                    @Query("access_token") String access_token,
                                    @Query("page") Integer page,
                                    @Query("per_page") Integer per_page);

    @GET("teams/{team_id}/shots")
    Call<List<Shot>> getTeamShots(@Path("team_id") Integer team_id,
                                  @Query("access_token") String access_token,
                                  @Query("page") Integer page,
                                  @Query("per_page") Integer per_page);

    /**
     * sort, list and timeframe are plain strings passed through unchanged. Any of them that is
     * null is omitted, so the request can carry as few as the token and paging values.
     */
    @GET("shots")
    Call<List<Shot>> getShots(@Query("access_token") String access_token,
                              @Query("sort") String sort,
                              @Query("list") String list,
                              @Query("timeframe") String timeframe,
                              @Query("page") Integer page,
                              @Query("per_page") Integer per_page);

    @GET("shots/{shot_id}")
    Call<Shot> getShot(@Path("shot_id") Integer shot_id,
                       @Query("access_token") String access_token);

    /**
     * The search text goes out as the query parameter, URL-encoded by Retrofit, so spaces and
     * symbols in the user's input do not break the URL.
     */
    @GET("shots/search")
    Call<List<Shot>> searchShots(@Query("access_token") String access_token,
                                 @Query("query") String query,
                                 @Query("sort") String sort,
                                 @Query("page") Integer page,
                                 @Query("per_page") Integer per_page);

    /**
     * Retrofit expands the varargs array into one parameter per element. Ids 5 and 9 give
     * shot_ids[]=5&shot_ids[]=9, and an empty array adds no shot_ids[] parameter at all.
     */
    @GET("user/shot_annotations")
    Call<List<ShotAnnotation>> getShotsAnnotations(@Query("access_token") String access_token,
                                                   @Query("shot_ids[]") Integer... shot_ids);

    @GET("user/scheduled_shots")
    Call<List<Shot>> getUserScheduledShots(@Query("access_token") String access_token,
                                           @Query("page") Integer page,
                                           @Query("per_page") Integer per_page);

    /**
     * Only per_page is sent here, with no page, so one request returns at most the first per_page
     * attachments.
     */
    @GET("shots/{shot_id}/attachments")
    Call<List<Attachment>> getShotAttachments(@Path("shot_id") Integer shot_id,
                                              @Query("access_token") String access_token,
                                              @Query("per_page") Integer per_page);

    @GET("shots/{shot_id}/projects")
    Call<List<Project>> getShotProjects(@Path("shot_id") Integer shot_id,
                                        @Query("access_token") String access_token,
                                        @Query("page") Integer page,
                                        @Query("per_page") Integer per_page);

    /**
     * Both path segments must be filled. The attachment is addressed under its shot, and the
     * response is read as a SimpleResponse.
     */
    @DELETE("shots/{shot_id}/attachments/{attachment_id}")
    Call<SimpleResponse> deleteAttachment(@Path("shot_id") Integer shot_id,
                                          @Path("attachment_id") Integer attachment_id,
                                          @Query("access_token") String access_token);

    @GET("shots/{shot_id}/comments")
    Call<List<Comment>> getShotComments(@Path("shot_id") Integer shot_id,
                                        @Query("access_token") String access_token,
                                        @Query("page") Integer page,
                                        @Query("per_page") Integer per_page);

    @GET("shots/{shot_id}/buckets")
    Call<List<Bucket>> getShotBuckets(@Path("shot_id") Integer shot_id,
                                           @Query("access_token") String access_token,
                                           @Query("page") Integer page,
                                           @Query("per_page") Integer per_page);

    @GET("shots/{shot_id}/likes")
    Call<List<UserContainer>> getShotLikes(@Path("shot_id") Integer shot_id,
                                           @Query("access_token") String access_token,
                                           @Query("page") Integer page,
                                           @Query("per_page") Integer per_page);

    @GET("shots/{shot_id}/rebounds")
    Call<List<Shot>> getShotRebounds(@Path("shot_id") Integer shot_id,
                                     @Query("access_token") String access_token,
                                     @Query("page") Integer page,
                                     @Query("per_page") Integer per_page);

    @GET("buckets/{bucket_id}/shots")
    Call<List<Shot>> getBucketShots(@Path("bucket_id") Integer bucket_id,
                                    @Query("access_token") String access_token,
                                    @Query("page") Integer page,
                                    @Query("per_page") Integer per_page);

    @GET("buckets/{bucket_id}")
    Call<Bucket> getBucket(@Path("bucket_id") Integer bucket_id,
                           @Query("access_token") String access_token);

    @GET("activity")
    Call<List<ActivityEntry>> getActivity(@Query("access_token") String access_token,
                                          @Query("page") Integer page,
                                          @Query("per_page") Integer per_page);

    @GET("activity/config")
    Call<ActivityConfig> getActivityConfig(@Query("access_token") String access_token);

    @GET("user/message_threads")
    Call<List<MessageThread>> getMessageThreads(@Query("access_token") String access_token,
                                                @Query("page") Integer page,
                                                @Query("per_page") Integer per_page);

    @GET("user/message_threads/{message_thread_id}")
    Call<MessageThread> getMessageThread(@Path("message_thread_id") Integer message_thread_id,
                                         @Query("access_token") String access_token);

    /**
     * Asks for an AwsS3UploadConfiguration for the given filename. The filename is URL-encoded
     * into the query string.
     */
    @GET("direct_upload_url")
    Call<AwsS3UploadConfiguration> getDirectUploadUrlForS3(@Query("access_token") String access_token,
                                                           @Query("filename") String filename);

    /**
     * Follow state uses one path with two verbs: DELETE here removes it and PUT below adds it. The
     * user id is a primitive int, so it cannot be null.
     */
    @DELETE("users/{user_id}/follow")
    Call<SimpleResponse> undoFollowUser(@Path("user_id") int user_id,
                                        @Query("access_token") String access_token);

    /**
     * Because this is form-encoded, the token travels in the request body as a field rather than
     * in the URL, unlike undoFollowUser.
     */
    @FormUrlEncoded
    @PUT("users/{user_id}/follow")
    Call<SimpleResponse> followUser(@Path("user_id") int user_id,
                                    @Field("access_token") String access_token);

    /**
     * Reads follow state for a user id with a GET, and the outcome comes back as a SimpleResponse.
     */
    @GET("user/following/{user_id}")
    Call<SimpleResponse> isFollowed(@Path("user_id") int user_id,
                                    @Query("access_token") String access_token);

    /**
     * Call<Void> discards any response body, so the caller can judge the result only from the HTTP
     * status.
     */
    @DELETE("push_notification_subscriptions")
    Call<Void> deleteNotificationSubscriptions(@Query("access_token") String access_token,
                                               @Query("device_token") String device_token);

    /**
     * Mixes a query token with body fields. Each events element is sent as a separate events[]
     * field, and a null players_only is left out.
     */
    @FormUrlEncoded
    @PUT("push_notification_subscriptions")
    Call<Void> updateNotificationSubscriptions(@Query("access_token") String access_token,
                                               @Field("device_token") String device_token,
                                               @Field("ecosystem") String ecosystem,
                                               @Field("environment") String environment,
                                               @Field("players_only") Boolean players_only,
                                               @Field("events[]") String... events);

    /**
     * The comment text goes in the form body while the token stays in the query string. The
     * created Comment is returned.
     */
    @FormUrlEncoded
    @POST("shots/{shot_id}/comments")
    Call<Comment> postComment(@Path("shot_id") Integer shot_id,
                              @Query("access_token") String access_token,
                              @Field("body") String body);

    @DELETE("shots/{shot_id}/comments/{comment_id}")
    Call<SimpleResponse> deleteComment(@Path("shot_id") Integer shot_id,
                                       @Path("comment_id") Integer comment_id,
                                       @Query("access_token") String access_token);

    /**
     * PUT to the comment's own path with the new body text. An empty body string is still sent,
     * while a null one would be omitted.
     */
    @FormUrlEncoded
    @PUT("shots/{shot_id}/comments/{comment_id}")
    Call<SimpleResponse> updateComment(@Path("shot_id") Integer shot_id,
                                       @Path("comment_id") Integer comment_id,
                                       @Query("access_token") String access_token,
                                       @Field("body") String body);

    /**
     * Like likeShot below, this puts the token in a form field. The matching DELETE in
     * undoLikeComment puts it in the query string.
     */
    @FormUrlEncoded
    @POST("shots/{shot_id}/comments/{comment_id}/like")
    Call<SimpleResponse> likeComment(@Path("shot_id") Integer shot_id,
                                     @Path("comment_id") Integer comment_id,
                                     @Field("access_token") String access_token);

    @DELETE("shots/{shot_id}/comments/{comment_id}/like")
    Call<SimpleResponse> undoLikeComment(@Path("shot_id") Integer shot_id,
                                         @Path("comment_id") Integer comment_id,
                                         @Query("access_token") String access_token);

    @FormUrlEncoded
    @POST("shots/{shot_id}/like")
    Call<SimpleResponse> likeShot(@Path("shot_id") Integer shot_id,
                                  @Field("access_token") String access_token);

    @DELETE("shots/{shot_id}/like")
    Call<SimpleResponse> undoLikeShot(@Path("shot_id") Integer shot_id,
                                      @Query("access_token") String access_token);

    /**
     * project_ids is a single Integer, so each request carries one project_ids=N pair, and the
     * resulting list of projects is returned.
     */
    @FormUrlEncoded
    @POST("shots/{shot_id}/projects")
    Call<List<Project>> addShotToProject(@Path("shot_id") Integer shot_id,
                                         @Field("project_ids") Integer project_ids,
                                         @Query("access_token") String access_token);

    @FormUrlEncoded
    @POST("shots/{shot_id}/projects")
    Call<List<Project>> removeShotFromProject(@Path("shot_id") Integer shot_id,
                                              @Field("project_ids") Integer project_ids,
                                              @Query("access_token") String access_token);

    @FormUrlEncoded
    @POST("user/message_threads/{message_thread_id}/messages")
    Call<Message> postMessage(@Path("message_thread_id") Integer message_thread_id,
                              @Field("body") String body,
                              @Query("access_token") String access_token);

    /**
     * The relative path ends with a slash, and Retrofit keeps it as written when building the URL.
     * recipient_id, subject and body all go in the form body.
     */
    @FormUrlEncoded
    @POST("user/message_threads/")
    Call<SimpleResponse> createMessageThread(@Field("recipient_id") Integer recipient_id,
                                             @Field("subject") String subject,
                                             @Field("body") String body,
                                             @Query("access_token") String access_token);

    /**
     * Each field that is null is left out of the PUT body. Passing only a title, for example,
     * sends title plus the token, and the Boolean flags are sent as true or false only when they
     * are not null.
     */
    @FormUrlEncoded
    @PUT("shots/{shot_id}")
    Call<Shot> updateShot(@Path("shot_id") Integer shot_id,
                          @Query("access_token") String access_token,
                          @Field("title") String title,
                          @Field("description") String description,
                          @Field("tags") String tags,
                          @Field("scheduled_for") String scheduled_for,
                          @Field("comments_closed") Boolean comments_closed,
                          @Field("low_profile") Boolean low_profile);

    /**
     * Adding uses PUT with shot_id as a form field. Removal below uses DELETE, where shot_id goes
     * in the query string instead.
     */
    @FormUrlEncoded
    @PUT("buckets/{bucket_id}/shots")
    Call<SimpleResponse> addShotToBucket(@Path("bucket_id") Integer bucket_id,
                                         @Query("access_token") String access_token,
                                         @Field("shot_id") Integer shot_id);

    @DELETE("buckets/{bucket_id}/shots")
    Call<SimpleResponse> removeShotFromBucket(@Path("bucket_id") Integer bucket_id,
                                              @Query("access_token") String access_token,
                                              @Query("shot_id") Integer shot_id);

    /**
     * Creates a bucket from a name and a description. A null description is omitted, and the new
     * Bucket is returned.
     */
    @FormUrlEncoded
    @POST("buckets/")
    Call<Bucket> createBucket(@Field("name") String name,
                              @Field("description") String description,
                              @Query("access_token") String access_token);

    @FormUrlEncoded
    @PUT("buckets/{bucket_id}")
    Call<Bucket> updateBucket(@Path("bucket_id") Integer bucket_id,
                              @Field("name") String name,
                              @Field("description") String description,
                              @Query("access_token") String access_token);

    @DELETE("buckets/{bucket_id}")
    Call<SimpleResponse> deleteBucket(@Path("bucket_id") Integer bucket_id,
                                      @Query("access_token") String access_token);

    @DELETE("shots/{shot_id}")
    Call<SimpleResponse> deleteShot(@Path("shot_id") Integer shot_id,
                                    @Query("access_token") String access_token);

    /**
     * Each filter is sent as its own filters[] field. With no filters and a null players_only, the
     * body has no fields at all.
     */
    @FormUrlEncoded
    @PUT("activity/config")
    Call<Void> updateActivityConfig(@Query("access_token") String access_token,
                                    @Field("players_only") Boolean players_only,
                                    @Field("filters[]") String... filters);

    @PUT("activity")
    Call<Void> notifyUserViewedActivityFeed(@Query("access_token") String access_token);

    /**
     * Each named RequestBody becomes a form-data part called title, description and so on. The
     * last part has no name in its annotation, so it must be a MultipartBody.Part that carries its
     * own headers. The raw ResponseBody is returned and must be closed by whoever reads it.
     */
    @Multipart
    @POST("shots/")
    Call<ResponseBody> publishShot(@Query("access_token") String access_token,
                                   @Part("title") RequestBody title,
                                   @Part("description") RequestBody description,
                                   @Part("tags") RequestBody tags,
                                   @Part("scheduled_for") RequestBody scheduledFor,
                                   @Part("comments_closed") RequestBody commentsClosed,
                                   @Part("low_profile") RequestBody lowProfile,
                                   @Part MultipartBody.Part shot);

    /**
     * Not multipart: the model is serialized as the whole request body by the Retrofit instance's
     * converter.
     */
    @POST("videos/")
    Call<ResponseBody> publishVideoShot(@Query("access_token") String access_token,
                                        @Body ScreenshotS3SourceUrlModel screenshotS3SourceUrlModel);

    /**
     * Uploads a single MultipartBody.Part, whose own headers supply its form-data name and
     * filename, to the shot's attachments path.
     */
    @Multipart
    @POST("shots/{shot_id}/attachments")
    Call<ResponseBody> publishAttachment(@Path("shot_id") Integer shot_id,
                                         @Query("access_token") String access_token,
                                         @Part MultipartBody.Part attachment);

}
