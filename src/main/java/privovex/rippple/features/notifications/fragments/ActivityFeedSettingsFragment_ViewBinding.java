/*
 * Connects ActivityFeedSettingsFragment to its inflated layout with ButterKnife. The constructor
 * looks up each required view by id, stores it in the fragment's matching field with a checked
 * cast, and attaches a debounced click listener that calls the fragment's handler. The clickable
 * views are also kept here so unbind can detach their listeners. unbind nulls the fragment's
 * fields and this object's references, and may run only once.
 */
package privovex.rippple.features.notifications.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.RadioCellView;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

public class ActivityFeedSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private ActivityFeedSettingsFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the View fields below serve the
   * same purpose for their cells.
   */
  private View filtersInfoTipView;

  private View filterBucketsView;

  private View filterCommentsView;

  private View filterCommentLikesView;

  private View filterFollowersView;

  private View filterLikesView;

  private View filterMentionsView;

  private View filterReboundsView;

  private View filterOtherView;

  private View filterEveryoneView;

  private View filterPlayersOnlyView;

  public ActivityFeedSettingsFragment_ViewBinding(final ActivityFeedSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming this field when the layout lacks the id or
    // the view has another type, so a layout change shows up at bind time instead of as a null
    // later.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The description names both the field and the click method; it is used only in the exception
    // message when the id is missing.
    view = Utils.findRequiredView(source, R.id.filtersInfoTip, "field 'filtersInfoTip' and method 'onFiltersInfoTipClick'");
    target.filtersInfoTip = Utils.castView(view, R.id.filtersInfoTip, "field 'filtersInfoTip'", ImageView.class);
    filtersInfoTipView = view;
    // DebouncingOnClickListener folds a rapid double tap into one handler call, so one tap sends
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersInfoTipClick();
      }
    });
    // Each toggle cell below follows the same three steps: look up, cast and store in the
    // fragment, then route clicks to the handler that sends that cell's filter key.
    view = Utils.findRequiredView(source, R.id.filterBuckets, "field 'filterBuckets' and method 'onFilterBucketsClick'");
    target.filterBuckets = Utils.castView(view, R.id.filterBuckets, "field 'filterBuckets'", ToggleCellView.class);
    filterBucketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterBucketsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterComments, "field 'filterComments' and method 'onFilterCommentsClick'");
    target.filterComments = Utils.castView(view, R.id.filterComments, "field 'filterComments'", ToggleCellView.class);
    filterCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterCommentsClick();
      }
    });
    // The filterCommentLikes cell is routed to onFilterComment_likesClick, which sends the
    // comment_likes key.
    view = Utils.findRequiredView(source, R.id.filterCommentLikes, "field 'filterCommentLikes' and method 'onFilterComment_likesClick'");
    target.filterCommentLikes = Utils.castView(view, R.id.filterCommentLikes, "field 'filterCommentLikes'", ToggleCellView.class);
    filterCommentLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterComment_likesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterFollowers, "field 'filterFollowers' and method 'onFilterFollowersClick'");
    target.filterFollowers = Utils.castView(view, R.id.filterFollowers, "field 'filterFollowers'", ToggleCellView.class);
    filterFollowersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterLikes, "field 'filterLikes' and method 'onFilterLikesClick'");
    target.filterLikes = Utils.castView(view, R.id.filterLikes, "field 'filterLikes'", ToggleCellView.class);
    filterLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterLikesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterMentions, "field 'filterMentions' and method 'onFilterMentionsClick'");
    target.filterMentions = Utils.castView(view, R.id.filterMentions, "field 'filterMentions'", ToggleCellView.class);
    filterMentionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterMentionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterRebounds, "field 'filterRebounds' and method 'onFilterReboundsClick'");
    target.filterRebounds = Utils.castView(view, R.id.filterRebounds, "field 'filterRebounds'", ToggleCellView.class);
    filterReboundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterReboundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterOther, "field 'filterOther' and method 'onFilterOtherClick'");
    target.filterOther = Utils.castView(view, R.id.filterOther, "field 'filterOther'", ToggleCellView.class);
    filterOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterOtherClick();
      }
    });
    // The radio cells get plain click handlers; the fragment, not the view, decides whether a tap
    // changes playersOnly.
    view = Utils.findRequiredView(source, R.id.filterEveryone, "field 'filterEveryone' and method 'onFilterEveryoneClick'");
    target.filterEveryone = Utils.castView(view, R.id.filterEveryone, "field 'filterEveryone'", RadioCellView.class);
    filterEveryoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterEveryoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterPlayersOnly, "field 'filterPlayersOnly' and method 'onFilterPlayersOnlyClick'");
    target.filterPlayersOnly = Utils.castView(view, R.id.filterPlayersOnly, "field 'filterPlayersOnly'", RadioCellView.class);
    filterPlayersOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterPlayersOnlyClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityFeedSettingsFragment target = this.target;
    // A null target marks a second unbind, which throws here instead of failing on the null View
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first means this object no longer keeps the fragment reachable.
    this.target = null;

    // Nulling the fragment's fields leaves it holding no views from the destroyed layout.
    target.coordinatorLayout = null;
    target.scrollView = null;
    target.filtersInfoTip = null;
    target.filterBuckets = null;
    target.filterComments = null;
    target.filterCommentLikes = null;
    target.filterFollowers = null;
    target.filterLikes = null;
    target.filterMentions = null;
    target.filterRebounds = null;
    target.filterOther = null;
    target.filterEveryone = null;
    target.filterPlayersOnly = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // fragment and would otherwise keep it reachable through its view.
    filtersInfoTipView.setOnClickListener(null);
    filtersInfoTipView = null;
    filterBucketsView.setOnClickListener(null);
    filterBucketsView = null;
    filterCommentsView.setOnClickListener(null);
    filterCommentsView = null;
    filterCommentLikesView.setOnClickListener(null);
    filterCommentLikesView = null;
    filterFollowersView.setOnClickListener(null);
    filterFollowersView = null;
    filterLikesView.setOnClickListener(null);
    filterLikesView = null;
    filterMentionsView.setOnClickListener(null);
    filterMentionsView = null;
    filterReboundsView.setOnClickListener(null);
    filterReboundsView = null;
    filterOtherView.setOnClickListener(null);
    filterOtherView = null;
    filterEveryoneView.setOnClickListener(null);
    filterEveryoneView = null;
    filterPlayersOnlyView.setOnClickListener(null);
    filterPlayersOnlyView = null;
  }
}
