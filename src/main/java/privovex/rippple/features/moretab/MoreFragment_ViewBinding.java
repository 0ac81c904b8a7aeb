/*
 * Binds MoreFragment's two view fields and attaches click listeners to five cells that call the
 * fragment's protected handlers. The constructor stores each clickable view in its own field so
 * that unbind can detach its listener. Unbind clears the fragment's fields and these references,
 * and a second call throws.
 */
package privovex.rippple.features.moretab;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  /**
   * These five references exist only so unbind can remove the click listeners.
   */
  private View viewNightModeCV;
  private View viewJobsCV;
  private View viewShopCV;
  private View viewReportBugCV;
  private View viewSettingsCV;

  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The night-mode view is looked up once and used both as a field and as a click target; the
    // description names both, so a missing-view error mentions each.
    view = Utils.findRequiredView(source, R.id.nightModeCV, "field 'nightModeCV' and method 'onNightThemeClick'");
    target.nightModeCV = Utils.castView(view, R.id.nightModeCV, "field 'nightModeCV'", ToggleCellView.class);
    viewNightModeCV = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handed off. A fast double tap therefore does not flip the theme twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNightThemeClick();
      }
    });
    // The jobs, shop, bug-report and settings cells have no field in the fragment, so only their
    // listener and a local reference are kept.
    view = Utils.findRequiredView(source, R.id.jobsCV, "method 'showJobs'");
    viewJobsCV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showJobs();
      }
    });
    view = Utils.findRequiredView(source, R.id.shopCV, "method 'showShop'");
    viewShopCV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.reportBugCV, "method 'startBugReport'");
    viewReportBugCV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startBugReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsCV, "method 'showSettings'");
    viewSettingsCV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showSettings();
      }
    });
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.nightModeCV = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which hold a
    // reference to the fragment.
    viewNightModeCV.setOnClickListener(null);
    viewNightModeCV = null;
    viewJobsCV.setOnClickListener(null);
    viewJobsCV = null;
    viewShopCV.setOnClickListener(null);
    viewShopCV = null;
    viewReportBugCV.setOnClickListener(null);
    viewReportBugCV = null;
    viewSettingsCV.setOnClickListener(null);
    viewSettingsCV = null;
  }
}
