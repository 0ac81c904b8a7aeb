/*
 * Shows the "More" tab: a scrolling list of cells that open web pages, a bug report, settings and
 * a night-mode toggle. onCreateView inflates the layout and binds it through ButterKnife, which
 * fills scrollView and nightModeCV and routes cell clicks to the protected handlers below.
 * Toggling night mode flips the stored theme flag and updates the toggle, then restarts
 * MainActivity after a short delay. The fragment also answers the main activity's scroll-to-top
 * and visibility callbacks.
 */
package privovex.rippple.features.moretab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.settings.SettingsActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.widget.cellviews.ToggleCellView;

public class MoreFragment extends BaseFragment implements MainActivity.ScrollBackUpCallback,
        MainActivity.FragmentVisibilityCallback {

  /**
   * The arguments bundle is empty, but setting it means getArguments returns a bundle rather than
   * null.
   */
  public static MoreFragment newInstance() {
    Bundle args = new Bundle();
    MoreFragment fragment = new MoreFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public NestedScrollView scrollView;
  public ToggleCellView nightModeCV;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_more, container, false);
    // Binding must come before the toggle is set below, because nightModeCV stays null until bind
    // fills it.
    ButterKnife.bind(this, rootView);
    setRetainInstance(true);

    // Starts the toggle from the stored theme flag so it matches the theme the activity is using.
    nightModeCV.setChecked(ThemeManager.get(getBaseActivity()).isDarkTheme());

    return rootView;
  }

  @Override
  public void onBecomesVisible() {
    // Reached through the visibility callback, and uses the same screen label that the link
    // handlers pass.
    AnalyticsWrapper.get().trackScreen("More Screen");
  }

  @Override
  public boolean scrollBackUp() {
    scrollView.smoothScrollTo(0, 0);
    // Returning true tells the caller the scroll-up request was handled here.
    return true;
  }

  protected void showJobs() {
    IntentHelper.openUrlInCustomTabs(getBaseActivity(), Uri.parse("https://dribbble.com/jobs"),
            "More Screen", "Jobs link");
  }

  protected void showShop() {
    IntentHelper.openUrlInCustomTabs(getBaseActivity(), Uri.parse("https://shop.dribbble.com/"),
            "More Screen", "Shop link");
  }

  protected void startBugReport() {
    IntentHelper.openBugReportIntent(getBaseActivity());
  }

  protected void onNightThemeClick() {

    // Reads the current flag and stores its inverse; for example, a stored dark theme of true
    // becomes false.
    ThemeManager.get(getBaseActivity())
            .setIsDarkTheme(!ThemeManager.get(getBaseActivity()).isDarkTheme());

    // Reads the flag again after writing it, so the toggle shows what ThemeManager now holds.
    nightModeCV.setChecked(ThemeManager.get(getBaseActivity()).isDarkTheme());

    // Restart the main activity on this tab so the new theme is applied
    new Handler().postDelayed(() -> {
      // This lambda runs 300 ms later on the handler's thread and calls getBaseActivity again, so
      // the fragment must still be attached to its activity at that point.
      Intent intent = new Intent(getBaseActivity(), MainActivity.class);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("dribbble://more"));

      getBaseActivity().finish();
      // Called after finish, so the fade animations replace the default transition for this
      // switch.
      getBaseActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      getBaseActivity().startActivity(intent);
    }, 300);
  }

  protected void showSettings() {
    // The result returns to the base activity under REQUEST_CODE_SETTINGS, so that activity must
    // handle this code.
    SettingsActivity.startSettingsActivityForResult(getBaseActivity(), GlobalVars.REQUEST_CODE_SETTINGS);
  }
}
