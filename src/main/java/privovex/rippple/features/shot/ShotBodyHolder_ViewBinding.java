/*
 * ButterKnife binding for ShotBodyHolder. It has no click handlers, only view lookups. The
 * constructor looks up each of the 31 view ids in the inflated shot body layout and writes the
 * result into the matching holder field. Binding fails immediately if a view is missing or has the
 * wrong type. unbind sets those same 31 fields back to null and may be called only once. The
 * holder's own shotBodyView field is not bound here and is never cleared by this class.
 */
package privovex.rippple.features.shot;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.CountView;
import privovex.rippple.util.widget.ShotPlayerView;
import privovex.rippple.util.widget.TagLayout;

public class ShotBodyHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings have already been released.
   */
  private ShotBodyHolder target;

  /**
   * Built by ButterKnife.bind(this, shotBodyView) in the holder's constructor, so source is the
   * root of the view_shot_body layout.
   */
  public ShotBodyHolder_ViewBinding(ShotBodyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class. The field
    // description string becomes part of that error message, which names the broken binding.
    target.shotPreviewInfo = Utils.findRequiredViewAsType(source, R.id.shotPreviewInfo, "field 'shotPreviewInfo'", TextView.class);
    target.userPictureContainer = Utils.findRequiredViewAsType(source, R.id.userPictureContainer, "field 'userPictureContainer'", ViewGroup.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
    target.teamPicture = Utils.findRequiredViewAsType(source, R.id.teamPicture, "field 'teamPicture'", ImageView.class);
    // The field title is bound from the id shotTitle. Renaming either side must keep this pairing
    // in step.
    target.title = Utils.findRequiredViewAsType(source, R.id.shotTitle, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.shotImage = Utils.findRequiredViewAsType(source, R.id.shotImage, "field 'shotImage'", ImageView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", ImageView.class);
    // Custom widget types such as ShotPlayerView, CountView and TagLayout are checked here too. A
    // layout change to a different view class fails at bind time rather than on first use.
    target.shotPlayerView = Utils.findRequiredViewAsType(source, R.id.shotPlayerView, "field 'shotPlayerView'", ShotPlayerView.class);
    target.likesCountView = Utils.findRequiredViewAsType(source, R.id.likesCountView, "field 'likesCountView'", CountView.class);
    target.bucketsCountView = Utils.findRequiredViewAsType(source, R.id.bucketsCountView, "field 'bucketsCountView'", CountView.class);
    target.viewsCountView = Utils.findRequiredViewAsType(source, R.id.viewsCountView, "field 'viewsCountView'", CountView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageView.class);
    target.attachmentsTitle = Utils.findRequiredViewAsType(source, R.id.attachmentsTitle, "field 'attachmentsTitle'", TextView.class);
    target.attachmentsRecyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.attachmentsRecyclerViewContainer, "field 'attachmentsRecyclerViewContainer'", ViewGroup.class);
    target.attachmentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.attachmentsRecyclerView, "field 'attachmentsRecyclerView'", RecyclerView.class);
    // Uses findRequiredView with no type check, because the divider field is declared as a plain
    // View and any view class fits it.
    target.attachmentsBottomDivider = Utils.findRequiredView(source, R.id.attachmentsBottomDivider, "field 'attachmentsBottomDivider'");
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tagsContainer, "field 'tagsContainer'", ViewGroup.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tagsLayout, "field 'tagsLayout'", TagLayout.class);
    target.reboundSourceContainer = Utils.findRequiredViewAsType(source, R.id.reboundSourceContainer, "field 'reboundSourceContainer'", ViewGroup.class);
    target.reboundSourceImage = Utils.findRequiredViewAsType(source, R.id.reboundSourceImage, "field 'reboundSourceImage'", ImageView.class);
    target.reboundSourceTitle = Utils.findRequiredViewAsType(source, R.id.reboundSourceTitle, "field 'reboundSourceTitle'", TextView.class);
    target.reboundSourceSubtitle = Utils.findRequiredViewAsType(source, R.id.reboundSourceSubtitle, "field 'reboundSourceSubtitle'", TextView.class);
    target.reboundSourceProgressBar = Utils.findRequiredViewAsType(source, R.id.reboundSourceProgressBar, "field 'reboundSourceProgressBar'", ProgressBar.class);
    target.reboundsContainer = Utils.findRequiredViewAsType(source, R.id.reboundsContainer, "field 'reboundsContainer'", ViewGroup.class);
    target.reboundsTitle = Utils.findRequiredViewAsType(source, R.id.reboundsTitle, "field 'reboundsTitle'", TextView.class);
    target.reboundsLayout = Utils.findRequiredViewAsType(source, R.id.reboundsLayout, "field 'reboundsLayout'", ViewGroup.class);
    target.reboundsButton = Utils.findRequiredViewAsType(source, R.id.reboundsButton, "field 'reboundsButton'", Button.class);
    target.reboundsProgressBar = Utils.findRequiredViewAsType(source, R.id.reboundsProgressBar, "field 'reboundsProgressBar'", ProgressBar.class);
    // commentsCount is the last of the 31 lookups. A new @BindView in the holder needs a matching
    // line here and in unbind.
    target.commentsCount = Utils.findRequiredViewAsType(source, R.id.commentsCount, "field 'commentsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ShotBodyHolder target = this.target;
    // A second unbind throws here instead of silently repeating the nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above also trips if a later call comes in
    // while this one is running.
    this.target = null;

    // Nulling each field drops the holder's references to the view tree. Any holder code that
    // touches a field after unbind gets a NullPointerException.
    target.shotPreviewInfo = null;
    target.userPictureContainer = null;
    target.userPicture = null;
    target.teamPicture = null;
    target.title = null;
    target.subtitle = null;
    target.shotImage = null;
    target.loadingIndicator = null;
    target.shotPlayerView = null;
    target.likesCountView = null;
    target.bucketsCountView = null;
    target.viewsCountView = null;
    target.shareButton = null;
    target.attachmentsTitle = null;
    target.attachmentsRecyclerViewContainer = null;
    target.attachmentsRecyclerView = null;
    target.attachmentsBottomDivider = null;
    target.description = null;
    target.tagsContainer = null;
    target.tagsLayout = null;
    target.reboundSourceContainer = null;
    target.reboundSourceImage = null;
    target.reboundSourceTitle = null;
    target.reboundSourceSubtitle = null;
    target.reboundSourceProgressBar = null;
    target.reboundsContainer = null;
    target.reboundsTitle = null;
    target.reboundsLayout = null;
    target.reboundsButton = null;
    target.reboundsProgressBar = null;
    // This mirrors the last lookup in the constructor. Every field set there is reset here, and
    // the reset order does not matter.
    target.commentsCount = null;
  }
}
