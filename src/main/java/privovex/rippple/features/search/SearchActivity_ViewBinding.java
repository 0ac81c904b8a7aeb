/*
 * Connects SearchActivity's view fields and click handlers to its layout and can undo that later.
 * Each lookup is required, so a missing id or wrong type makes construction fail instead of
 * leaving a null field. The overlay, mic and clear button clicks go through debouncing listeners
 * that call onOverlayClick, onMicButtonClick and onClearButtonClick. The clickable views are also
 * kept here so unbind can detach their listeners.
 */
package privovex.rippple.features.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View suggestionsOverlayView;
  private View searchMicButtonView;
  private View searchClearButtonView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // With only an activity, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'searchContainer'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", EditText.class);
    // The overlay keeps its plain View type; only its click is bound to a handler.
    view = Utils.findRequiredView(source, R.id.overlayView, "field 'suggestionsOverlay' and method 'onOverlayClick'");
    target.suggestionsOverlay = view;
    suggestionsOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayClick();
      }
    });
    target.suggestionsListView = Utils.findRequiredViewAsType(source, R.id.suggestionsListView, "field 'suggestionsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.searchMicButton, "field 'searchMicButton' and method 'onMicButtonClick'");
    target.searchMicButton = Utils.castView(view, R.id.searchMicButton, "field 'searchMicButton'", ImageView.class);
    searchMicButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchClearButton, "field 'searchClearButton' and method 'onClearButtonClick'");
    target.searchClearButton = Utils.castView(view, R.id.searchClearButton, "field 'searchClearButton'", ImageView.class);
    searchClearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchContainer = null;
    target.searchView = null;
    target.suggestionsOverlay = null;
    target.suggestionsListView = null;
    target.searchMicButton = null;
    target.searchClearButton = null;

    suggestionsOverlayView.setOnClickListener(null);
    suggestionsOverlayView = null;
    searchMicButtonView.setOnClickListener(null);
    searchMicButtonView = null;
    searchClearButtonView.setOnClickListener(null);
    searchClearButtonView = null;
  }
}
