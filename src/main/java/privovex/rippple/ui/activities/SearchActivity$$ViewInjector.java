/*
 * Wires SearchActivity's eight view fields to their layout ids. It also attaches click listeners
 * that route overlay taps to onOverlayClick and mic taps to micClick. Every lookup is required, so
 * the layout must contain all eight ids, and reset clears the fields.
 */
package privovex.rippple.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import privovex.rippple.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.search_tabs, "field 'tabs'");
    target.tabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.search_viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
    target.searchContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = (EditText) view;
    // One view serves as both a field and a click handler, hence the combined description used in
    // the message when the view is missing.
    view = finder.findRequiredView(source, R.id.suggestions_overlay, "field 'suggestionsOverlay' and method 'onOverlayClick'");
    target.suggestionsOverlay = view;
    // DebouncingOnClickListener drops clicks that follow another too closely before handing the
    // tap to onOverlayClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOverlayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listview_suggestions, "field 'searchablesListView'");
    target.searchablesListView = (ListView) view;
    // The same button toggles between starting voice input and clearing the text; micClick chooses
    // between them from the activity's isMic state.
    view = finder.findRequiredView(source, R.id.mic, "field 'micButton' and method 'micClick'");
    target.micButton = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.micClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay attached to the views.
   */
  public static void reset(SearchActivity target) {
    target.toolbar = null;
    target.tabs = null;
    target.viewPager = null;
    target.searchContainer = null;
    target.searchView = null;
    target.suggestionsOverlay = null;
    target.searchablesListView = null;
    target.micButton = null;
  }
}
