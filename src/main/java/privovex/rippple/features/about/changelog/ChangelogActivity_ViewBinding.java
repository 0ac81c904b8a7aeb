/*
 * Connects ChangelogActivity to its layout: the constructor looks up each view by id, stores the
 * toolbar, scroll view, text views, close button and header image in the activity's fields, and
 * attaches click listeners that call the activity's close, store and contact handlers. The three
 * clickable views are kept here so unbind can detach their listeners and clear the activity's
 * fields exactly once.
 */
package privovex.rippple.features.about.changelog;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class ChangelogActivity_ViewBinding implements Unbinder {
  private ChangelogActivity target;

  private View closeFabView;
  private View giveFiveStarsButtonView;
  private View contactMeButtonView;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set.
   */
  public ChangelogActivity_ViewBinding(ChangelogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangelogActivity_ViewBinding(final ChangelogActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or has
    // another type, rather than leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // The close button is both a field and a click target, so it is found once and then cast to
    // its type for the field.
    view = Utils.findRequiredView(source, R.id.closeFab, "field 'closeFab' and method 'onCloseFabClick'");
    target.closeFab = Utils.castView(view, R.id.closeFab, "field 'closeFab'", FloatingActionButton.class);
    closeFabView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFabClick();
      }
    });
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'headerImageView'", ImageView.class);
    // These two buttons only trigger methods and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.give_5_stars_button, "method 'onStoreButtonClick'");
    giveFiveStarsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoreButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_me_button, "method 'onContactMeClick'");
    contactMeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactMeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangelogActivity target = this.target;
    // A second call finds target already null and throws, so unbind can run only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.appVersion = null;
    target.title = null;
    target.closeFab = null;
    target.headerImageView = null;

    // Removing the listeners cuts the link from the views to the anonymous listeners, which hold
    // the activity.
    closeFabView.setOnClickListener(null);
    closeFabView = null;
    giveFiveStarsButtonView.setOnClickListener(null);
    giveFiveStarsButtonView = null;
    contactMeButtonView.setOnClickListener(null);
    contactMeButtonView = null;
  }
}
