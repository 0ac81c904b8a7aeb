/*
 * Shows a paged grid of shots fetched from a REST API, filtered by sort, list and timeframe values
 * chosen through spinners and the options menu. onCreate restores the filters, page and loaded
 * shots from the saved bundle or the arguments; onCreateView binds the views, then builds the
 * RecyclerView, pull-to-refresh and spinners. Filter changes, pull-to-refresh and the retry button
 * all go through restartShots or getShots, and the asynchronous callback appends each page to the
 * one shots list passed to every adapter. The chosen display type is kept in default shared
 * preferences and rebuilds the adapter and layout manager when it changes.
 */
package privovex.rippple.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.listeners.EndlessScrollListener;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.ui.activities.MainActivity;
import privovex.rippple.ui.adapters.FooterBaseAdapter;
import privovex.rippple.ui.adapters.shots.ShotsLargeAdapter;
import privovex.rippple.ui.adapters.shots.ShotsLargeUserAdapter;
import privovex.rippple.ui.adapters.shots.ShotsNoInfosAdapter;
import privovex.rippple.ui.adapters.shots.ShotsSmallAdapter;
import privovex.rippple.util.DimenTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExploreFragment extends Fragment {

    /**
     * Display type codes; they are stored as ints in preferences, so their values must not change
     * once saved.
     */
    private static final int LARGE_INFOS = 0;
    private static final int LARGE_NO_INFOS = 2;
    private static final int SMALL_INFOS = 1;
    private static final int SMALL_NO_INFOS = 3;
    private static final String TAG = "ShotsFragment";

    /**
     * Set by ExploreFragment$$ViewInjector during ButterKnife.inject in onCreateView. That class
     * assigns them directly, so they cannot be private.
     */
    @InjectView(R.id.progress_bar) protected ProgressBar progressBar;
    @InjectView(R.id.shots_recyclerview) protected RecyclerView recyclerView;
    @InjectView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.network_error_container) protected FrameLayout networkErrorContainer;
    @InjectView(R.id.shots_spinner_list) protected Spinner listSpinner;
    @InjectView(R.id.shots_spinner_sort) protected Spinner sortSpinner;
    @InjectView(R.id.shots_spinner_timeframe) protected Spinner timeframeSpinner;
    @InjectView(R.id.shots_spinner_timeframe_container)
    protected FrameLayout timeframeSpinnerContainer;
    @InjectView(R.id.explore_controls_container) protected FrameLayout controlsContainer;

    private String title;
    /**
     * One-based page number; restartShots resets it to 1, onLoadMore advances it, and it survives
     * recreation through the saved bundle.
     */
    private Integer currentPage = 1;
    /**
     * API values picked by spinner position or menu item; a spinner's position indexes its array
     * directly, so each array must list its values in the same order as the matching display
     * array.
     */
    private String[] SORT, LIST, TIMEFRAME;
    private int displayType;
    private ArrayList<Shot> shots;
    private FooterBaseAdapter adapter;
    /**
     * sort, list and timeframe stay null until chosen, and restartShots fetches nothing while any
     * is null; userRequest equal to "userShots" picks the user adapter in the large-with-info
     * layout.
     */
    private String sort, list, timeframe, userRequest;
    /**
     * Unboxed in onScrolled and onSaveInstanceState; initData always sets it, defaulting to false.
     */
    private Boolean hideToolbar;

    private GridLayoutManager layoutManager;
    private UserManager userManager;

    /**
     * Always attaches an arguments bundle, so getArguments is non-null in onCreate; a null
     * argument leaves the key out and initData falls back to false.
     */
    public static ExploreFragment newInstance(Boolean hideToolbar) {
        ExploreFragment fragment = new ExploreFragment();
        Bundle extra = new Bundle();
        if (hideToolbar != null) {
            extra.putBoolean("hideToolbar", hideToolbar);
        }
        fragment.setArguments(extra);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SORT = new String[]{"popular", "comments", "recent", "views"};
        LIST = new String[]{"all", "animated", "attachments", "debuts", "playoffs", "rebounds",
                "teams"};
        TIMEFRAME = new String[]{"now", "week", "month", "year", "ever"};
        userManager = UserManager.getInstance(getActivity());
        // A saved bundle wins over the arguments; both use the same keys because
        // onSaveInstanceState writes what initData reads.
        initData(savedInstanceState != null ? savedInstanceState : getArguments());
        if (savedInstanceState != null)
            shots = (ArrayList<Shot>) savedInstanceState.getSerializable("shots");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        displayType = preferences.getInt("displayType", LARGE_NO_INFOS);
        // Guarantees a non-null list, because the spinner listeners and handlers call
        // shots.isEmpty() without checking.
        if (shots == null)
            shots = new ArrayList<>();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        // Views must be bound before any init method uses them. The recycler view is built before
        // the spinners because spinner selection calls restartShots, which reads the recycler
        // view's adapter. setHasOptionsMenu is what leads onCreateOptionsMenu to set the default
        // timeframe.
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(true);
        initRecyclerView();
        initSwipeRefreshLayout();
        initSpinners();

        return rootView;
    }

    private void initSpinners() {
        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter
                .createFromResource(getActivity(), R.array.sort_display, R.layout.view_spinner_title);
        sortAdapter.setDropDownViewResource(R.layout.view_spinner_drop_list);
        sortSpinner.setPopupBackgroundDrawable(ContextCompat
                .getDrawable(getActivity(), R.drawable.popup_background));
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners report their selection when first laid out; this skips a refetch only
                // when the value is unchanged and shots are already shown. Example: after rotation
                // with sort "recent" restored and 24 shots loaded, position 2 maps to "recent" and
                // returns early.
                if (SORT[position].equals(sort) && !shots.isEmpty()) return;
                sort = SORT[position];
                restartShots();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e(TAG, "nothing selected");
            }
        });

        ArrayAdapter<CharSequence> listAdapter = ArrayAdapter
                .createFromResource(getActivity(), R.array.list_display, R.layout.view_spinner_title);
        listAdapter.setDropDownViewResource(R.layout.view_spinner_drop_list);
        listSpinner.setPopupBackgroundDrawable(ContextCompat
                .getDrawable(getActivity(), R.drawable.popup_background));
        listSpinner.setAdapter(listAdapter);
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (LIST[position].equals(list) && !shots.isEmpty()) return;
                list = LIST[position];
                restartShots();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // On large screens the timeframe has its own spinner; otherwise the container is hidden
        // and timeframe comes only from the options menu.
        if (DimenTools.isLargeScreen(getActivity())) {
            ArrayAdapter<CharSequence> timeframeAdapter = ArrayAdapter.createFromResource(
                    getActivity(), R.array.timeframe_display, R.layout.view_spinner_title);
            timeframeAdapter.setDropDownViewResource(R.layout.view_spinner_drop_list);
            timeframeSpinner.setPopupBackgroundDrawable(ContextCompat
                    .getDrawable(getActivity(), R.drawable.popup_background));
            timeframeSpinner.setAdapter(timeframeAdapter);
            timeframeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (TIMEFRAME[position].equals(timeframe) && !shots.isEmpty()) return;
                    timeframe = TIMEFRAME[position];
                    restartShots();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            timeframeSpinnerContainer.setVisibility(View.VISIBLE);
        } else {
            timeframeSpinnerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * args must be non-null. Keys come from newInstance or onSaveInstanceState, with defaults of
     * page 1 and title "Shots".
     */
    private void initData(Bundle args) {
        currentPage = args.getInt("currentPage", 1);
        title = args.getString("title", "Shots");
        list = args.getString("list");
        sort = args.getString("sort");
        // timeframe is never saved, so it always starts null here and is set later by
        // onCreateOptionsMenu, the timeframe spinner or a menu item.
        timeframe = null;
        userRequest = args.getString("userRequest");
        hideToolbar = args.getBoolean("hideToolbar", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Serializing the list requires each Shot in it to be serializable.
        outState.putSerializable("shots", shots);
        outState.putInt("currentPage", currentPage);
        outState.putString("title", title);
        outState.putString("list", list);
        outState.putString("sort", sort);
        outState.putString("userRequest", userRequest);
        outState.putBoolean("hideToolbar", hideToolbar);
    }

    private void initRecyclerView() {
        // The small layouts use the grid column count resource and the large ones the list column
        // count.
        int columns = displayType == SMALL_INFOS || displayType == SMALL_NO_INFOS ?
                getResources().getInteger(R.integer.shots_grid_columns) : getResources().getInteger(R.integer.shots_list_columns);
        layoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
        // The footer takes every span so the loading row sits alone. The adapter field is read on
        // each call, so the lookup follows the adapter set in setRecyclerviewAdapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Inflated with the recycler view as parent only to get matching layout params; it is not
        // attached here.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, recyclerView, false);
        setRecyclerviewAdapter(footer);
        // The listener receives the current page, so after a restore or a display switch paging
        // starts from there.
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager,
                currentPage) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // Needs the host to be MainActivity when hideToolbar is true. Moves under 10 px
                // either way are ignored; a larger downward scroll hides the toolbar and slides
                // the controls up by one action bar height over 200 ms, and an upward scroll
                // reverses both. Each direction acts only if the activity's hidden flag says it
                // has not already happened.
                if (hideToolbar) {
                    boolean isToolbarHidden =
                            ((MainActivity) getActivity()).isToolbarHidden();
                    if (dy > 10) {
                        if (!isToolbarHidden) {
                            ((MainActivity) getActivity()).hideToolbar();
                            ((MainActivity) getActivity()).setIsToolbarHidden(true);
                            ObjectAnimator transAnimation = ObjectAnimator
                                    .ofFloat(controlsContainer, "translationY",
                                            0f, -DimenTools.getActionBarHeight(getActivity()));
                            transAnimation.setDuration(200);
                            transAnimation.start();
                        }
                    } else if (dy < -10) {
                        if (isToolbarHidden) {
                            ((MainActivity) getActivity()).showToolbar();
                            ((MainActivity) getActivity()).setIsToolbarHidden(false);
                            ObjectAnimator transAnimation = ObjectAnimator
                                    .ofFloat(controlsContainer, "translationY",
                                            -DimenTools.getActionBarHeight(getActivity()), 0f);
                            transAnimation.setDuration(200);
                            transAnimation.start();
                        }
                    }
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Stored so the retry button and the saved state use the latest requested page.
                currentPage = page;
                getShots(currentPage);
            }
        });
    }

    /**
     * Replaces the adapter and padding for the current displayType; all adapters get the same
     * shots list and footer. paddingTop supplies the left and right padding. The top padding
     * leaves room for two action bar heights: with a 56 px action bar and paddingSize 8, the top
     * becomes 56 * 2 + 8 = 120.
     */
    private void setRecyclerviewAdapter(View footer) {
        int paddingSize = 0;
        int paddingTop = 0;

        switch (displayType) {
            case LARGE_INFOS:
                // The user variant applies only to the large-with-info layout; other display types
                // ignore userRequest.
                if (userRequest != null && userRequest.equals("userShots")) {
                    adapter = new ShotsLargeUserAdapter((AppCompatActivity) getActivity(), shots, null, footer);
                } else {
                    adapter = new ShotsLargeAdapter((AppCompatActivity) getActivity(), shots, footer);
                }
                paddingSize = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_vertical_margin);
                paddingTop = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_horizontal_margin);
                break;
            case SMALL_INFOS:
                adapter = new ShotsSmallAdapter((AppCompatActivity) getActivity(), shots, null, footer);
                paddingSize = DimenTools.dimenToPixel(getActivity(), R.dimen.shots_recyclerview_vertical_margin);
                paddingTop = paddingSize;
                break;
            case LARGE_NO_INFOS:
                adapter = new ShotsNoInfosAdapter((AppCompatActivity) getActivity(), shots, null, true, footer);
                break;
            case SMALL_NO_INFOS:
                adapter = new ShotsNoInfosAdapter((AppCompatActivity) getActivity(), shots, null, false, footer);
                break;
            // Reached only by a stored value outside the four codes.
            default:
                adapter = new ShotsSmallAdapter((AppCompatActivity) getActivity(), shots, null, footer);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(paddingTop, (DimenTools.getActionBarHeight(getActivity()) * 2 + paddingSize), paddingTop, paddingSize);
    }

    private void getShots(Integer page) {
        // The center progress bar shows only for a first load that is not a pull-to-refresh, so
        // two indicators never appear together.
        if (shots.isEmpty() && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Asynchronous; the result arrives later in shotsCallback with GlobalVars.ITEMS_PER_PAGE
        // items requested per page.
        new RestManager()
                .initRestAdapterAPI()
                .getShots(userManager.getPublicAccessToken(), sort, list, timeframe, page,
                        GlobalVars.ITEMS_PER_PAGE, shotsCallback);
    }

    /**
     * A field initializer, so it exists before any request; it forwards both outcomes to the
     * handlers below.
     */
    Callback<ArrayList<Shot>> shotsCallback = new Callback<ArrayList<Shot>>() {
        @Override
        public void success(ArrayList<Shot> shots, Response response) {
            handleSuccess(shots);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            handleFailure(retrofitError);
        }
    };

    /**
     * The response can arrive after the fragment has left its activity; it is then dropped. The
     * layout animation runs only when filling an empty list, and new shots are appended in
     * response order, so page 2 follows page 1.
     */
    private void handleSuccess(ArrayList<Shot> _shots) {
        if (getActivity() != null) {
            if (shots.isEmpty()) {
                recyclerView.scheduleLayoutAnimation();
            }

            progressBar.setVisibility(View.GONE);
            for (Shot shot : _shots) {
                shots.add(shot);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * A network error with nothing loaded shows the full-screen retry view; with shots already
     * shown it only shows a toast. Other errors are logged and shown as a general toast. In every
     * case the refresh indicator stops.
     */
    private void handleFailure(RetrofitError retrofitError) {
        if (getActivity() != null) {
            if (retrofitError.isNetworkError()) {
                if (shots == null || shots.isEmpty()) {
                    displayNetworkError();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_network_more),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, getActivity().getString(R.string.error) + retrofitError.getMessage());
                Toast.makeText(getActivity(), getString(R.string.error_general),
                        Toast.LENGTH_SHORT).show();
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void displayNetworkError() {
        Log.e(TAG, "Yep 7");
        networkErrorContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // The retry click refetches currentPage, so a failed page 3 is retried as page 3; each
        // call installs a fresh listener.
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
        inflater.inflate(R.menu.menu_explore, menu);
        // Runs whenever the menu is created, resetting timeframe to "now" without fetching; this
        // also unblocks restartShots.
        timeframe = "now";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Timeframe items map to TIMEFRAME indexes 0 to 4 and refetch from page 1. The display
        // switch item returns false so normal menu handling continues. The display items persist
        // the new type and rebuild the list.
        switch (item.getItemId()) {
            case R.id.action_timeframe_now:
                timeframe = TIMEFRAME[0];
                restartShots();
                break;
            case R.id.action_timeframe_week:
                timeframe = TIMEFRAME[1];
                restartShots();
                break;
            case R.id.action_timeframe_month:
                timeframe = TIMEFRAME[2];
                restartShots();
                break;
            case R.id.action_timeframe_year:
                timeframe = TIMEFRAME[3];
                restartShots();
                break;
            case R.id.action_timeframe_ever:
                timeframe = TIMEFRAME[4];
                restartShots();
                break;
            case R.id.action_switch_display:
                return false;
            case R.id.display_small_infos:
                displayType = SMALL_INFOS;
                updateDisplayType();
                break;
            case R.id.display_large_infos:
                displayType = LARGE_INFOS;
                updateDisplayType();
                break;
            case R.id.display_small_no_infos:
                displayType = SMALL_NO_INFOS;
                updateDisplayType();
                break;
            case R.id.display_large_no_infos:
                displayType = LARGE_NO_INFOS;
                updateDisplayType();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void restartShots() {
        // Clears and notifies before fetching so old shots vanish at once, and restarts at page 1;
        // with any filter null it does nothing.
        if (list != null && sort != null && timeframe != null) {
            shots.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
            currentPage = 1;
            getShots(currentPage);
        }
    }

    /**
     * apply writes the preference asynchronously. The first visible position is read before
     * initRecyclerView replaces the layout manager, then restored: if item 24 was at the top of
     * the grid, it is at the top of the new layout.
     */
    private void updateDisplayType() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putInt("displayType", displayType).apply();
        int lastPos = layoutManager.findFirstVisibleItemPosition();
        initRecyclerView();
        recyclerView.scrollToPosition(lastPos);
    }

    /**
     * The indicator settles 320 px from the top without scaling. A pull restarts from page 1
     * through restartShots.
     */
    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        swipeRefreshLayout.setProgressViewEndTarget(false, 320);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                restartShots();
            }
        });
    }


}
