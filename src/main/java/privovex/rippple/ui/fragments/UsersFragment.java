/*
 * Shows a paged list of users, either the accounts a user follows, a user's followers, or the
 * likers of a shot, chosen by the usersType argument. newInstance packs the arguments, onCreate
 * unpacks them, and onCreateView builds the adapter and refresh handling before loading the list
 * from saved state or the network. Each page request from getUsers comes back through
 * usersCallback into handleSuccess, which appends to the shared users list the adapter shows, or
 * into handleFailure. Scrolling near the end loads the next page, pull-to-refresh clears the list
 * and restarts at page 1, and a ProfileFragment parent feeds app bar offsets while this fragment
 * is resumed.
 */
package privovex.rippple.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.listeners.EndlessScrollListener;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.UserContainer;
import privovex.rippple.ui.activities.MainActivity;
import privovex.rippple.ui.adapters.UsersAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UsersFragment extends BaseListFragment
        implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "UsersFragment";

    @InjectView(R.id.progress_bar) protected ProgressBar progressBar;
    @InjectView(R.id.users_recyclerview) protected RecyclerView recyclerView;
    @InjectView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.network_error_container) protected FrameLayout networkErrorContainer;

    private UserManager userManager;
    private LinearLayoutManager layoutManager;
    private UsersAdapter adapter;

    /**
     * Same instance handed to UsersAdapter; it is only appended to or cleared in place, never
     * reassigned once created, so the adapter always sees current data.
     */
    private ArrayList<User> users;
    /**
     * One of "following", "followers" or "likes"; any other value, or null, makes getUsers send no
     * request.
     */
    private String type;
    private String userName;
    private Integer shotId;
    private String title;
    /**
     * Next page to request, starting at 1; it also seeds the scroll listener, is saved across
     * recreation and is reused by the network error retry.
     */
    private Integer currentPage = 1;

    /**
     * Only non-null values are stored, so onCreate reads absent strings back as null and an absent
     * id as 0. For example newInstance(t, null, "likes", 42) stores title, usersType and shotId
     * but no username.
     */
    public static UsersFragment newInstance(String title, String userName, String type, Integer id) {
        UsersFragment fragment = new UsersFragment();
        Bundle extra = new Bundle();
        if (title != null)
            extra.putString("title", title);
        if (type != null)
            extra.putString("usersType", type);
        if (userName != null)
            extra.putString("username", userName);
        if (id != null)
            extra.putInt("shotId", id);
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        title = args.getString("title", null);
        type = args.getString("usersType", null);
        userName = args.getString("username", null);
        // An absent id becomes 0; only the "likes" request reads shotId.
        shotId = args.getInt("shotId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_users, container, false);
        // Views must be bound here, before initRecylerView and initSwipeRefreshLayout use them.
        ButterKnife.inject(this, rootView);
        // Supplies the public access token sent with every request.
        userManager = UserManager.getInstance(getActivity());

        // Created only once, so when the view is rebuilt while this fragment instance lives on,
        // already loaded users are kept.
        if (users == null) {
            users = new ArrayList<>();
        }

        // The adapter and scroll listener must exist before handleSuccess or getUsers run, since
        // both update the list views. The saved page must be restored before the scroll listener
        // is built from it.
        if (savedInstanceState != null && savedInstanceState.containsKey("users") && savedInstanceState.containsKey("currentPage")) {
            currentPage = savedInstanceState.getInt("currentPage");
        }
        initRecylerView();
        initSwipeRefreshLayout();
        // Restores only when both keys are present; otherwise currentPage is fetched from the
        // network unless users are already loaded. Restored users go through handleSuccess so the
        // spinners and empty state end up as after a fetch.
        if (savedInstanceState != null && savedInstanceState.containsKey("users") && savedInstanceState.containsKey("currentPage")) {
            currentPage = savedInstanceState.getInt("currentPage");
            handleSuccess((ArrayList<User>) savedInstanceState.getSerializable("users"));
        } else if (users.isEmpty()) {
            getUsers(currentPage);
        } else {
            // Users already held in memory are shown again by passing an empty batch, which
            // appends nothing but still hides the progress bar and refresh spinner and checks for
            // the empty state.
            handleSuccess(new ArrayList<User>());
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The whole list is saved with the page so a recreated fragment can show it without
        // fetching again.
        outState.putSerializable("users", users);
        outState.putInt("currentPage", currentPage);
    }

    private void initRecylerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Inflated with the RecyclerView as parent for layout parameters but not attached; the
        // adapter receives it as the loading footer row.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, recyclerView, false);
        adapter = new UsersAdapter((AppCompatActivity) getActivity(), users, footer);
        recyclerView.setAdapter(adapter);

        // Starting the listener at currentPage lets paging continue from a restored page instead
        // of page 1.
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager, currentPage) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() instanceof MainActivity) {
                    boolean isToolbarHidden = ((MainActivity) getActivity()).isToolbarHidden();
                    // Only vertical moves over 10 pixels toggle the MainActivity toolbar, and the
                    // hidden flag prevents repeated calls. For example dy = 15 hides a shown
                    // toolbar once, while dy = -5 changes nothing.
                    if (dy > 10) {
                        if (!isToolbarHidden) {
                            ((MainActivity) getActivity()).hideToolbar();
                            ((MainActivity) getActivity()).setIsToolbarHidden(true);
                        }
                    } else if (dy < -10) {
                        if (isToolbarHidden) {
                            ((MainActivity) getActivity()).showToolbar();
                            ((MainActivity) getActivity()).setIsToolbarHidden(false);
                        }
                    }
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.e(TAG, ", page = " + page + ", currentPage = " + UsersFragment.this.currentPage);
                // Recording the page here means a saved state or a network error retry uses the
                // page that was last requested.
                UsersFragment.this.currentPage = page;
                getUsers(UsersFragment.this.currentPage);
            }
        });
    }

    private void getUsers(Integer page) {
        // The full-screen progress bar appears only on a first load not started by
        // pull-to-refresh, which shows its own spinner.
        if (users.isEmpty() && !swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        hideEmptyState();

        networkErrorContainer.setVisibility(View.GONE);

        // Every case uses the same page size and usersCallback; following and followers are keyed
        // by userName, likes by shotId.
        if (type != null) {
            switch (type) {
                case "following":
                    new RestManager().initRestAdapterAPI()
                            .getUserFollowing(userManager.getPublicAccessToken(), userName, page, GlobalVars.ITEMS_PER_PAGE, usersCallback);
                    break;
                case "followers":
                    new RestManager().initRestAdapterAPI()
                            .getUserFollowers(userManager.getPublicAccessToken(), userName, page, GlobalVars.ITEMS_PER_PAGE, usersCallback);
                    break;
                case "likes":
                    new RestManager().initRestAdapterAPI()
                            .getShotLikes(userManager.getPublicAccessToken(), shotId, page, GlobalVars.ITEMS_PER_PAGE, usersCallback);
                    break;
            }
        }
    }

    /**
     * One callback serves all three request types. The getActivity checks drop responses arriving
     * after the fragment is detached.
     */
    Callback<ArrayList<UserContainer>> usersCallback = new Callback<ArrayList<UserContainer>>() {
        @Override
        public void success(ArrayList<UserContainer> userContainers, Response response) {
            if (getActivity() != null) {
                ArrayList<User> users = new ArrayList<>();
                // Takes the UserContainer field matching the request type: followee for following,
                // follower for followers, user for likes.
                if (type.equals("following"))
                    for (UserContainer user : userContainers) {
                        users.add(user.followee);
                    }
                else if (type.equals("followers"))
                    for (UserContainer user : userContainers) {
                        users.add(user.follower);
                    }
                else
                    for (UserContainer user : userContainers) {
                        users.add(user.user);
                    }
                handleSuccess(users);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity() != null) {
                handleFailure(retrofitError);
            }
        }
    };

    private void handleSuccess(ArrayList<User> users) {
        if (getActivity() != null) {
            // The layout animation is scheduled only when the list was empty before appending, so
            // the first page animates in and later pages do not.
            if (this.users.isEmpty()) recyclerView.scheduleLayoutAnimation();
            for (User user : users) {
                this.users.add(user);
            }
            adapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);

            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);

            // Checked after appending, so the empty state shows only when the total list is still
            // empty, such as a first page with zero items.
            if (this.users.isEmpty()) {
                switch (type) {
                    case "following":
                        showEmptyState(R.drawable.img_empty_users,
                                getActivity().getString(R.string.empty_following), "");
                        break;
                    case "followers":
                        showEmptyState(R.drawable.img_empty_users,
                                getActivity().getString(R.string.empty_followers), "");
                        break;
                    case "likes":
                        showEmptyState(R.drawable.img_empty_likes,
                                getActivity().getString(R.string.likes_empty), getActivity().getString(R.string.likes_empty_tip));
                        break;
                }
            }
        }
    }

    /**
     * A network error on an empty list shows the full-screen retry panel; with items already shown
     * it only shows a toast. Other errors are logged and shown as a general toast. The refresh
     * spinner is stopped in both cases.
     */
    private void handleFailure(RetrofitError retrofitError) {
        if (getActivity() != null) {
            if (retrofitError.isNetworkError()) {
                if (users == null || users.isEmpty()) {
                    displayNetworkError();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_network_more), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, "ERROR : " + retrofitError.getMessage());
                Toast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }

            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void displayNetworkError() {
        // Hides the spinner left visible by getUsers for a first load.
        progressBar.setVisibility(View.INVISIBLE);
        networkErrorContainer.setVisibility(View.VISIBLE);
        // Tapping the panel hides it and requests currentPage again, the page that failed.
        networkErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorContainer.setVisibility(View.GONE);
                getUsers(currentPage);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // The spinner stops at 320 pixels from the top, without scaling.
        swipeRefreshLayout.setProgressViewEndTarget(false, 320);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes getUsers treat the request as a first load, and because the
                // swipe spinner is active the full-screen progress bar stays hidden; handleSuccess
                // then animates the new first page.
                users.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                currentPage = 1;
                getUsers(currentPage);
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only when the app bar offset is exactly 0; any other offset
        // disables it.
        if (verticalOffset == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers with a ProfileFragment parent only while resumed; onPause removes the same
        // listener, so offsets stop arriving once paused.
        if (getParentFragment() != null)
            if (getParentFragment() instanceof ProfileFragment)
                ((ProfileFragment) getParentFragment()).setAppBarLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getParentFragment() != null)
            if (getParentFragment() instanceof ProfileFragment)
                ((ProfileFragment) getParentFragment()).removeAppBarLayoutListener(this);
    }

}
