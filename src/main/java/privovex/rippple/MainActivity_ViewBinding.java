/*
 * Connects a MainActivity to its inflated layout. The constructor looks up each required view by
 * resource id under a root view and stores it in the activity's fields. For eight of those views
 * it also attaches a debounced click listener that calls one of the activity's handler methods.
 * The eight view fields keep those views so that unbind can later detach their listeners. Calls
 * must run the constructor first and then unbind once; a second unbind throws, and after unbind
 * the activity's view fields are null.
 */
package privovex.rippple;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.util.widget.BottomNavBarItemView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. Unbind sets it to null and treats a null value as proof that the bindings
   * were already cleared.
   */
  private MainActivity target;

  /**
   * Each of these eight view fields keeps one view that got a click listener, in declaration
   * order: dribbbleLogo, dribbbleBall, userPicture, homeEntry, uploadEntry, activityEntry,
   * messagesEntry, moreEntry. Unbind uses them to remove each listener without looking the view up
   * again.
   */
  private View view2131362017;

  private View view2131362016;

  private View view2131362547;

  private View view2131362139;

  private View view2131362524;

  private View view2131361851;

  private View view2131362202;

  private View view2131362206;

  /**
   * Searches from the window's decor view, so any view in the whole activity window can be found.
   * The content must already be inflated, or the required lookups below throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when no view
    // with that id exists under source. A layout missing any of these ids therefore fails during
    // binding rather than later with a null field.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.dribbbleLogoContainer = Utils.findRequiredView(source, R.id.dribbbleLogoContainer, "field 'dribbbleLogoContainer'");
    // Views that also get a click handler are fetched once into the shared local. That view is
    // assigned to the activity field, kept in a view field for unbind, and then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.dribbbleLogo, "field 'dribbbleLogo' and method 'onDribbbleLogoClick'");
    target.dribbbleLogo = view;
    view2131362017 = view;
    // The anonymous listener captures the final target parameter, so it holds a reference to the
    // activity until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDribbbleLogoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dribbbleBall, "field 'dribbbleBall' and method 'onDribbbleBallClick'");
    target.dribbbleBall = view;
    view2131362016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDribbbleBallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userPicture, "field 'userPicture' and method 'onUserPictureClick'");
    // The view is fetched as a plain View for the listener and cast separately. A view of the
    // wrong class fails with a message naming userPicture.
    target.userPicture = Utils.castView(view, R.id.userPicture, "field 'userPicture'", ImageView.class);
    view2131362547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserPictureClick();
      }
    });
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.homeEntry, "field 'homeEntry' and method 'showHomeFragment'");
    target.homeEntry = Utils.castView(view, R.id.homeEntry, "field 'homeEntry'", BottomNavBarItemView.class);
    view2131362139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHomeFragment();
      }
    });
    // searchEntry is bound without a click handler, so it has no matching view field and unbind
    // only nulls it.
    target.searchEntry = Utils.findRequiredViewAsType(source, R.id.searchEntry, "field 'searchEntry'", BottomNavBarItemView.class);
    view = Utils.findRequiredView(source, R.id.uploadEntry, "field 'uploadEntry' and method 'onUploadEntryClick'");
    target.uploadEntry = Utils.castView(view, R.id.uploadEntry, "field 'uploadEntry'", BottomNavBarItemView.class);
    view2131362524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadEntryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activityEntry, "field 'activityEntry' and method 'showActivityFragment'");
    target.activityEntry = Utils.castView(view, R.id.activityEntry, "field 'activityEntry'", BottomNavBarItemView.class);
    view2131361851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showActivityFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.messagesEntry, "field 'messagesEntry' and method 'showMessagesFragment'");
    target.messagesEntry = Utils.castView(view, R.id.messagesEntry, "field 'messagesEntry'", BottomNavBarItemView.class);
    view2131362202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMessagesFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreEntry, "field 'moreEntry' and method 'showMoreFragment'");
    target.moreEntry = Utils.castView(view, R.id.moreEntry, "field 'moreEntry'", BottomNavBarItemView.class);
    view2131362206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreFragment();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.fakeStatusBar = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.dribbbleLogoContainer = null;
    target.dribbbleLogo = null;
    target.dribbbleBall = null;
    target.userPicture = null;
    target.bottomNavigationBar = null;
    target.homeEntry = null;
    target.searchEntry = null;
    target.uploadEntry = null;
    target.activityEntry = null;
    target.messagesEntry = null;
    target.moreEntry = null;

    // The stored views are used because the activity's own fields were already nulled above.
    // Removing the listeners drops the anonymous classes that captured the activity.
    view2131362017.setOnClickListener(null);
    view2131362017 = null;
    view2131362016.setOnClickListener(null);
    view2131362016 = null;
    view2131362547.setOnClickListener(null);
    view2131362547 = null;
    view2131362139.setOnClickListener(null);
    view2131362139 = null;
    view2131362524.setOnClickListener(null);
    view2131362524 = null;
    view2131361851.setOnClickListener(null);
    view2131361851 = null;
    view2131362202.setOnClickListener(null);
    view2131362202 = null;
    view2131362206.setOnClickListener(null);
    view2131362206 = null;
  }
}
