/*
 * Shows a paged, pull-to-refresh grid of shots fetched from the REST API, using one of four
 * adapter layouts chosen by a stored preference. The factory methods put the request kind, filters
 * and flags in the arguments, initData copies them into fields, and onCreateView either restores a
 * saved list or calls getShots. Every request ends in one of two callbacks that feed handleSuccess
 * or handleFailure, and handleSuccess appends to the shots list the adapters are built with.
 * Scrolling to the end raises currentPage and fetches again, while a refresh clears the list and
 * restarts at page 1.
 */
package privovex.rippple.ui.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.R;
import privovex.rippple.data.listeners.EndlessScrollListener;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Like;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.ui.activities.MainActivity;
import privovex.rippple.ui.adapters.FooterBaseAdapter;
import privovex.rippple.ui.adapters.shots.ShotsLargeAdapter;
import privovex.rippple.ui.adapters.shots.ShotsLargeUserAdapter;
import privovex.rippple.ui.adapters.shots.ShotsNoInfosAdapter;
import privovex.rippple.ui.adapters.shots.ShotsSmallAdapter;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.DimenTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens to the parent ProfileFragment's app bar offset only between onResume and onPause, to
 * turn pull-to-refresh off while the bar is collapsed.
 */
public class ShotsFragment extends BaseListFragment implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "ShotsFragment";

    @InjectView(R.id.container)
    protected RelativeLayout conainer;
    @InjectView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @InjectView(R.id.shots_recyclerview)
    protected RecyclerView recyclerView;
    @InjectView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.network_error_container)
    protected FrameLayout networkErrorContainer;

    private FooterBaseAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Span count of the grid, read from an integer resource in initRecyclerView; the footer's span
     * size equals it.
     */
    private int columnsCount;
    /**
     * Holds one of the four display constants below, persisted under the preference key
     * displayType and defaulting to 2, LARGE_NO_INFOS.
     */
    private int displayType;

    /**
     * These values are what preferences store, so changing them would remap any saved choice.
     */
    private static final int LARGE_INFOS = 0;
    private static final int SMALL_INFOS = 1;
    private static final int LARGE_NO_INFOS = 2;
    private static final int SMALL_NO_INFOS = 3;

    /**
     * Passed to each adapter when it is built. handleSuccess appends to it and refresh clears it
     * in place, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Shot> shots;
    /**
     * Number of the last requested page, starting at 1; it is saved and restored with the list so
     * paging resumes where it stopped.
     */
    private int currentPage = 1;
    private String sort;
    private String list;
    /**
     * initData stores args.getInt, which gives 0 when the key is absent, so this is non-null after
     * onCreate and can be unboxed in onSaveInstanceState.
     */
    private Integer id;
    private User user;
    private UserManager userManager;
    private String title;
    /**
     * Selects the endpoint in getShots and the empty-state message in handleSuccess; null means
     * the general shot list filtered by sort and list.
     */
    private String userRequest;
    private String query;
    /**
     * When true, the toolbar hides and shows with scrolling, and the list is padded at the top by
     * the action bar height.
     */
    private boolean hideToolbar;

    /**
     * Only non-null arguments go into the Bundle, so initData falls back to its defaults: title
     * Shots, id 0, hideToolbar false.
     */
    public static ShotsFragment newInstance(String requestType, String sort, String list, String title, User user, Integer id, Boolean hideToolbar) {
        ShotsFragment shotsFragment = new ShotsFragment();
        Bundle extra = new Bundle();
        if (requestType != null) extra.putString("userRequest", requestType);
        if (sort != null) extra.putString("sort", sort);
        if (list != null) extra.putString("list", list);
        if (id != null) extra.putInt("id", id);
        if (title != null) extra.putString("title", title);
        if (user != null) extra.putSerializable("user", user);
        if (hideToolbar != null) extra.putBoolean("hideToolbar", hideToolbar);
        shotsFragment.setArguments(extra);
        return shotsFragment;
    }

    /**
     * A search instance has userRequest set to search, stores the query, and always turns
     * hideToolbar on.
     */
    public static ShotsFragment newSearchInstance(String query) {
        ShotsFragment shotsFragment = new ShotsFragment();
        Bundle extra = new Bundle();
        extra.putString("userRequest", "search");
        extra.putString("query", query);
        extra.putBoolean("hideToolbar", true);
        shotsFragment.setArguments(extra);
        return shotsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManager.getInstance(getActivity());
        // Reads the arguments before onCreateView, which needs userRequest, user and hideToolbar
        // to pick the adapter and padding.
        initData(getArguments());
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        displayType = sharedPref.getInt("displayType", 2);
        // The list is kept if this instance already has one; otherwise it starts empty, so
        // getShots and handleSuccess can test isEmpty without a null check.
        if (shots == null) {
            shots = new ArrayList<>();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_shots, container, false);
        // Views must be bound before initRecyclerView and initSwipeRefreshLayout touch them.
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(true);
        // A saved state replaces the argument values, including currentPage, before the recycler
        // view and scroll listener are built from them.
        if (savedInstanceState != null && savedInstanceState.containsKey("shots") && savedInstanceState.containsKey("currentPage")) initData(savedInstanceState);
        initRecyclerView();
        initSwipeRefreshLayout();

        // handle Activity recreation
        if (savedInstanceState == null || !savedInstanceState.containsKey("shots") || !savedInstanceState.containsKey("currentPage")) {
            // On a fresh start this fetches currentPage, which is 1 unless the arguments carried
            // another page.
            getShots(currentPage);
        } else {
            initData(savedInstanceState);
            // The restored list goes through handleSuccess as if it had just arrived, so it is
            // appended to the list and the empty state appears if it holds no shots.
            handleSuccess((ArrayList<Shot>) savedInstanceState.getSerializable("shots"));
        }

        return rootView;
    }

    private void initData(Bundle args) {
        // Defaults apply when a key is absent; for example, a new instance has no currentPage and
        // starts at 1.
        currentPage = args.getInt("currentPage", 1);
        title = args.getString("title", "Shots");
        list = args.getString("list");
        sort = args.getString("sort");
        id = args.getInt("id");
        user = (User) args.getSerializable("user");
        userRequest = args.getString("userRequest");
        hideToolbar = args.getBoolean("hideToolbar", false);
        query = args.getString("query");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same keys initData reads, so onCreateView can rebuild the state from
        // outState.
        outState.putSerializable("shots", shots);
        outState.putInt("currentPage", currentPage);
        outState.putString("title", title);
        outState.putString("list", list);
        outState.putString("sort", sort);
        outState.putInt("id", id);
        outState.putSerializable("user", user);
        outState.putString("userRequest", userRequest);
        outState.putString("query", query);
        outState.putBoolean("hideToolbar", hideToolbar);
    }


    private void initRecyclerView() {
        // Calculate columns count depending of screen size and displayType
        columnsCount = getResources().getInteger((displayType == SMALL_INFOS  || displayType == SMALL_NO_INFOS) ? R.integer.shots_grid_columns : R.integer.shots_list_columns);
        layoutManager = new GridLayoutManager(getActivity(), columnsCount, GridLayoutManager.VERTICAL, false);
        // adapter is assigned by setRecyclerviewAdapter below; the lookup reads it only when the
        // layout asks for span sizes.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The footer spans the full row, other items take one column.
                return adapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // A new footer is inflated on every call, because initRecyclerView runs again whenever the
        // display type changes.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, recyclerView, false);
        setRecyclerviewAdapter(footer);


        // The listener receives currentPage as its starting page. onLoadMore writes the new page
        // back, so saving, retry and refresh see it.
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager, currentPage) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                ShotsFragment.this.currentPage = page;
                getShots(ShotsFragment.this.currentPage);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only scrolls of more than 10 pixels in either direction toggle the toolbar, and
                // the flag stored on MainActivity stops the same toggle from repeating on every
                // scroll event. This requires the host activity to be MainActivity.
                if (hideToolbar) {
                    boolean isToolbarHidden = ((MainActivity) getActivity()).isToolbarHidden();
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
        });
    }

    /**
     * Builds the adapter for displayType over the shots list and footer, then sets padding. Only
     * the two info layouts get margin padding; the no-info layouts get zero apart from the toolbar
     * offset.
     */
    private void setRecyclerviewAdapter(View footer) {
        int horizontalPadding = 0;
        int verticalPadding = 0;

        switch (displayType) {
            case LARGE_INFOS:
                // In the large info layout, a user's own shots get the user variant, which
                // receives the user from the arguments.
                if (userRequest != null && userRequest.equals("userShots")) {
                    adapter = new ShotsLargeUserAdapter((AppCompatActivity) getActivity(), shots, user, footer);
                } else {
                    adapter = new ShotsLargeAdapter((AppCompatActivity) getActivity(), shots, footer);
                }

                verticalPadding = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_vertical_margin);
                horizontalPadding = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_horizontal_margin);
                break;
            case SMALL_INFOS:
                adapter = new ShotsSmallAdapter((AppCompatActivity) getActivity(), shots, user, footer);
                verticalPadding = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_vertical_margin);
                horizontalPadding = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_vertical_margin);
                break;
            case LARGE_NO_INFOS:
                adapter = new ShotsNoInfosAdapter((AppCompatActivity) getActivity(), shots, user, true, footer);
                break;
            case SMALL_NO_INFOS:
                adapter = new ShotsNoInfosAdapter((AppCompatActivity) getActivity(), shots, user, false, footer);
                break;
            // Any other stored value falls back to the small layout.
            default:
                adapter = new ShotsSmallAdapter((AppCompatActivity) getActivity(), shots, user, footer);
                break;
        }
        recyclerView.setAdapter(adapter);
        // With hideToolbar, the top padding adds the action bar height to leave room for the
        // toolbar at the top.
        recyclerView.setPadding(horizontalPadding, hideToolbar ? DimenTools.getActionBarHeight(getActivity()) + verticalPadding : verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Used by every request that returns shots directly.
     */
    Callback<ArrayList<Shot>> shotsCallback = new Callback<ArrayList<Shot>>() {
        @Override
        public void success(ArrayList<Shot> shots, Response response) {
            handleSuccess(shots);
        }

        @Override
        public void failure(RetrofitError error) {
            handleFailure(error);
        }
    };

    /**
     * The likes endpoint returns Like objects. Each one's shot is taken in order, so handleSuccess
     * gets the same list type as the other requests.
     */
    Callback<ArrayList<Like>> likesCallback = new Callback<ArrayList<Like>>() {
        @Override
        public void success(ArrayList<Like> likes, Response response) {
            ArrayList<Shot> shots = new ArrayList<>();
            for (Like like : likes) {
                shots.add(like.getShot());
            }
            handleSuccess(shots);
        }

        @Override
        public void failure(RetrofitError error) {
            handleFailure(error);
        }
    };

    private void getShots(Integer page) {
        // Display progress bar if there are no shots to display, else show loading footer
        if (shots.isEmpty() && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hideEmptyState();
        networkErrorContainer.setVisibility(View.GONE);
        // Each request kind maps to one endpoint. The following feed uses the user's access token,
        // the others use the public token, and each asks for GlobalVars.ITEMS_PER_PAGE items of
        // the given page.
        if (userRequest != null) {
            switch (userRequest) {
                case "userFollowing":
                    Log.e(TAG, "KEY_USER_FOLLOWING");
                    new RestManager().initRestAdapterAPI().getFollowingShots(userManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE, shotsCallback);
                    break;
                case "userBucket":
                    Log.e(TAG, "KEY_USER_BUCKET");
                    new RestManager().initRestAdapterAPI().getBucketShots(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE, shotsCallback);
                    break;
                case "userShots":
                    Log.e(TAG, "KEY_USER_SHOTS");
                    new RestManager().initRestAdapterAPI().getUserShots(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE, shotsCallback);
                    break;
                case "userLikes":
                    Log.e(TAG, "KEY_USER_LIKES");
                    new RestManager().initRestAdapterAPI().getUserLikes(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE, likesCallback);
                    break;
                case "shotRebounds":
                    Log.e(TAG, "KEY_SHOT_REBOUNDS");
                    new RestManager().initRestAdapterAPI().getShotRebounds(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE, shotsCallback);
                    break;
            }
        } else {
            Log.e(TAG, "POPULAR");
            // With no userRequest this fetches the general shot list filtered by sort and list,
            // either of which is null when absent from the arguments.
            new RestManager().initRestAdapterAPI().getShots(userManager.getPublicAccessToken(), sort, list, null, page, GlobalVars.ITEMS_PER_PAGE, shotsCallback);
        }
    }

    private void handleSuccess(List<Shot> shots) {
        // A callback may arrive after the fragment has left its activity; in that case the result
        // is dropped.
        if (getActivity() != null) {
            // Check if this is the first page to display
            if (this.shots.isEmpty()) {
                recyclerView.scheduleLayoutAnimation();
                // Display double tap tip
                if (userManager.isConnected() && userManager.isFirstLaunch("doubleTap")) {
                    // With attachToRoot true, inflate returns conainer itself, so the tip views
                    // are looked up inside it.
                    View tip = LayoutInflater.from(getActivity()).inflate(R.layout.view_tip_double_tap, conainer, true);
                    final FrameLayout tipOverlay = (FrameLayout) tip.findViewById(R.id.tip_background);
                    final RelativeLayout tipContainer = (RelativeLayout) tip.findViewById(R.id.tip_container);
                    AnimationTools.zoomInfadeIn(getActivity(), tipContainer);
                    tipOverlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationTools.zoomOutfadeOut(getActivity(), tipContainer);
                            AnimationTools.fadeOut(getActivity(), tipOverlay);
                        }
                    });

                }
            }
            progressBar.setVisibility(View.GONE);
            for (Shot s : shots) {
                this.shots.add(s);
            }
            // Notifies whichever adapter is currently installed, which after a display switch is
            // the newest one.
            recyclerView.getAdapter().notifyDataSetChanged();
            // If this is called from layout swipe to refresh
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Checked after appending, so the empty state appears only when the list is still
            // empty, for example when a first page returns no shots.
            if (this.shots.isEmpty()) {
                if (userRequest == null) {
                    showEmptyState(R.drawable.img_empty_shots, getActivity().getString(R.string.shots_empty), "");
                } else {
                    switch (userRequest) {
                        case "userFollowing":
                            showEmptyState(R.drawable.img_empty_shots, getActivity().getString(R.string.shots_empty), getActivity().getString(R.string.shots_empty_following_tip));
                            break;
                        case "userBucket":
                            showEmptyState(R.drawable.img_empty_bucket, getActivity().getString(R.string.bucket_empty), "");
                            break;
                        case "userLikes":
                            showEmptyState(R.drawable.img_empty_likes, getActivity().getString(R.string.liked_shots_empty), "");
                            break;
                        default:
                            showEmptyState(R.drawable.img_empty_shots, getActivity().getString(R.string.shots_empty), "");
                            break;
                    }
                }
            }
        }
    }

    private void handleFailure(RetrofitError error) {
        if (getActivity() != null) {
            // On an empty list, a network error replaces it with a tappable retry panel. If shots
            // are already shown, only a toast appears, so they stay visible.
            if (error.isNetworkError()) {
                if (shots == null || shots.isEmpty()) {
                    displayNetworkError();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_network_more), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, "ERROR : " + error.getMessage());
                Toast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }
            // Stops the refresh spinner on every failure; nothing else would clear it.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    private void displayNetworkError() {
        Log.e(TAG, "Yep 7");
        networkErrorContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Tapping the panel retries currentPage, with the progress bar shown again.
        networkErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getShots(currentPage);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shots, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent switch item returns false without changes. Each display item sets
        // displayType, while any other id keeps the current value but still saves it and rebuilds
        // the list.
        switch (item.getItemId()) {
            case R.id.action_switch_display:
                return false;
            case R.id.display_small_infos:
                displayType = SMALL_INFOS;
                break;
            case R.id.display_large_infos:
                displayType = LARGE_INFOS;
                break;
            case R.id.display_small_no_infos:
                displayType = SMALL_NO_INFOS;
                break;
            case R.id.display_large_no_infos:
                displayType = LARGE_NO_INFOS;
                break;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.edit().putInt("displayType", displayType).apply();

        // Rebuilding creates a new layout manager, so the first visible position is read from the
        // old one and scrolled back to afterwards.
        int position = layoutManager.findFirstVisibleItemPosition();
        initRecyclerView();
        recyclerView.scrollToPosition(position);
        return super.onOptionsItemSelected(item);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Passing false means 320 is used as an unscaled pixel offset for the spinner's resting
        // position.
        swipeRefreshLayout.setProgressViewEndTarget(false, 320);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list in place and resets to page 1 before fetching; handleSuccess or
                // handleFailure stops the spinner.
                shots.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                currentPage = 1;
                getShots(currentPage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration and removal are paired in onResume and onPause, so the parent calls this
        // fragment only while it is resumed.
        if (getParentFragment() != null && getParentFragment() instanceof ProfileFragment) {
            ((ProfileFragment) getParentFragment()).setAppBarLayoutListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getParentFragment() != null && getParentFragment() instanceof ProfileFragment) {
            ((ProfileFragment) getParentFragment()).removeAppBarLayoutListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        Log.e(TAG, ", i = " + i);
        // AppBarLayout reports 0 when fully expanded and a negative offset as it collapses.
        // Pull-to-refresh is therefore enabled only at offset 0 or above, so a refresh cannot
        // start while the bar is partly collapsed.
        if (i < 0) {
            if (swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.invalidate();
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }
}
