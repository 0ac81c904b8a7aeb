/*
 * Connects the fragment's view fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it to the field's type, assigns it to the target and
 * installs a debouncing click listener that calls the matching handler. Each clickable view is
 * also kept in a private field of this class so that unbind can detach its listener. unbind clears
 * the target's fields and those listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package privovex.rippple.features.notifications.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.RadioCellView;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

public class PushNotificationsSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PushNotificationsSettingsFragment target;

  /**
   * The numerically named fields each hold one clickable view, so unbind can remove its listener
   * without another lookup.
   */
  private View view2131362280;

  private View view2131362091;

  private View view2131362080;

  private View view2131362082;

  private View view2131362081;

  private View view2131362084;

  private View view2131362085;

  private View view2131362086;

  private View view2131362087;

  private View view2131362090;

  private View view2131362083;

  private View view2131362089;

  /**
   * Must run after the layout is inflated and before the fragment uses its fields.
   * findRequiredView fails with the given description when an id is absent from source, so a
   * layout change that drops a view shows up here.
   */
  public PushNotificationsSettingsFragment_ViewBinding(final PushNotificationsSettingsFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup. It is copied into the matching stored field before the
    // next lookup overwrites it.
    View view;
    // These two views get no click listener, so they have no stored field here and unbind only
    // nulls them on the target.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.notificationsDisabledContainer = Utils.findRequiredViewAsType(source, R.id.notificationsDisabledContainer, "field 'notificationsDisabledContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.pushNotificationsToggle, "field 'pushNotificationsToggle' and method 'onPushNotificationsToggleClick'");
    // castView fails if the view at this id is not a ToggleCellView, which catches layout and
    // field type mismatches.
    target.pushNotificationsToggle = Utils.castView(view, R.id.pushNotificationsToggle, "field 'pushNotificationsToggle'", ToggleCellView.class);
    view2131362280 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not flip the toggle
    // twice and send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushNotificationsToggleClick();
      }
    });
    // The info tip only toggles the filter subtitles and sends nothing to the server.
    view = Utils.findRequiredView(source, R.id.filtersInfoTip, "field 'filtersInfoTip' and method 'onFiltersInfoTipClick'");
    target.filtersInfoTip = Utils.castView(view, R.id.filtersInfoTip, "field 'filtersInfoTip'", ImageView.class);
    view2131362091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersInfoTipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterBuckets, "field 'filterBuckets' and method 'onFilterBucketsClick'");
    target.filterBuckets = Utils.castView(view, R.id.filterBuckets, "field 'filterBuckets'", ToggleCellView.class);
    view2131362080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterBucketsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterComments, "field 'filterComments' and method 'onFilterCommentsClick'");
    target.filterComments = Utils.castView(view, R.id.filterComments, "field 'filterComments'", ToggleCellView.class);
    view2131362082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterCommentsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterCommentLikes, "field 'filterCommentLikes' and method 'onFilterCommentLikesClick'");
    target.filterCommentLikes = Utils.castView(view, R.id.filterCommentLikes, "field 'filterCommentLikes'", ToggleCellView.class);
    view2131362081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterCommentLikesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterFollowers, "field 'filterFollowers' and method 'onFilterFollowersClick'");
    target.filterFollowers = Utils.castView(view, R.id.filterFollowers, "field 'filterFollowers'", ToggleCellView.class);
    view2131362084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterLikes, "field 'filterLikes' and method 'onFilterLikesClick'");
    target.filterLikes = Utils.castView(view, R.id.filterLikes, "field 'filterLikes'", ToggleCellView.class);
    view2131362085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterLikesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterMentions, "field 'filterMentions' and method 'onFilterMentionsClick'");
    target.filterMentions = Utils.castView(view, R.id.filterMentions, "field 'filterMentions'", ToggleCellView.class);
    view2131362086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterMentionsClick();
      }
    });
    // filterMessages is wired to onFilterOtherClick, which adds or removes the "message" key.
    view = Utils.findRequiredView(source, R.id.filterMessages, "field 'filterMessages' and method 'onFilterOtherClick'");
    target.filterMessages = Utils.castView(view, R.id.filterMessages, "field 'filterMessages'", ToggleCellView.class);
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterOtherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterRebounds, "field 'filterRebounds' and method 'onFilterReboundsClick'");
    target.filterRebounds = Utils.castView(view, R.id.filterRebounds, "field 'filterRebounds'", ToggleCellView.class);
    view2131362090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterReboundsClick();
      }
    });
    // The two radio cells call handlers that return early when their option is already selected.
    view = Utils.findRequiredView(source, R.id.filterEveryone, "field 'filterEveryone' and method 'onFilterEveryoneClick'");
    target.filterEveryone = Utils.castView(view, R.id.filterEveryone, "field 'filterEveryone'", RadioCellView.class);
    view2131362083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterEveryoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterPlayersOnly, "field 'filterPlayersOnly' and method 'onFilterPlayersOnlyClick'");
    target.filterPlayersOnly = Utils.castView(view, R.id.filterPlayersOnly, "field 'filterPlayersOnly'", RadioCellView.class);
    view2131362089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterPlayersOnlyClick();
      }
    });
    // openSettingsButton has no field on the fragment. Only its click is bound, as the description
    // says, and the view is kept just so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.openSettingsButton, "method 'onOpenSettingsButton'");
    view2131362230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSettingsButton();
      }
    });
  }

  /**
   * Declared after the constructor, but Java field order makes no difference. The constructor sets
   * it like the others.
   */
  private View view2131362230;

  @Override
  public void unbind() {
    PushNotificationsSettingsFragment target = this.target;
    // Bindings can be cleared only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the target is no longer held by this binding.
    this.target = null;

    // After this, the fragment's view fields are null, so fragment code that reads them must not
    // run after unbind.
    target.coordinatorLayout = null;
    target.notificationsDisabledContainer = null;
    target.pushNotificationsToggle = null;
    target.filtersInfoTip = null;
    target.filterBuckets = null;
    target.filterComments = null;
    target.filterCommentLikes = null;
    target.filterFollowers = null;
    target.filterLikes = null;
    target.filterMentions = null;
    target.filterMessages = null;
    target.filterRebounds = null;
    target.filterEveryone = null;
    target.filterPlayersOnly = null;

    // Removing each listener drops the inner-class reference to the fragment that the view would
    // otherwise keep.
    view2131362280.setOnClickListener(null);
    view2131362280 = null;
    view2131362091.setOnClickListener(null);
    view2131362091 = null;
    view2131362080.setOnClickListener(null);
    view2131362080 = null;
    view2131362082.setOnClickListener(null);
    view2131362082 = null;
    view2131362081.setOnClickListener(null);
    view2131362081 = null;
    view2131362084.setOnClickListener(null);
    view2131362084 = null;
    view2131362085.setOnClickListener(null);
    view2131362085 = null;
    view2131362086.setOnClickListener(null);
    view2131362086 = null;
    view2131362087.setOnClickListener(null);
    view2131362087 = null;
    view2131362090.setOnClickListener(null);
    view2131362090 = null;
    view2131362083.setOnClickListener(null);
    view2131362083 = null;
    view2131362089.setOnClickListener(null);
    view2131362089 = null;
    view2131362230.setOnClickListener(null);
    view2131362230 = null;
  }
}
