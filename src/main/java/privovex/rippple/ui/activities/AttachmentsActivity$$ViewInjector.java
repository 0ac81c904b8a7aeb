/*
 * Binds the views of the attachments screen onto the fields of an AttachmentsActivity and clears
 * them again. inject looks up each id under source through the finder, casts the found view to its
 * field's type and stores it. reset sets the same seven fields back to null.
 */
package privovex.rippple.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import privovex.rippple.R;

public class AttachmentsActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking any of these ids fails here
   * instead of leaving a field null. The quoted text names the field for that failure.
   * networkErrorContainer is kept as a plain View and needs no cast.
   */
  public static void inject(ButterKnife.Finder finder, final AttachmentsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.swipeBackLayout, "field 'swipeBackLayout'");
    target.swipeBackLayout = (SwipeBackLayout) view;
    view = finder.findRequiredView(source, R.id.zoom_viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.zoom_controls_container, "field 'controlsContainer'");
    target.controlsContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.attachments_tabs, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.network_error_container, "field 'networkErrorContainer'");
    target.networkErrorContainer = view;
  }

  /**
   * Undoes inject field by field, so the activity holds no view references afterwards.
   */
  public static void reset(AttachmentsActivity target) {
    target.toolbar = null;
    target.swipeBackLayout = null;
    target.viewPager = null;
    target.controlsContainer = null;
    target.tabLayout = null;
    target.progressBar = null;
    target.networkErrorContainer = null;
  }
}
