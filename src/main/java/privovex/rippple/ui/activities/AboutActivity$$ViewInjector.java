/*
 * Binds the AboutActivity layout to that activity. inject looks up each required view id inside
 * source, casts it into the matching protected field of target, and gives six more views debounced
 * click listeners that call the activity's handler methods. reset nulls those same fields again so
 * the activity stops holding the views. inject must run after the activity's content view is set,
 * because every lookup is a required one and fails when the id is absent.
 */
package privovex.rippple.ui.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import privovex.rippple.R;

public class AboutActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the bound field or method, used in the
   * failure message. The result is cast to the field's declared type, so an id that sits on a
   * different widget class fails here with ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final privovex.rippple.ui.activities.AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_subtitle, "field 'subtitle'");
    target.subtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.libraries_container, "field 'librariesContainer'");
    target.librariesContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.about_scrollview, "field 'scrollView'");
    target.scrollView = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.img_logo, "field 'logoRippple'");
    target.logoRippple = (ImageView) view;
    view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.headerContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.app_name, "field 'appName'");
    target.appName = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_special_thanks_textview, "field 'specialThanks'");
    target.specialThanks = (TextView) view;
    view = finder.findRequiredView(source, R.id.translation_credit_container, "field 'creditsContainer'");
    target.creditsContainer = (LinearLayout) view;
    // This view and the five click views after it are looked up only to attach a listener and are
    // never stored, so reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.developer, "method 'openProfile'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs openProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.twitter, "method 'openTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openTwitter();
      }
    });
    view = finder.findRequiredView(source, R.id.google, "method 'openGoogle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openGoogle();
      }
    });
    view = finder.findRequiredView(source, R.id.about_beta_button, "method 'onBetaClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBetaClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_translate_button, "method 'onTranslateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTranslateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_changelog, "method 'onChangelogClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangelogClick();
      }
    });
  }

  /**
   * Clears exactly the eleven fields that inject assigned. The listeners set by inject remain on
   * their views.
   */
  public static void reset(privovex.rippple.ui.activities.AboutActivity target) {
    target.appVersion = null;
    target.title = null;
    target.subtitle = null;
    target.toolbar = null;
    target.librariesContainer = null;
    target.scrollView = null;
    target.logoRippple = null;
    target.headerContainer = null;
    target.appName = null;
    target.specialThanks = null;
    target.creditsContainer = null;
  }
}
