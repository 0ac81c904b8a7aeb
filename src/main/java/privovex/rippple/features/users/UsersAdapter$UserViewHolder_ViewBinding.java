/*
 * Fills the six public view fields of UsersAdapter.UserViewHolder from one inflated user row, and
 * nulls them again on unbind. The constructor looks up each view by id in source and casts it to
 * the field's type, throwing if an id is absent or the view has the wrong type. unbind clears the
 * target reference before the fields, so it can run only once per binding.
 */
package privovex.rippple.features.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class UsersAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UsersAdapter.UserViewHolder target;

  @UiThread
  public UsersAdapter$UserViewHolder_ViewBinding(UsersAdapter.UserViewHolder target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception thrown when the view cannot be found
    // or cast.
    target.container = Utils.findRequiredViewAsType(source, R.id.user_container, "field 'container'", FrameLayout.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    target.userFollowersCount = Utils.findRequiredViewAsType(source, R.id.userFollowersCount, "field 'userFollowersCount'", TextView.class);
    target.userShotsCount = Utils.findRequiredViewAsType(source, R.id.userShotsCount, "field 'userShotsCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersAdapter.UserViewHolder target = this.target;
    // A second unbind finds target already null from the first call and throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.userPicture = null;
    target.userName = null;
    target.userLocation = null;
    target.userFollowersCount = null;
    target.userShotsCount = null;
  }
}
