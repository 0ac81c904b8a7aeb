/*
 * Shows the signed-in user's message threads as a paged, pull-to-refresh list, fed by the shared
 * messages repository. onCreate fetches the repository, onCreateView binds the views, and
 * onActivityCreated builds the adapter and refresh layout; the adapter must exist before onResume
 * and showLoading use it. onRefresh clears the list, resets the repository feed and asks for the
 * first page, while endless scrolling and the footer retry ask for later pages. Every page comes
 * back through onGetMessageThreadsSuccess or onGetMessageThreadsError, which append rows or show
 * an error in the footer or over the whole screen. A local broadcast received between onStart and
 * onStop triggers a refresh, and signed-out users get an empty state with a sign-in button.
 */
package privovex.rippple.features.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.data.source.MessagesDataSource;
import privovex.rippple.data.source.repositories.MessagesRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

public class MessageThreadsFragment extends BaseFragment
        implements LoadMoreBaseAdapter.OnFooterErrorClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        NetworkErrorView.OnNetworkErrorClickListener,
        MainActivity.ScrollBackUpCallback,
        MainActivity.FragmentVisibilityCallback,
        MessagesDataSource.GetMessageThreadsCallback,
        MessageThreadsAdapter.OnMessageThreadClickListener {

    private static final String TAG = MessageThreadsFragment.class.getSimpleName();

    private MessageThreadsAdapter adapter;
    private MessagesRepository messagesRepository;

    @BindView(R.id.container)
    protected ViewGroup container;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Broadcasts sent through LocalBroadcastManager with this exact action string are what make
     * the receiver below refresh the list.
     */
    private IntentFilter filter = new IntentFilter("privovex.rippple.INTENT_ACTION_REFRESH_MESSAGES");

    /**
     * Refreshes and shows the swipe spinner; the spinner is turned off again by showLoading(false)
     * when the success or error callback arrives.
     */
    private BroadcastReceiver pushNotificationsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
            swipeRefreshLayout.setRefreshing(true);
        }
    };

    /**
     * Needs no arguments, so an empty bundle is attached.
     */
    public static MessageThreadsFragment newInstance() {
        MessageThreadsFragment messageThreadsFragment = new MessageThreadsFragment();
        messageThreadsFragment.setArguments(new Bundle());
        return messageThreadsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging state lives in this repository, which is why onRefresh resets its feed before
        // asking for the first page.
        messagesRepository = MessagesRepository.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_threads, container, false);
        // The @BindView fields stay null until this call binds them to views in the inflated
        // layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when the adapter and refresh layout
        // are set up here.
        initRecyclerView();
        initSwipeRefreshLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so refresh broadcasts are only handled while the
        // fragment is started.
        LocalBroadcastManager.getInstance(getBaseActivity()).registerReceiver(pushNotificationsBroadcastReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed out: show the empty state with a sign-in button; showLoading(false) also resets
        // the adapter footer, which is why the adapter must already exist.
        if (!UserPreferencesManager.get().isAuthenticated()) {
            showEmptyState(true);
            showLoading(false);
        } else {
            // Rebinds the rows already loaded so they reflect any state changed while the fragment
            // was paused.
            adapter.notifyDataSetChanged();

            // Show messages indicator according to #hasUnreadMessages()
            ((MainActivity) getBaseActivity()).toggleMessagesUnreadIndicator(MessagesRepository.get().hasUnreadMessages());

            // Loads the first page when nothing is loaded yet or the repository asks for a forced
            // update; showLoading(true) then shows the centre bar only if the list is empty and no
            // swipe spinner is running.
            if (adapter.getItems().isEmpty() || messagesRepository.shouldForceUpdate()) {
                onRefresh();
                showLoading(true);
            }
        }
    }

    @Override public void onBecomesVisible() {
        // Called when the host activity reports this fragment as visible, so the screen is tracked
        // then rather than on every resume.
        AnalyticsWrapper.get().trackScreen("Message Threads Screen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(pushNotificationsBroadcastReceiver);
    }

    @Override
    public boolean scrollBackUp() {
        recyclerView.smoothScrollToPosition(0);
        return true;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Starts with an empty list; the fragment itself is passed for the adapter's click
        // callbacks, since it implements the adapter's listener interfaces.
        adapter = new MessageThreadsAdapter((AppCompatActivity) getActivity(), new ArrayList<>(), this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Asks for the next page using ITEMS_PER_PAGE as the page size; its result arrives in the
        // same callbacks as the first page and is appended.
        recyclerView.addOnScrollListener(new EndlessScrollListenerAgnostic(layoutManager,
                GlobalVars.ITEMS_PER_PAGE) {

            @Override
            public void onLoadMore() {
                adapter.showFooterLoading();
                messagesRepository.getMoreMessageThreads(MessageThreadsFragment.this);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Scaled spinner that travels from the top edge to 56dp below it.
        swipeRefreshLayout.setProgressViewOffset(true, 0, DimenUtils.dpToPx(56));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Clears first, then resets the feed, then fetches, so the success callback appends the
        // first page to an empty list rather than to old rows.
        adapter.clearItems();
        messagesRepository.resetFeed();
        messagesRepository.getMessageThreads(this);

        // Hide the empty and error states from the main thread's message queue
        new Handler(Looper.getMainLooper()).post(() -> {
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
        });
    }

    @Override
    public void onGetMessageThreadsSuccess(List<MessageThread> messageThreads) {
        // Results are dropped once the fragment is detached or the user has signed out, because
        // the views and the MainActivity cast below need a live, signed-in screen.
        if (isAdded() && getActivity() != null && UserPreferencesManager.get().isAuthenticated()) {
            // The layout animation plays only when no rows are on screen, that is for a first page
            // loaded into an empty list, not for later pages.
            if (recyclerView.getLayoutManager().getChildCount() == 0) {
                recyclerView.scheduleLayoutAnimation();
            }

            adapter.addItems(messageThreads);
            showLoading(false);

            // Both checks are needed: an empty later page must not replace rows already shown, so
            // the empty state, here without a sign-in button, appears only when nothing at all is
            // loaded.
            if (messageThreads.isEmpty() && adapter.getItems().isEmpty()) {
                showEmptyState(false);
            }

            // Show messages indicator according to #hasUnreadMessages()
            ((MainActivity) getBaseActivity()).toggleMessagesUnreadIndicator(MessagesRepository.get().hasUnreadMessages());
        }
    }

    @Override
    public void onGetMessageThreadsError(ErrorWrapper errorWrapper) {
        // Unlike the success path, errors are shown without checking whether the user is still
        // signed in.
        if (isAdded() && getActivity() != null) {
            showLoading(false);
            showNetworkError(errorWrapper);
        }
    }

    @Override
    public void onMessageThreadClick(MessageThread messageThread) {
        // Opens the thread by its id, started for a result with request code 38; onActivityResult
        // only passes results on to the superclass.
        startHorizontalActivityForResult(MessagesActivity
                        .getIntentForMessagesActivity(getBaseActivity(), messageThread.id),
                38);
    }

    @Override
    public void onMessageThreadUserClick(MessageThread messageThread) {
        // A thread whose user has a null id cannot open a profile, so an error snackbar is shown
        // instead.
        if (messageThread.getUser().id == null) {
            SnackBarHelper.showErrorSnackBar(coordinatorLayout, "This user no longer exists on Dribbble.");
        } else {
            getBaseActivity().startHorizontalActivity(UserActivity
                    .getIntentForUserActivity(getBaseActivity(), messageThread.getUser().id));
        }
    }

    private void showLoading(boolean show) {
        // When showing, the centre bar appears only for an empty list with no swipe spinner, so
        // two spinners never show at once; when hiding, the centre bar, swipe spinner and footer
        // spinner are all cleared.
        if (show) {
            // State transition
            EmptyStateManager.hideEmptyState(container);
            if (adapter.getItems().isEmpty() && !swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            adapter.showFooterIdle();
        }
    }

    private void showEmptyState(boolean hasSignInButton) {
        // With hasSignInButton false, the label and click listener are both null.
        EmptyStateManager.showEmptyState(
                container,
                R.drawable.img_empty_messages_gray,
                "Messages",
                "Your discussions with other Dribbble users will appear here.",
                hasSignInButton ? "Sign in" : null,
                hasSignInButton ? view -> SignInActivity.startLoginActivity(getBaseActivity()) : null,
                true
        );
    }

    private void showNetworkError(ErrorWrapper errorWrapper) {
        // With rows already on screen the error goes to the list footer so the rows stay visible;
        // otherwise a full-screen error is shown whose retry comes back to onNetworkErrorClick.
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            adapter.showFooterError(errorWrapper.getFormattedMessage());
        } else {
            NetworkErrorManager.showNetworkError(container, errorWrapper.getFormattedMessage(), this);
        }
    }

    @Override
    public void onNetworkErrorClick() {
        // Retries the request without clearing the adapter or resetting the feed, unlike
        // onRefresh.
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        messagesRepository.getMessageThreads(this);
    }

    @Override
    public void onFooterErrorClick() {
        // Repeats the next-page request that failed and puts the footer back into its loading
        // state.
        messagesRepository.getMoreMessageThreads(this);
        adapter.showFooterLoading();
    }

}
