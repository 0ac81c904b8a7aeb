/*
 * Connects ShotsFiltersOptionsFragment to its inflated layout. The constructor looks up each id in
 * the source view, checks its type and stores it in the fragment's field. It also gives every cell
 * a click listener that calls the matching fragment handler. unbind undoes this: it clears the
 * fragment's fields, removes each listener and drops every stored reference, so neither side keeps
 * the other reachable through this object. The constructor is meant for the main thread, and
 * unbind may run only once per binding.
 */
package privovex.rippple.features.shots;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ValueCellView;

/**
 * Implements Unbinder so the caller can release all bindings through a single unbind call.
 */
public class ShotsFiltersOptionsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ShotsFiltersOptionsFragment target;

  /**
   * Each of the sixteen view fields below keeps one clickable cell so unbind can remove the
   * listener set on it; this one holds listAll.
   */
  private View view2131362175;

  /**
   * This field and the next six hold listAnimated, listVideos, listAttachments, listDebuts,
   * listPlayoffs, listRebounds and listTeam, in that order.
   */
  private View view2131362176;

  private View view2131362184;

  private View view2131362177;

  private View view2131362178;

  private View view2131362181;

  private View view2131362182;

  private View view2131362183;

  /**
   * This field and the next four hold the timeframe cells, in the order now, week, month, year,
   * all time.
   */
  private View view2131362487;

  private View view2131362488;

  private View view2131362486;

  private View view2131362489;

  private View view2131362484;

  /**
   * This field and the next two hold the trending, popular and recent sort cells.
   */
  private View view2131362337;

  private View view2131362335;

  private View view2131362336;

  @UiThread
  public ShotsFiltersOptionsFragment_ViewBinding(final ShotsFiltersOptionsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has another type; the quoted text names the field in that message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.listFiltersContainer = Utils.findRequiredViewAsType(source, R.id.listFiltersContainer, "field 'listFiltersContainer'", ViewGroup.class);
    target.timeframeFiltersContainer = Utils.findRequiredViewAsType(source, R.id.timeframeFiltersContainer, "field 'timeframeFiltersContainer'", ViewGroup.class);
    target.searchSortFiltersContainer = Utils.findRequiredViewAsType(source, R.id.searchSortFiltersContainer, "field 'searchSortFiltersContainer'", ViewGroup.class);
    // A clickable cell is first found untyped so the same reference can be cast into the fragment
    // field and also kept for unbind; castView then enforces ValueCellView.
    view = Utils.findRequiredView(source, R.id.listAll, "field 'listAll' and method 'onListAllClick'");
    target.listAll = Utils.castView(view, R.id.listAll, "field 'listAll'", ValueCellView.class);
    view2131362175 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous accepted click has
    // re-enabled clicks on the main thread. That flag is shared by all such listeners, so tapping
    // two cells at once runs only one handler and closes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not the field, so the listener still reaches
        // the fragment after unbind nulls this.target; removing the listener in unbind is what
        // stops those calls.
        target.onListAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listAnimated, "field 'listAnimated' and method 'onListAnimatedClick'");
    target.listAnimated = Utils.castView(view, R.id.listAnimated, "field 'listAnimated'", ValueCellView.class);
    view2131362176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListAnimatedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listVideos, "field 'listVideos' and method 'onListVideosClick'");
    target.listVideos = Utils.castView(view, R.id.listVideos, "field 'listVideos'", ValueCellView.class);
    view2131362184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListVideosClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listAttachments, "field 'listAttachments' and method 'onListAttachmentsClick'");
    target.listAttachments = Utils.castView(view, R.id.listAttachments, "field 'listAttachments'", ValueCellView.class);
    view2131362177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListAttachmentsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listDebuts, "field 'listDebuts' and method 'onListDebutsClick'");
    target.listDebuts = Utils.castView(view, R.id.listDebuts, "field 'listDebuts'", ValueCellView.class);
    view2131362178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListDebutsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listPlayoffs, "field 'listPlayoffs' and method 'onListPlayoffsClick'");
    target.listPlayoffs = Utils.castView(view, R.id.listPlayoffs, "field 'listPlayoffs'", ValueCellView.class);
    view2131362181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListPlayoffsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listRebounds, "field 'listRebounds' and method 'onListReboundsClick'");
    target.listRebounds = Utils.castView(view, R.id.listRebounds, "field 'listRebounds'", ValueCellView.class);
    view2131362182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListReboundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listTeam, "field 'listTeam' and method 'onListTeamClick'");
    target.listTeam = Utils.castView(view, R.id.listTeam, "field 'listTeam'", ValueCellView.class);
    view2131362183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListTeamClick();
      }
    });
    // Timeframe cells call the timeframe handlers, which change only the timeframe filter.
    view = Utils.findRequiredView(source, R.id.timeframeNow, "field 'timeframeNow' and method 'onTimeframeNowClick'");
    target.timeframeNow = Utils.castView(view, R.id.timeframeNow, "field 'timeframeNow'", ValueCellView.class);
    view2131362487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeframeWeek, "field 'timeframeWeek' and method 'onTimeframeWeekClick'");
    target.timeframeWeek = Utils.castView(view, R.id.timeframeWeek, "field 'timeframeWeek'", ValueCellView.class);
    view2131362488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeWeekClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeframeMonth, "field 'timeframeMonth' and method 'onTimeframeMonthClick'");
    target.timeframeMonth = Utils.castView(view, R.id.timeframeMonth, "field 'timeframeMonth'", ValueCellView.class);
    view2131362486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeframeYear, "field 'timeframeYear' and method 'onTimeframeYearClick'");
    target.timeframeYear = Utils.castView(view, R.id.timeframeYear, "field 'timeframeYear'", ValueCellView.class);
    view2131362489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeYearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeframeAllTime, "field 'timeframeAllTime' and method 'onTimeframeAllTimeClick'");
    target.timeframeAllTime = Utils.castView(view, R.id.timeframeAllTime, "field 'timeframeAllTime'", ValueCellView.class);
    view2131362484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeframeAllTimeClick();
      }
    });
    // Sort cells follow the same pattern, each tied to one sort handler.
    view = Utils.findRequiredView(source, R.id.searchSortTrending, "field 'searchSortTrending' and method 'onSearchSortTrendingClick'");
    target.searchSortTrending = Utils.castView(view, R.id.searchSortTrending, "field 'searchSortTrending'", ValueCellView.class);
    view2131362337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchSortTrendingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchSortPopular, "field 'searchSortPopular' and method 'onSearchSortPopularClick'");
    target.searchSortPopular = Utils.castView(view, R.id.searchSortPopular, "field 'searchSortPopular'", ValueCellView.class);
    view2131362335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchSortPopularClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchSortRecent, "field 'searchSortRecent' and method 'onSearchSortRecentClick'");
    target.searchSortRecent = Utils.castView(view, R.id.searchSortRecent, "field 'searchSortRecent'", ValueCellView.class);
    view2131362336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchSortRecentClick();
      }
    });
  }

  /**
   * Nulls this.target before any other cleanup, so a repeated call hits the IllegalStateException
   * check instead of clearing twice.
   */
  @Override
  public void unbind() {
    ShotsFiltersOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch its view fields, as every one of them is null.
    target.scrollView = null;
    target.listFiltersContainer = null;
    target.timeframeFiltersContainer = null;
    target.searchSortFiltersContainer = null;
    target.listAll = null;
    target.listAnimated = null;
    target.listVideos = null;
    target.listAttachments = null;
    target.listDebuts = null;
    target.listPlayoffs = null;
    target.listRebounds = null;
    target.listTeam = null;
    target.timeframeNow = null;
    target.timeframeWeek = null;
    target.timeframeMonth = null;
    target.timeframeYear = null;
    target.timeframeAllTime = null;
    target.searchSortTrending = null;
    target.searchSortPopular = null;
    target.searchSortRecent = null;

    // Each stored cell loses its click listener, which refers to the fragment, and only then is
    // the stored reference dropped, because the field is needed to reach the view.
    view2131362175.setOnClickListener(null);
    view2131362175 = null;
    view2131362176.setOnClickListener(null);
    view2131362176 = null;
    view2131362184.setOnClickListener(null);
    view2131362184 = null;
    view2131362177.setOnClickListener(null);
    view2131362177 = null;
    view2131362178.setOnClickListener(null);
    view2131362178 = null;
    view2131362181.setOnClickListener(null);
    view2131362181 = null;
    view2131362182.setOnClickListener(null);
    view2131362182 = null;
    view2131362183.setOnClickListener(null);
    view2131362183 = null;
    view2131362487.setOnClickListener(null);
    view2131362487 = null;
    view2131362488.setOnClickListener(null);
    view2131362488 = null;
    view2131362486.setOnClickListener(null);
    view2131362486 = null;
    view2131362489.setOnClickListener(null);
    view2131362489 = null;
    view2131362484.setOnClickListener(null);
    view2131362484 = null;
    view2131362337.setOnClickListener(null);
    view2131362337 = null;
    view2131362335.setOnClickListener(null);
    view2131362335 = null;
    view2131362336.setOnClickListener(null);
    view2131362336 = null;
  }
}
