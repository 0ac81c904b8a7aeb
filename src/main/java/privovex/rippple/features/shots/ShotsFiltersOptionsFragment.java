/*
 * Shows one group of selectable filter cells for a shots request configuration and returns the
 * chosen value to the host activity. newInstance stores the config and a request code in the
 * arguments, and onCreate reads them back. onCreateView inflates the layout and binds the views,
 * then onActivityCreated uses the request code to reveal the list, timeframe or search sort group
 * and mark the current value. A click writes the new value into the config, sets it as the
 * activity result with RESULT_NEW_SHOTS_REQUEST_CONFIG, refreshes the check marks and closes the
 * screen. The host activity must be a BottomSheetOptionsActivity.
 */
package privovex.rippple.features.shots;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.widget.cellviews.ValueCellView;

/**
 * Filter options fragment for shots list
 *
 * Use {@link ShotsFiltersOptionsFragment#newInstance(ShotsRequestConfig, int)} factory
 */
public class ShotsFiltersOptionsFragment extends BaseFragment {

    /**
     * Result code reported together with the updated config, so a caller can tell it apart from
     * Activity.RESULT_CANCELED (0), which onCreate sets when no arguments arrive.
     */
    public static final int RESULT_NEW_SHOTS_REQUEST_CONFIG = 1000;

    // Views are bound by ShotsFiltersOptionsFragment_ViewBinding
    protected NestedScrollView scrollView;
    /**
     * Each of these three containers holds one filter group; for a known request code
     * onActivityCreated makes exactly one VISIBLE and the other two GONE.
     */
    protected ViewGroup listFiltersContainer;
    protected ViewGroup timeframeFiltersContainer;
    protected ViewGroup searchSortFiltersContainer;
    /**
     * Eight list cells; updateListCellViews marks the one whose string matches the config's list
     * filter.
     */
    protected ValueCellView listAll;
    protected ValueCellView listAnimated;
    protected ValueCellView listVideos;
    protected ValueCellView listAttachments;
    protected ValueCellView listDebuts;
    protected ValueCellView listPlayoffs;
    protected ValueCellView listRebounds;
    protected ValueCellView listTeam;
    /**
     * Five timeframe cells, matched against the timeframe filter strings.
     */
    protected ValueCellView timeframeNow;
    protected ValueCellView timeframeWeek;
    protected ValueCellView timeframeMonth;
    protected ValueCellView timeframeYear;
    protected ValueCellView timeframeAllTime;
    /**
     * Three sort cells, matched against the search sort filter strings.
     */
    protected ValueCellView searchSortTrending;
    protected ValueCellView searchSortPopular;
    protected ValueCellView searchSortRecent;

    /**
     * Chooses which filter group is shown; read from KEY_REQUEST_CODE, and -1 when that key is
     * absent.
     */
    private int requestCode;
    /**
     * The configuration being edited; click handlers change it in place and updateResult sends it
     * back under KEY_REQUEST_CONFIG.
     */
    private ShotsRequestConfig shotsRequestConfig;

    /**
     * An empty public constructor is needed so the framework can recreate the fragment, which then
     * gets its state back from the arguments.
     */
    public ShotsFiltersOptionsFragment() {
    }

    /**
     * Packs the config as a Serializable and the request code into the arguments bundle, which
     * survives fragment recreation, so onCreate can restore both from the same keys.
     */
    public static ShotsFiltersOptionsFragment newInstance(ShotsRequestConfig shotsRequestConfig, int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_CONFIG", shotsRequestConfig);
        args.putInt("KEY_REQUEST_CODE", requestCode);
        ShotsFiltersOptionsFragment fragment = new ShotsFiltersOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is nothing to edit, so the activity result is set to cancelled
        // and the screen is closed.
        if (getArguments() != null) {
            shotsRequestConfig = (ShotsRequestConfig) getArguments().getSerializable("KEY_REQUEST_CONFIG");
            // A missing code becomes -1, which onActivityCreated sends to its default branch
            // unless one of the GlobalVars codes is -1.
            requestCode = getArguments().getInt("KEY_REQUEST_CODE", -1);
        } else {
            getBaseActivity().setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottom_sheet_shots_filters_options, container, false);
        // ButterKnife.bind creates ShotsFiltersOptionsFragment_ViewBinding for this fragment,
        // filling the view fields and wiring each cell's click to its handler below; it must run
        // before scrollView is used.
        ButterKnife.bind(this, rootView);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the toolbar
        // elevation is not changed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The toolbar is raised once the content scrolls away from the top and
                    // flattened at the top: scrollY 0 gives 0, while scrollY 10 gives
                    // DimenUtils.dpToPx(4).
                    getBaseActivity().updateToolbarElevation(scrollY > 0 ? DimenUtils.dpToPx(4) : 0);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound containers exist here; each case shows one group
        // and draws its check marks from the current config.
        switch (requestCode) {
            case GlobalVars.REQUEST_CODE_SEARCH_SORT_FILTERS:
                searchSortFiltersContainer.setVisibility(View.VISIBLE);
                listFiltersContainer.setVisibility(View.GONE);
                timeframeFiltersContainer.setVisibility(View.GONE);
                updateSearchSortCellViews();
                break;
            case GlobalVars.REQUEST_CODE_LIST_FILTERS:
                searchSortFiltersContainer.setVisibility(View.GONE);
                listFiltersContainer.setVisibility(View.VISIBLE);
                timeframeFiltersContainer.setVisibility(View.GONE);
                updateListCellViews();
                break;
            case GlobalVars.REQUEST_CODE_TIMEFRAME_FILTERS:
                searchSortFiltersContainer.setVisibility(View.GONE);
                listFiltersContainer.setVisibility(View.GONE);
                timeframeFiltersContainer.setVisibility(View.VISIBLE);
                updateTimeframeCellViews();
                break;
            // Any other request code closes the screen without showing a group.
            default:
                finish();
        }
    }

    /**
     * Puts the edited config in a result Intent under the same key used for the arguments and sets
     * it on the activity; click handlers call this before finish, so the result is already set
     * when closeScreen is asked to close.
     */
    private void updateResult() {
        Intent intent = new Intent();
        intent.putExtra("KEY_REQUEST_CONFIG", shotsRequestConfig);
        getBaseActivity().setResult(RESULT_NEW_SHOTS_REQUEST_CONFIG, intent);
    }

    /**
     * Delegates closing to the host activity's closeScreen; the cast throws ClassCastException if
     * the host is not a BottomSheetOptionsActivity.
     */
    private void finish() {
        (((BottomSheetOptionsActivity) getBaseActivity())).closeScreen();
    }

    /**
     * A cell whose string equals the list filter gets the white check on a pink circle; every
     * other cell gets a transparent icon on an outlined gray circle. With filter "debuts",
     * listDebuts is checked and the other seven are gray. A null or unmatched filter leaves all
     * eight gray, since the literal is the receiver of equals.
     */
    private void updateListCellViews() {
        listAll.setIcon("all".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listAll.setIconBackground("all".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listAnimated.setIcon("animated".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listAnimated.setIconBackground("animated".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listVideos.setIcon("video_shots".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listVideos.setIconBackground("video_shots".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listAttachments.setIcon("attachments".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listAttachments.setIconBackground("attachments".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listDebuts.setIcon("debuts".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listDebuts.setIconBackground("debuts".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listPlayoffs.setIcon("playoffs".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listPlayoffs.setIconBackground("playoffs".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listRebounds.setIcon("rebounds".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listRebounds.setIconBackground("rebounds".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        listTeam.setIcon("teams".equals(shotsRequestConfig.getListFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        listTeam.setIconBackground("teams".equals(shotsRequestConfig.getListFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
    }

    /**
     * Same marking for the timeframe group; the all-time cell matches the string "ever", and a
     * filter of "week" checks only timeframeWeek.
     */
    private void updateTimeframeCellViews() {
        timeframeNow.setIcon("now".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        timeframeNow.setIconBackground("now".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        timeframeWeek.setIcon("week".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        timeframeWeek.setIconBackground("week".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        timeframeMonth.setIcon("month".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        timeframeMonth.setIconBackground("month".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        timeframeYear.setIcon("year".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        timeframeYear.setIconBackground("year".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        timeframeAllTime.setIcon("ever".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        timeframeAllTime.setIconBackground("ever".equals(shotsRequestConfig.getTimeframeFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
    }

    /**
     * Same marking for the sort group, where trending, popular and recent match "hot_score",
     * "player_likes_count" and "published_at".
     */
    private void updateSearchSortCellViews() {
        searchSortTrending.setIcon("hot_score".equals(shotsRequestConfig.getSearchSortFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        searchSortTrending.setIconBackground("hot_score".equals(shotsRequestConfig.getSearchSortFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        searchSortPopular.setIcon("player_likes_count".equals(shotsRequestConfig.getSearchSortFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        searchSortPopular.setIconBackground("player_likes_count".equals(shotsRequestConfig.getSearchSortFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
        searchSortRecent.setIcon("published_at".equals(shotsRequestConfig.getSearchSortFilter()) ? R.drawable.ic_check_white_16dp : R.color.transparent);
        searchSortRecent.setIconBackground("published_at".equals(shotsRequestConfig.getSearchSortFilter()) ? R.drawable.bg_circle_pink : R.drawable.bg_circle_outlined_gray);
    }

    /**
     * Each click handler keeps one order: set one field on the config, publish the result, redraw
     * that group's marks, then close, so the result always holds the new value before closeScreen
     * runs.
     */
    public void onListAllClick() {
        shotsRequestConfig.setListFilter("all");
        updateResult();
        updateListCellViews();
        finish();
    }

    public void onListAnimatedClick() {
        shotsRequestConfig.setListFilter("animated");
        updateResult();
        updateListCellViews();
        finish();
    }

    /**
     * The videos cell stores "video_shots" rather than its own name, the same string
     * updateListCellViews tests for.
     */
    public void onListVideosClick() {
        shotsRequestConfig.setListFilter("video_shots");
        updateResult();
        updateListCellViews();
        finish();
    }

    public void onListAttachmentsClick() {
        shotsRequestConfig.setListFilter("attachments");
        updateResult();
        updateListCellViews();
        finish();
    }

    public void onListDebutsClick() {
        shotsRequestConfig.setListFilter("debuts");
        updateResult();
        updateListCellViews();
        finish();
    }

    public void onListPlayoffsClick() {
        shotsRequestConfig.setListFilter("playoffs");
        updateResult();
        updateListCellViews();
        finish();
    }

    public void onListReboundsClick() {
        shotsRequestConfig.setListFilter("rebounds");
        updateResult();
        updateListCellViews();
        finish();
    }

    /**
     * The team cell stores "teams", matched the same way when the marks are drawn.
     */
    public void onListTeamClick() {
        shotsRequestConfig.setListFilter("teams");
        updateResult();
        updateListCellViews();
        finish();
    }

    /**
     * Timeframe handlers write only the timeframe field, leaving the list and sort values as they
     * were.
     */
    public void onTimeframeNowClick() {
        shotsRequestConfig.setTimeframeFilter("now");
        updateResult();
        updateTimeframeCellViews();
        finish();
    }

    public void onTimeframeWeekClick() {
        shotsRequestConfig.setTimeframeFilter("week");
        updateResult();
        updateTimeframeCellViews();
        finish();
    }

    public void onTimeframeMonthClick() {
        shotsRequestConfig.setTimeframeFilter("month");
        updateResult();
        updateTimeframeCellViews();
        finish();
    }

    public void onTimeframeYearClick() {
        shotsRequestConfig.setTimeframeFilter("year");
        updateResult();
        updateTimeframeCellViews();
        finish();
    }

    /**
     * All time is stored as "ever", the value updateTimeframeCellViews checks for.
     */
    public void onTimeframeAllTimeClick() {
        shotsRequestConfig.setTimeframeFilter("ever");
        updateResult();
        updateTimeframeCellViews();
        finish();
    }

    /**
     * Sort handlers change only the search sort field and redraw only the sort group.
     */
    public void onSearchSortTrendingClick() {
        shotsRequestConfig.setSearchSortFilter("hot_score");
        updateResult();
        updateSearchSortCellViews();
        finish();
    }

    public void onSearchSortPopularClick() {
        shotsRequestConfig.setSearchSortFilter("player_likes_count");
        updateResult();
        updateSearchSortCellViews();
        finish();
    }

    public void onSearchSortRecentClick() {
        shotsRequestConfig.setSearchSortFilter("published_at");
        updateResult();
        updateSearchSortCellViews();
        finish();
    }
}
