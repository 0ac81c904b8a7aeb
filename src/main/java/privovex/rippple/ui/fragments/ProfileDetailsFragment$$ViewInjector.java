/*
 * Binds ProfileDetailsFragment's views from a source by id, storing twelve of them in fields and
 * attaching click handlers to eight, each forwarding to one of the fragment's handler methods. Six
 * of the handled views, the count buttons, are looked up only to attach a listener and are never
 * stored. reset nulls the twelve fields.
 */
package privovex.rippple.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class ProfileDetailsFragment$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it, so each click calls back into this
   * same fragment instance.
   */
  public static void inject(ButterKnife.Finder finder, final privovex.rippple.ui.fragments.ProfileDetailsFragment target, Object source) {
    View view;
    // Each lookup fails with an error quoting this description when the id is absent from the
    // layout, so every id listed here must exist.
    view = finder.findRequiredView(source, R.id.user_twitter_button, "field 'userTwitterButton' and method 'onTwitterClick'");
    target.userTwitterButton = (android.widget.FrameLayout) view;
    // The debouncing listener ignores clicks that arrive before the main thread has moved past the
    // current one, which keeps a quick double tap from calling onTwitterClick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTwitterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_twitter, "field 'userTwitter'");
    target.userTwitter = (android.widget.TextView) view;
    // Same pattern as the Twitter button: the frame is stored and its click goes to
    // onWebsiteClick.
    view = finder.findRequiredView(source, R.id.user_website_button, "field 'userWebsiteButton' and method 'onWebsiteClick'");
    target.userWebsiteButton = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWebsiteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_website, "field 'userWebsite'");
    target.userWebsite = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_location, "field 'userLocation'");
    target.userLocation = (android.widget.TextView) view;
    // The location frame is stored so its visibility can be set, but no click handler is attached
    // to it.
    view = finder.findRequiredView(source, R.id.user_location_button, "field 'userLocationButton'");
    target.userLocationButton = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.user_likes_count, "field 'likesCount'");
    target.likesCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_shots_count, "field 'shotsCount'");
    target.shotsCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_buckets_count, "field 'bucketsCount'");
    target.bucketsCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_projects_count, "field 'projectsCount'");
    target.projectsCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_followers_count, "field 'followersCount'");
    target.followersCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_followings_count, "field 'followingCount'");
    target.followingCount = (android.widget.TextView) view;
    // From here on views are found only to attach listeners; the local view is reused and nothing
    // is written to the target.
    view = finder.findRequiredView(source, R.id.user_shots_button, "method 'onShotsCountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShotsCountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_followers_button, "method 'onFollowersCountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFollowersCountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_likes_button, "method 'onLikesCountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLikesCountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_buckets_button, "method 'onBucketsCountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBucketsCountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_followings_button, "method 'onFollowingsCountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFollowingsCountClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_projects_button, "method 'onProjectsCountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onProjectsCountClick();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on their views.
   */
  public static void reset(privovex.rippple.ui.fragments.ProfileDetailsFragment target) {
    target.userTwitterButton = null;
    target.userTwitter = null;
    target.userWebsiteButton = null;
    target.userWebsite = null;
    target.userLocation = null;
    target.userLocationButton = null;
    target.likesCount = null;
    target.shotsCount = null;
    target.bucketsCount = null;
    target.projectsCount = null;
    target.followersCount = null;
    target.followingCount = null;
  }
}
