/*
 * Shows a paged list of users chosen by a UsersRequestConfig, loading pages through the shared
 * UsersRepository with this fragment as the callback for every request. The config travels in the
 * arguments from newInstance to onCreate. The adapter is built in onActivityCreated, and onResume
 * asks for the first page only while the list is empty. Each reply clears loading state, then
 * appends users or shows an empty state, and an error goes full-screen or into the footer
 * depending on whether rows are already loaded. Scrolling near the end requests further pages, and
 * onRefresh resets the feed and starts over.
 */
package privovex.rippple.features.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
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

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.UsersRequestConfig;
import privovex.rippple.data.source.UsersDataSource;
import privovex.rippple.data.source.repositories.UsersRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

public class UsersFragment extends BaseFragment
        implements NetworkErrorView.OnNetworkErrorClickListener, UsersDataSource.GetUsersCallback,
        SwipeRefreshLayout.OnRefreshListener, UsersAdapter.OnUserClickListener,
        LoadMoreBaseAdapter.OnFooterErrorClickListener {

    private static final String TAG = UsersFragment.class.getSimpleName();

    protected @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    protected @BindView(R.id.container)
    ViewGroup container;
    protected @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private UsersAdapter adapter;

    private UsersRepository usersRepository;
    private UsersRequestConfig userRequestConfig;

    public static UsersFragment newInstance(UsersRequestConfig userRequestConfig) {
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("KEY_REQUEST_CONFIG", userRequestConfig);

        UsersFragment fragment = new UsersFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        usersRepository = UsersRepository.get();
        // Relies on newInstance having set the arguments; a fragment built any other way has no
        // bundle to read here.
        userRequestConfig = (UsersRequestConfig) getArguments()
                .getSerializable("KEY_REQUEST_CONFIG");
        AnalyticsWrapper.get().trackUsersScreen(userRequestConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView bound the views, and must exist before
        // onResume uses it.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming redraws rows already loaded. The first page is requested only while nothing is
        // loaded, so returning to a filled screen does not fetch again.
        adapter.notifyDataSetChanged();

        if (adapter.getItems().isEmpty()) {
            usersRepository.getUsers(userRequestConfig, this);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is passed twice, once as the user click listener and once as the footer
        // error listener.
        adapter = new UsersAdapter((AppCompatActivity) getActivity(), new ArrayList<>(), this, this);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new EndlessScrollListenerAgnostic(layoutManager) {
            @Override
            public void onLoadMore() {
                // The footer switches to loading before the request goes out, so even a fast
                // reply's showLoading(false) sets it back to idle afterwards.
                adapter.showFooterLoading();
                usersRepository.getMoreUsers(userRequestConfig, UsersFragment.this);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any positive scroll offset gives the toolbar dpToPx(4) of elevation; an offset
                // of 0, at the very top, gives 0.
                getBaseActivity().updateToolbarElevation(
                        recyclerView.computeVerticalScrollOffset() > 0 ? DimenUtils.dpToPx(4) : 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing items and resetting the feed before getUsers means the reply lands in an empty
        // list, so an empty reply can show the empty state.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        usersRepository.resetFeed(userRequestConfig);
        usersRepository.getUsers(userRequestConfig, this);

        // Hiding the overlays is posted to the main looper, so it runs after this call returns
        // instead of inside it.
        new Handler(Looper.getMainLooper()).post(() -> {
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
        });
    }

    @Override
    public void onGetUsersSuccess(List<User> users) {
        // Replies that arrive after the fragment is detached are dropped, because view updates and
        // getString need an attached fragment.
        if (!isAdded() || getActivity() == null) return;

        // The layout animation is scheduled only when no rows are on screen, so the first page
        // animates in and later pages do not.
        if (recyclerView.getLayoutManager().getChildCount() == 0)
            recyclerView.scheduleLayoutAnimation();
        adapter.addItems(users);
        adapter.notifyDataSetChanged();
        showLoading(false);

        // The empty state needs both an empty reply and an empty list, so an empty later page
        // keeps the existing rows.
        if (users.isEmpty() && adapter.getItems().isEmpty())
            showEmptyState();
    }

    @Override
    public void onGetUsersError(ErrorWrapper error) {
        if (!isAdded() || getActivity() == null) return;

        showLoading(false);
        showNetworkError(error);
    }

    @Override
    public void onUserClick(User user) {
        getBaseActivity().startHorizontalActivity(
                UserActivity.getIntentForUserActivity(getBaseActivity(), user.id));
    }

    /**
     * true hides the empty state and shows the centre spinner; false hides that spinner and sets
     * the footer back to idle.
     */
    private void showLoading(boolean visibility) {
        if (visibility) {
            EmptyStateManager.hideEmptyState(container);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            adapter.showFooterIdle();
        }
    }

    private void showEmptyState() {
        // Request types with no case here show no empty state at all.
        switch (userRequestConfig.requestType) {
            // likes
            case GlobalVars.REQUEST_TYPE_SHOT_LIKES:
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_likes,
                        getString(R.string.likes_empty), getString(R.string.likes_empty_tip), false);
                break;
            // followers
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWERS:
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_users,
                        getString(R.string.empty_followers), "Be the first to follow this user!", false);
                break;
            // following
            case GlobalVars.REQUEST_TYPE_USER_FOLLOWINGS:
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_users,
                        getString(R.string.empty_following), "This user isn't following anyone yet.", false);
                break;
            // team members
            case GlobalVars.REQUEST_TYPE_TEAM_MEMBERS:
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_likes,
                        "No member", "This team has no member to display.", false);
                break;
            // user teams
            case GlobalVars.REQUEST_TYPE_USER_TEAMS:
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_likes,
                        "No team", "This user isn't on any team.", false);
        }
    }

    private void showNetworkError(ErrorWrapper error) {
        // With no rows, the error covers the container with a retry view; with rows, it goes into
        // the footer so the loaded users stay visible.
        if (adapter.getItems() == null || adapter.getItems().isEmpty())
            NetworkErrorManager.showNetworkError(container, error.getFormattedMessage(), this);
        else
            adapter.showFooterError(error.getFormattedMessage());
    }

    @Override
    public void onNetworkErrorClick() {
        // Retrying from the full-screen error reloads the first page, not the next one.
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        usersRepository.getUsers(userRequestConfig, this);
    }

    @Override
    public void onFooterErrorClick() {
        usersRepository.getMoreUsers(userRequestConfig, this);
        adapter.showFooterLoading();
    }
}
