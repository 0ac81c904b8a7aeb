package privovex.rippple.features.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.activity.ActivityEntry;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.source.ActivityDataSource;
import privovex.rippple.data.source.repositories.ActivityRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.notifications.NotificationsSettingsActivity;
import privovex.rippple.features.notifications.PushNotificationsService;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

/**
 * Shows the signed-in user's activity feed: a first page, more pages on scroll, and newer entries
 * prepended on resume or on a push broadcast.
 */
public class ActivityFeedFragment extends BaseFragment
        implements ActivityFeedAdapter.OnEntryClickListener,
        ActivityDataSource.GetActivityCallback,
        ActivityDataSource.NotifyUserViewedActivityFeedCallback,
        ActivityDataSource.GetMoreActivityCallback,
        ActivityDataSource.GetRecentActivityCallback,
        LoadMoreBaseAdapter.OnFooterErrorClickListener, MainActivity.ScrollBackUpCallback,
        MainActivity.FragmentVisibilityCallback, NetworkErrorView.OnNetworkErrorClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnChildAttachStateChangeListener {

    private static final String TAG = ActivityFeedFragment.class.getSimpleName();

    protected ViewGroup container;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private ActivityRepository activityRepository;
    private ActivityFeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Highest adapter position seen on screen; it is saved to the repository in onStop.
     */
    private int lastVisibleItemPosition = 0;
    private IntentFilter filter = new IntentFilter("privovex.rippple.INTENT_ACTION_REFRESH_ACTIVITY_FEED");

    public static ActivityFeedFragment newInstance() {
        ActivityFeedFragment fragment = new ActivityFeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRepository = ActivityRepository.get();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_feed, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        initSwipeRefreshLayout();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed out: hide the menu and show the empty state with a Sign in action. Nothing is
        // fetched.
        if (!UserPreferencesManager.get().isAuthenticated()) {
            setHasOptionsMenu(false);
            showEmptyState(true);
            showLoading(false);
        } else {
            setHasOptionsMenu(true);
            adapter.notifyDataSetChanged();
            // An empty adapter means a full first load. Otherwise only newer entries are fetched
            // and prepended.
            if (adapter.getItems().isEmpty()) {
                activityRepository.getActivity(this);
                EmptyStateManager.hideEmptyState(container);
                NetworkErrorManager.hideNetworkError(container);
                showLoading(true);
            } else {
                ActivityRepository.get().getRecentActivity(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so push broadcasts are only handled while
        // the fragment is started.
        LocalBroadcastManager.getInstance(getBaseActivity())
                .registerReceiver(pushNotificationsBroadcastReceiver, filter);
    }

    @Override
    public void onBecomesVisible() {
        AnalyticsWrapper.get().trackScreen("Activity Feed Screen");
        // May be called when the fragment is not resumed; the adapter and repository are only
        // touched once it is.
        if (isAdded() && isResumed()) {
            adapter.notifyDataSetChanged();
            notifyUserViewedActivityFeed();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the activity menu only when the menu is still empty; otherwise the superclass
        // handles it.
        if (menu.size() == 0) {
            if (UserPreferencesManager.get().isAuthenticated())
                inflater.inflate(R.menu.menu_activity, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_activity_settings) {
            if (UserPreferencesManager.get().isAuthenticated()) {
                startHorizontalActivityForResult(
                        NotificationsSettingsActivity.getIntentForNotificationsSettings(
                                getBaseActivity(), GlobalVars.REQUEST_TYPE_NOTIFICATIONS_SETTINGS_INTERSTITIAL
                        ), GlobalVars.REQUEST_CODE_ACTIVITY_FEED_SETTINGS);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request (16) is handled here. Result 15 empties the list and resets
        // the feed, so the next onResume sees an empty adapter and reloads from scratch.
        if (requestCode == GlobalVars.REQUEST_CODE_ACTIVITY_FEED_SETTINGS) {
            if (resultCode == GlobalVars.RESULT_CODE_SETTINGS_CHANGED) {
                adapter.clearItems();
                activityRepository.resetFeed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persisted before the receiver is removed, so the position reflects everything the user
        // scrolled past.
        activityRepository.setLastActivityEntryViewed(lastVisibleItemPosition);
        LocalBroadcastManager.getInstance(getBaseActivity())
                .unregisterReceiver(pushNotificationsBroadcastReceiver);
    }

    @Override
    public boolean scrollBackUp() {
        recyclerView.smoothScrollToPosition(0);
        return true;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivityFeedAdapter((AppCompatActivity) getActivity(),
                new ArrayList<>(), this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessScrollListenerAgnostic(layoutManager,
                GlobalVars.ITEMS_PER_PAGE_ACTIVITY_FEED) {
            @Override
            public void onLoadMore() {
                // The footer spinner shows until showLoading(false) sets it idle, or an error
                // replaces it.
                adapter.showFooterLoading();
                activityRepository.getMoreActivity(ActivityFeedFragment.this);
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    private void initSwipeRefreshLayout() {
        // Swipe refresh layout configuration
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Spinner grows from the top edge down to 56dp.
        swipeRefreshLayout.setProgressViewOffset(true,
                0,
                DimenUtils.dpToPx(56));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Items are cleared and the repository is reset before fetching, so the new page is not
        // appended to stale entries.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        activityRepository.resetFeed();
        activityRepository.getActivity(this);
        // Hiding these views is posted to the next main-loop turn rather than done inside the
        // refresh callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
        });
    }

    @Override
    public void onGetActivitySuccess(List<ActivityEntry> activityEntries) {
        // Requires a signed-in user, because the viewed-at time used to mark unread entries comes
        // from the authenticated user.
        if (isAdded() && getActivity() != null && UserPreferencesManager.get().isAuthenticated()) {
            // schedule layout animation if recycler view is empty
            if (layoutManager.getChildCount() == 0) {
                recyclerView.scheduleLayoutAnimation();
            }
            adapter.addItems(activityEntries, UserPreferencesManager.get().getAuthenticatedUser().incomingActivityViewedAt);
            showLoading(false);
            // The empty state shows only when both this page and the whole list are empty.
            if (activityEntries.isEmpty() && adapter.getItems().isEmpty()) {
                showEmptyState(false);
            }
            // update unread indicator while the feed is not visible
            if (!isVisible())
                ((MainActivity) getBaseActivity()).toggleActivityUnreadIndicator(ActivityRepository.get().hasUnreadActivity());
            // A full load replaces the list, so the saved position is reset rather than maxed with
            // the old value.
            resetLastVisibleItemPosition("onGetActivitySuccess");
            Log.d(TAG, "onGetActivitySuccess: " + lastVisibleItemPosition);
        }
    }

    @Override
    public void onGetActivityError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            showLoading(false);
            showNetworkError(error);
        }
    }

    @Override
    public void onGetMoreActivitySuccess(List<ActivityEntry> activityEntries) {
        if (isAdded() && getActivity() != null) {
            // Layout animation runs only when no rows are on screen yet.
            if (layoutManager.getChildCount() == 0) {
                recyclerView.scheduleLayoutAnimation();
            }
            adapter.addItems(activityEntries);
            showLoading(false);
            if (activityEntries.isEmpty() && adapter.getItems().isEmpty()) {
                showEmptyState(false);
            }
            // Paging only adds rows below, so the saved position may only grow.
            updateLastVisibleItemPosition("onGetMoreActivitySuccess");
            Log.d(TAG, "onGetMoreActivitySuccess: " + lastVisibleItemPosition);
        }
    }

    @Override
    public void onGetMoreActivityError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            showLoading(false);
            showNetworkError(error);
        }
    }

    @Override
    public void onGetRecentActivitySuccess(List<ActivityEntry> activityEntries) {
        if (isAdded() && getActivity() != null) {
            // Any new entry turns the unread dot on. If the feed is visible,
            // notifyUserViewedActivityFeed turns it back off after one second.
            if (activityEntries.size() > 0) {
                ((MainActivity) getBaseActivity()).toggleActivityUnreadIndicator(true);
            }
            // Newer entries are inserted at the top, ahead of what is already listed.
            adapter.addItems(0, activityEntries);
            showLoading(false);
            if (isVisible()) {
                notifyUserViewedActivityFeed();
            }
        }
    }

    @Override
    public void onGetRecentActivityError(ErrorWrapper error) {
        showLoading(false);
    }

    @Override
    public void onNotifyUserViewedActivityFeedSuccess() {
    }


    @Override
    public void onNotifyUserViewedActivityFeedError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null)
            new Handler().postDelayed(() -> {
                if (isAdded() && getActivity() != null) {
                    DBLog.d(TAG, "onNotifyUserViewedActivityFeedError: trying again");
                    activityRepository.notifyUserViewedActivityFeed(ActivityFeedFragment.this);
                }
            }, 5000);
    }

    @Override
    public void onEntryClick(ActivityEntry entry) {
        // Routes by the (eventType, subjectType) pair; both must be non-null. A pair not listed
        // here does nothing. Shot screens use request 11 and buckets 12. Both fall through to
        // super in onActivityResult.
        if (entry.eventType.equals("following") && entry.subjectType.equals("Following")) {
            getBaseActivity().startHorizontalActivity(
                    UserActivity.getIntentForUserActivity(getBaseActivity(), entry.actor.id));
        } else if (entry.eventType.equals("created") && entry.subjectType.equals("Like")) {
            getBaseActivity().startHorizontalActivity(
                    UserActivity.getIntentForUserActivity(getBaseActivity(), entry.actor.id));
        } else if (entry.eventType.equals("created") && entry.subjectType.equals("CommentLike")) {
            // CommentLike and Mention take the comment id from secondarySubject; Comment takes it
            // from subject.
            startHorizontalActivityForResult(
                    ShotActivity.getIntentForShotActivityForComment(getBaseActivity(),
                            entry.shot.id, entry.secondarySubject.getActivityEntryId()
                    ), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
        } else if (entry.eventType.equals("bucketed") && entry.subjectType.equals("Bucketing")) {
            startHorizontalActivityForResult(
                    DetailsActivity.getIntentForBucketDetails(getBaseActivity(),
                            (Bucket) entry.subject), GlobalVars.REQUEST_CODE_BUCKET_DETAILS);
        } else if (entry.eventType.equals("created") && entry.subjectType.equals("Comment")) {
            startHorizontalActivityForResult(
                    ShotActivity.getIntentForShotActivityForComment(getBaseActivity(),
                            entry.shot.id, entry.subject.getActivityEntryId()), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
        } else if (entry.eventType.equals("created") && entry.subjectType.equals("Mention")) {
            startHorizontalActivityForResult(
                    ShotActivity.getIntentForShotActivityForComment(getBaseActivity(),
                            entry.shot.id, entry.secondarySubject.getActivityEntryId()), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
        } else if (entry.eventType.equals("rebounded") && entry.subjectType.equals("Screenshot")) {
            // For a rebound, the shot opened is the one in secondarySubject, not entry.shot.
            startHorizontalActivityForResult(
                    ShotActivity.getIntentForShotActivity(getBaseActivity(),
                            entry.secondarySubject.getActivityEntryId(), "PARENT_ACTIVITY_ACTIVITY_FEED"), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
        } else if (entry.eventType.equals("drafted") && entry.subjectType.equals("User")) {
            getBaseActivity().startHorizontalActivity(
                    UserActivity.getIntentForUserActivity(getBaseActivity(), entry.subject.getActivityEntryId()));
        } else if (entry.eventType.equals("created") && entry.subjectType.equals("InvitationAllotment")) {
            IntentHelper.openUrlInCustomTabs(getBaseActivity(),
                    Uri.parse("https://dribbble.com/designers/prospects"),
                    "Activity Feed Screen", "Dribbble Invitations Allotment");
        }
    }

    @Override
    public void onEntryUserClick(ActivityEntry entry) {
        // A null actor is reported to analytics instead of crashing the click.
        if (entry.actor != null)
            getBaseActivity().startHorizontalActivity(
                    UserActivity.getIntentForUserActivity(getBaseActivity(), entry.actor.id));
        else
            AnalyticsWrapper.get().logException(new NullPointerException(
                    "Entry actor is null. " + entry.toString()));
    }

    @Override
    public void onEntryShotClick(ActivityEntry entry) {
        startHorizontalActivityForResult(ShotActivity.getIntentForShotActivity(getBaseActivity(),
                entry.shot.id, "PARENT_ACTIVITY_ACTIVITY_FEED"), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        updateLastVisibleItemPosition("onChildViewAttachedToWindow");
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    private void updateLastVisibleItemPosition(String whichMethodCalledIt) {
        // Delayed 100ms so the reading is taken after pending layout. Math.max keeps the furthest
        // position, e.g. 12 stays 12 after scrolling back to 4.
        new Handler().postDelayed(() -> {
            lastVisibleItemPosition = Math.max(lastVisibleItemPosition,
                    layoutManager.findLastVisibleItemPosition());
            Log.d(TAG, whichMethodCalledIt + " " + lastVisibleItemPosition);
        }, 100);
    }

    private void resetLastVisibleItemPosition(String whichMethodCalledIt) {
        new Handler().postDelayed(() -> {
            // This can drop the value, and becomes -1 (RecyclerView.NO_POSITION) when no row is
            // laid out.
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            Log.d(TAG, whichMethodCalledIt + " " + lastVisibleItemPosition);
        }, 100);
    }

    private void showLoading(boolean isLoading) {
        if (isLoading) {
            EmptyStateManager.hideEmptyState(container);
            // The centre progress bar only covers an empty list while no pull-to-refresh spinner
            // shows, so the two spinners never appear together.
            if (adapter.getItems().isEmpty() && !swipeRefreshLayout.isRefreshing())
                progressBar.setVisibility(View.VISIBLE);
        } else {
            // Stopping clears every indicator: centre bar, pull-to-refresh and footer.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            adapter.showFooterIdle();
        }
    }

    private void showEmptyState(boolean showSignIn) {
        // The Sign in button and its click handler are added only for signed-out users; otherwise
        // both are null.
        EmptyStateManager.showEmptyState(container,
                R.drawable.img_empty_activity_gray, "Activity",
                "Your notifications will appear here.",
                (showSignIn) ? "Sign in" : null,
                (showSignIn) ? v -> SignInActivity.startLoginActivity(getBaseActivity()) : null,
                true);
    }

    @SuppressWarnings("ConstantConditions")
    private void showNetworkError(ErrorWrapper error) {
        // With entries already listed, the error shows in the footer so the list stays visible.
        // With none, it replaces the content.
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            adapter.showFooterError(error.getFormattedMessage());
        } else {
            NetworkErrorManager.showNetworkError(container,
                    error.getFormattedMessage(), this);
        }
    }

    private void notifyUserViewedActivityFeed() {
        activityRepository.notifyUserViewedActivityFeed(this);
        // Marks the feed as viewed on the server and clears pending system notifications. The
        // unread dot is hidden one second later, only if still attached.
        PushNotificationsService.cancelAllNotifications();
        new Handler().postDelayed(() -> {
            if (isAdded() && getActivity() != null) {
                ((MainActivity) getBaseActivity()).toggleActivityUnreadIndicator(false);
            }
        }, 1000);
    }

    @Override
    public void onNetworkErrorClick() {
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        activityRepository.getActivity(this);
    }

    @Override
    public void onFooterErrorClick() {
        // Retries the next page; the footer goes back to loading.
        activityRepository.getMoreActivity(this);
        adapter.showFooterLoading();
    }

    private BroadcastReceiver pushNotificationsBroadcastReceiver
            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any refresh broadcast only fetches entries newer than those shown. The intent
            // contents are ignored.
            ActivityRepository.get().getRecentActivity(ActivityFeedFragment.this);
        }
    };
}
