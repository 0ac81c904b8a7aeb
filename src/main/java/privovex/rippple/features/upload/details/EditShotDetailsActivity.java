/*
 * Edits one draft shot and then sends it to the server, either as a new upload or as an update of
 * an existing shot. onCreate asks the draft repository for the draft, and the draft's arrival
 * fills the form. From then on the activity's draftShot is the shared state: views are drawn from
 * it, the project, schedule and attachment handlers change it directly, and saveFieldsToDraft
 * copies the typed fields into it before a preview or a send. The shots repository reports
 * progress, success or failure back to this activity, which either finishes with a result code or
 * makes the form editable again. For video drafts, the player follows the activity's start,
 * resume, pause and stop.
 */
package privovex.rippple.features.upload.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.helpers.ProgressRequestBody;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftAttachment;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.DraftShotsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.attachments.AttachmentAdapter;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.fullscreen.FullScreenActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.FileUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.ShotPlayerView;
import privovex.rippple.util.widget.cellviews.ProgressButton;

/**
 * Edits a draft shot, then uploads it (requestType 22, the draft made by PickFileActivity) or
 * updates the shot it was made from (21). The result tells the caller what happened: 11 deleted,
 * 12 published (with "shotId"), 13 scheduled, 14 updated.
 */
public class EditShotDetailsActivity extends BaseActivity implements DraftShotsDataSource.GetDraftShotCallback,
        AttachmentAdapter.OnAttachmentClickListener, ShotsDataSource.UploadShotCallback,
        ProgressRequestBody.OnProgressListener {

    /**
     * These views are assigned by EditShotDetailsActivity_ViewBinding in onCreate.
     */
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected ViewGroup mainCoordinatorLayout;
    protected ViewGroup detailsContainer;
    protected NestedScrollView scrollView;
    protected ImageView shotImage;
    protected ShotPlayerView shotPlayerView;
    protected EditText titleEditText;
    protected TextView titleError;
    protected ImageView userPicture;
    protected TextView userName;
    protected TextView attachmentsLabel;
    protected RecyclerView attachmentsRecyclerView;
    protected View attachmentsBottomDivider;
    protected TextView descriptionLabel;
    protected ImageView descriptionToolTip;
    protected EditText descriptionEditText;
    protected TextView descriptionError;
    protected TextView tagsLabel;
    protected ImageView tagsToolTip;
    protected EditText tagsEditText;
    protected TextView tagsError;
    protected View goProTopDivider;
    protected View goProButtonContainer;
    protected View projectTopDivider;
    protected TextView projectLabel;
    protected ViewGroup addToProjectButton;
    protected TextView addToProjectButtonText;
    protected ViewGroup projectButtonContainer;
    protected ImageView removeProjectButton;
    protected View scheduleForTopDivider;
    protected ViewGroup scheduledForLabelContainer;
    protected ViewGroup scheduledForContainer;
    protected TextView scheduledForLabel;
    protected ImageView scheduledForToolTip;
    protected Button scheduledForButton;
    protected TextView scheduledForError;
    protected ImageView removeScheduledForButton;
    protected SwitchCompat closeCommentsCheckBox;
    protected SwitchCompat lowProfileCheckBox;
    protected View deleteShotTopDivider;
    protected Button deleteShotButton;
    protected ViewGroup publishButtonContainer;
    protected ProgressButton publishButton;
    protected View overlayView;

    /**
     * Chooses update or upload when sending, and sets the screen title, whether the delete button
     * shows and the publish button label.
     */
    private int requestType;
    /**
     * The draft's key in the draft repository, also used for the preview, the full screen viewer
     * and discarding the draft; in edit mode it is the shot id passed by the caller.
     */
    private int draftShotId;
    /**
     * Null until onGetDraftShotSuccess runs, which is why the lifecycle methods check it before
     * touching the player.
     */
    private DraftShot draftShot;
    /**
     * Wraps draftShot.attachments itself, so adding to or removing from that list followed by
     * notifyDataSetChanged is enough to redraw the row.
     */
    private AttachmentAdapter attachmentAdapter;

    /**
     * Edits an existing shot; its draft must have been created under shotId beforehand.
     */
    public static void startEditShotActivityForResult(BaseActivity activity, BaseFragment fragment, int shotId, int requestCode) {
        // The activity is only the Intent's context; the result goes back to the fragment that
        // starts the screen.
        Intent intent = new Intent(activity, EditShotDetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_UPDATE_SHOT);
        intent.putExtra("KEY_DRAFT_SHOT_ID", shotId);
        fragment.startVerticalActivityForResult(intent, requestCode);
    }

    /**
     * Uploads the draft created for upload by PickFileActivity.
     */
    public static void startUploadShotActivity(BaseActivity activity) {
        // Started without asking for a result, unlike the edit entry point.
        Intent intent = new Intent(activity, EditShotDetailsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_UPLOAD_SHOT);
        intent.putExtra("KEY_DRAFT_SHOT_ID", DraftShotsRepository.DRAFT_SHOT_FOR_UPLOAD_ID);
        activity.startVerticalActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout takes
        // its attributes.
        setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shot_details);
        // Fills the protected view fields; every later step reads them.
        ButterKnife.bind(this);

        // Missing extras fall back to the upload path and the upload draft.
        requestType = getIntent().getIntExtra("requestType", GlobalVars.REQUEST_TYPE_UPLOAD_SHOT);
        draftShotId = getIntent().getIntExtra("KEY_DRAFT_SHOT_ID", DraftShotsRepository.DRAFT_SHOT_FOR_UPLOAD_ID);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up button shows a close icon, and the empty action bar title leaves the text to
        // toolbarTitle.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_gray_24dp);
        actionBar.setTitle("");
        toolbarTitle.setText(requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT ? "Edit shot" : "Upload a shot");

        // The repository answers at once, from memory.
        DraftShotsRepository.get().getDraftShot(draftShotId, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only video drafts use the player; before the draft arrives there is nothing to start.
        if (draftShot != null && draftShot.isVideo()) shotPlayerView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (draftShot != null && draftShot.isVideo()) {
            shotPlayerView.resume();
            // The video is loaded again on each resume from the draft's video URL, largest image
            // and silent flag.
            shotPlayerView.loadVideo(draftShot.video.url, draftShot.images.getLargest(), draftShot.video.silent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (draftShot != null && draftShot.isVideo()) shotPlayerView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (draftShot != null && draftShot.isVideo()) shotPlayerView.stop();
    }

    @Override
    public void onBackPressed() {
        // Back leaves without calling saveFieldsToDraft, so text still in the fields is not copied
        // into the draft; project and schedule changes were already made on the draft object.
        finishVertical();
    }

    @Override
    public void onGetDraftShotSuccess(DraftShot draftShot) {
        // Stored before populateViews, which reads every value from this field.
        this.draftShot = draftShot;
        populateViews();
    }

    @Override
    public void onGetDraftShotError(ErrorWrapper errorWrapper) {
        // Without a draft the form cannot be drawn, so the screen closes after the toast.
        Toast.makeText(this, errorWrapper.getFormattedMessage(), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Runs once per loaded draft; later only the project and schedule rows are redrawn, through
     * their own update methods.
     */
    private void populateViews() {
        User user = UserPreferencesManager.get().getAuthenticatedUser();
        userName.setText(user.name);
        Glide.with(this).load(user.avatarUrl)
                .apply(GlideRequestOptions.getUserThumbnailRequestOptions()).into(userPicture);

        // A video draft swaps the image for the player and gets no preview tap.
        if (draftShot.isVideo()) {
            shotImage.setVisibility(View.GONE);
            shotPlayerView.setVisibility(View.VISIBLE);
        } else {
            shotPlayerView.setVisibility(View.GONE);
            Glide.with(this).load(draftShot.images.getLargest()).into(shotImage);
            // A tap on the image shows the draft as it will look once published.
            shotImage.setOnClickListener(v -> {
                // saveFieldsToDraft runs first so the draft object carries the typed text before
                // the preview opens it by draftShotId.
                saveFieldsToDraft();
                startVerticalActivity(ShotActivity.getIntentForPreviewDraftShotActivity(this, draftShotId));
            });
        }

        titleEditText.setText(draftShot.title);
        descriptionEditText.setText(draftShot.description);
        tagsEditText.setText(draftShot.tagsString);
        closeCommentsCheckBox.setChecked(draftShot.isCommentsClosed());
        lowProfileCheckBox.setChecked(draftShot.isLowProfile());

        // The adapter shares the draft's attachment list, and the list scrolls horizontally.
        attachmentAdapter = new AttachmentAdapter(this, draftShot.attachments, true, this);
        attachmentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        attachmentsRecyclerView.setAdapter(attachmentAdapter);

        // Projects and scheduling are for Pro accounts; the others get the Go Pro button instead.
        // A shot already published can no longer be scheduled.
        goProTopDivider.setVisibility(user.isPro ? View.GONE : View.VISIBLE);
        goProButtonContainer.setVisibility(user.isPro ? View.GONE : View.VISIBLE);
        int projectVisibility = user.isPro ? View.VISIBLE : View.GONE;
        projectTopDivider.setVisibility(projectVisibility);
        projectLabel.setVisibility(projectVisibility);
        projectButtonContainer.setVisibility(projectVisibility);
        // For example, a Pro user with an unpublished draft sees the schedule rows; the same user
        // editing a published shot does not, and a non-Pro user never does.
        int scheduleVisibility = user.isPro && !draftShot.isPublished() ? View.VISIBLE : View.GONE;
        scheduleForTopDivider.setVisibility(scheduleVisibility);
        scheduledForLabelContainer.setVisibility(scheduleVisibility);
        scheduledForContainer.setVisibility(scheduleVisibility);

        // Only edit mode offers delete, because the upload draft has no shot on the server yet.
        int deleteVisibility = requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT ? View.VISIBLE : View.GONE;
        deleteShotTopDivider.setVisibility(deleteVisibility);
        deleteShotButton.setVisibility(deleteVisibility);

        updateProjectViews();
        updateScheduleViews();
    }

    private void updateProjectViews() {
        boolean hasProject = !draftShot.projects.isEmpty();
        // Only the first project is shown; onActivityResult keeps at most one in the list.
        addToProjectButtonText.setText(hasProject ? draftShot.projects.get(0).name : "Add to a project");
        removeProjectButton.setVisibility(hasProject ? View.VISIBLE : View.GONE);
    }

    private void updateScheduleViews() {
        // Drawn from the draft each time, so a cleared or newly picked schedule shows at once.
        scheduledForButton.setText(draftShot.isScheduled() ? draftShot.getScheduledForForDisplay() : "Publish now");
        removeScheduledForButton.setVisibility(draftShot.isScheduled() ? View.VISIBLE : View.GONE);
        // Any schedule error from an earlier validation is hidden once the schedule changes.
        scheduledForError.setVisibility(View.GONE);
        // The label can change with the schedule, so the button is reset here too.
        publishButton.showIdle(getPublishButtonText());
    }

    private String getPublishButtonText() {
        // A scheduled draft says Schedule in both modes; otherwise editing a published shot says
        // Save, and uploading, or editing an unpublished one, says Publish.
        if (draftShot.isScheduled()) return "Schedule";
        return requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT && draftShot.isPublished() ? "Save" : "Publish";
    }

    private void saveFieldsToDraft() {
        // Values are trimmed the same way validateFields trims the title, and tags are passed as
        // the raw comma string to setTags.
        draftShot.title = titleEditText.getText().toString().trim();
        draftShot.description = descriptionEditText.getText().toString().trim();
        draftShot.setTags(tagsEditText.getText().toString().trim());
        draftShot.isCommentsClosed = closeCommentsCheckBox.isChecked();
        draftShot.isLowProfile = lowProfileCheckBox.isChecked();
    }

    /**
     * Shows the error under each field that breaks a limit; returns true when none does.
     */
    private boolean validateFields() {
        // The title is trimmed first, so one made only of spaces counts as empty and gets the
        // required message.
        String title = titleEditText.getText().toString().trim();
        String titleErrorText = TextUtils.isEmpty(title) ? "A title is required."
                : title.length() > GlobalVars.MAX_SHOT_TITLE_LENGTH ? "The title is limited to 64 characters." : null;
        // The description limit is checked against the untrimmed text.
        String descriptionErrorText = descriptionEditText.getText().length() > GlobalVars.MAX_SHOT_DESCRIPTION_LENGTH
                ? "The description is limited to 4096 characters." : null;
        String tagsErrorText = null;
        // For example, "ui, ux ,app" splits into three tags, and each is trimmed before its length
        // is checked; the count uses the raw split.
        String[] tags = tagsEditText.getText().toString().split(",");
        if (tags.length > GlobalVars.MAX_SHOT_TAGS_COUNT) tagsErrorText = "A shot can have up to 20 tags.";
        for (String tag : tags) {
            // This assignment comes after the count check, so when both limits are broken the
            // length message is the one shown.
            if (tag.trim().length() > GlobalVars.MAX_SHOT_TAG_LENGTH) tagsErrorText = "Each tag is limited to 32 characters.";
        }
        String scheduleErrorText = null;
        if (draftShot.isScheduled()) {
            Calendar scheduledFor = DribbbleDateUtils.iso8601ToCalendar(draftShot.scheduledFor);
            // A date that cannot be parsed gives -1 and so fails the same check as a date in the
            // past.
            long delay = scheduledFor == null ? -1 : scheduledFor.getTimeInMillis() - System.currentTimeMillis();
            if (delay <= 0 || delay > GlobalVars.MAX_SHOT_SCHEDULE_FUTURE_DATE) {
                scheduleErrorText = "Pick a date and time within the next year.";
            }
        }

        // All four error views are set on every call, so errors from an earlier attempt disappear
        // once fixed.
        showFieldError(titleError, titleErrorText);
        showFieldError(descriptionError, descriptionErrorText);
        showFieldError(tagsError, tagsErrorText);
        showFieldError(scheduledForError, scheduleErrorText);
        return titleErrorText == null && descriptionErrorText == null && tagsErrorText == null
                && scheduleErrorText == null;
    }

    private void showFieldError(TextView errorView, String error) {
        errorView.setText(error);
        // A null message hides the error line and a text shows it.
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }

    // Click handlers, wired by EditShotDetailsActivity_ViewBinding

    protected void onDescriptionToolTipClick() {
        SnackBarHelper.showSnackBar(mainCoordinatorLayout, "Tell the story of your shot. Up to 4096 characters.");
    }

    protected void onTagsLabelClick() {
        SnackBarHelper.showSnackBar(mainCoordinatorLayout, "Separate tags with commas: up to 20 tags of 32 characters.");
    }

    protected void onScheduleForToolTipClick() {
        SnackBarHelper.showSnackBar(mainCoordinatorLayout, "Your shot will be published at this date and time, within the next year.");
    }

    protected void onGoProButtonClick() {
        IntentHelper.openUrlInCustomTabs(this, Uri.parse("https://dribbble.com/pro"),
                "Edit Shot Details Screen", "Go Pro link");
    }

    protected void onProjectButtonClick() {
        // 10: the picked project comes back in onActivityResult.
        BottomSheetDetailsActivity.startAddToProjectActivityForResult(this, GlobalVars.REQUEST_CODE_ADD_TO_PROJECT);
    }

    protected void onRemoveProjectButtonClick() {
        // Clearing the list removes the project; updateProjectViews then brings back the add
        // label.
        draftShot.projects.clear();
        updateProjectViews();
    }

    /**
     * A date picker, then a time picker; the pair becomes the draft's scheduled date.
     */
    protected void onScheduleForButtonClick() {
        Calendar scheduled = DribbbleDateUtils.iso8601ToCalendar(draftShot.scheduledFor);
        // The pickers start from the saved schedule if there is one, otherwise from now.
        final Calendar calendar = scheduled != null ? scheduled : Calendar.getInstance();
        new ScheduleDatePickerFragment()
                .setDefaultDate(calendar)
                .setOnDateSetListener((datePicker, year, month, day) -> {
                    // The same Calendar is changed by both pickers, so the chosen date stays while
                    // the time picker sets hour and minute.
                    calendar.set(year, month, day);
                    new ScheduleTimePickerFragment()
                            .setDefaultTime(calendar)
                            .setOnTimeSetListener((timePicker, hour, minute) -> {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                // The draft changes only once a time is chosen; closing the time
                                // picker leaves scheduledFor as it was.
                                draftShot.scheduledFor = DribbbleDateUtils.calendarToIso8601(calendar);
                                updateScheduleViews();
                            })
                            .show(getFragmentManager(), "ScheduleTimePickerFragment");
                })
                .show(getFragmentManager(), "ScheduleDatePickerFragment");
    }

    protected void onRemoveScheduleButtonClick() {
        // Without a date the draft is no longer scheduled, and the button label goes back to
        // Publish or Save.
        draftShot.scheduledFor = null;
        updateScheduleViews();
    }

    protected void onDeleteShotButton() {
        // deleteShot runs only from the dialog's positive button.
        new MaterialDialog.Builder(this)
                .title("Delete this shot?")
                .content("The shot, its comments and its attachments will be deleted.")
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> deleteShot())
                .show();
    }

    private void deleteShot() {
        showProgressDialog(getString(R.string.shot_deleting));
        // Deletes by draftShot.id, the shot's server id, not by the draft key.
        ShotsRepository.get().deleteShot(draftShot.id, new ShotsDataSource.DeleteShotCallback() {
            @Override
            public void onDeleteShotSuccess(int shotId) {
                hideProgressDialog();
                // The local draft is dropped only after the server confirms; on error the screen
                // stays open with the draft as it was.
                DraftShotsRepository.get().discardDraft(draftShotId);
                setResult(GlobalVars.RESULT_CODE_SHOT_DELETED);
                finishVertical();
            }

            @Override
            public void onDeleteShotError(ErrorWrapper errorWrapper) {
                hideProgressDialog();
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, errorWrapper.getFormattedMessage());
            }
        });
    }

    protected void onPublishButtonClick() {
        // Nothing is copied into the draft or sent while any field is invalid.
        if (!validateFields()) return;
        saveFieldsToDraft();
        // The overlay keeps the form from being edited while the steps run.
        overlayView.setVisibility(View.VISIBLE);
        // The label starts without a percentage; onProgressUpdate adds it as bytes are sent.
        publishButton.showLoading("Uploading...", true);
        if (requestType == GlobalVars.REQUEST_TYPE_UPDATE_SHOT) {
            // This activity is passed both as the progress listener and as the result callback.
            ShotsRepository.get().updateShot(draftShot.id, draftShot, this, this);
        } else {
            ShotsRepository.get().uploadShot(draftShot, this, this);
        }
    }

    // Upload progress and result

    @Override
    public void onProgressUpdate(String requestId, int percentage) {
        // requestId is not used; every progress update rewrites the same label.
        publishButton.showLoading("Uploading... " + percentage + "%", true);
    }

    @Override
    public void onUploadShotStarted() {
    }

    /**
     * An upload, or an update that publishes a scheduled shot now.
     */
    @Override
    public void onUploadShotSuccess(int shotId) {
        // The draft is discarded first; isScheduled is still read from the object this activity
        // holds.
        DraftShotsRepository.get().discardDraft(draftShotId);
        boolean scheduled = draftShot.isScheduled();
        publishButton.showSuccess(scheduled ? "Scheduled!" : "Published!");
        Intent result = new Intent();
        result.putExtra("shotId", shotId);
        // Only this result carries the new shot's id, under "shotId".
        setResult(scheduled ? GlobalVars.RESULT_CODE_SHOT_SCHEDULED : GlobalVars.RESULT_CODE_SHOT_PUBLISHED, result);
        finishVertical();
    }

    @Override
    public void onUpdateShotSuccess(Shot shot) {
        // The updated Shot is not passed back; the caller gets only the result code.
        DraftShotsRepository.get().discardDraft(draftShotId);
        publishButton.showSuccess("Saved!");
        setResult(GlobalVars.RESULT_CODE_SHOT_UPDATED);
        finishVertical();
    }

    @Override
    public void onUploadShotError(ErrorWrapper errorWrapper) {
        // Hiding the overlay makes the form editable again, and the label is restored so the user
        // can retry.
        overlayView.setVisibility(View.GONE);
        publishButton.showError("Oops...");
        SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, errorWrapper.getFormattedMessage());
        publishButton.showIdle(getPublishButtonText());
    }

    // Attachments

    @Override
    public void onAttachmentClick(Attachment attachment, int position) {
        // Page 0 of the full screen viewer is the shot itself.
        FullScreenActivity.startFullScreenActivityForDraft(this, draftShotId, position + 1);
    }

    /**
     * A file not sent yet is only dropped from the draft; an attachment of the shot is deleted.
     */
    @Override
    public void onRemoveAttachmentClick(Attachment attachment, int position) {
        // A local file is removed by its position in the draft at once, with no server call.
        if (attachment instanceof DraftAttachment) {
            draftShot.removeAttachment(position);
            attachmentAdapter.notifyDataSetChanged();
            return;
        }
        // A server attachment leaves the list only after the delete succeeds, and it is removed by
        // object, not by position.
        ShotsRepository.get().deleteAttachment(draftShot.id, attachment.id, new ShotsDataSource.DeleteAttachmentCallback() {
            @Override
            public void onDeleteAttachmentSuccess(int attachmentId) {
                draftShot.attachments.remove(attachment);
                attachmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeleteAttachmentError(ErrorWrapper errorWrapper) {
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, errorWrapper.getFormattedMessage());
            }
        });
    }

    @Override
    public void onAddAttachmentClick() {
        // 4: the picked file comes back in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), GlobalVars.REQUEST_CODE_PICK_FILE_FOR_ATTACHMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the draft as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == GlobalVars.REQUEST_CODE_ADD_TO_PROJECT) {
            // Clearing before adding keeps the draft at one project at most, and the draft's
            // added-to-project flag is reset when the project changes.
            draftShot.projects.clear();
            draftShot.projects.add((Project) data.getSerializableExtra("selectedProject"));
            draftShot.setIsAddedToProject(false);
            updateProjectViews();
        } else if (requestCode == GlobalVars.REQUEST_CODE_PICK_FILE_FOR_ATTACHMENT) {
            // getData holds the content Uri picked through ACTION_GET_CONTENT.
            addAttachment(data.getData());
        }
    }

    /**
     * The file is copied into app storage first, as shot files are. Files over 10 Mb are refused.
     */
    private void addAttachment(Uri uri) {
        try {
            // The copy happens before the size check, so the file size is measured on the local
            // copy.
            File file = FileUtils.copyFileToInternalStorage(this, uri,
                    FileUtils.getFileNameFromContentResolver(this, uri));
            if (FileUtils.getFileSizeInMb(file) > GlobalVars.MAX_FILE_SIZE_MB) {
                // The oversized copy is deleted so it does not stay in app storage.
                file.delete();
                SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "This file is too large. The maximum allowed file size is 10 Mb.");
                return;
            }
            draftShot.addAttachment(new DraftAttachment(file));
            attachmentAdapter.notifyDataSetChanged();
        } catch (IOException | IllegalArgumentException e) {
            // A failed copy or an unreadable Uri adds nothing to the draft.
            SnackBarHelper.showErrorSnackBar(mainCoordinatorLayout, "Oops... an error occurred while retrieving the chosen file.");
        }
    }
}
