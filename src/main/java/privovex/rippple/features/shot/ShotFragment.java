/*
 * Shows the detail screen for one shot, read from the "shotId" argument, with an optional comment
 * to scroll to. The first onResume fetches the shot with this fragment as the callback.
 * onGetShotSuccess stores it in the shot field, binds the header held by ShotBodyHolder, fills
 * attachments, tags, rebounds and the rebound source, and only then starts paging comments into
 * ShotCommentsAdapter, whose header view is the shot body. The shot field stays null until that
 * first success, and most later handlers read it directly. The selectedComment trio is written
 * when a comment is tapped and read by the option, like and delete steps that follow.
 */
package privovex.rippple.features.shot;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.HttpCodes;
import privovex.rippple.data.models.app.configs.CommentsRequestConfig;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.CommentsRepository;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.attachments.AttachmentAdapter;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.fullscreen.FullScreenActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.search.SearchActivity;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.features.upload.details.EditShotDetailsActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.KeyboardUtils;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.UrlUtils;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.images.GlideRequestListenerHelper;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.CountView;
import privovex.rippple.util.widget.MessageEntryView;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;
import privovex.rippple.util.widget.ShotPlayerView;

/**
 * The fragment is itself the listener for every view it wires up and every repository request it
 * makes, so results come back through the interface methods below. Nearly all of those check
 * isAdded and getActivity before touching views, because a network reply can arrive after the
 * fragment has been detached.
 */
public class ShotFragment extends BaseFragment implements AttachmentAdapter.OnAttachmentClickListener, CountView.OnCountViewClickListener,
        CommentsDataSource.DeleteCommentCallback, CommentsDataSource.GetCommentsCallback, CommentsDataSource.LikeCommentCallback,
        CommentsDataSource.PostCommentCallback, CommentsDataSource.UndoLikeCommentCallback, LoadMoreBaseAdapter.OnFooterErrorClickListener,
        MessageEntryView.OnSendButtonClickListener, NetworkErrorView.OnNetworkErrorClickListener, ShotCommentsAdapter.OnCommentClickListener,
        ShotsDataSource.GetShotCallback, ShotsDataSource.GetShotsCallback, ShotsDataSource.DeleteShotCallback, ShotsDataSource.LikeShotCallback,
        ShotsDataSource.UndoLikeShotCallback, ShotBodyHolder.OnProjectClickListener, ShotBodyHolder.OnUserClickListener,
        ShotBodyHolder.OnTeamClickListener, ShotPlayerView.OnPlayerErrorCallback, ShotPlayerView.FullScreenButtonCallback,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Stores only the shot id, so onCreate reads the missing comment id as its default of -1 and
     * nothing is highlighted.
     */
    public static ShotFragment newInstance(int shotId) {
        ShotFragment fragment = new ShotFragment();
        Bundle args = new Bundle();
        args.putInt("shotId", shotId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the comment id under KEY_COMMENT_ID. After each page of comments loads,
     * onGetCommentsSuccess scrolls to that comment if it is in the adapter.
     */
    public static ShotFragment newInstanceForComment(int shotId, int commentId) {
        ShotFragment fragment = new ShotFragment();
        Bundle args = new Bundle();
        args.putInt("shotId", shotId);
        args.putInt("KEY_COMMENT_ID", commentId);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = ShotFragment.class.getSimpleName();

    /**
     * The views are bound by ButterKnife in onCreateView and cannot be used before that call.
     */
    @BindView(R.id.nestedCoordinatorLayout)
    protected CoordinatorLayout nestedCoordinatorLayout;

    @BindView(R.id.container)
    protected ViewGroup container;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    @BindView(R.id.progressbar)
    protected ProgressBar progressBar;

    @BindView(R.id.message_entry)
    protected MessageEntryView messageEntryView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbarTitle)
    protected TextView toolbarTitle;

    /**
     * Built in initShotBodyHolder during onActivityCreated. Its player is driven from onStart,
     * onResume, onPause and onStop, so those methods rely on it already existing. Its shotBodyView
     * becomes the adapter header.
     */
    private ShotBodyHolder shotBodyHolder;
    /**
     * Replaced with a fresh adapter each time populateAttachments runs with a nonzero count.
     */
    private AttachmentAdapter attachmentAdapter;
    private ShotCommentsAdapter adapter;

    private UserPreferencesManager userPreferencesManager;
    private ShotsRepository shotsRepository;
    /**
     * Stays null until the first onGetShotSuccess. onResume uses that null to choose between
     * fetching and rebinding, and onRefresh only requests a forced update when a shot is already
     * held.
     */
    private Shot shot;
    private int shotId;
    /**
     * A value of -1 means there is no comment to scroll to. It is never reset, so the lookup runs
     * on each comments load.
     */
    private int commentToHighlightId;

    private CommentsRepository commentsRepository;
    /**
     * Holds the comment paging state shared by getComments, getMoreComments and resetFeed. All
     * three receive this one instance, so a refresh resets the same feed that load-more advances.
     */
    private CommentsRequestConfig commentsRequestConfig;

    /**
     * Lets the scroll listener animate only on a crossing of the 56dp threshold, not on every
     * scroll event. The flag is saved in onSaveInstanceState and restored in onCreate.
     */
    private boolean isToolbarBackgroundVisible;

    /**
     * These three fields are always set together in onCommentClick. They are read after the
     * options sheet returns, by the like and delete calls and by their callbacks.
     * selectedCommentPosition is the adapter index that removeItem drops on a successful delete.
     */
    private Comment selectedComment;
    private ShotCommentsAdapter.CommentsViewHolder selectedCommentViewHolder;
    private int selectedCommentPosition;

    /**
     * Computed in the rebounds layout listener before getShots is called, so onGetShotsSuccess
     * always sees a measured value.
     */
    private int reboundViewWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPreferencesManager = UserPreferencesManager.get();
        shotsRepository = ShotsRepository.get();
        commentsRepository = CommentsRepository.get();

        // Assumes the arguments bundle is present, which both factory methods guarantee.
        shotId = getArguments().getInt("shotId");
        commentToHighlightId = getArguments().getInt("KEY_COMMENT_ID", -1);
        // The config is tied to this shot id for the whole life of the fragment.
        commentsRequestConfig = new CommentsRequestConfig(shotId);

        // With no saved state, such as on a first launch, the flag starts false.
        isToolbarBackgroundVisible = savedInstanceState != null
                && savedInstanceState.getBoolean("KEY_IS_TOOLBAR_BACKGROUND_VISIBLE", false);

        AnalyticsWrapper.get().trackScreen("Shot Details Screen",
                new AnalyticsProperties()
                        .put("shot_id", shotId));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_shot, container, false);
        ButterKnife.bind(this, view);

        // The message entry stays hidden until initCommentEntry decides, in bindShotBody, whether
        // the user may comment.
        messageEntryView.setVisibility(View.GONE);

        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. initShotBodyHolder inflates against recyclerView and must run before
        // initRecyclerViewAdapter, which passes shotBodyHolder.shotBodyView to the adapter. The
        // load-more listener added in initRecyclerView only dereferences adapter when it fires, so
        // adding it first is fine.
        initToolbar();
        initRecyclerView();
        initShotBodyHolder();
        initRecyclerViewAdapter();
        initSwipeRefreshLayout();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The player's start and stop are paired with onStart and onStop, and resume and pause
        // with onResume and onPause.
        shotBodyHolder.shotPlayerView.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        shotBodyHolder.shotPlayerView.resume();

        // A later resume, for example after returning from the edit screen, rebinds from the held
        // shot instead of fetching it again.
        if (shot == null) {
            shotsRepository.getShot(shotId, this);
        } else {
            bindShotBody();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only into an empty menu. When items are already present, the call
        // is passed to super.
        if (menu.size() == 0) {
            inflater.inflate(R.menu.menu_shot, menu);

            MenuItem editMenu = menu.findItem(R.id.action_edit_shot);
            MenuItem deleteMenu = menu.findItem(R.id.action_delete_shot);

            // Edit and delete are shown only when the loaded shot belongs to the signed-in user.
            // Before the shot arrives both are hidden, and the invalidateOptionsMenu call in
            // onGetShotSuccess requests the menu again so this check can then see the shot.
            if (shot != null && shot.user != null && userPreferencesManager.isSelf(shot.user.id)) {
                editMenu.setVisible(true);
                deleteMenu.setVisible(true);
            } else {
                editMenu.setVisible(false);
                deleteMenu.setVisible(false);
            }
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_shot:
                showDeleteShotConfirmationDialog();
                return true;
            case R.id.action_edit_shot:
                // A draft is created from the current shot before the editor opens. The editor's
                // result comes back to onActivityResult under REQUEST_CODE_UPDATE_SHOT.
                DraftShotsRepository.get().createDraftShotWithImage(shot);
                EditShotDetailsActivity.startEditShotActivityForResult(getBaseActivity(), this, shotId, GlobalVars.REQUEST_CODE_UPDATE_SHOT);
                return true;
            case R.id.action_open_in_browser:
                // These items are visible before the shot loads, so both check for null.
                if (shot != null) IntentHelper.openShotUrlInUserChoice(getBaseActivity(), shot.id, shot.htmlUrl);
                return true;
            case R.id.action_share:
                if (shot != null) shareShot();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CODE_SHOT_UPDATED leads to a redraw of attachments and tags from the held
        // shot. Any other result for this request is ignored.
        if (requestCode == GlobalVars.REQUEST_CODE_UPDATE_SHOT) {
            if (resultCode == GlobalVars.RESULT_CODE_SHOT_UPDATED) {
                populateAttachments();
                populateTags();
            }
        } else if (requestCode == 42) {
            handleCommentOptionsActivityResult(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the fragment is not in the foreground. resume in onResume restarts
        // it.
        shotBodyHolder.shotPlayerView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        shotBodyHolder.shotPlayerView.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the toolbar flag is saved. The shot itself is fetched again after recreation.
        outState.putBoolean("KEY_IS_TOOLBAR_BACKGROUND_VISIBLE", isToolbarBackgroundVisible);
    }

    public void initToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);

        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        actionBar.setTitle("");

        // The title is hidden at first and appears once the list scrolls past 56dp. For example,
        // at an offset of 200px with the flag false, the title slides from 32px down to 0 and
        // fades in, and the flag is set so later events past the threshold do nothing. Scrolling
        // back to 56dp or less reverses this over 300ms.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (scrollOffset > DimenUtils.dpToPx(56) && !isToolbarBackgroundVisible) {
                    AnimUtils.translateY(toolbarTitle, 32.0F, 0.0F);
                    AnimUtils.fadeIn(toolbarTitle);
                    isToolbarBackgroundVisible = true;
                } else if (scrollOffset <= DimenUtils.dpToPx(56) && isToolbarBackgroundVisible) {
                    AnimUtils.translateY(toolbarTitle, 0.0F, 32.0F, 300);
                    AnimUtils.fadeOut(toolbarTitle, 300, false);
                    isToolbarBackgroundVisible = false;
                }

                // Elevation is 4dp whenever the list is off the top and 0 at the very top. It is
                // re-requested on every scroll event, not only when the title flag changes.
                int newElevation = scrollOffset > 0 ? DimenUtils.dpToPx(4) : 0;
                getBaseActivity().animateToolbarElevation(toolbar, newElevation);
            }
        });
    }

    private void initRecyclerView() {
        // A vertical list whose first item is the shot body header and whose remaining items are
        // comments.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The minimum height is set to the screen height.
        recyclerView.setMinimumHeight(DimenUtils.getScreenHeight(getBaseActivity()));
        recyclerView.setHasFixedSize(true);
        // When the end is near, the listener shows the footer spinner and asks for the next page
        // with the shared config. The page arrives in onGetCommentsSuccess, which appends it.
        recyclerView.addOnScrollListener(new EndlessScrollListenerAgnostic(layoutManager) {
            @Override
            public void onLoadMore() {
                adapter.showFooterLoading();
                commentsRepository.getMoreComments(commentsRequestConfig, ShotFragment.this);
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
    }

    private void initRecyclerViewAdapter() {
        // The adapter starts with an empty list and gets the shot header view. This fragment is
        // passed twice as a listener.
        adapter = new ShotCommentsAdapter(
                getBaseActivity(),
                new ArrayList<>(),
                shotBodyHolder.shotBodyView,
                this, this
        );
        recyclerView.setAdapter(adapter);
    }

    private void initShotBodyHolder() {
        // The header is inflated using recyclerView as the parent. Its clickable views all report
        // to this fragment, which tells them apart by view id in onClick and in the CountView
        // callbacks.
        shotBodyHolder = new ShotBodyHolder(LayoutInflater.from(getBaseActivity()), recyclerView);
        shotBodyHolder.userPictureContainer.setOnClickListener(this);
        shotBodyHolder.shotImage.setOnClickListener(this);
        shotBodyHolder.shareButton.setOnClickListener(this);
        shotBodyHolder.likesCountView.setOnCountViewClickListener(this);
        shotBodyHolder.bucketsCountView.setOnCountViewClickListener(this);
        shotBodyHolder.reboundsButton.setOnClickListener(this);
        shotBodyHolder.shotPlayerView.setOnPlayerErrorCallback(this);
        shotBodyHolder.shotPlayerView.setFullScreenButtonCallback(this);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // The refresh spinner is placed 56dp from the top, and a pull of 200dp is needed to
        // trigger it.
        swipeRefreshLayout.setProgressViewOffset(true, 0, DimenUtils.dpToPx(56));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(DimenUtils.dpToPx(200));
    }

    @Override
    public void onRefresh() {
        // The comments are cleared and paging is reset first, because the onGetShotSuccess that
        // follows getShot requests comments from the start of the reset feed. requestForceUpdate
        // is called on the held shot, if there is one, before the request.
        adapter.clearItems();
        commentsRepository.resetFeed(commentsRequestConfig);
        if (shot != null) shot.requestForceUpdate();
        shotsRepository.getShot(shotId, this);
        // Removes any full-screen error left from an earlier failed load.
        NetworkErrorManager.hideNetworkError(container);
    }

    @Override
    public void onGetShotSuccess(Shot shot) {
        // Callbacks can arrive after the fragment is detached, and without this check the view and
        // getBaseActivity calls below would run without a host.
        if (!isAdded() || getActivity() == null) return;
        this.shot = shot;
        // Rebuilds the options menu so the owner-only items can be shown now that shot is set.
        getBaseActivity().invalidateOptionsMenu();
        // The adapter receives the shot before comments are requested.
        adapter.setShot(shot);
        bindShotBody();
        populateAttachments();
        populateTags();
        setUpRebounds();
        setUpReboundSource();
        // Comments are requested only after this.shot is assigned, because onGetCommentsSuccess
        // reads shot.isCommentsClosed.
        adapter.showFooterLoading();
        commentsRepository.getComments(commentsRequestConfig, this);
        // Passing false hides both the progress bar and the swipe-refresh spinner, whichever of
        // the two started this load.
        showShotLoading(false);

        AnalyticsWrapper.get().trackEvent("Shot Viewed",
                new AnalyticsProperties()
                        .put("shot_id", shotId)
                        .put("shot_user_id", shot.user.id)
                        .put("location", "Shot Details Screen"));
    }

    @Override
    public void onShotRefreshed(Shot shot) {
        if (!isAdded() || getActivity() == null) return;
        bindShotBody();
    }

    @Override
    public void onGetShotError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        // With nothing on screen yet, a full-screen error with a retry action replaces the
        // content. With a shot already shown, a snackbar leaves it in place.
        if (shot == null) {
            NetworkErrorManager.showNetworkError(container, errorWrapper.getFormattedMessage(), this);
        } else {
            SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
        }
        showShotLoading(false);
    }

    private void bindShotBody() {
        // Expects shot, shot.user and shot.projects to be non-null, since each is dereferenced
        // without a check.
        toolbarTitle.setText(shot.title);

        shotBodyHolder.title.setText(shot.title);
        // Only the first project, or null when there are none, goes into the subtitle. This
        // fragment is passed as the user, team and project listeners, which is why onProjectClick
        // and onUserClick read from the shot.
        LinkUtils.createShotHeaderSubtitle(
                shotBodyHolder.subtitle,
                shot.user,
                shot.getTeamIfRelevant(),
                !shot.projects.isEmpty() ? shot.projects.get(0) : null,
                shot.getPublishedAtForDisplay(),
                this, this, this
        );

        Glide.with(this)
                .load(shot.user.avatarUrl)
                .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(
                        GlideRequestOptions.getDrawableCrossFadeFactory()))
                .into(shotBodyHolder.userPicture);

        // The team avatar is shown only when getTeamIfRelevant returns a team, and it is loaded
        // from shot.team.
        if (shot.getTeamIfRelevant() != null) {
            Glide.with(getBaseActivity())
                    .load(shot.team.avatarUrl)
                    .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                    .transition(DrawableTransitionOptions.withCrossFade(
                            GlideRequestOptions.getDrawableCrossFadeFactory()))
                    .into(shotBodyHolder.teamPicture);
            shotBodyHolder.teamPicture.setVisibility(View.VISIBLE);
        } else {
            shotBodyHolder.teamPicture.setVisibility(View.GONE);
        }

        // There are three display paths. A video goes to the player and hides the loading
        // indicator. An animated GIF is loaded as a GIF. Anything else is loaded as a bitmap. For
        // both image paths the indicator is shown first and handed to the request listener helper.
        if (shot.isVideo()) {
            shotBodyHolder.loadingIndicator.setVisibility(View.GONE);
            shotBodyHolder.shotPlayerView.setVisibility(View.VISIBLE);
            shotBodyHolder.shotPlayerView.loadVideo(shot.video.url, shot.images.getLargest(), shot.video.silent);
        } else if (shot.isAnimatedGif()) {
            shotBodyHolder.loadingIndicator.setVisibility(View.VISIBLE);
            Glide.with(getBaseActivity())
                    .asGif()
                    .load(shot.images.getLargest())
                    .apply(GlideRequestOptions.getShotImageRequestOptions(true,
                            ThemeManager.get(getBaseActivity()).getShotPlacerholderResId()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(GlideRequestListenerHelper.getDrawableRequestListener(shotBodyHolder.loadingIndicator))
                    .into(shotBodyHolder.shotImage);
        } else {
            shotBodyHolder.loadingIndicator.setVisibility(View.VISIBLE);
            Glide.with(getBaseActivity())
                    .asBitmap()
                    .load(shot.images.getLargest())
                    .apply(GlideRequestOptions.getShotImageRequestOptions(false,
                            ThemeManager.get(getBaseActivity()).getShotPlacerholderResId()))
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .listener(GlideRequestListenerHelper.getBitmapRequestListener(shotBodyHolder.loadingIndicator))
                    .into(shotBodyHolder.shotImage);
        }

        // Binding redraws the like count without the icon animation, which is reserved for user
        // toggles.
        updateLikesCountView(false);

        shotBodyHolder.bucketsCountView.setText(shot.getFormattedBucketsCount());
        shotBodyHolder.viewsCountView.setText(shot.getFormattedViewsCount());

        updateCommentsCountView();

        // An empty or null description is replaced by the description_empty string before
        // linkifying. The extra strings and the shot id are passed as analytics labels.
        LinkUtils.linkify(getBaseActivity(), shotBodyHolder.description,
                TextUtils.isEmpty(shot.description) ? getString(R.string.description_empty) : shot.description,
                "Shot Details Screen", "Link in Shot Description", "shot_id", shotId);

        // Runs on every bind because the decision depends on both the sign-in state and whether
        // comments are closed on this shot.
        initCommentEntry();
    }

    private void populateAttachments() {
        // A count of 0 hides the section. Otherwise the title uses the singular string only for
        // exactly 1, so a count of 3 formats d_attachments with 3. A new horizontal adapter is
        // built each time, so a refresh after an edit shows the current data.
        if (shot.attachmentsCount == 0) {
            shotBodyHolder.toggleAttachmentsVisibility(false);
        } else {
            shotBodyHolder.toggleAttachmentsVisibility(true);
            shotBodyHolder.attachmentsTitle.setText(getString(shot.attachmentsCount == 1 ? R.string.d_attachment : R.string.d_attachments, shot.attachmentsCount));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false);
            shotBodyHolder.attachmentsRecyclerView.setLayoutManager(layoutManager);
            attachmentAdapter = new AttachmentAdapter(getBaseActivity(), shot, this);
            shotBodyHolder.attachmentsRecyclerView.setAdapter(attachmentAdapter);
        }
    }

    private void populateTags() {
        // A null or empty tag list hides the tags container.
        if (shot.tags == null || shot.tags.isEmpty()) {
            shotBodyHolder.tagsContainer.setVisibility(View.GONE);
        } else {
            // Existing chips are removed so that rebinding after an edit does not append
            // duplicates.
            if (shotBodyHolder.tagsLayout.getChildCount() > 0) {
                shotBodyHolder.tagsLayout.removeAllViews();
            }
            for (int i = 0; i < shot.tags.size(); i++) {
                final String tagName = shot.tags.get(i);
                View tagView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_shot_tag, null, false);
                TextView tagTextView = (TextView) tagView.findViewById(R.id.tag_textview);
                tagTextView.setText(tagName);
                // Each chip captures its own final tagName. A tap logs a "Tag Viewed" event and
                // opens search for that tag.
                tagTextView.setOnClickListener(view -> {
                    AnalyticsWrapper.get().trackEvent("Tag Viewed", new AnalyticsProperties().put("tag", tagName));
                    SearchActivity.startSearchActivity(getBaseActivity(), tagName);
                });
                shotBodyHolder.tagsLayout.addView(tagView);
            }
        }
    }

    private void updateCommentsCountView() {
        // Uses the singular string only when the count is exactly 1, and hides the label entirely
        // at 0.
        shotBodyHolder.commentsCount.setText(
                getString(shot.commentsCount == 1 ? R.string.s_comment : R.string.s_comments,
                        shot.getFormattedCommentsCount()));
        shotBodyHolder.commentsCount.setVisibility(shot.commentsCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNetworkErrorClick() {
        // The retry path hides the error and shows the progress bar before refetching.
        // onGetShotSuccess or onGetShotError then clears the loading state.
        NetworkErrorManager.hideNetworkError(container);
        showShotLoading(true);
        shotsRepository.getShot(shotId, this);
    }

    /**
     * Passing true shows only the progress bar. Passing false hides both the bar and the
     * swipe-refresh spinner.
     */
    private void showShotLoading(boolean refreshing) {
        if (refreshing) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches header clicks by view id. Each branch reads the held shot.
        switch (view.getId()) {
            case R.id.userPictureContainer:
                getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), shot.user.id));
                break;
            case R.id.shotImage:
                // shot.id is a boxed value here, unwrapped with intValue.
                FullScreenActivity.startFullScreenActivity(getBaseActivity(), shot.id.intValue());
                break;
            case R.id.shareButton:
                shareShot();
                break;
            case R.id.reboundsButton:
                // Opens the rebounds list with the total count, which the inline section caps at
                // three thumbnails.
                DetailsActivity.startShotDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_SHOT_REBOUNDS, shotId, shot.reboundsCount);
                break;
        }
    }

    @Override
    public void onFullScreenButtonClick() {
        // The player's full-screen button opens the same screen as a tap on the static image.
        FullScreenActivity.startFullScreenActivity(getBaseActivity(), shot.id.intValue());
    }

    @Override
    public void onCountIconClick(View view) {
        // Tapping an icon changes state, either a like or adding to a bucket, so a signed-out user
        // is sent to sign in instead.
        if (view.getId() == R.id.likesCountView) {
            if (!userPreferencesManager.isAuthenticated()) {
                startLoginActivity();
            } else {
                toggleLikeShot();
            }
        } else if (view.getId() == R.id.bucketsCountView) {
            if (!userPreferencesManager.isAuthenticated()) {
                startLoginActivity();
            } else {
                BottomSheetDetailsActivity.startAddToBucketActivity(getBaseActivity(), shotId);
            }
        }
    }

    @Override
    public void onCountTextClick(View view) {
        // Tapping the count text only opens the list of likers or buckets, with no sign-in check.
        if (view.getId() == R.id.likesCountView) {
            BottomSheetDetailsActivity.startShotDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_SHOT_LIKES, shotId, shot.likesCount);
        } else if (view.getId() == R.id.bucketsCountView) {
            BottomSheetDetailsActivity.startShotDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_SHOT_BUCKETS, shotId, shot.bucketsCount);
        }
    }

    @Override
    public void onProjectClick(Project project) {
        // The subtitle is built with only the first project, so that project is opened whatever
        // argument arrives.
        DetailsActivity.startProjectDetailsActivity(getBaseActivity(), shot.projects.get(0));
    }

    @Override
    public void onUserClick(User user) {
        // Opens the shot author's profile from the held shot.
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), shot.user.id));
    }

    @Override
    public void onTeamClick(User user) {
        // The team entry in the subtitle comes from getTeamIfRelevant, and this opens shot.team.
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), shot.team.id));
    }

    @Override
    public void onAttachmentClick(Attachment attachment, int position) {
        // Full screen receives position plus one, so the first attachment, at position 0, is
        // passed as 1.
        FullScreenActivity.startFullScreenActivity(getBaseActivity(), shotId, position + 1);
    }

    @Override
    public void onRemoveAttachmentClick(Attachment attachment, int position) {
        // Behaves the same as a normal attachment tap.
        FullScreenActivity.startFullScreenActivity(getBaseActivity(), shotId, position + 1);
    }

    private void setUpRebounds() {
        // With any rebounds the section is shown. The title is singular only for exactly 1. The
        // "see all" button appears only when there are more than 3, because onGetShotsSuccess
        // shows at most three thumbnails.
        if (shot.reboundsCount > 0) {
            shotBodyHolder.reboundsContainer.setVisibility(View.VISIBLE);
            shotBodyHolder.reboundsTitle.setText(shot.reboundsCount == 1
                    ? getString(R.string.d_rebound, shot.reboundsCount)
                    : getString(R.string.d_rebounds, shot.reboundsCount));
            shotBodyHolder.reboundsButton.setVisibility(shot.reboundsCount > 3 ? View.VISIBLE : View.GONE);
            // Waits for layout so the container has a measured width. The listener removes itself
            // first so it runs once per setUpRebounds call.
            shotBodyHolder.reboundsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    shotBodyHolder.reboundsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Each thumbnail gets a third of the row width minus 16dp. For a 1080px row at
                    // 3x density that is 360 minus 48, or 312px. The row height is then the width
                    // divided by the aspect-ratio constant.
                    reboundViewWidth = shotBodyHolder.reboundsLayout.getMeasuredWidth() / 3 - DimenUtils.dpToPx(16);
                    // Rebound thumbnails use a 4:3 aspect ratio
                    int height = (int) (reboundViewWidth / GlobalVars.DRIBBBLE_SHOT_ASPECT_RATIO);
                    ViewGroup.LayoutParams params = shotBodyHolder.reboundsLayout.getLayoutParams();
                    params.height = height;
                    shotBodyHolder.reboundsLayout.setLayoutParams(params);
                    // Rebounds are requested only here, after reboundViewWidth is set, and the
                    // result arrives in onGetShotsSuccess.
                    shotsRepository.getShots(new ShotsRequestConfig().withShotReboundsFilter(shotId), ShotFragment.this);
                }
            });
        } else {
            shotBodyHolder.reboundsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetShotsSuccess(List<Shot> shots, ShotsRequestConfig configUsed) {
        // Earlier thumbnails are cleared, then at most the first three rebounds are inflated, each
        // with the computed width. A tap opens that rebound in a new ShotActivity for result.
        if (!isAdded() || getActivity() == null) return;
        if (shots != null && !shots.isEmpty()) {
            shotBodyHolder.reboundsLayout.removeAllViews();
            for (int i = 0; i < shots.size() && i < 3; i++) {
                final Shot rebound = shots.get(i);
                View reboundView = LayoutInflater.from(getActivity()).inflate(R.layout.view_shot_rebound, shotBodyHolder.reboundsContainer, false);
                ImageView shotImageView = (ImageView) reboundView.findViewById(R.id.shotImage);
                shotImageView.getLayoutParams().width = reboundViewWidth;
                Glide.with(this)
                        .load(rebound.images.getLargest())
                        .apply(GlideRequestOptions.getShotThumbnailRequestOptions(rebound.animated))
                        .transition(DrawableTransitionOptions.withCrossFade(
                                GlideRequestOptions.getDrawableCrossFadeFactory()))
                        .into(shotImageView);
                reboundView.setOnClickListener(view1 -> startHorizontalActivityForResult(
                        ShotActivity.getIntentForShotActivity(getActivity(), rebound.id, "PARENT_ACTIVITY_VARIOUS"), GlobalVars.REQUEST_CODE_SHOT_DETAILS)
                );
                shotBodyHolder.reboundsLayout.addView(reboundView);
            }
            shotBodyHolder.reboundsProgressBar.setVisibility(View.GONE);
        } else {
            // An empty or null result hides the whole rebounds section, the same as an error does.
            shotBodyHolder.reboundsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetShotsError(ErrorWrapper errorWrapper) {
        shotBodyHolder.reboundsContainer.setVisibility(View.GONE);
    }

    private void setUpReboundSource() {
        // An empty or null source URL means this shot is not a rebound, so the source card is
        // hidden.
        if (TextUtils.isEmpty(shot.reboundSourceUrl)) {
            shotBodyHolder.reboundSourceContainer.setVisibility(View.GONE);
        } else {
            shotBodyHolder.reboundSourceContainer.setVisibility(View.VISIBLE);
            shotBodyHolder.reboundSourceProgressBar.setVisibility(View.VISIBLE);
            // The source shot id is parsed from the URL. A separate anonymous callback is used so
            // the result does not reach this fragment's own onGetShotSuccess, which would replace
            // the current shot. Inside it, the parameter named shot hides the field.
            shotsRepository.getShot(UrlUtils.getShotIdFromUrl(Uri.parse(shot.reboundSourceUrl)), new ShotsDataSource.GetShotCallback() {
                @Override
                public void onGetShotSuccess(Shot shot) {
                    if (!isAdded() || getActivity() == null) return;
                    shotBodyHolder.reboundSourceTitle.setText(shot.title);
                    // Null listeners leave the source card's subtitle without click handling. The
                    // whole card is made clickable below instead.
                    LinkUtils.createShotHeaderSubtitle(
                            shotBodyHolder.reboundSourceSubtitle,
                            shot.user,
                            shot.getTeamIfRelevant(),
                            !shot.projects.isEmpty() ? shot.projects.get(0) : null,
                            shot.getPublishedAtForDisplay(),
                            null, null, null
                    );
                    Glide.with(ShotFragment.this)
                            .load(shot.images.getLargest())
                            .apply(GlideRequestOptions.getShotThumbnailRequestOptions(shot.animated))
                            .transition(DrawableTransitionOptions.withCrossFade(
                                    GlideRequestOptions.getDrawableCrossFadeFactory()))
                            .into(shotBodyHolder.reboundSourceImage);

                    shotBodyHolder.reboundSourceContainer.setOnClickListener(view ->
                            startHorizontalActivityForResult(
                                    ShotActivity.getIntentForShotActivity(getActivity(), shot.id, "PARENT_ACTIVITY_VARIOUS"),
                                    GlobalVars.REQUEST_CODE_SHOT_DETAILS));

                    shotBodyHolder.reboundSourceProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onShotRefreshed(Shot shot) {
                }

                @Override
                public void onGetShotError(ErrorWrapper errorWrapper) {
                    if (!isAdded() || getActivity() == null) return;
                    // A failed lookup hides the source card rather than showing an error.
                    shotBodyHolder.reboundSourceContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    protected void toggleLikeShot() {
        // Only reached after onCountIconClick has checked sign-in, so getAuthenticatedUser is used
        // without a null check. The count view is redrawn with animation right after the request
        // is sent, reading shot.isLiked and the likes count. The error callbacks redraw it again
        // after a delay.
        if (!shot.isLiked) {
            shotsRepository.likeShot(shotId, this);
            updateLikesCountView(true);

            AnalyticsWrapper.get().trackEvent("Shot Liked",
                    new AnalyticsProperties()
                            .put("shot_id", shotId)
                            .put("shot_user_id", shot.user.id)
                            .put("location", "Shot Details Screen")
                            .put("user_id", userPreferencesManager.getAuthenticatedUser().id)
            );
        } else {
            shotsRepository.undoLikeShot(shotId, this);
            updateLikesCountView(true);

            AnalyticsWrapper.get().trackEvent("Shot Unliked",
                    new AnalyticsProperties()
                            .put("shot_id", shotId)
                            .put("shot_user_id", shot.user.id)
                            .put("location", "Shot Details Screen")
                            .put("user_id", userPreferencesManager.getAuthenticatedUser().id)
            );
        }
    }

    /**
     * No view update is needed here, since the view was already redrawn when the request was sent.
     */
    @Override
    public void onShotLikeSuccess(int id) {
    }

    @Override
    public void onShotLikeError(int id, ErrorWrapper errorWrapper) {
        // Shows the error, then redraws from the shot's current state after 500ms, without
        // animation.
        if (!isAdded() || getActivity() == null) return;
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
        new Handler().postDelayed(() -> updateLikesCountView(false), 500);
    }

    @Override
    public void onShotUndoLikeSuccess(int id) {
    }

    @Override
    public void onShotUndoLikeError(int id, ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
        // Same as the like error, but the redraw waits 1000ms.
        new Handler().postDelayed(() -> updateLikesCountView(false), 1000);
    }

    private void updateLikesCountView(boolean animateIcon) {
        // The likes view is given the formatted count, the liked state from the shot and whether
        // to animate.
        shotBodyHolder.likesCountView.setText(shot.getFormattedLikesCount(), shot.isLiked, animateIcon);
    }

    public void showDeleteShotConfirmationDialog() {
        // Only the positive button starts the delete. It dismisses the dialog, shows a blocking
        // progress dialog and calls deleteShot, whose result returns to onDeleteShotSuccess or
        // onDeleteShotError. The negative button only dismisses.
        MaterialDialog dialog = new MaterialDialog.Builder(getBaseActivity())
                .title("Delete this shot?")
                .content("This action cannot be undone!")
                .backgroundColor(ContextCompat.getColor(getBaseActivity(), ThemeManager.get(getBaseActivity()).getBackgroundColor()))
                .positiveText(R.string.delete)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    getBaseActivity().showProgressDialog(getString(R.string.shot_deleting));
                    shotsRepository.deleteShot(shotId, ShotFragment.this);
                })
                .negativeColor(getBaseActivity().getResources().getColor(R.color.gray))
                .negativeText(R.string.cancel)
                .onNegative((dialog12, which) -> dialog12.dismiss())
                .build();
        dialog.show();
    }

    @Override
    public void onDeleteShotSuccess(int id) {
        // The toast uses the application context so it can outlive this activity.
        // RESULT_CODE_SHOT_DELETED is set before finishing so the caller can learn of the delete.
        if (!isAdded() || getActivity() == null) return;
        getBaseActivity().hideProgressDialog();
        Toast.makeText(DribbbleApp.getAppContext(), R.string.shot_deleted_success, Toast.LENGTH_SHORT).show();
        getBaseActivity().setResult(GlobalVars.RESULT_CODE_SHOT_DELETED);
        getBaseActivity().finishHorizontal();
    }

    @Override
    public void onDeleteShotError(ErrorWrapper errorWrapper) {
        // Hides the progress dialog and leaves the screen open, showing the error in a snackbar.
        if (!isAdded() || getActivity() == null) return;
        getBaseActivity().hideProgressDialog();
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
    }

    private void initCommentEntry() {
        // All three conditions are needed to show the entry: the user is signed in, the account
        // may post comments and the shot's comments are open.
        if (userPreferencesManager.isAuthenticated()
                && userPreferencesManager.getAuthenticatedUser().canPostComments()
                && !shot.isCommentsClosed()) {
            messageEntryView.setVisibility(View.VISIBLE);
            messageEntryView.loadUserPicture(userPreferencesManager.getAuthenticatedUser().avatarUrl);
            messageEntryView.setOnSendButtonClickListener(this);
            // On API 27 and above, the navigation bar color is set to match the entry bar when it
            // is shown, or the window background when it is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                getBaseActivity().setNavigationBarColor(ColorUtils.getAttrColor(getBaseActivity(), R.attr.lightToolbarBackgroundColor));
            }
        } else {
            messageEntryView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                getBaseActivity().setNavigationBarColor(ColorUtils.getAttrColor(getBaseActivity(), android.R.attr.windowBackground));
            }
        }
    }

    @Override
    public void onGetCommentsSuccess(List<Comment> comments) {
        // The new page is appended, then the footer is chosen. Closed comments take priority, so a
        // closed shot with comments still shows "Comments are closed." The empty state needs both
        // an empty adapter and an empty page, and any other case leaves the footer idle.
        if (!isAdded() || getActivity() == null) return;
        adapter.addItems(comments);
        adapter.notifyDataSetChanged();
        if (shot.isCommentsClosed()) {
            adapter.showFooterEmptyState("Comments are closed.", "");
        } else if (adapter.getItems().isEmpty() && comments.isEmpty()) {
            adapter.showFooterEmptyState("No comment yet", "Be the first to comment!");
        } else {
            adapter.showFooterIdle();
        }
        // getCommentPosition returns -1 when the comment is not among the loaded items, and then
        // no scroll happens.
        if (commentToHighlightId != -1) {
            int position = adapter.getCommentPosition(commentToHighlightId);
            if (position != -1)
                recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onGetCommentsError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        // The footer shows an error with a retry action, which calls onFooterErrorClick.
        adapter.showFooterError("Unable to load comments", errorWrapper.getFormattedMessage());
    }

    @Override
    public void onFooterErrorClick() {
        // Retry calls getComments, not getMoreComments, with the same shared config.
        adapter.showFooterLoading();
        commentsRepository.getComments(commentsRequestConfig, this);
    }

    @Override
    public void onCommentUserClick(User user) {
        // Opens the profile of the comment's own author, taken from the argument.
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), user.id));
    }

    @Override
    public void onCommentClick(Comment comment, ShotCommentsAdapter.CommentsViewHolder holder, int position) {
        // A signed-out user goes to sign-in. Otherwise the comment, its view holder and its
        // position are stored before the options sheet opens, because the sheet's result arrives
        // later in onActivityResult with no other reference to the comment.
        if (!userPreferencesManager.isAuthenticated()) {
            startLoginActivity();
        } else {
            selectedComment = comment;
            selectedCommentViewHolder = holder;
            selectedCommentPosition = position;
            BottomSheetOptionsActivity.startCommentOptionsForResult(getBaseActivity(), this, selectedComment.id, 42);
        }
    }

    private void handleCommentOptionsActivityResult(int optionSelection) {
        // Maps the sheet's result code to an action. A result code matching none of the four
        // options does nothing.
        switch (optionSelection) {
            case CommentOptionsFragment.RESULT_LIKE_COMMENT:
                toggleLikeComment();
                break;
            case CommentOptionsFragment.RESULT_REPLY_TO_COMMENT:
                replyToComment();
                break;
            case CommentOptionsFragment.RESULT_DELETE_COMMENT:
                showDeleteCommentConfirmationDialog();
                break;
            case CommentOptionsFragment.RESULT_COPY_COMMENT_TEXT:
                copyTextComment();
                break;
        }
    }

    private void replyToComment() {
        if (selectedComment != null) {
            // Prefills the entry with "@" plus the comment author's username.
            String usernameToReplyToText = "@" + selectedComment.user.username;
            messageEntryView.prepareForReply(getBaseActivity(), usernameToReplyToText);
        }
    }

    private void copyTextComment() {
        if (selectedComment != null) {
            // The comment body is HTML, so Html.fromHtml turns it into plain text before it is
            // copied.
            IntentHelper.copyTextToClipBoard(getBaseActivity(), Html.fromHtml(selectedComment.body).toString());
            SnackBarHelper.showSuccessSnackBar(nestedCoordinatorLayout, getString(R.string.text_copied_to_clipboard));

            AnalyticsWrapper.get().trackEvent("Shot Comment Text Copied",
                    new AnalyticsProperties()
                            .put("comment_id", selectedComment.id)
                            .put("shot_user_id", shot.user.id)
                            .put("shot_id", shot.id));
        }
    }

    public void toggleLikeComment() {
        // Needs both the stored comment and its holder, since the redraw writes to the holder's
        // likes view. As with shots, the view is redrawn right after the request is sent.
        if (selectedComment != null && selectedCommentViewHolder != null) {
            if (!selectedComment.isLiked) {
                commentsRepository.likeComment(shotId, selectedComment.id, this);
                updateCommentLikesCountView(true);
            } else {
                commentsRepository.undoLikeComment(shotId, selectedComment.id, this);
                updateCommentLikesCountView(true);
            }
        }
    }

    @Override
    public void onCommentLikeSuccess(int commentId) {
    }

    @Override
    public void onCommentLikeError(int commentId, ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
        // Shows the error, then redraws the stored comment's state after 500ms, without animation.
        new Handler().postDelayed(() -> updateCommentLikesCountView(false), 500);
    }

    @Override
    public void onCommentUndoLikeSuccess(int commentId) {
    }

    @Override
    public void onCommentUndoLikeError(int commentId, ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
        // The same recovery as a failed like, also after 500ms.
        new Handler().postDelayed(() -> updateCommentLikesCountView(false), 500);
    }

    private void updateCommentLikesCountView(boolean animateIcon) {
        // Writes to the holder stored in onCommentClick, using that comment's formatted count and
        // liked state.
        selectedCommentViewHolder.likesCountView.setText(
                selectedComment.getFormattedLikesCount(getBaseActivity()), selectedComment.isLiked, animateIcon);
    }

    @Override
    public void onSendButtonClick(CharSequence text) {
        // Blank text is ignored. Otherwise the entry shows loading and the keyboard is hidden
        // until onCommentPostSuccess or onCommentPostError.
        if (!TextUtils.isEmpty(text)) {
            messageEntryView.showLoading();
            KeyboardUtils.hideKeyboard(getBaseActivity());
            commentsRepository.postComment(shotId, text.toString(), this);
        }
    }

    @Override
    public void onCommentPostSuccess(Comment comment) {
        if (!isAdded() || getActivity() == null) return;
        // The new comment is appended. showFooterIdle replaces any "No comment yet" footer. The
        // list then scrolls to the index equal to the item count.
        adapter.addItem(comment);
        adapter.showFooterIdle();
        recyclerView.scrollToPosition(adapter.getItems().size());
        messageEntryView.clearText();
        messageEntryView.hideLoading();
        updateCommentsCountView();
    }

    @Override
    public void onCommentPostError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        // On failure the typed text is kept so the user can send it again.
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
        messageEntryView.hideLoading();
    }

    public void showDeleteCommentConfirmationDialog() {
        // Does nothing without a stored comment. The stored comment's id is read when the user
        // confirms, not when the dialog is built.
        if (selectedComment != null) {
            MaterialDialog dialog = new MaterialDialog.Builder(getBaseActivity())
                    .title(R.string.comment_delete)
                    .content(R.string.comment_delete_tip)
                    .backgroundColor(ContextCompat.getColor(getBaseActivity(), ThemeManager.get(getBaseActivity()).getBackgroundColor()))
                    .positiveText(R.string.delete)
                    .onPositive((dialog1, which) -> {
                        dialog1.dismiss();
                        getBaseActivity().showProgressDialog(getString(R.string.comment_deleting));
                        commentsRepository.deleteComment(shotId, selectedComment.id, this);
                    })
                    .negativeColor(getBaseActivity().getResources().getColor(R.color.gray))
                    .negativeText(R.string.cancel)
                    .onNegative((dialog12, which) -> dialog12.dismiss())
                    .build();
            dialog.show();
        }
    }

    @Override
    public void onCommentDeleteSuccess(int id) {
        if (!isAdded() || getActivity() == null) return;
        getBaseActivity().hideProgressDialog();
        SnackBarHelper.showSuccessSnackBar(nestedCoordinatorLayout, getString(R.string.comment_deleted_success));
        // Removes the row at the position stored in onCommentClick, then refreshes the comments
        // label from the shot.
        adapter.removeItem(selectedCommentPosition);
        updateCommentsCountView();
    }

    @Override
    public void onCommentDeleteError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        getBaseActivity().hideProgressDialog();
        SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, errorWrapper.getFormattedMessage());
    }

    public void startLoginActivity() {
        SignInActivity.startLoginActivity(getBaseActivity());
    }

    private void shareShot() {
        // Shares the held shot.
        IntentHelper.shareShot(getBaseActivity(), shot);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Source errors get a special message only for a 403 on a shot that
        // isPublishedAndProcessing. Every other source error shows the internet-connection
        // message. Renderer errors show the exception's own localized message, and unexpected
        // errors a generic one. Other error types show nothing.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                // A 403 on a shot that is published but still processing means the video isn't ready yet
                if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException
                        && ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode == HttpCodes.FORBIDDEN
                        && shot.isPublishedAndProcessing()) {
                    SnackBarHelper.showSnackBar(nestedCoordinatorLayout,
                            "This video is being processed. Please check back in a couple minutes.");
                } else {
                    SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout,
                            DribbbleApp.getAppContext().getString(R.string.check_your_internet_connection));
                }
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout,
                        error.getRendererException().getLocalizedMessage());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout,
                        DribbbleApp.getAppContext().getString(R.string.oops_something_went_wrong_try_again));
                break;
        }
    }

    @Override
    public void onAddAttachmentClick() {
    }
}
