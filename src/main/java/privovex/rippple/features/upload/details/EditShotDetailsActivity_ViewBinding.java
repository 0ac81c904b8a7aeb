/*
 * Binds the views of the shot-details editing screen to fields of an EditShotDetailsActivity and
 * routes ten clickable views to its handler methods, then undoes all of it in unbind. The
 * two-argument constructor looks up each view by resource id under a root view, casts it to the
 * field's type and stores it on the activity. For each view with a handler, it also keeps the view
 * in a private field so unbind can detach the listener later. Between construction and unbind the
 * activity's view fields are live, and unbind may run only once, since a second call throws.
 */
package privovex.rippple.features.upload.details;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.ShotPlayerView;
import privovex.rippple.util.widget.cellviews.ProgressButton;

public class EditShotDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled first thing in unbind, so a null value is how a repeated
     * unbind is detected.
     */
    private EditShotDetailsActivity target;

    /**
     * These click-view fields are kept apart from the activity's fields because unbind nulls the
     * activity's fields before removing listeners, and the goPro call-to-action view has no
     * activity field at all.
     */
    private View descriptionToolTipClickView;
    private View tagsToolTipClickView;
    private View addToProjectButtonClickView;
    private View removeProjectButtonClickView;
    private View scheduledForToolTipClickView;
    private View scheduledForButtonClickView;
    private View removeScheduledForButtonClickView;
    private View deleteShotButtonClickView;
    private View publishButtonClickView;
    private View goProCTAButtonClickView;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole window,
     * toolbar included.
     */
    public EditShotDetailsActivity_ViewBinding(EditShotDetailsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: with ButterKnife's Utils, a missing id or a view of the wrong type
     * throws IllegalStateException, and the quoted description, e.g. "field 'toolbar'", goes into
     * the message.
     */
    public EditShotDetailsActivity_ViewBinding(final EditShotDetailsActivity target, View source) {
        this.target = target;

        // Reused for each view that gets a click handler; it holds the uncast view so the same
        // object can be stored, cast and given a listener.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.mainCoordinatorLayout, "field 'mainCoordinatorLayout'", ViewGroup.class);
        target.detailsContainer = Utils.findRequiredViewAsType(source, R.id.detailsContainer, "field 'detailsContainer'", ViewGroup.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.shotImage = Utils.findRequiredViewAsType(source, R.id.shotImage, "field 'shotImage'", ImageView.class);
        target.shotPlayerView = Utils.findRequiredViewAsType(source, R.id.shotPlayerView, "field 'shotPlayerView'", ShotPlayerView.class);
        target.titleEditText = Utils.findRequiredViewAsType(source, R.id.titleEditText, "field 'titleEditText'", EditText.class);
        target.titleError = Utils.findRequiredViewAsType(source, R.id.titleError, "field 'titleError'", TextView.class);
        target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.attachmentsLabel = Utils.findRequiredViewAsType(source, R.id.attachmentsLabel, "field 'attachmentsLabel'", TextView.class);
        target.attachmentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.attachmentsRecyclerView, "field 'attachmentsRecyclerView'", RecyclerView.class);
        // Looked up without a type, so this field is a plain View and no cast can fail.
        target.attachmentsBottomDivider = Utils.findRequiredView(source, R.id.attachmentsBottomDivider, "field 'attachmentsBottomDivider'");
        target.descriptionLabel = Utils.findRequiredViewAsType(source, R.id.descriptionLabel, "field 'descriptionLabel'", TextView.class);
        // Clickable views follow four steps: find as a View, cast for the field, remember the view
        // for unbind, attach the listener. The description names both field and method, so a
        // failed lookup points at both.
        view = Utils.findRequiredView(source, R.id.descriptionToolTip, "field 'descriptionToolTip' and method 'onDescriptionToolTipClick'");
        target.descriptionToolTip = Utils.castView(view, R.id.descriptionToolTip, "field 'descriptionToolTip'", ImageView.class);
        descriptionToolTipClickView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and resets it on the view's next posted frame, so a double tap, or taps on two of these
        // buttons in the same frame, call only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the constructor's final target parameter rather than this.target, so the
                // call does not depend on the field; unbind removes this listener, which stops
                // calls after unbinding.
                target.onDescriptionToolTipClick();
            }
        });
        target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", EditText.class);
        target.descriptionError = Utils.findRequiredViewAsType(source, R.id.descriptionError, "field 'descriptionError'", TextView.class);
        target.tagsLabel = Utils.findRequiredViewAsType(source, R.id.tagsLabel, "field 'tagsLabel'", TextView.class);
        // The tags tooltip icon routes to onTagsLabelClick.
        view = Utils.findRequiredView(source, R.id.tagsToolTip, "field 'tagsToolTip' and method 'onTagsLabelClick'");
        target.tagsToolTip = Utils.castView(view, R.id.tagsToolTip, "field 'tagsToolTip'", ImageView.class);
        tagsToolTipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTagsLabelClick();
            }
        });
        target.tagsEditText = Utils.findRequiredViewAsType(source, R.id.tagsEditText, "field 'tagsEditText'", EditText.class);
        target.tagsError = Utils.findRequiredViewAsType(source, R.id.tagsError, "field 'tagsError'", TextView.class);
        target.goProTopDivider = Utils.findRequiredView(source, R.id.goProTopDivider, "field 'goProTopDivider'");
        target.goProButtonContainer = Utils.findRequiredView(source, R.id.goProButtonContainer, "field 'goProButtonContainer'");
        target.projectTopDivider = Utils.findRequiredView(source, R.id.projectTopDivider, "field 'projectTopDivider'");
        target.projectLabel = Utils.findRequiredViewAsType(source, R.id.projectLabel, "field 'projectLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.addToProjectButton, "field 'addToProjectButton' and method 'onProjectButtonClick'");
        // Cast to ViewGroup because the add-to-project button is a container whose text lives in
        // the separate addToProjectButtonText view.
        target.addToProjectButton = Utils.castView(view, R.id.addToProjectButton, "field 'addToProjectButton'", ViewGroup.class);
        addToProjectButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProjectButtonClick();
            }
        });
        target.addToProjectButtonText = Utils.findRequiredViewAsType(source, R.id.addToProjectButtonText, "field 'addToProjectButtonText'", TextView.class);
        target.projectButtonContainer = Utils.findRequiredViewAsType(source, R.id.projectButtonContainer, "field 'projectButtonContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.removeProjectButton, "field 'removeProjectButton' and method 'onRemoveProjectButtonClick'");
        target.removeProjectButton = Utils.castView(view, R.id.removeProjectButton, "field 'removeProjectButton'", ImageView.class);
        removeProjectButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveProjectButtonClick();
            }
        });
        target.scheduleForTopDivider = Utils.findRequiredView(source, R.id.scheduleForTopDivider, "field 'scheduleForTopDivider'");
        target.scheduledForLabelContainer = Utils.findRequiredViewAsType(source, R.id.scheduledForLabelContainer, "field 'scheduledForLabelContainer'", ViewGroup.class);
        target.scheduledForContainer = Utils.findRequiredViewAsType(source, R.id.scheduledForContainer, "field 'scheduledForContainer'", ViewGroup.class);
        target.scheduledForLabel = Utils.findRequiredViewAsType(source, R.id.scheduledForLabel, "field 'scheduledForLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scheduledForToolTip, "field 'scheduledForToolTip' and method 'onScheduleForToolTipClick'");
        target.scheduledForToolTip = Utils.castView(view, R.id.scheduledForToolTip, "field 'scheduledForToolTip'", ImageView.class);
        scheduledForToolTipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScheduleForToolTipClick();
            }
        });
        // The schedule button and its remove button have separate handlers, so setting and
        // clearing a schedule go through different methods on the activity.
        view = Utils.findRequiredView(source, R.id.scheduledForButton, "field 'scheduledForButton' and method 'onScheduleForButtonClick'");
        target.scheduledForButton = Utils.castView(view, R.id.scheduledForButton, "field 'scheduledForButton'", Button.class);
        scheduledForButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScheduleForButtonClick();
            }
        });
        target.scheduledForError = Utils.findRequiredViewAsType(source, R.id.scheduledForError, "field 'scheduledForError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.removeScheduledForButton, "field 'removeScheduledForButton' and method 'onRemoveScheduleButtonClick'");
        target.removeScheduledForButton = Utils.castView(view, R.id.removeScheduledForButton, "field 'removeScheduledForButton'", ImageView.class);
        removeScheduledForButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveScheduleButtonClick();
            }
        });
        target.closeCommentsCheckBox = Utils.findRequiredViewAsType(source, R.id.closeCommentsCheckBox, "field 'closeCommentsCheckBox'", SwitchCompat.class);
        // The field name and the layout id differ here; renaming either side must keep this
        // pairing or the lookup fails at construction.
        target.lowProfileCheckBox = Utils.findRequiredViewAsType(source, R.id.hideFromMyProfileCheckBox, "field 'lowProfileCheckBox'", SwitchCompat.class);
        target.deleteShotTopDivider = Utils.findRequiredView(source, R.id.deleteShotTopDivider, "field 'deleteShotTopDivider'");
        view = Utils.findRequiredView(source, R.id.deleteShotButton, "field 'deleteShotButton' and method 'onDeleteShotButton'");
        target.deleteShotButton = Utils.castView(view, R.id.deleteShotButton, "field 'deleteShotButton'", Button.class);
        deleteShotButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteShotButton();
            }
        });
        target.publishButtonContainer = Utils.findRequiredViewAsType(source, R.id.publishButtonContainer, "field 'publishButtonContainer'", ViewGroup.class);
        // The publish field is bound to the id progressButton and cast to ProgressButton, so the
        // layout view with that id must be that widget type.
        view = Utils.findRequiredView(source, R.id.progressButton, "field 'publishButton' and method 'onPublishButtonClick'");
        target.publishButton = Utils.castView(view, R.id.progressButton, "field 'publishButton'", ProgressButton.class);
        publishButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPublishButtonClick();
            }
        });
        target.overlayView = Utils.findRequiredView(source, R.id.overlayView, "field 'overlayView'");
        // Only a handler is bound here, no field, so the activity never holds this view and unbind
        // clears just the private click-view field.
        view = Utils.findRequiredView(source, R.id.goProCTAButton, "method 'onGoProButtonClick'");
        goProCTAButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoProButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditShotDetailsActivity target = this.target;
        // Nulling this.target right after the check makes any later unbind throw at this check
        // instead of calling methods on the nulled click-view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field drops the activity's references to the view tree.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.mainCoordinatorLayout = null;
        target.detailsContainer = null;
        target.scrollView = null;
        target.shotImage = null;
        target.shotPlayerView = null;
        target.titleEditText = null;
        target.titleError = null;
        target.userPicture = null;
        target.userName = null;
        target.attachmentsLabel = null;
        target.attachmentsRecyclerView = null;
        target.attachmentsBottomDivider = null;
        target.descriptionLabel = null;
        target.descriptionToolTip = null;
        target.descriptionEditText = null;
        target.descriptionError = null;
        target.tagsLabel = null;
        target.tagsToolTip = null;
        target.tagsEditText = null;
        target.tagsError = null;
        target.goProTopDivider = null;
        target.goProButtonContainer = null;
        target.projectTopDivider = null;
        target.projectLabel = null;
        target.addToProjectButton = null;
        target.addToProjectButtonText = null;
        target.projectButtonContainer = null;
        target.removeProjectButton = null;
        target.scheduleForTopDivider = null;
        target.scheduledForLabelContainer = null;
        target.scheduledForContainer = null;
        target.scheduledForLabel = null;
        target.scheduledForToolTip = null;
        target.scheduledForButton = null;
        target.scheduledForError = null;
        target.removeScheduledForButton = null;
        target.closeCommentsCheckBox = null;
        target.lowProfileCheckBox = null;
        target.deleteShotTopDivider = null;
        target.deleteShotButton = null;
        target.publishButtonContainer = null;
        target.publishButton = null;
        target.overlayView = null;

        // Each click-view field is non-null here because the constructor set all ten and only this
        // method nulls them, after the target check has passed.
        descriptionToolTipClickView.setOnClickListener(null);
        descriptionToolTipClickView = null;
        tagsToolTipClickView.setOnClickListener(null);
        tagsToolTipClickView = null;
        addToProjectButtonClickView.setOnClickListener(null);
        addToProjectButtonClickView = null;
        removeProjectButtonClickView.setOnClickListener(null);
        removeProjectButtonClickView = null;
        scheduledForToolTipClickView.setOnClickListener(null);
        scheduledForToolTipClickView = null;
        scheduledForButtonClickView.setOnClickListener(null);
        scheduledForButtonClickView = null;
        removeScheduledForButtonClickView.setOnClickListener(null);
        removeScheduledForButtonClickView = null;
        deleteShotButtonClickView.setOnClickListener(null);
        deleteShotButtonClickView = null;
        publishButtonClickView.setOnClickListener(null);
        publishButtonClickView = null;
        goProCTAButtonClickView.setOnClickListener(null);
        goProCTAButtonClickView = null;
    }
}
