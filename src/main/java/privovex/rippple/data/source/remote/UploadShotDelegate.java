/*
 * Publishes a new draft shot or edits an existing one as a chain of asynchronous network steps.
 * After each step succeeds, a completion flag is set on the DraftShot and startUploadNextStep runs
 * again to pick the first remaining step: create or update the shot, add it to a project, then
 * upload attachments. Video shots take a longer create path: fetch an upload configuration, PUT
 * the file to its URL with OkHttp, register the resulting source URL, then send the text details.
 * The start methods store the draft, mode, listener and callback in fields that every later step
 * reads. Any failed step ends the chain with callback.onUploadShotError.
 */
package privovex.rippple.data.source.remote;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.api.helpers.ProgressRequestBody;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.api.AwsS3UploadConfiguration;
import privovex.rippple.data.models.api.upload.ScreenshotS3SourceUrlModel;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftAttachment;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.ProjectsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.ProjectsRepository;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.FileUtils;
import privovex.rippple.util.UrlUtils;
import privovex.rippple.util.network.LoggingInterceptor;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one upload or update at a time through instance fields; each start call overwrites them, so
 * a second start before the first finishes would redirect the pending steps' state.
 */
public class UploadShotDelegate {
    public static final String TAG = UploadShotDelegate.class.getSimpleName();
    /**
     * Tags progress events for the main image or video file; attachment uploads use "attachment-"
     * plus their list index instead, so one listener can tell the files apart.
     */
    public static final String REQUEST_ID_SHOT = "shot";

    private UserPreferencesManager userPreferencesManager;

    /**
     * Holds both the content to send and the per-step completion flags that startUploadNextStep
     * reads to choose what to do next.
     */
    private DraftShot draftShot;
    /**
     * Assigned only from a successful updateShot response, so it stays null in upload mode; the
     * update-mode completion paths read its id or pass it whole to the callback.
     */
    private Shot updatedShot;
    /**
     * Server ID of the shot being edited; set only by startShotUpdate and read only by updateShot.
     */
    private int shotId;
    // 22 = upload a new shot, 21 = update an existing shot
    private int requestType;
    private ShotsDataSource.UploadShotCallback callback;
    private ProgressRequestBody.OnProgressListener onProgressListener;

    public UploadShotDelegate() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    /**
     * onUploadShotStarted fires before any request is made. Which steps then run is decided by the
     * draft's own flags rather than by this method.
     */
    public void startShotUpload(DraftShot draftShot,
                                ProgressRequestBody.OnProgressListener onProgressListener,
                                ShotsDataSource.UploadShotCallback callback) {
        // Set request type
        requestType = GlobalVars.REQUEST_TYPE_UPLOAD_SHOT;

        this.draftShot = draftShot;
        this.onProgressListener = onProgressListener;
        this.callback = callback;

        // Tell the callback that we started the operation
        callback.onUploadShotStarted();

        startUploadNextStep();
    }

    /**
     * Same flow as startShotUpload, except the first step edits the shot identified by shotId
     * instead of creating one.
     */
    public void startShotUpdate(int shotId,
                                DraftShot draftShot,
                                ProgressRequestBody.OnProgressListener onProgressListener,
                                ShotsDataSource.UploadShotCallback callback) {
        // Set request type
        requestType = GlobalVars.REQUEST_TYPE_UPDATE_SHOT;

        this.draftShot = draftShot;

        this.shotId = shotId;
        this.onProgressListener = onProgressListener;
        this.callback = callback;

        // Tell the callback that we started the operation
        callback.onUploadShotStarted();

        startUploadNextStep();
    }

    /**
     * Acts as the step dispatcher and is re-entered from each step's success handler. The order
     * matters: project and attachment calls use draftShot.id, which the create step is what
     * establishes in upload mode. The first two branches depend on the mode, but the project and
     * attachment branches run in either mode. For example, an image upload with one project and no
     * attachments goes uploadShot, then addShotToProject, then reaches onUploadShotSuccess,
     * assuming each step's flag setter clears its should-check.
     */
    private void startUploadNextStep() {
        if (requestType == GlobalVars.REQUEST_TYPE_UPLOAD_SHOT && draftShot.shouldUploadShot()) {
            uploadShot();
        } else if (requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT && draftShot.shouldUpdateShot()) {
            updateShot();
        } else if (draftShot.shouldAddToProject()) {
            addShotToProject();
        } else if (draftShot.hasAttachmentsToUpload()) {
            uploadAttachments();
        } else {
            // Everything is done
            if (requestType == GlobalVars.REQUEST_TYPE_UPLOAD_SHOT) {
                callback.onUploadShotSuccess(draftShot.id);
            } else if (requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT) {
                // A scheduled shot being published now is reported as an upload success with its
                // ID, not as an edit with the full shot object.
                if (draftShot.wasScheduledAndIsBeingPublished()) {
                    callback.onUploadShotSuccess(updatedShot.id);
                } else {
                    callback.onUpdateShotSuccess(updatedShot);
                }
            }
        }
    }

    private void uploadShot() {
        // If this is a video shot
        if (draftShot.isVideo()) {
            getS3UploadConfiguration();
            return;
        }

        // Get title as RequestBody
        RequestBody title = RequestBody.create(MultipartBody.FORM, draftShot.title);
        // Get description as RequestBody
        RequestBody description = RequestBody.create(MultipartBody.FORM, draftShot.description);
        // Get tags as RequestBody
        RequestBody tags = RequestBody.create(MultipartBody.FORM, draftShot.tagsString);
        // Get scheduledFor as RequestBody
        RequestBody scheduledFor = draftShot.isScheduled() ? RequestBody
                .create(MultipartBody.FORM, draftShot.scheduledFor) : null;
        // Get commentsClosed as RequestBody
        RequestBody commentsClosed = RequestBody.create(MultipartBody.FORM,
                String.valueOf(draftShot.isCommentsClosed()));
        // Get lowProfile as RequestBody
        RequestBody lowProfile = RequestBody.create(MultipartBody.FORM,
                String.valueOf(draftShot.isLowProfile()));
        // Get imagePath
        String imagePath = draftShot.images.getLargest();
        // Only the largest stored rendition is sent. The type is always declared as image/png, and
        // upload progress is reported under REQUEST_ID_SHOT.
        final File image = new File(imagePath);
        ProgressRequestBody fileRequestBody = new ProgressRequestBody(image,
                "image/png", onProgressListener, REQUEST_ID_SHOT);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("image",
                image.getName(), fileRequestBody);

        // The access token is passed explicitly on each call. scheduledFor is null when the draft
        // is not scheduled.
        Call<ResponseBody> uploadShot = RestClientProvider.getApiRetrofitClient().publishShot(
                userPreferencesManager.getAccessToken(),
                title, description, tags, scheduledFor, commentsClosed, lowProfile, filePart);
        uploadShot.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The new shot's ID is not in the body; it is parsed from the URL in the
                    // Location response header and then recorded on the draft.
                    int shotId = UrlUtils.getShotIdFromUrl(Uri.parse(response.headers().get("location")));
                    draftShot.setIsUploaded(true, shotId);
                    startUploadNextStep();
                } else {
                    callback.onUploadShotError(new ErrorWrapper(response, "uploadShot"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onUploadShotError(new ErrorWrapper(t, "uploadShot"));
            }
        });
    }

    private void getS3UploadConfiguration() {
        // The file name alone is sent to the API, which answers with where and how to upload it.
        final File videoFile = new File(draftShot.video.url);

        Call<AwsS3UploadConfiguration> call = RestClientProvider.getApiRetrofitClient().
                getDirectUploadUrlForS3(UserPreferencesManager.get().getAccessToken(), videoFile.getName());
        call.enqueue(new Callback<AwsS3UploadConfiguration>() {
            @Override
            public void onResponse(Call<AwsS3UploadConfiguration> call, Response<AwsS3UploadConfiguration> response) {
                // A successful status with an empty body is treated as a failure, because the next
                // step needs the configuration's URL.
                if (response.isSuccessful() && response.body() != null) {
                    DBLog.d(TAG, "Got URL: " + response.body().url);
                    uploadFileToS3(response.body());
                } else {
                    // Unlike the other error paths, this one reports a fixed user-facing message
                    // together with the HTTP status code.
                    ErrorWrapper errorWrapper = new ErrorWrapper("We couldn't get the configuration URL. " +
                            "Please try again later.", response.code(), "getS3UploadConfig");
                    callback.onUploadShotError(errorWrapper);
                }
            }

            @Override
            public void onFailure(Call<AwsS3UploadConfiguration> call, Throwable t) {
                callback.onUploadShotError(new ErrorWrapper(t, "getS3UploadConfig"));
            }
        });
    }

    private void uploadFileToS3(final AwsS3UploadConfiguration configuration) {
        // A separate client is built because the file goes straight to the configuration's URL,
        // outside the app's API client and its base URL.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build();

        File videoFile = new File(draftShot.video.url);
        // Progress for the video is reported under the same ID as image shots, so listeners treat
        // both as the main shot file.
        RequestBody fileRequestBody = new ProgressRequestBody(videoFile, "video/mp4",
                onProgressListener, REQUEST_ID_SHOT);

        // The raw file is sent as a PUT body, not as multipart. OkHttp runs enqueue callbacks on
        // its own background thread, so this step's error callback and the next request's enqueue
        // happen off the main thread.
        client.newCall(new Request.Builder()
                .url(configuration.url)
                .put(fileRequestBody)
                .build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        callback.onUploadShotError(new ErrorWrapper(e, "uploadFileToS3"));
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        try {
                            if (response.isSuccessful()) {
                                publishVideoShot(configuration.getS3SourceUrl());
                            } else {
                                callback.onUploadShotError(new ErrorWrapper(response.message(),
                                        response.code(), "uploadFileToS3"));
                            }
                        } finally {
                            // The response is closed in finally on both branches to release the
                            // connection, since its body is never read.
                            response.close();
                        }
                    }
                });
    }

    /**
     * Registers the uploaded file with the API by its S3 source URL; this creates the shot without
     * title or tags, and the new ID again comes from the Location header.
     */
    private void publishVideoShot(String s3SourceUrl) {
        Call<ResponseBody> call = RestClientProvider.getApiRetrofitClient().publishVideoShot(
                userPreferencesManager.getAccessToken(),
                new ScreenshotS3SourceUrlModel(s3SourceUrl));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    DBLog.d(TAG, "publishVideoShot: Success!");
                    int shotId = UrlUtils.getShotIdFromUrl(Uri.parse(response.headers().get("location")));
                    // The draft is not marked uploaded here. That waits until the details call
                    // succeeds, so a shot created without its text is never treated as done.
                    publishVideoShotDetails(shotId);
                } else {
                    callback.onUploadShotError(new ErrorWrapper(response, "publishVideoShot"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onUploadShotError(new ErrorWrapper(t, "publishVideoShot"));
            }
        });
    }

    private void publishVideoShotDetails(final int shotId) {
        // Reuses the update endpoint to attach title, description, tags, schedule and flags to the
        // freshly created video shot; the schedule is sent only if the draft is scheduled.
        Call<Shot> call = RestClientProvider.getApiRetrofitClient().updateShot(shotId,
                userPreferencesManager.getAccessToken(),
                draftShot.title, draftShot.description, draftShot.tagsString,
                draftShot.isScheduled() ? draftShot.scheduledFor : null,
                draftShot.isCommentsClosed, draftShot.isLowProfile);
        call.enqueue(new Callback<Shot>() {
            @Override
            public void onResponse(Call<Shot> call, Response<Shot> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DBLog.d(TAG, "publishVideoShotDetails: Success!");
                    draftShot.setIsUploaded(true, shotId);
                    startUploadNextStep();
                } else {
                    callback.onUploadShotError(new ErrorWrapper(response, "publishVideoShotDetails"));
                }
            }

            @Override
            public void onFailure(Call<Shot> call, Throwable t) {
                callback.onUploadShotError(new ErrorWrapper(t, "publishVideoShotDetails"));
            }
        });
    }

    private void updateShot() {
        // The date to send is chosen in three cases: an already published shot sends null, a
        // scheduled draft sends its own scheduled time, and anything else sends the current time
        // in ISO-8601, which asks for immediate publication.
        final String scheduledDate;

        if (draftShot.isPublished()) {
            scheduledDate = null;
        } else if (draftShot.isScheduled()) {
            scheduledDate = draftShot.scheduledFor;
        } else {
            scheduledDate = DribbbleDateUtils.calendarToIso8601(Calendar.getInstance());
        }

        Call<Shot> call = RestClientProvider.getApiRetrofitClient().updateShot(shotId,
                userPreferencesManager.getAccessToken(),
                draftShot.title, draftShot.description, draftShot.tagsString,
                scheduledDate, draftShot.isCommentsClosed, draftShot.isLowProfile);
        // The date is final so the response handler can copy it into the returned shot.
        call.enqueue(new Callback<Shot>() {
            @Override
            public void onResponse(Call<Shot> call, Response<Shot> response) {
                if (response.isSuccessful() && response.body() != null) {
                    draftShot.setIsUpdated(true);
                    updatedShot = response.body();
                    // When a scheduled shot is being published, the returned shot is patched
                    // locally: publishedAt gets the date that was sent and scheduledFor is cleared
                    // before callers see it.
                    if (draftShot.wasScheduledAndIsBeingPublished()) {
                        updatedShot.publishedAt = scheduledDate;
                        updatedShot.scheduledFor = null;
                    }
                    startUploadNextStep();
                } else {
                    callback.onUploadShotError(new ErrorWrapper(response, "updateShot"));
                }
            }

            @Override
            public void onFailure(Call<Shot> call, Throwable t) {
                callback.onUploadShotError(new ErrorWrapper(t, "updateShot"));
            }
        });
    }

    private void addShotToProject() {
        // Only the first project in the draft's list is added. The project and shot IDs given to
        // the success callback are not used.
        ProjectsRepository.get().addShotToProject(draftShot.projects.get(0).id, draftShot.id,
                new ProjectsDataSource.AddShotToProjectCallback() {
                    @Override
                    public void onAddShotToProjectSuccess(int projectId, int shotId) {
                        draftShot.setIsAddedToProject(true);
                        // updatedShot exists only after an update-mode edit, so the guard keeps
                        // upload mode and skipped edits from touching it. Keeping the project list
                        // in step here saves a refetch.
                        if (requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT && updatedShot != null) {
                            updatedShot.projects.add(draftShot.projects.get(0));
                        }
                        startUploadNextStep();
                    }

                    @Override
                    public void onAddShotToProjectError(int projectId, int shotId, ErrorWrapper errorWrapper) {
                        callback.onUploadShotError(errorWrapper);
                    }
                });
    }

    private void uploadAttachments() {
        // Starts one request per DraftAttachment that is not yet uploaded, all at once rather than
        // in sequence. Entries of other types are skipped. The index comes from the full list, so
        // for example the third entry is tagged "attachment-2" even if earlier entries were
        // skipped.
        for (int i = 0; i < draftShot.attachments.size(); i++) {
            if (draftShot.attachments.get(i) instanceof DraftAttachment) {
                final DraftAttachment draftAttachment =
                        (DraftAttachment) draftShot.attachments.get(i);

                if (!draftAttachment.isUploaded) {
                    uploadAttachment(draftAttachment, "attachment-" + i);
                }
            }
        }
    }

    private void uploadAttachment(final DraftAttachment draftAttachment, final String requestId) {
        File attachment = new File(draftAttachment.url);
        // The MIME type is derived from the file on disk, not fixed, because attachments can be of
        // any kind.
        String mimeType = FileUtils.getTypeFromRealFile(draftAttachment.url);
        ProgressRequestBody fileRequestBody = new ProgressRequestBody(attachment,
                mimeType, onProgressListener, requestId);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file",
                attachment.getName(), fileRequestBody);

        Call<ResponseBody> uploadAttachment = RestClientProvider.getApiRetrofitClient()
                .publishAttachment(draftShot.id, userPreferencesManager.getAccessToken(), filePart);
        uploadAttachment.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    draftAttachment.isUploaded = true;
                    // Completion is checked in every attachment's response, and only the one that
                    // finds no pending attachments left reports success. This repeats the
                    // dispatcher's final branch instead of calling startUploadNextStep again,
                    // which would re-send the attachments still in flight.
                    if (!draftShot.hasAttachmentsToUpload()) {
                        // Everything is done
                        if (requestType == GlobalVars.REQUEST_TYPE_UPLOAD_SHOT) {
                            callback.onUploadShotSuccess(draftShot.id);
                        } else if (draftShot.wasScheduledAndIsBeingPublished()) {
                            callback.onUploadShotSuccess(updatedShot.id);
                        } else {
                            callback.onUpdateShotSuccess(updatedShot);
                        }
                    }
                } else {
                    // Each failed attachment reports its own error. Attachments that already
                    // succeeded keep isUploaded set, so a later retry sends only the remaining
                    // ones.
                    callback.onUploadShotError(new ErrorWrapper(response, "uploadAttachment"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onUploadShotError(new ErrorWrapper(t, "uploadAttachment"));
            }
        });
    }
}
