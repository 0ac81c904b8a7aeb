/*
 * Connects AboutActivity's view fields and click handlers to the views under a given root. The
 * constructor looks up each required id, stores the views into the activity's fields, and gives
 * the clickable views debouncing listeners that call the matching handler. Those clickable views
 * are also kept in this object's own fields. unbind undoes both steps once: it clears the
 * activity's fields, then detaches and forgets each stored listener view. A second call to unbind
 * throws.
 */
package privovex.rippple.features.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsadex.physicslayout.PhysicsFrameLayout;

import privovex.rippple.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a repeat call.
   */
  private AboutActivity target;

  /**
   * One field per view that got a click listener, kept apart from the activity's fields so unbind
   * can still reach these views after it has nulled those.
   */
  private View view2131362016;

  private View view2131361806;

  private View view2131361810;

  private View view2131361812;

  private View view2131361814;

  private View view2131361813;

  private View view2131361815;

  private View view2131361808;

  private View view2131361807;

  private View view2131361809;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; this needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has the wrong type. A layout change that drops or retypes one of these views therefore
    // breaks at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.about_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.bodyContainer = Utils.findRequiredViewAsType(source, R.id.bodyContainer, "field 'bodyContainer'", LinearLayout.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    // dribbbleBall is both a field and a click source, so it is assigned to the activity and also
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.dribbbleBall, "field 'dribbbleBall' and method 'onDribbbleBallClick'");
    target.dribbbleBall = view;
    view2131362016 = view;
    // Debouncing listeners drop a click that arrives while an earlier one is still pending, so a
    // quick double tap triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDribbbleBallClick();
      }
    });
    target.physicsFrameLayout = Utils.findRequiredViewAsType(source, R.id.physics_layout, "field 'physicsFrameLayout'", PhysicsFrameLayout.class);
    target.aboutGameTitle = Utils.findRequiredViewAsType(source, R.id.aboutGameTitle, "field 'aboutGameTitle'", TextView.class);
    target.aboutGameSubtitle = Utils.findRequiredViewAsType(source, R.id.aboutGameSubtitle, "field 'aboutGameSubtitle'", TextView.class);
    target.gameScoreView = Utils.findRequiredViewAsType(source, R.id.aboutGameScore, "field 'gameScoreView'", TextView.class);
    target.gameBestScoreView = Utils.findRequiredViewAsType(source, R.id.aboutGameBestScore, "field 'gameBestScoreView'", TextView.class);
    // Views bound only for clicks have no activity field, so the lookup message names the method
    // instead.
    view = Utils.findRequiredView(source, R.id.about_beta, "method 'onBetaClick'");
    view2131361806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBetaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_release_note, "method 'onChangelogClick'");
    view2131361810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangelogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_shop, "method 'openShop'");
    view2131361812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_team_profile, "method 'openTeamProfile'");
    view2131361814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_stories, "method 'openStories'");
    view2131361813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStories();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_twitter, "method 'openTwitter'");
    view2131361815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_instagram, "method 'openInstagram'");
    view2131361808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_facebook, "method 'openFacebook'");
    view2131361807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_licenses, "method 'openLicenses'");
    view2131361809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLicenses();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes unbind one-shot; a second call fails here instead of touching
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references into the view tree.
    target.toolbar = null;
    target.scrollView = null;
    target.bodyContainer = null;
    target.appVersion = null;
    target.dribbbleBall = null;
    target.physicsFrameLayout = null;
    target.aboutGameTitle = null;
    target.aboutGameSubtitle = null;
    target.gameScoreView = null;
    target.gameBestScoreView = null;

    // Removing each listener breaks the link from the view back to the activity, which every
    // anonymous listener captured through target.
    view2131362016.setOnClickListener(null);
    view2131362016 = null;
    view2131361806.setOnClickListener(null);
    view2131361806 = null;
    view2131361810.setOnClickListener(null);
    view2131361810 = null;
    view2131361812.setOnClickListener(null);
    view2131361812 = null;
    view2131361814.setOnClickListener(null);
    view2131361814 = null;
    view2131361813.setOnClickListener(null);
    view2131361813 = null;
    view2131361815.setOnClickListener(null);
    view2131361815 = null;
    view2131361808.setOnClickListener(null);
    view2131361808 = null;
    view2131361807.setOnClickListener(null);
    view2131361807 = null;
    view2131361809.setOnClickListener(null);
    view2131361809 = null;
  }
}
