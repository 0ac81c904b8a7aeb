/*
 * Shows a paged, scrollable grid or list of shots for one request configuration and handles taps,
 * likes, filter changes and display changes. The configuration arrives through the fragment
 * arguments and is passed to the shots repository for the first page and for each later page.
 * Results come back through the GetShotsCallback methods, which drop any response whose config
 * differs from the current one. A RecyclerView is built in initRecyclerView with an optional
 * header of filter buttons, a Glide preloader and an endless-scroll listener, and it is rebuilt
 * when the display type changes. Bottom-sheet pickers and detail screens report back through
 * onActivityResult, while scroll ranges feed a viewed-shots tracking bus whose output becomes
 * analytics events.
 */
package privovex.rippple.features.shots;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.handlers.ShotsViewedTrackingBus;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.DraftShotsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.fullscreen.FullScreenActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.features.upload.details.EditShotDetailsActivity;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.ShotsGridLayoutManager;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

/**
 * Registers itself as the listener for app-bar offsets, pull-to-refresh, header buttons, adapter
 * item events, error retries and repository callbacks, so each of those paths ends in a method of
 * this class.
 */
public class ShotsFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ShotsAdapter.OnShotClickListener, NetworkErrorView.OnNetworkErrorClickListener, ShotsDataSource.GetShotsCallback, LoadMoreBaseAdapter.OnFooterErrorClickListener, MainActivity.FragmentVisibilityCallback {

    public static final String TAG = ShotsFragment.class.getSimpleName();

    @BindView(R.id.container)
    protected ViewGroup container;
    @BindView(R.id.rvShots)
    protected RecyclerView recyclerView;
    @BindView(R.id.swipeContainer)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    private TextView shotsSortFiltersButton;
    private TextView shotsListFiltersButton;
    private TextView shotsTimeframeFiltersButton;
    /**
     * The current request config: updateShotsRequestConfig replaces it, updateSearchQuery changes
     * it in place, and onGetShotsSuccess compares each response's config against it.
     */
    private ShotsRequestConfig shotsRequestConfig;
    private ShotsAdapter adapter;
    private ShotsRepository shotsRepository;
    private ShotsGridLayoutManager layoutManager;
    /**
     * A location code chosen by the caller; it sets the delay before the first load, whether
     * scrolling hides the toolbar, and whether the top padding makes room for one.
     */
    private int screenLocation;
    private UserPreferencesManager userPreferencesManager;
    /**
     * Recreated in every onResume and unsubscribed in onPause, so view tracking runs only while
     * the fragment is resumed.
     */
    private ShotsViewedTrackingBus throttleTrackingBus;
    /**
     * Adapter position of the shot last opened for a result, or -1 when there is none;
     * onActivityResult removes the row at this position when that shot is deleted or published.
     */
    private int lastOpenedShotPosition = -1;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static ShotsFragment newInstance(ShotsRequestConfig shotsRequestConfig, int screenLocation) {
        ShotsFragment fragment = new ShotsFragment();
        Bundle args = new Bundle();
        args.putInt("screenLocation", screenLocation);
        args.putSerializable("KEY_REQUEST_CONFIG", shotsRequestConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        userPreferencesManager = UserPreferencesManager.get();
        shotsRepository = ShotsRepository.get();

        // Expects arguments to be present, as they are when the fragment is built through
        // newInstance.
        screenLocation = getArguments().getInt("screenLocation");
        shotsRequestConfig = (ShotsRequestConfig) getArguments().getSerializable("KEY_REQUEST_CONFIG");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shots, container, false);
        ButterKnife.bind(this, root);
        // Retaining the instance keeps fields such as the config across configuration changes,
        // while the views are rebound here each time; initRecyclerView still builds a fresh, empty
        // adapter, so onResume loads again.
        setRetainInstance(true);

        initRecyclerView();
        initSwipeRefreshLayout();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Inside MainActivity the screen is tracked from onBecomesVisible instead, so each kind of
        // host tracks the screen through only one path.
        if (!(getBaseActivity() instanceof MainActivity)) {
            AnalyticsWrapper.get().trackShotsScreen(shotsRequestConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forces every bound row to rebind when the fragment returns to the foreground.
        adapter.notifyDataSetChanged();
        this.throttleTrackingBus = new ShotsViewedTrackingBus(
                visibleViews -> onTrackShotViewedResponse(visibleViews),
                throwable -> onTrackShotViewedError(throwable));

        // Loads only when the list is empty, so returning from another screen keeps the pages
        // already loaded. A search with no query shows the search hint and skips the repository.
        // The user-activity location waits 250 ms and scheduled shots wait 700 ms before the first
        // request, and every other location loads at once.
        if (adapter.getItems().isEmpty()) {
            if (isSearch() && TextUtils.isEmpty(shotsRequestConfig.getSearchQuery())) {
                showLoading(false);
                showEmptyState();
            } else if (screenLocation == GlobalVars.SCREEN_LOCATION_USER_ACTIVITY) {
                new Handler().postDelayed(this::retrieveShots, 250);
            } else if (isScheduledShots()) {
                new Handler().postDelayed(this::retrieveShots, 700);
            } else {
                retrieveShots();
            }
        }
    }

    @Override
    public void onBecomesVisible() {
        if (getBaseActivity() instanceof MainActivity) {
            AnalyticsWrapper.get().trackShotsScreen(shotsRequestConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // After the detail screen deletes the opened shot, that row is removed and the remembered
        // position is cleared.
        if (GlobalVars.REQUEST_CODE_SHOT_DETAILS == requestCode) {
            if (resultCode == GlobalVars.RESULT_CODE_SHOT_DELETED) {
                adapter.removeItem(lastOpenedShotPosition);
                lastOpenedShotPosition = -1;
            }
        } else if (44 == requestCode) {
            handleDisplayOptionsResult(resultCode);
        } else if (GlobalVars.REQUEST_CODE_SEARCH_SORT_FILTERS == requestCode ||
                GlobalVars.REQUEST_CODE_LIST_FILTERS == requestCode ||
                GlobalVars.REQUEST_CODE_TIMEFRAME_FILTERS == requestCode) {
            // The new config is applied only when the picker returned one; the list is emptied,
            // and onResume, which runs after the result is delivered, loads the first page for it.
            if (resultCode == ShotsFiltersOptionsFragment.RESULT_NEW_SHOTS_REQUEST_CONFIG &&
                    intent != null && intent.getExtras() != null && intent.getExtras().containsKey("KEY_REQUEST_CONFIG")) {
                updateShotsRequestConfig((ShotsRequestConfig) intent.getExtras().getSerializable("KEY_REQUEST_CONFIG"));
            }
        } else if (isScheduledShots() && GlobalVars.REQUEST_CODE_UPDATE_SHOT == requestCode) {
            if (resultCode == GlobalVars.RESULT_CODE_SHOT_PUBLISHED) {
                if (adapter.getItems().size() <= 1) {
                    getBaseActivity().finishHorizontal();
                } else {
                    adapter.removeItem(lastOpenedShotPosition);
                    lastOpenedShotPosition = -1;
                }

                if (intent.getExtras() != null && intent.getExtras().containsKey("shotId")) {
                    int shotId = intent.getExtras().getInt("shotId");
                    startHorizontalActivityForResult(ShotActivity.getIntentForShotActivity(getBaseActivity(), shotId, "PARENT_ACTIVITY_VARIOUS"), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
                }
            } else if (resultCode == GlobalVars.RESULT_CODE_SHOT_DELETED) {
                if (adapter.getItems().size() <= 1) {
                    getBaseActivity().finishHorizontal();
                } else {
                    adapter.removeItem(lastOpenedShotPosition);
                    lastOpenedShotPosition = -1;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the bus created in onResume.
        throttleTrackingBus.unsubscribe();
    }

    private void initRecyclerView() {
        setUpLayoutManager();
        setRecyclerViewPadding();
        setUpGlidePreLoader();
        setUpRecyclerViewAdapter();

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setHasFixedSize(true);
        // Handles paging and the side effects of scrolling; the base listener reads the shared
        // layoutManager to decide when onLoadMore fires.
        recyclerView.addOnScrollListener(new EndlessScrollListenerAgnostic(layoutManager) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.d(TAG, "onScrolled: ");

                // View tracking runs only in large display types and only once something is laid
                // out; the two -1 checks skip scroll events while no item is visible. The bus
                // receives the fully visible range, for example positions 3 to 5.
                if (userPreferencesManager.isLargeDisplayType() && layoutManager.findFirstVisibleItemPosition() != -1 && layoutManager.findLastCompletelyVisibleItemPosition() != -1) {
                    ShotsViewedTrackingBus.VisibleState state = new ShotsViewedTrackingBus.VisibleState(layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition());
                    DBLog.d(TAG, "Started tracking: " + state.toString());
                    throttleTrackingBus.postViewEvent(state);
                }

                // A 10-pixel dead zone keeps small jitters from toggling the bars: dy 15 hides the
                // toolbar and bottom bar, dy -15 shows them, and dy 5 changes nothing.
                if (shouldHideToolbar()) {
                    if (dy > 10) {
                        getBaseActivity().hideToolbarIfNecessary();
                        getBaseActivity().hideBottomNavBarIfNecessary();
                    } else if (dy < -10) {
                        getBaseActivity().showToolbarIfNecessary();
                        getBaseActivity().showBottomNavBarIfNecessary();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // The footer spinner is shown before the request; onGetShotsSuccess or
                // onGetShotsError later sets the footer back to idle or to an error.
                adapter.showFooterLoading();

                shotsRepository.getMoreShots(shotsRequestConfig, ShotsFragment.this);
            }
        });
    }

    private void setUpLayoutManager() {
        // Large display types and scheduled shots use the list column count, and small grid types
        // use the grid column count.
        int columns = getResources().getInteger(!userPreferencesManager.isLargeDisplayType() && !isScheduledShots() ?
                R.integer.shots_grid_columns : R.integer.shots_list_columns);
        layoutManager = new ShotsGridLayoutManager(getBaseActivity(), columns, LinearLayoutManager.VERTICAL, false);
        // Starts at the default first position, which is 0 or 1 as
        // getFirstVisiblePositionByDefault decides.
        layoutManager.setTargetStartPos(getFirstVisiblePositionByDefault(), 0);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer rows span the full row width, so with 2 columns they span 2,
                // while each shot takes one cell.
                return (adapter.isFooter(position) || adapter.isHeader(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setRecyclerViewPadding() {
        int paddingBottom;
        int paddingHorizontal;
        // Both branches use the large margin at the bottom; scheduled shots and the two large
        // display types use a separate horizontal margin resource, and grid layouts use the large
        // margin on the sides as well.
        if (isScheduledShots() || userPreferencesManager.getDisplayType() == GlobalVars.DISPLAY_TYPE_LARGE_INFO || userPreferencesManager.getDisplayType() == GlobalVars.DISPLAY_TYPE_LARGE_NO_INFO) {
            paddingBottom = DimenUtils.resToPixel(getBaseActivity(), R.dimen.shots_recyclerview_margin_large);
            paddingHorizontal = DimenUtils.resToPixel(getBaseActivity(), R.dimen.shots_recyclerview_horizontal_margin);
        } else {
            paddingBottom = DimenUtils.resToPixel(getBaseActivity(), R.dimen.shots_recyclerview_margin_large);
            paddingHorizontal = DimenUtils.resToPixel(getBaseActivity(), R.dimen.shots_recyclerview_margin_large);
        }
        // The top padding equals the bottom padding, plus the toolbar height when the list sits
        // behind the toolbar.
        recyclerView.setPadding(paddingHorizontal, getRecyclerViewTopPadding(paddingBottom), paddingHorizontal, paddingBottom);
    }

    private void setUpGlidePreLoader() {
        // Preloads images at a fixed 800x600 target, up to 5 items ahead of the scroll position,
        // using the requests that ShotPreloadModelProvider builds.
        FixedPreloadSizeProvider<Shot> sizeProvider =
                new FixedPreloadSizeProvider<>(800, 600);
        final ShotPreloadModelProvider modelProvider = new ShotPreloadModelProvider();
        final RecyclerViewPreloader<Shot> preloader = new RecyclerViewPreloader<>(
                Glide.with(this), modelProvider, sizeProvider, 5 /*maxPreload*/);
        // It is added as a scroll listener, so the clearOnScrollListeners call in
        // updateDisplayType removes it along with the endless listener.
        recyclerView.addOnScrollListener(preloader);
    }

    private void setUpRecyclerViewAdapter() {
        // Scheduled shots get no header view and a fixed scheduled display type. Every other feed
        // gets a header that holds the display-type and filter buttons, all routed to onClick.
        if (isScheduledShots()) {
            adapter = new ShotsAdapter(getBaseActivity(), new ArrayList<>(), null, GlobalVars.DISPLAY_TYPE_SCHEDULED_SHOTS, this, this, false);
        }  else {
            View headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_header_shots, recyclerView, false);
            headerView.findViewById(R.id.shotsDisplayTypeButton).setOnClickListener(this);
            // These three button fields are assigned only in this branch, and
            // updateShotsFiltersButtons reads them.
            shotsSortFiltersButton = (TextView) headerView.findViewById(R.id.shotsSortFiltersButton);
            shotsListFiltersButton = (TextView) headerView.findViewById(R.id.shotsListFiltersButton);
            shotsTimeframeFiltersButton = (TextView) headerView.findViewById(R.id.shotsTimeframeFiltersButton);
            shotsSortFiltersButton.setOnClickListener(this);
            shotsListFiltersButton.setOnClickListener(this);
            shotsTimeframeFiltersButton.setOnClickListener(this);
            updateShotsFiltersButtons(shotsRequestConfig);

            adapter = new ShotsAdapter(getBaseActivity(), new ArrayList<>(), headerView, userPreferencesManager.getDisplayType(), this, this, isExploreShots());
        }

        recyclerView.setAdapter(adapter);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // The refresh spinner travels from 56 dp to 112 dp, and a pull must cover 200 dp before
        // onRefresh fires.
        swipeRefreshLayout.setProgressViewOffset(true, DimenUtils.dpToPx(56), getProgressViewEndTarget());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(DimenUtils.dpToPx(200));
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the repository's feed for this config is reset before the
        // request, so the fetch starts anew instead of continuing the old paging.
        adapter.clearItems();
        shotsRepository.resetFeed(shotsRequestConfig);
        retrieveShots();
    }

    private void retrieveShots() {
        // The request starts first; the posted block then hides any empty or error view and shows
        // the loading indicator on the main thread.
        shotsRepository.getShots(shotsRequestConfig, this);

        new Handler(Looper.getMainLooper()).post(() -> {
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
            showLoading(true);
        });
    }

    @Override
    public void onGetShotsSuccess(List<Shot> items, ShotsRequestConfig shotsRequestConfig) {
        // Callbacks can arrive after the fragment is detached, when its views can no longer be
        // updated, so the result is dropped.
        if (!isAdded() || getBaseActivity() == null) {
            return;
        }

        // A response for a config that differs from the current one is ignored, for example an
        // older filter's request that finishes after the user has switched filters, and the
        // loading state stays as it is.
        if (shotsRequestConfig.equals(this.shotsRequestConfig)) {
            // The layout animation plays only while nothing is laid out yet, that is, for the
            // first page.
            if (layoutManager.getChildCount() == 0) recyclerView.scheduleLayoutAnimation();
            adapter.addItems(items);
            showLoading(false);
            // The empty state needs both this page and the whole list to be empty; an empty later
            // page leaves the loaded shots on screen.
            if (items.isEmpty() && adapter.getItems().isEmpty()) {
                showEmptyState();
            }
        }
    }

    @Override
    public void onGetShotsError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getBaseActivity() == null) {
            return;
        }

        // Loading is cleared first because showLoading(false) sets the footer to idle; showError
        // then applies the footer error after that call.
        showLoading(false);
        showError(errorWrapper);
    }

    private void showEmptyState() {
        // Each request type has its own image and text. Search chooses between a hint, when the
        // query and the list are both empty, and a no-result message that quotes the query. Types
        // without a case get the generic empty text and an empty tip.
        switch (shotsRequestConfig.requestType) {
            case GlobalVars.REQUEST_TYPE_USER_SHOTS:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_shots,
                        getString(R.string.shots_empty),
                        "This user hasn't published anything yet.");
                break;
            case GlobalVars.REQUEST_TYPE_SEARCH_SHOTS:
                if (TextUtils.isEmpty(shotsRequestConfig.getSearchQuery()) && adapter.getItems().isEmpty()) {
                    EmptyStateManager.showEmptyState(
                            container,
                            R.drawable.img_empty_search_gray,
                            "Search for a title, a tag...",
                            "Ex: try \"Material Design\" or \"Illustration\".");
                } else {
                    EmptyStateManager.showEmptyState(
                            container,
                            R.drawable.img_empty_search_gray,
                            "No search result for \"" + shotsRequestConfig.getSearchQuery() + "\"",
                            "Try searching for something else");
                }
                break;
            case GlobalVars.REQUEST_TYPE_BUCKET_SHOTS:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_bucket,
                        "Empty bucket",
                        "No shot were added to this bucket yet.");
                break;
            case GlobalVars.REQUEST_TYPE_PROJECT_SHOTS:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_shots,
                        "Empty project",
                        "No shot were published in the project yet.");
                break;
            case GlobalVars.REQUEST_TYPE_USER_LIKES:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_likes,
                        getString(R.string.shots_empty),
                        "This user hasn't liked any shot yet.");
                break;
            case GlobalVars.REQUEST_TYPE_FOLLOWING_SHOTS:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_shots,
                        getString(R.string.shots_empty),
                        getString(R.string.shots_empty_following_tip));
                break;
            case GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_shots,
                        "No shots scheduled",
                        "You can choose to publish your shots in the future from the upload screen.");
                break;
            default:
                EmptyStateManager.showEmptyState(
                        container,
                        R.drawable.img_empty_shots,
                        getString(R.string.shots_empty),
                        "");
        }
    }

    /**
     * Showing hides the empty state and shows the centre spinner only for a first load that is not
     * a pull-to-refresh, so the two indicators never appear together. Hiding resets the spinner,
     * the refresh indicator and the footer.
     */
    private void showLoading(boolean show) {
        if (show) {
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

    private void showError(ErrorWrapper errorWrapper) {
        // A failed first load replaces the screen with an error view that can be retried; a failed
        // later page keeps the loaded shots and shows the error in the footer.
        if (adapter.getItems().isEmpty()) {
            NetworkErrorManager.showNetworkError(container, errorWrapper.getFormattedMessage(), this);
        } else {
            adapter.showFooterError(errorWrapper.getFormattedMessage());
        }
    }

    @Override
    public void onNetworkErrorClick() {
        // Retries the first page; this error view appears only when the list was empty.
        retrieveShots();
    }

    @Override
    public void onFooterErrorClick() {
        // Retries the next page with the same config that failed.
        shotsRepository.getMoreShots(shotsRequestConfig, this);
        adapter.showFooterLoading();
    }

    // Public api

    public void updateSearchQuery(String searchQuery) {
        // The query is written into the current config object, and then both the list and the
        // repository feed are reset before anything loads.
        shotsRequestConfig.setSearchQuery(searchQuery);
        adapter.clearItems();
        shotsRepository.resetFeed(shotsRequestConfig);
        updateShotsFiltersButtons(shotsRequestConfig);
        // An empty query, such as after the search box is cleared, shows the search hint and makes
        // no repository call.
        if (TextUtils.isEmpty(shotsRequestConfig.getSearchQuery())) {
            showLoading(false);
            showEmptyState();
        } else {
            retrieveShots();
        }

        // The event is tracked on every call, including calls with an empty query.
        AnalyticsWrapper.get().trackEvent("Search Query Performed", new AnalyticsProperties().put("query", searchQuery));
    }

    /**
     * Swaps in the chosen config and empties the list without making a request; the load happens
     * the next time the list is found empty, as in onResume.
     */
    public void updateShotsRequestConfig(ShotsRequestConfig shotsFiltersConfig) {
        adapter.clearItems();
        this.shotsRequestConfig = shotsFiltersConfig;
        updateShotsFiltersButtons(shotsFiltersConfig);
    }

    private void updateShotsFiltersButtons(ShotsRequestConfig shotsRequestConfig) {
        if (isExploreShots()) {
            // popular shows both the list and timeframe filters, and recent shows only the list
            // filter; since isExploreShots requires one of these two sorts, one branch always
            // runs. The sort button stays hidden on explore feeds.
            if ("popular".equals(shotsRequestConfig.getSortFilter())) {
                shotsListFiltersButton.setText(shotsRequestConfig.getListFilterForDisplay());
                shotsTimeframeFiltersButton.setText(shotsRequestConfig.getTimeframeFilterForDisplay());
                shotsListFiltersButton.setVisibility(View.VISIBLE);
                shotsTimeframeFiltersButton.setVisibility(View.VISIBLE);
            } else if ("recent".equals(shotsRequestConfig.getSortFilter())) {
                shotsListFiltersButton.setText(shotsRequestConfig.getListFilterForDisplay());
                shotsListFiltersButton.setVisibility(View.VISIBLE);
                shotsTimeframeFiltersButton.setVisibility(View.GONE);
            }
            shotsSortFiltersButton.setVisibility(View.GONE);
        } else if (isSearch()) {
            shotsSortFiltersButton.setText(shotsRequestConfig.getSearchSortFilterForDisplay());
            shotsSortFiltersButton.setVisibility(View.VISIBLE);
            shotsListFiltersButton.setVisibility(View.GONE);
            shotsTimeframeFiltersButton.setVisibility(View.GONE);
        } else {
            shotsSortFiltersButton.setVisibility(View.GONE);
            shotsListFiltersButton.setVisibility(View.GONE);
            shotsTimeframeFiltersButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each picker uses its own request code so onActivityResult can tell the results apart;
        // the display options use 44, which onActivityResult matches.
        switch (view.getId()) {
            case R.id.shotsDisplayTypeButton:
                BottomSheetOptionsActivity.startDisplayOptionsForResult(getBaseActivity(),  this, 44);
                break;
            case R.id.shotsSortFiltersButton:
                BottomSheetOptionsActivity.startShotsFiltersOptionsForResult(getBaseActivity(), this, GlobalVars.REQUEST_CODE_SEARCH_SORT_FILTERS, shotsRequestConfig);
                break;
            case R.id.shotsListFiltersButton:
                BottomSheetOptionsActivity.startShotsFiltersOptionsForResult(getBaseActivity(), this, GlobalVars.REQUEST_CODE_LIST_FILTERS, shotsRequestConfig);
                break;
            case R.id.shotsTimeframeFiltersButton:
                BottomSheetOptionsActivity.startShotsFiltersOptionsForResult(getBaseActivity(), this, GlobalVars.REQUEST_CODE_TIMEFRAME_FILTERS, shotsRequestConfig);
                break;
        }
    }

    private void handleDisplayOptionsResult(int resultCode) {
        // Result codes other than the four display types leave the preference unchanged.
        switch (resultCode) {
            case DisplayOptionsFragment.RESULT_DISPLAY_TYPE_SMALL_WITH_INFOS:
                updateDisplayType(GlobalVars.DISPLAY_TYPE_SMALL_INFO);
                break;
            case DisplayOptionsFragment.RESULT_DISPLAY_TYPE_LARGE_WITH_INFOS:
                updateDisplayType(GlobalVars.DISPLAY_TYPE_LARGE_INFO);
                break;
            case DisplayOptionsFragment.RESULT_DISPLAY_TYPE_SMALL_WITHOUT_INFOS:
                updateDisplayType(GlobalVars.DISPLAY_TYPE_SMALL_NO_INFO);
                break;
            case DisplayOptionsFragment.RESULT_DISPLAY_TYPE_LARGE_WITHOUT_INFOS:
                updateDisplayType(GlobalVars.DISPLAY_TYPE_LARGE_NO_INFO);
                break;
        }
    }

    private void updateDisplayType(int displayType) {
        // The preference is saved first because the layout manager, padding and adapter setup all
        // read it while they rebuild.
        userPreferencesManager.setDisplayType(displayType);
        // initRecyclerView adds the preloader and the endless listener again, so the old ones are
        // removed first; otherwise each change would stack another pair and trigger duplicate page
        // loads.
        recyclerView.clearOnScrollListeners();
        initRecyclerView();
        // The rebuilt adapter starts empty, so shots are fetched again for it.
        retrieveShots();
    }

    @Override
    public void onShotClick(Shot shot, int position) {
        // Remembered so that onActivityResult can remove this row if the opened shot is deleted or
        // published.
        lastOpenedShotPosition = position;
        if (isScheduledShots()) {
            // A scheduled shot opens in the editor after a draft is created from it; any other
            // shot opens its detail screen.
            DraftShotsRepository.get().createDraftShotWithImage(shot);
            EditShotDetailsActivity.startEditShotActivityForResult(getBaseActivity(), this, shot.id, GlobalVars.REQUEST_CODE_UPDATE_SHOT);
        } else {
            startHorizontalActivityForResult(ShotActivity.getIntentForShotActivity(getBaseActivity(), shot.id, "PARENT_ACTIVITY_VARIOUS"), GlobalVars.REQUEST_CODE_SHOT_DETAILS);
        }
    }

    @Override
    public void onAttachmentsClick(Shot shot, int position) {
        // Opens the full-screen viewer with an extra argument; a long press opens it without one.
        FullScreenActivity.startFullScreenActivity(getBaseActivity(), shot.id, 1);
    }

    @Override
    public void onShotLongPress(Shot shot, int position) {
        FullScreenActivity.startFullScreenActivity(getBaseActivity(), shot.id);
    }

    @Override
    public void onUserClick(User user) {
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), user.id));
    }

    @Override
    public void onTeamClick(User user) {
        // A team opens the same user screen, looked up by id.
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), user.id));
    }

    @Override
    public void onProjectClick(Project project) {
        DetailsActivity.startProjectDetailsActivity(getBaseActivity(), project);
    }

    @Override
    public void onShotDoubleClick(Shot shot, ShotsAdapter.ShotViewHolder holder, int position) {
        // Signed-out users are sent to sign-in instead. For signed-in users a double tap goes
        // through toggleLikeShot after the big like animation, so on a shot that is already liked
        // it removes the like.
        if (!userPreferencesManager.isAuthenticated()) {
            SignInActivity.startLoginActivity(getBaseActivity());
        } else {
            AnimUtils.bigLikeButtonAnimation(holder.shotLikeBig, holder.shotLikeBigBg, holder.container);
            toggleLikeShot(shot, holder);
        }
    }

    @Override
    public void onLikeClick(Shot shot, ShotsAdapter.ShotViewHolder holder, int position) {
        if (!userPreferencesManager.isAuthenticated()) {
            SignInActivity.startLoginActivity(getBaseActivity());
        } else {
            toggleLikeShot(shot, holder);
        }
    }

    private void toggleLikeShot(final Shot shot, final ShotsAdapter.ShotViewHolder holder) {
        // The count view is updated as soon as the request is sent, without waiting for the
        // server. Only the error callbacks act: they show a toast and update the view again with
        // the flag set to false. The success callbacks are empty.
        if (!shot.isLiked) {
            shotsRepository.likeShot(shot.id, new ShotsDataSource.LikeShotCallback() {
                @Override
                public void onShotLikeSuccess(int shotId) {

                }

                @Override
                public void onShotLikeError(int shotId, ErrorWrapper errorWrapper) {
                    // Guarded because the error can arrive after the fragment is detached.
                    if (ShotsFragment.this.isAdded() && getBaseActivity() != null) {
                        Toast.makeText(getBaseActivity(), errorWrapper.getFormattedMessage(), Toast.LENGTH_LONG).show();
                        updateLikesCountView(shot, holder, false);
                    }
                }
            });
            updateLikesCountView(shot, holder, true);
            // Records the like with the shot, its author, the screen name for this config and the
            // signed-in user.
            AnalyticsWrapper.get().trackEvent("Shot Liked", new AnalyticsProperties()
                    .put("shot_id", shot.id)
                    .put("shot_user_id", shot.user.id)
                    .put("location", AnalyticsWrapper.getScreenNameForShots(shotsRequestConfig))
                    .put("user_id", userPreferencesManager.getAuthenticatedUser().id));
        } else {
            shotsRepository.undoLikeShot(shot.id, new ShotsDataSource.UndoLikeShotCallback() {
                @Override
                public void onShotUndoLikeSuccess(int shotId) {

                }

                @Override
                public void onShotUndoLikeError(int shotId, ErrorWrapper errorWrapper) {
                    if (ShotsFragment.this.isAdded() && getBaseActivity() != null) {
                        Toast.makeText(getBaseActivity(), errorWrapper.getFormattedMessage(), Toast.LENGTH_LONG).show();
                        updateLikesCountView(shot, holder, false);
                    }
                }
            });
            updateLikesCountView(shot, holder, true);
            AnalyticsWrapper.get().trackEvent("Shot Unliked", new AnalyticsProperties()
                    .put("shot_id", shot.id)
                    .put("shot_user_id", shot.user.id)
                    .put("location", AnalyticsWrapper.getScreenNameForShots(shotsRequestConfig))
                    .put("user_id", userPreferencesManager.getAuthenticatedUser().id));
        }
    }

    private void updateLikesCountView(Shot shot, ShotsAdapter.ShotViewHolder holder, boolean like) {
        // Layouts without a likes count view skip the update.
        if (holder.likesCountView != null) {
            holder.likesCountView.setText(shot.getFormattedLikesCount(), shot.isLiked, like);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull-to-refresh works only while the app bar is fully expanded, at an offset of 0 or
        // more, and any negative offset disables it; the invalidate runs only when the state
        // changes from enabled to disabled.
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

    public boolean smoothScrollBackToTop() {
        // Returns true when a scroll starts and false when the list is already at its default top.
        // A distant list first jumps to position 10 so the smooth scroll covers at most ten rows:
        // from position 40 it jumps to 10, then animates to 0 or 1.
        if (layoutManager.findFirstVisibleItemPosition() > getFirstVisiblePositionByDefault()) {
            if (layoutManager.findFirstVisibleItemPosition() > 10) {
                recyclerView.scrollToPosition(10);
            }
            recyclerView.smoothScrollToPosition(getFirstVisiblePositionByDefault());
            return true;
        }
        return false;
    }

    private boolean shouldHideToolbar() {
        // The search, main search and home locations hide the toolbar and bottom bar when the list
        // scrolls.
        return screenLocation == GlobalVars.SCREEN_LOCATION_SEARCH ||
                screenLocation == GlobalVars.SCREEN_LOCATION_SEARCH_MAIN ||
                screenLocation == GlobalVars.SCREEN_LOCATION_HOME;
    }

    private boolean isBehindToolbar() {
        // The same set as shouldHideToolbar plus MAIN; these locations get extra top padding to
        // clear the toolbar.
        return screenLocation == GlobalVars.SCREEN_LOCATION_SEARCH ||
                screenLocation == GlobalVars.SCREEN_LOCATION_SEARCH_MAIN ||
                screenLocation == GlobalVars.SCREEN_LOCATION_HOME ||
                screenLocation == GlobalVars.SCREEN_LOCATION_MAIN;
    }

    private boolean isExploreShots() {
        // Counts as an explore feed only with a popular or recent sort; the explore type with any
        // other sort is treated as a plain feed, and all filter buttons are hidden.
        return GlobalVars.REQUEST_TYPE_EXPLORE_SHOTS == shotsRequestConfig.requestType &&
                ("popular".equals(shotsRequestConfig.getSortFilter()) || "recent".equals(shotsRequestConfig.getSortFilter()));
    }

    private boolean isSearch() {
        return GlobalVars.REQUEST_TYPE_SEARCH_SHOTS == shotsRequestConfig.requestType;
    }

    private boolean isScheduledShots() {
        return GlobalVars.REQUEST_TYPE_USER_SCHEDULED_SHOTS == shotsRequestConfig.requestType;
    }

    private int getFirstVisiblePositionByDefault() {
        // Scheduled, search and explore feeds start at position 0, and every other feed starts at
        // 1.
        if (isScheduledShots() || isSearch() || isExploreShots()) return 0;
        else return 1;
    }

    private int getProgressViewEndTarget() {
        return DimenUtils.dpToPx(112);
    }

    private int getRecyclerViewTopPadding(int defaultPaddingTopBottom) {
        // For example, 16 px of padding behind a 56 px toolbar gives 72 px.
        return isBehindToolbar() ? defaultPaddingTopBottom + DimenUtils.getToolbarSize(getBaseActivity()) : defaultPaddingTopBottom;
    }

    // Tracking

    private void onTrackShotViewedResponse(ShotsViewedTrackingBus.VisibleState visibleState) {
        DBLog.d(TAG, "Received to be tracked: " + visibleState.toString());
        // Scheduled shots have no header row, so adapter positions equal item indexes; every other
        // feed is offset by one.
        int headerCount = isScheduledShots() ? 0 : 1;
        // A single fully visible position is skipped when it is the header or footer; otherwise it
        // maps to the item one header below, so position 4 becomes item 3.
        if (visibleState.firstCompletelyVisible == visibleState.lastCompletelyVisible) {
            if (adapter.isHeader(visibleState.firstCompletelyVisible) || adapter.isFooter(visibleState.firstCompletelyVisible)) {
                return;
            }
            Shot shot = adapter.getItems().get(visibleState.firstCompletelyVisible - headerCount);
            AnalyticsWrapper.get().trackEvent("Shot Viewed", new AnalyticsProperties()
                    .put("location", AnalyticsWrapper.getScreenNameForShots(shotsRequestConfig))
                    .put("shot_user_id", shot.user.id)
                    .put("shot_id", shot.id));
        } else {
            // Both ends are clamped to the item list. With a header, positions 0 to 5 give
            // subList(0, 5), which is items 0 to 4, and the size bound cuts off a footer at the
            // end.
            int from = Math.max(visibleState.firstCompletelyVisible - headerCount, 0);
            int to = Math.min(visibleState.lastCompletelyVisible + 1 - headerCount, adapter.getItems().size());
            for (Shot shot : adapter.getItems().subList(from, to)) {
                AnalyticsWrapper.get().trackEvent("Shot Viewed", new AnalyticsProperties()
                        .put("location", AnalyticsWrapper.getScreenNameForShots(shotsRequestConfig))
                        .put("shot_user_id", shot.user.id)
                        .put("shot_id", shot.id));
            }
        }
    }

    private void onTrackShotViewedError(Throwable throwable) {
        // Errors from the tracking bus are only logged.
        DBLog.e(TAG, "onTrackShotViewedError: ", throwable);
    }

    /**
     * Supplies the preloader with the shot at each position and the image request to make for it.
     */
    public class ShotPreloadModelProvider implements ListPreloader.PreloadModelProvider<Shot> {

        @NonNull
        @Override
        public List<Shot> getPreloadItems(int position) {
            // Positions past the end of the item list, such as the footer, have nothing to
            // preload.
            if (position >= adapter.getItems().size()) {
                return Collections.emptyList();
            }

            return Collections.singletonList(adapter.getItems().get(position));
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Shot item) {
            // A GIF request is built only for animated shots while GIF autoplay is on; every other
            // shot gets the still-image request.
            if (item.isAnimatedGif() && userPreferencesManager.isGifsAutoPlayEnabled()) {
                return ListShotImageRequestBuilder.createGifListShotRequestBuilder(getBaseActivity(), item);
            } else {
                return ListShotImageRequestBuilder.createListShotRequestBuilder(getBaseActivity(), item);
            }
        }
    }
}
