/*
 * Shows a read-only preview of a saved draft shot: the draft id passed into newInstance is read
 * back in onCreate and fetched from the draft repository in onResume. The fetch reports back
 * through onGetDraftShotSuccess or onGetDraftShotError, and success fills a header view holder
 * with title, media, attachments and tags. That holder is placed at the top of the comments list.
 * The views must be created in a fixed order in onActivityCreated, and the player inside the
 * holder follows the fragment's start, resume, pause and stop calls. Likes, views and buckets are
 * fixed at zero, and pull-to-refresh only shows a spinner briefly.
 */
package privovex.rippple.features.shot;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.draft.DraftShot;
import privovex.rippple.data.source.DraftShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.features.attachments.AttachmentAdapter;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.fullscreen.FullScreenActivity;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.images.GlideRequestListenerHelper;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.MessageEntryView;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;
import privovex.rippple.util.widget.ShotPlayerView;

public class ShotPreviewFragment extends BaseFragment implements AttachmentAdapter.OnAttachmentClickListener, ShotCommentsAdapter.OnCommentClickListener, LoadMoreBaseAdapter.OnFooterErrorClickListener, DraftShotsDataSource.GetDraftShotCallback, SwipeRefreshLayout.OnRefreshListener, NetworkErrorView.OnNetworkErrorClickListener, ShotPlayerView.OnPlayerErrorCallback, ShotPlayerView.FullScreenButtonCallback {
    /**
     * Bundle key that keeps the toolbar title state across recreation, so the scroll listener does
     * not replay the fade-in for a list that is already scrolled.
     */
    private static final String STATE_TOOLBAR_BACKGROUND_VISIBLE = "KEY_IS_TOOLBAR_BACKGROUND_VISIBLE";

    protected ViewGroup container;
    protected CoordinatorLayout nestedCoordinatorLayout;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected MessageEntryView messageEntryView;

    /**
     * Null until the first successful fetch; onResume and onGetDraftShotError both branch on
     * whether it is set.
     */
    private DraftShot draftShot;
    private int draftShotId;
    private ShotCommentsAdapter adapter;
    private ShotBodyHolder shotBodyHolder;
    private AttachmentAdapter attachmentAdapter;

    private UserPreferencesManager userPreferencesManager;
    private DraftShotsRepository draftShotsRepository;
    private boolean isToolbarBackgroundVisible;

    /**
     * Instantiates a new Shot fragment for a draft shot.
     * @param shotId the shot id
     * @return the shot fragment
     */
    public static ShotPreviewFragment newInstance(int shotId){
        ShotPreviewFragment fragment = new ShotPreviewFragment();

        Bundle args = new Bundle();
        // This key must match the one read in onCreate; if the argument is missing, getInt there
        // yields 0.
        args.putInt("KEY_DRAFT_SHOT_ID", shotId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Falls back to false when there is no saved state, as on the first creation.
        AnalyticsWrapper.get().trackScreen("Shot Preview Screen");
        super.onCreate(savedInstanceState);
        draftShotId = getArguments().getInt("KEY_DRAFT_SHOT_ID");

        userPreferencesManager = UserPreferencesManager.get();
        draftShotsRepository = DraftShotsRepository.get();
        isToolbarBackgroundVisible = savedInstanceState != null && savedInstanceState.getBoolean(STATE_TOOLBAR_BACKGROUND_VISIBLE, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shot, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: the toolbar listener and the holder need the bound recyclerView, and
        // the adapter is built around shotBodyHolder.shotBodyView, so initShotBodyHolder must run
        // before initRecyclerViewAdapter.
        initToolbar();
        initRecyclerView();
        initShotBodyHolder();
        initRecyclerViewAdapter();
        initSwipeRefreshLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on shotBodyHolder having been created in onActivityCreated, which the lifecycle
        // runs before onStart.
        shotBodyHolder.shotPlayerView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        shotBodyHolder.shotPlayerView.resume();

        // Fetches only when nothing is loaded yet; returning to an already loaded screen just
        // rebinds the header from the cached draft.
        if (draftShot == null)
            draftShotsRepository.getDraftShot(draftShotId, this);
        else
            bindShotBody();
    }

    @Override
    public void onPause() {
        super.onPause();
        shotBodyHolder.shotPlayerView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        shotBodyHolder.shotPlayerView.stop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_TOOLBAR_BACKGROUND_VISIBLE, isToolbarBackgroundVisible);
    }

    /**
     * Init the toolbar
     */
    public void initToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        actionBar.setTitle("");

        // Shows the toolbar title once the list has scrolled past 80 dp (for example 160 px at
        // density 2) and hides it again at or below that. The flag makes each animation fire once
        // per crossing rather than on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollTop = recyclerView.computeVerticalScrollOffset();
                if (scrollTop > DimenUtils.dpToPx(80) && !isToolbarBackgroundVisible) {
                    AnimUtils.translateY(toolbarTitle, 56, 0);
                    AnimUtils.fadeIn(toolbarTitle);
                    isToolbarBackgroundVisible = true;
                } else if (scrollTop <= DimenUtils.dpToPx(80) && isToolbarBackgroundVisible) {
                    AnimUtils.fadeOut(toolbarTitle, 300);
                    isToolbarBackgroundVisible = false;
                }
                // Any offset above zero raises the toolbar to 4 dp elevation, and returning to the
                // very top drops it to 0.
                getBaseActivity().animateToolbarElevation(toolbar, scrollTop > 0 ? DimenUtils.dpToPx(4) : 0);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), RecyclerView
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Sets the list's minimum height to the full screen height.
        recyclerView.setMinimumHeight(DimenUtils.getScreenHeight(getBaseActivity()));
        recyclerView.setNestedScrollingEnabled(true);
    }

    private void initRecyclerViewAdapter() {
        // Starts with an empty comment list; the header view from shotBodyHolder becomes part of
        // the adapter.
        adapter = new ShotCommentsAdapter(getBaseActivity(), new ArrayList<>(),
                shotBodyHolder.shotBodyView, this, this);
        recyclerView.setAdapter(adapter);
    }

    private void initShotBodyHolder() {
        LayoutInflater layoutInflater = LayoutInflater.from(getBaseActivity());
        shotBodyHolder = new ShotBodyHolder(layoutInflater, recyclerView);
        shotBodyHolder.shotPlayerView.setOnPlayerErrorCallback(this);
        shotBodyHolder.shotPlayerView.setFullScreenButtonCallback(this);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Offsets the refresh spinner by 56 dp, and the 200 dp trigger distance requires a longer
        // pull before onRefresh fires.
        swipeRefreshLayout.setProgressViewOffset(true, 0, DimenUtils.dpToPx(56));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(DimenUtils.dpToPx(200));
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded here; the spinner is just cleared 1000 ms later through a Handler on
        // the calling thread's looper.
        new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
    }

    @Override
    public void onGetDraftShotSuccess(DraftShot draftShot) {
        // The repository answers asynchronously, so results that arrive after the fragment has
        // been detached are dropped.
        if (isAdded() && getActivity() != null) {
            this.draftShot = draftShot;
            adapter.setShot(draftShot);
            bindShotBody();
            populateAttachments();
            populateTags();
            // Drafts have no rebounds or rebound source, so both sections are hidden
            // unconditionally.
            shotBodyHolder.reboundsContainer.setVisibility(View.GONE);
            shotBodyHolder.reboundSourceContainer.setVisibility(View.GONE);
            // The comment list stays empty, so the footer only says whether comments are closed or
            // open.
            if (draftShot.isCommentsClosed()) {
                adapter.showFooterEmptyState("Comments are closed.", "");
            } else {
                adapter.showFooterEmptyState("No comment yet", "Be the first to comment!");
            }
            showShotLoading(false);
        }
    }

    @Override
    public void onGetDraftShotError(ErrorWrapper errorWrapper) {
        if (isAdded() && getActivity() != null) {
            // With nothing shown yet, the full error view offers a retry through
            // onNetworkErrorClick; if a draft is already displayed, a toast reports the failure
            // and keeps the current content.
            if (draftShot == null)
                NetworkErrorManager.showNetworkError(container, errorWrapper.getFormattedMessage(), this);
            else
                Toast.makeText(DribbbleApp.getAppContext(), errorWrapper.getFormattedMessage(), Toast.LENGTH_LONG).show();
            showShotLoading(false);
        }
    }

    private void bindShotBody() {
        shotBodyHolder.shotPreviewInfo.setVisibility(View.VISIBLE);
        toolbarTitle.setText(draftShot.title);
        shotBodyHolder.title.setText(draftShot.title);
        // Builds the subtitle from the authenticated user, not from a user stored in the draft.
        // The first project is used when there is one, otherwise null.
        LinkUtils.createShotHeaderSubtitle(shotBodyHolder.subtitle,
                userPreferencesManager.getAuthenticatedUser(),
                draftShot.getTeamIfRelevant(), !draftShot.projects.isEmpty() ? draftShot.projects.get(0) : null,
                draftShot.getScheduledForForDisplay(), null, null, null);
        // Loads the avatar of the signed-in user, which is also why the team picture is hidden.
        Glide.with(this)
                .load(userPreferencesManager.getAuthenticatedUser().avatarUrl)
                .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                .into(shotBodyHolder.userPicture);
        shotBodyHolder.teamPicture.setVisibility(View.GONE);

        // Video drafts use the player with the largest image as a still and hide the loading
        // indicator right away. GIFs and still images go through Glide as a drawable or a bitmap,
        // and the indicator is handed to the request listener.
        if (draftShot.isVideo()) {
            shotBodyHolder.loadingIndicator.setVisibility(View.GONE);
            shotBodyHolder.shotPlayerView.setVisibility(View.VISIBLE);

            shotBodyHolder.shotPlayerView.loadVideo(draftShot.video.url, draftShot.images.getLargest(), draftShot.video.silent);
        } else if (draftShot.isAnimatedGif()) {
            shotBodyHolder.loadingIndicator.setVisibility(View.VISIBLE);

            int placeholderRes = ThemeManager.get(getBaseActivity()).getShotPlacerholderResId();

            Glide.with(getBaseActivity()).asGif()
                    .load(draftShot.images.getLargest())
                    .apply(GlideRequestOptions.getShotImageRequestOptions(draftShot.isAnimatedGif(), placeholderRes))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(GlideRequestListenerHelper.getDrawableRequestListener(shotBodyHolder.loadingIndicator))
                    .into(shotBodyHolder.shotImage);
        } else {
            shotBodyHolder.loadingIndicator.setVisibility(View.VISIBLE);

            int placeholderRes = ThemeManager.get(getBaseActivity()).getShotPlacerholderResId();

            Glide.with(getBaseActivity()).asBitmap()
                    .load(draftShot.images.getLargest())
                    .apply(GlideRequestOptions.getShotImageRequestOptions(draftShot.isAnimatedGif(), placeholderRes))
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .listener(GlideRequestListenerHelper.getBitmapRequestListener(shotBodyHolder.loadingIndicator))
                    .into(shotBodyHolder.shotImage);
        }

        // A draft has no engagement yet, so the counters show literal zeros and the comment count
        // is hidden while keeping its space.
        shotBodyHolder.likesCountView.setText("0");
        shotBodyHolder.viewsCountView.setText("0");
        shotBodyHolder.bucketsCountView.setText("0");
        shotBodyHolder.commentsCount.setVisibility(View.INVISIBLE);
        // A null or empty description is replaced by the placeholder string, so the description
        // view never shows blank text.
        LinkUtils.linkify(getBaseActivity(), shotBodyHolder.description,
                TextUtils.isEmpty(draftShot.description) ? getString(R.string.description_empty) : draftShot.getHtmlEncodedDescription(),
                "Shot Preview Screen", "Link in Shot Preview Description", null, null);

        // The message box appears only for a signed-in user who may post comments on a draft with
        // comments open. On API 27 (O_MR1) and up, the navigation bar color is switched to match
        // whether the box is shown.
        if (userPreferencesManager.isAuthenticated() && userPreferencesManager.getAuthenticatedUser().canPostComments() && !draftShot.isCommentsClosed()) {
            messageEntryView.setVisibility(View.VISIBLE);
            messageEntryView.loadUserPicture(userPreferencesManager.getAuthenticatedUser().avatarUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                getBaseActivity().setNavigationBarColor(ColorUtils.getAttrColor(getBaseActivity(), R.attr.lightToolbarBackgroundColor));
        } else {
            messageEntryView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                getBaseActivity().setNavigationBarColor(ColorUtils.getAttrColor(getBaseActivity(), android.R.attr.windowBackground));
        }
    }

    private void populateAttachments() {
        if (draftShot.attachments.isEmpty()) {
            shotBodyHolder.toggleAttachmentsVisibility(false);
        } else {
            // Chooses the singular string for exactly one attachment and the plural otherwise; for
            // 3 attachments the plural string is formatted with 3.
            shotBodyHolder.attachmentsTitle.setText(
                    getString(draftShot.attachments.size() == 1 ? R.string.d_attachment : R.string.d_attachments,
                            draftShot.attachments.size()));
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getBaseActivity(), RecyclerView
                    .HORIZONTAL, false);
            shotBodyHolder.attachmentsRecyclerView.setLayoutManager(layoutManager2);
            // A new adapter is built on every call, so a repeat fetch replaces the previous list
            // instead of adding to it.
            attachmentAdapter = new AttachmentAdapter(getBaseActivity(), draftShot.attachments, false, this);
            shotBodyHolder.attachmentsRecyclerView.setAdapter(attachmentAdapter);
        }
    }

    private void populateTags() {
        // Emptiness is tested on tagsString, while the views are built from the tags list.
        if (draftShot.tagsString == null || draftShot.tagsString.isEmpty()) {
            shotBodyHolder.tagsContainer.setVisibility(View.GONE);
            return;
        }

        // if there are views already, remove them all
        if (shotBodyHolder.tagsLayout.getChildCount() > 0) shotBodyHolder.tagsLayout.removeAllViews();
        // add a new tag view for each tag
        for (int i = 0; i < draftShot.tags.size(); i++) {
            String tag = draftShot.tags.get(i);
            View tagView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_shot_tag,
                    shotBodyHolder.tagsLayout, false);
            TextView tagTextView = (TextView) tagView.findViewById(R.id.tag_textview);
            tagTextView.setText(tag);
            shotBodyHolder.tagsLayout.addView(tagView);
        }
    }


    @Override
    public void onNetworkErrorClick() {
        // Hides the error and shows the progress bar before refetching; the answer comes back
        // through the same success and error callbacks.
        NetworkErrorManager.hideNetworkError(container);
        showShotLoading(true);
        draftShotsRepository.getDraftShot(draftShotId, this);
    }

    private void showShotLoading(boolean shouldShow) {
        if (shouldShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            // Hiding the loader also stops any pull-to-refresh spinner that is still running.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFullScreenButtonClick() {
        FullScreenActivity.startFullScreenActivity(getBaseActivity(), draftShotId);
    }

    @Override
    public void onAttachmentClick(Attachment attachment, int position) {
        // Passes the adapter position shifted by one, so attachment 0 is sent as 1, along with the
        // draft id.
        FullScreenActivity.startFullScreenActivityForDraft(getBaseActivity(), draftShotId, position + 1);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Source errors get a connectivity message and renderer errors show the renderer
        // exception's own localized text; any other error type shows nothing.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout,
                        DribbbleApp.getAppContext().getString(R.string.check_your_internet_connection));
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, error.getRendererException().getLocalizedMessage());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout,
                        DribbbleApp.getAppContext().getString(R.string.oops_something_went_wrong_try_again));
                break;
        }
    }

    @Override
    public void onAddAttachmentClick() {}

    @Override
    public void onRemoveAttachmentClick(Attachment attachment, int position) {}

    @Override
    public void onCommentClick(Comment comment, ShotCommentsAdapter.CommentsViewHolder holder, int position) {}

    @Override
    public void onCommentUserClick(User user) {}

    @Override
    public void onFooterErrorClick() {}

}
