/*
 * Shows one user's profile screen. It loads the user by id from the users repository, fills the
 * collapsing header with avatar, name, location, bio, counts, badges and social links, then places
 * a shots list fragment in the lower container. The fragment itself is the callback for user,
 * follow-status, follow/unfollow and team-member requests, and each result handler checks
 * isAdded() and getActivity() before touching views. The loaded User is cached in `user` and
 * rebound on later resumes; follow state lives in user.isFollowed, flipped at once on click and
 * restored on error. A layout listener records header geometry, which the app bar offset listener
 * then uses to slide the toolbar title in and out.
 */
package privovex.rippple.features.profile;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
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

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;
import privovex.rippple.data.source.UsersDataSource;
import privovex.rippple.data.source.repositories.UsersRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.shots.ShotsFragment;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.LinkUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.StringUtils;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

public class UserFragment extends BaseFragment implements
        NetworkErrorView.OnNetworkErrorClickListener,
        UsersDataSource.GetUserCallback,
        UsersDataSource.IsFollowedCallback,
        UsersDataSource.FollowUserCallback,
        UsersDataSource.UndoFollowUserCallback,
        SwipeRefreshLayout.OnRefreshListener,
        UsersDataSource.GetUsersCallback {

    // Fragment screen TAG
    private static final String TAG = "ProfileFragment";

    /**
     * No statement here assigns these view fields. They must be non-null by onActivityCreated,
     * which reads shotsFrameContainer, toolbar, appBarLayout and collapsingToolbarLayout straight
     * away.
     */
    protected ViewGroup container;
    protected ViewGroup shotsFrameContainer;
    protected ProgressBar progressBar;

    protected Toolbar toolbar;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected AppBarLayout appBarLayout;

    protected TextView toolbarTitle;

    protected ImageView userPicture;
    protected TextView userName;
    protected TextView userLocation;

    protected TextView shotsCount;
    protected TextView likesCount;
    protected TextView followersCount;
    protected TextView followingCount;

    protected TextView userDescription;

    protected TextView userBadge;
    protected FlexboxLayout teamMembersContainer;

    protected ViewGroup userSocialLinksContainer;
    protected ImageView userWebsite;
    protected ImageView userTwitter;
    protected ImageView userFacebook;
    protected ImageView userInstagram;
    protected ImageView userGithub;
    protected ImageView userCodepen;
    protected ImageView userMedium;
    protected ImageView userBehance;
    protected ImageView userLinkedin;
    protected ImageView userVimeo;

    protected TextView projectsCount;
    protected TextView bucketsCount;

    protected TextView followButton;

    protected View userInfoVerticalDivider;

    private UserPreferencesManager userPreferencesManager;
    private UsersRepository usersRepository;

    /**
     * Id taken from the arguments and used for every repository request; `user` stays null until
     * the first onGetUserSuccess.
     */
    private int userId;
    private User user;

    /**
     * True while the toolbar title is shown. It is saved in onSaveInstanceState and restored in
     * onCreate, so after recreation the offset listener starts from the same state and does not
     * replay the fade.
     */
    private boolean isToolbarBackgroundVisible;

    /**
     * Filled by the global layout listener. A headerHeight of 0 means no layout pass has run yet,
     * and the offset listener skips the title logic until then.
     */
    private int headerHeight = 0;
    private int userNameTop = 0;

    public UserFragment() {
    }

    /**
     * The int is boxed to an Integer by putSerializable; onCreate reads it back with getInt, which
     * works because the stored object is an Integer.
     */
    public static UserFragment newInstance(int id) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putSerializable("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPreferencesManager = UserPreferencesManager.get();
        usersRepository = UsersRepository.get();

        // getArguments() is non-null only when the fragment was built through newInstance.
        userId = getArguments().getInt("id");

        // A fresh start has no saved state, so the title starts hidden (false).
        isToolbarBackgroundVisible = savedInstanceState != null && savedInstanceState.getBoolean("KEY_IS_TOOLBAR_BACKGROUND_VISIBLE", false);

        // Runs in every onCreate, so a configuration change that recreates the fragment tracks the
        // screen again.
        AnalyticsWrapper.get().trackScreen("User Details Screen",
                new AnalyticsProperties().put("shown_user_id", userId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shots container is sized to the screen minus the toolbar and status bar, so with the
        // header collapsed it fills the rest of the screen. Example: 1920 − 168 − 72 gives 1680
        // px.
        shotsFrameContainer.getLayoutParams().height = DimenUtils.getScreenHeight(getActivity()) -
                DimenUtils.getToolbarSize(getActivity()) -
                getBaseActivity().getStatusBarHeight();
        initSwipeRefreshLayout();
        initToolbar();
        initCollapsingToolbarLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume fetches the user; later resumes rebind the cached object with no new
        // request, which also re-evaluates the follow button.
        if (user == null) {
            usersRepository.getUser(userId, this);
        } else {
            bindUser(user);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Sharing needs the loaded User, so before the first success only a toast is shown.
            if (user != null) {
                IntentHelper.shareUser(getActivity(), user);
            } else {
                Toast.makeText(getActivity(), "Please wait for this profile to be loaded...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_IS_TOOLBAR_BACKGROUND_VISIBLE", isToolbarBackgroundVisible);
    }

    private void initSwipeRefreshLayout() {
    }

    /**
     * Makes this fragment's toolbar the host activity's action bar with a back arrow and an empty
     * title, because the name is shown by toolbarTitle instead.
     */
    public void initToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        final ActionBar ab = getBaseActivity().getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        ab.setTitle("");
    }

    private void initCollapsingToolbarLayout() {
        // Both built-in title colors are transparent so the CollapsingToolbarLayout draws no title
        // of its own; only toolbarTitle is animated.
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        final ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
        // The listener is never removed, so it runs on every layout pass and the two values follow
        // any size change. Example: app bar 600, toolbar 168 and status bar 72 give headerHeight
        // 360.
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            headerHeight = appBarLayout.getHeight() - toolbar.getHeight() - DimenUtils.getStatusBarSize(getActivity());
            userNameTop = userName.getTop();
        });
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (AppBarLayout appBarLayout, int offset) -> {
            if (isAdded() && getActivity() != null) {
                if (headerHeight != 0) {
                    // -offset is how far the app bar has scrolled up (offset is 0 or negative).
                    // With toolbar 168 and userNameTop 300, offset -220 gives 220 + 84 = 304 >
                    // 300, so the title slides in. It slides out only below 300; at exactly 300
                    // neither branch fires, so the state does not flicker.
                    if (!isToolbarBackgroundVisible && (-offset + toolbar.getHeight() / 2 > userNameTop)) {
                        AnimUtils.translateY(toolbarTitle, 32f, 0f);
                        AnimUtils.fadeIn(toolbarTitle);
                        isToolbarBackgroundVisible = true;
                    } else if (isToolbarBackgroundVisible && (-offset + toolbar.getHeight() / 2) < userNameTop) {
                        AnimUtils.translateY(toolbarTitle, 0f, 32f, 300);
                        AnimUtils.fadeOut(toolbarTitle, 300, false);
                        isToolbarBackgroundVisible = false;
                    }
                }
                // Elevation is 4dp as soon as the bar has scrolled at all, and 0 only when it is
                // fully expanded.
                getBaseActivity().animateToolbarElevation(toolbar, offset < 0 ? DimenUtils.dpToPx(4) : 0);
            }

        });
    }

    @Override
    public void onRefresh() {
        // Expects `user` to be loaded already. It marks the cached user for a forced update before
        // asking the repository again; the result comes back through onGetUserSuccess or
        // onUserRefreshed.
        user.requestForceUpdate();
        usersRepository.getUser(userId, this);
        NetworkErrorManager.hideNetworkError(container);
    }

    @Override
    public void onGetUserSuccess(User user) {
        // The user is stored before the isAdded check, so a result that arrives while detached is
        // still cached and is bound on the next onResume.
        this.user = user;
        if (isAdded() && getActivity() != null) {
            // Order matters here: bindUser fills the text first, showUser then sets visibility and
            // may start the team request, the shots fragment is scheduled, and the progress bar is
            // hidden last.
            bindUser(user);
            showUser(user);
            showUserShotsFragment(user);
            showLoading(false);
        }
    }

    @Override
    public void onGetUserError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            showNetworkError(error);
            showLoading(false);
        }
    }

    @Override
    public void onUserRefreshed(User user) {
        // Only rebinds data; unlike onGetUserSuccess it neither changes visibility nor replaces
        // the shots fragment.
        if (isAdded() && getActivity() != null) {
            bindUser(user);
        }
    }

    /**
     * Can be called repeatedly: from onResume, from each success path and after follow changes.
     * Location and bio are written only when non-empty, so old text stays in the view otherwise,
     * and showUser hides those views. It ends with updateFollowButton, which may start a
     * follow-status request.
     */
    private void bindUser(User user) {
        Glide.with(this)
                .load(user.avatarUrl)
                .apply(GlideRequestOptions.getUserProfileRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                .into(userPicture);

        toolbar.setTitle("");
        toolbarTitle.setText(user.name);
        userName.setText(user.name);
        if (!TextUtils.isEmpty(user.location))
            userLocation.setText(user.getHtmlLocation());

        if (!TextUtils.isEmpty(user.bio)) {
            // The analytics screen, event and property labels are passed along so taps on links in
            // the bio are reported with the shown user's id.
            LinkUtils.linkify(getActivity(), userDescription, user.bio != null ? user.bio : "", "User Details Screen", "Link in User Bio", "shown_user_id", userId);
        }

        // Each count uses a singular/plural string pair and is rendered as HTML, so StringUtils
        // can style the number apart from the label.
        shotsCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(getActivity(), user.shotsCount, R.string.shot, R.string.shots)));
        likesCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(getActivity(), user.likesCount, R.string.like, R.string.likes)));
        projectsCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(getActivity(), user.projectsCount, R.string.project, R.string.projects)));
        bucketsCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(getActivity(), user.bucketsCount, R.string.bucket, R.string.buckets)));
        followingCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(getActivity(), user.followingsCount, R.string.following, R.string.followings)));
        followersCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(getActivity(), user.followersCount, R.string.follower, R.string.followers)));

        updateFollowButton();
    }

    private void showUser(User user) {
        // Posted so the zoom-and-fade starts after the view has been laid out.
        userPicture.post(() -> AnimUtils.zoomInFadeIn(getActivity(), userPicture));
        userName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(user.location)) {
            userLocation.setVisibility(View.VISIBLE);
        } else {
            userLocation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.bio)) {
            userDescription.setVisibility(View.VISIBLE);
        } else {
            userDescription.setVisibility(View.GONE);
        }

        userWebsite.setVisibility(TextUtils.isEmpty(user.links.web) ? View.GONE : View.VISIBLE);
        userTwitter.setVisibility(TextUtils.isEmpty(user.links.twitter) ? View.GONE : View.VISIBLE);
        userFacebook.setVisibility(TextUtils.isEmpty(user.links.facebook) ? View.GONE : View.VISIBLE);
        userInstagram.setVisibility(TextUtils.isEmpty(user.links.instagram) ? View.GONE : View.VISIBLE);
        userGithub.setVisibility(TextUtils.isEmpty(user.links.github) ? View.GONE : View.VISIBLE);
        userCodepen.setVisibility(TextUtils.isEmpty(user.links.codepen) ? View.GONE : View.VISIBLE);
        userMedium.setVisibility(TextUtils.isEmpty(user.links.medium) ? View.GONE : View.VISIBLE);
        userBehance.setVisibility(TextUtils.isEmpty(user.links.behance) ? View.GONE : View.VISIBLE);
        userLinkedin.setVisibility(TextUtils.isEmpty(user.links.linkedin) ? View.GONE : View.VISIBLE);
        userVimeo.setVisibility(TextUtils.isEmpty(user.links.vimeo) ? View.GONE : View.VISIBLE);

        // The links row is shown when at least one of the ten links is non-empty; this method
        // never sets it to hidden.
        if (!TextUtils.isEmpty(user.links.web)
                || !TextUtils.isEmpty(user.links.twitter)
                || !TextUtils.isEmpty(user.links.facebook)
                || !TextUtils.isEmpty(user.links.instagram)
                || !TextUtils.isEmpty(user.links.github)
                || !TextUtils.isEmpty(user.links.codepen)
                || !TextUtils.isEmpty(user.links.medium)
                || !TextUtils.isEmpty(user.links.behance)
                || !TextUtils.isEmpty(user.links.linkedin)
                || !TextUtils.isEmpty(user.links.vimeo)) {
            userSocialLinksContainer.setVisibility(View.VISIBLE);
        }

        // The TEAM block runs after this one, so an account that is both pro and a team ends up
        // showing the TEAM badge.
        if (user.isPro) {
            userBadge.setText("PRO");
            userBadge.setBackgroundResource(R.drawable.bg_rounded_rectangle_pink_pro);
        }

        // A team loads its members; a non-team user with teamsCount > 0 loads their teams. Both
        // answers arrive in onGetUsersSuccess. The container is shown before the answer arrives
        // and hidden again there if the list is empty or the request fails.
        if (user.isTeam()) {
            userBadge.setText("TEAM");
            userBadge.setBackgroundResource(R.drawable.bg_rounded_rectangle_blue_team);
            teamMembersContainer.setVisibility(View.VISIBLE);
            UsersRequestConfig config = new UsersRequestConfig().forTeamMembers(user.id);
            usersRepository.getUsers(config, this);
        } else if (user.teamsCount > 0) {
            teamMembersContainer.setVisibility(View.VISIBLE);
            UsersRequestConfig config = new UsersRequestConfig().forUserTeams(user.id);
            usersRepository.getUsers(config, this);
        } else {
            teamMembersContainer.setVisibility(View.GONE);
        }
        userBadge.setVisibility((user.isPro || user.isTeam()) ? View.VISIBLE : View.GONE);
        // The counts and divider are made visible through post, so they appear after the current
        // layout pass.
        userInfoVerticalDivider.post(() -> userInfoVerticalDivider.setVisibility(View.VISIBLE));
        shotsCount.post(() -> shotsCount.setVisibility(View.VISIBLE));
        likesCount.post(() -> likesCount.setVisibility(View.VISIBLE));
        projectsCount.post(() -> projectsCount.setVisibility(View.VISIBLE));
        bucketsCount.post(() -> bucketsCount.setVisibility(View.VISIBLE));
        followingCount.post(() -> followingCount.setVisibility(View.VISIBLE));
        followersCount.post(() -> followersCount.setVisibility(View.VISIBLE));
    }

    private void showUserShotsFragment(User user) {
        // After a 200 ms delay, a ShotsFragment filtered by team or by user replaces whatever is
        // in frameContainer. If getFragmentManager() is null, the method schedules itself again
        // with another 200 ms delay, and it stops once the fragment is no longer added.
        new Handler().postDelayed(() -> {
            if (isAdded() && getActivity() != null) {
                ShotsRequestConfig config;
                if (user.isTeam()) {
                    config = new ShotsRequestConfig().withTeamShotsFilter(user);
                } else {
                    config = new ShotsRequestConfig().withUserShotsFilter(user);
                }

                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    // commitAllowingStateLoss lets the commit go through even after
                    // onSaveInstanceState, where a plain commit would throw.
                    fragmentManager.beginTransaction()
                            .replace(R.id.frameContainer,
                                    ShotsFragment.newInstance(config, GlobalVars.SCREEN_LOCATION_USER_ACTIVITY),
                                    TAG)
                            .commitAllowingStateLoss();
                } else {
                    showUserShotsFragment(user);
                }
            }
        }, 200);
    }

    private void showLoading(boolean refresh) {
        // Passing true also clears any empty-state or network-error overlay, so only the progress
        // bar remains.
        if (refresh) {
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showNetworkError(ErrorWrapper error) {
        // The full-screen error with a retry option is used only while nothing has loaded yet;
        // once a user is shown, a toast on the app context reports the error and keeps the content
        // in place.
        if (user == null) {
            NetworkErrorManager.showNetworkError(container, error.getFormattedMessage(), this);
        } else {
            Toast.makeText(DribbbleApp.getAppContext(), error.getFormattedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkErrorClick() {
        // The retry path hides the error, shows progress and repeats the same getUser request.
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        usersRepository.getUser(userId, this);
    }

    @Override
    public void onIsFollowedSuccess(boolean followed) {
        if (isAdded() && getActivity() != null) {
            // Called in reply to the isUserFollowed request made by updateFollowButton. Writing
            // the result into `user` stops that method from asking again.
            user.isFollowed = followed;
            updateFollowButton();
        }
    }

    @Override
    public void onIsFollowedError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onFollowClick() {
        // The new state is applied to the model and button before the request finishes; the error
        // callbacks set it back. When the user is not loaded or the follow status is still unknown
        // (null), only an error snackbar is shown.
        if (user != null && user.isFollowed != null) {
            if (!user.isFollowed) {
                usersRepository.followUser(userId, this);
                user.isFollowed = true;
                updateFollowButton();
            } else {
                usersRepository.undoFollowUser(userId, this);
                user.isFollowed = false;
                updateFollowButton();
            }
        } else {
            SnackBarHelper.showErrorSnackBar(container, "An error occurred, please try again later.");
        }
    }

    @Override
    public void onFollowUserSuccess(int id) {
        if (isAdded() && getActivity() != null) {
            // update counts
            bindUser(user);
        }
    }

    @Override
    public void onFollowUserError(int id, ErrorWrapper error) {
        // On failure the button is restored to not-followed after 100 ms. The value is fixed,
        // because a follow request is only sent from the not-followed state.
        if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), error.getFormattedMessage(), Toast.LENGTH_LONG).show();
            new Handler().postDelayed(() -> {
                user.isFollowed = false;
                updateFollowButton();
            }, 100);

        }
    }

    @Override
    public void onUndoFollowUserSuccess(int id) {
        if (isAdded() && getActivity() != null) {
            // update counts
            bindUser(user);
        }
    }

    @Override
    public void onUndoFollowUserError(int id, ErrorWrapper error) {
        // Mirrors onFollowUserError: a failed unfollow restores the followed state after 100 ms.
        if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), error.getFormattedMessage(), Toast.LENGTH_LONG).show();
            new Handler().postDelayed(() -> {
                user.isFollowed = true;
                updateFollowButton();
            }, 100);
        }
    }

    public void updateFollowButton() {
        // The button is hidden when no one is logged in, on one's own profile, or before the user
        // loads. isAuthenticated() is checked first, so getAuthenticatedUser() is only read for a
        // logged-in user.
        if (!userPreferencesManager.isAuthenticated() || (userId == userPreferencesManager.getAuthenticatedUser().id) || user == null) {
            followButton.setVisibility(View.GONE);
            return;
        }

        // An unknown status asks the repository for it; INVISIBLE keeps the button's space in the
        // layout until onIsFollowedSuccess calls back here.
        if (user.isFollowed == null) {
            // fetch follow status
            usersRepository.isUserFollowed(userId, this);
            followButton.setVisibility(View.INVISIBLE);
        } else if (user.isFollowed) {
            // user is followed
            followButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded_button_blue_selector));
            followButton.setText(R.string.followed);
            followButton.setVisibility(View.VISIBLE);
        } else {
            // user is not followed
            followButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded_button_pink_selector));
            followButton.setText(R.string.follow);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This overload sets the look and the model but never changes visibility; it does nothing for
     * null and needs `user` to be non-null otherwise.
     */
    public void updateFollowButton(Boolean followed) {
        if (followed == null)
            return;

        if (followed) {
            // user is followed
            followButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded_button_blue_selector));
            followButton.setText(R.string.followed);
            user.isFollowed = true;
        } else {
            // user is not followed
            followButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded_button_pink_selector));
            followButton.setText(R.string.follow);
            user.isFollowed = false;
        }
    }

    @Override
    public void onGetUsersSuccess(List<User> users) {
        if (isAdded() && getActivity() != null) {
            if (users != null && !users.isEmpty()) {
                // The container is cleared first so a repeated response does not add avatars
                // twice.
                teamMembersContainer.removeAllViews();

                // A single result gets a full row with avatar and name; larger lists get
                // overlapping thumbnails only.
                if (users.size() == 1) {
                    View worker = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_team_member, teamMembersContainer, false);
                    ImageView userPicture = worker.findViewById(R.id.userPicture);
                    TextView userName = worker.findViewById(R.id.userName);

                    Glide.with(this)
                            .load(users.get(0).avatarUrl)
                            .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                            .transition(DrawableTransitionOptions.withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                            .into(userPicture);
                    userName.setText(users.get(0).name);

                    teamMembersContainer.addView(worker);
                } else {
                    int index = 0;
                    boolean doMore = false;

                    // At most 10 thumbnails are drawn. Each one after the first gets a -6dp left
                    // margin so the avatars overlap, and lists over 10 end with a counter chip.
                    // Example: 14 users give 10 thumbnails and a chip reading "4+".
                    int size = Math.min(10, users.size());

                    if (users.size() > 10) {
                        doMore = true;
                    }

                    while (index < size) {
                        User worker = users.get(index);
                        ImageView thumbnail = (ImageView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.list_item_team_members, teamMembersContainer, false);
                        if (index > 0) {
                            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) thumbnail.getLayoutParams();
                            lp.leftMargin = DimenUtils.dpToPx(-6);
                        }

                        Glide.with(this)
                                .load(worker.avatarUrl)
                                .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                                .transition(DrawableTransitionOptions.withCrossFade(GlideRequestOptions.getDrawableCrossFadeFactory()))
                                .into(thumbnail);

                        teamMembersContainer.addView(thumbnail);
                        index++;
                    }

                    if (doMore) {
                        View more = LayoutInflater.from(getActivity()).inflate(R.layout.button_more_team_members, teamMembersContainer, false);
                        TextView text = more.findViewById(R.id.text);
                        text.setText((users.size() - 10) + "+");
                        FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) more.getLayoutParams();
                        // The chip overlaps the last thumbnail by 12dp, twice the overlap between
                        // thumbnails.
                        lp.leftMargin = DimenUtils.dpToPx(-12);
                        teamMembersContainer.addView(more);
                    }
                }

                teamMembersContainer.setVisibility(View.VISIBLE);
            } else {
                teamMembersContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetUsersError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            // A failed team request simply hides the row that showUser made visible.
            teamMembersContainer.setVisibility(View.GONE);
        }
    }

    protected void onShotsCountClick() {
        // Collapses the header so the shots list below scrolls into view.
        appBarLayout.setExpanded(false);
    }

    protected void onLikesCountClick() {
        // These count handlers open detail screens for the loaded `user`, each with its own
        // request type; they expect the user to be loaded already.
        DetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_USER_LIKES, user);
    }

    protected void onBucketsCountClick() {
        BottomSheetDetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_USER_BUCKETS, user);
    }

    protected void onFollowersCountClick() {
        BottomSheetDetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_USER_FOLLOWERS, user);
    }

    protected void onFollowingsCountClick() {
        BottomSheetDetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS, user);
    }

    protected void onProjectsCountClick() {
        BottomSheetDetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_USER_PROJECTS, user);
    }

    protected void onTeamMembersContainerClick() {
        // A team's row opens its member list; any other account's row opens the teams that user
        // belongs to.
        if (user.isTeam()) {
            BottomSheetDetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_TEAM_MEMBERS, user);
        } else {
            BottomSheetDetailsActivity.startUserDetailsActivity(getBaseActivity(), GlobalVars.REQUEST_TYPE_USER_TEAMS, user);
        }
    }

    protected void onWebsiteClick() {
        // Each link icon is shown only when its URL is non-empty, so a visible icon always hands a
        // non-empty string to Uri.parse. The URL opens in custom tabs with the same analytics
        // labels used for bio links.
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.web), "User Details Screen", "User Website Link", "shown_user_id", userId);
    }

    protected void onTwitterClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.twitter), "User Details Screen", "User Twitter Link", "shown_user_id", userId);
    }

    protected void onFacebookClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.facebook), "User Details Screen", "User Facebook Link", "shown_user_id", userId);
    }

    protected void onInstagramClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.instagram), "User Details Screen", "User Instagram Link", "shown_user_id", userId);
    }

    protected void onGithubClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.github), "User Details Screen", "User Github Link", "shown_user_id", userId);
    }

    protected void onCodepenClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.codepen), "User Details Screen", "User Codepen Link", "shown_user_id", userId);
    }

    protected void onMediumClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.medium), "User Details Screen", "User Medium Link", "shown_user_id", userId);
    }

    protected void onBehanceClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.behance), "User Details Screen", "User Behance Link", "shown_user_id", userId);
    }

    protected void onLinkedinClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.linkedin), "User Details Screen", "User Linkedin Link", "shown_user_id", userId);
    }

    protected void onVimeoClick() {
        IntentHelper.openUrlInCustomTabs(getActivity(), Uri.parse(user.links.vimeo), "User Details Screen", "User Vimeo Link", "shown_user_id", userId);
    }
}
