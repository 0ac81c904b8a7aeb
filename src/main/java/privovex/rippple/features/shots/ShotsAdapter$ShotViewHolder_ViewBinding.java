/*
 * Fills the view fields of ShotsAdapter.ShotViewHolder from a row's item view and clears them on
 * unbind. The first four fields are required, so every layout inflated for a holder must contain
 * them. The rest are looked up optionally and stay null when the layout lacks them, which is why
 * ShotsAdapter tests them for null. ButterKnife.bind in the holder's constructor creates this
 * binding.
 */
package privovex.rippple.features.shots;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;
import privovex.rippple.util.widget.CountView;

public class ShotsAdapter$ShotViewHolder_ViewBinding implements Unbinder {
    private ShotsAdapter.ShotViewHolder target;

    public ShotsAdapter$ShotViewHolder_ViewBinding(ShotsAdapter.ShotViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is
        // not of the given class; the quoted description names the field in that message.
        target.container = Utils.findRequiredViewAsType(source, R.id.shotContainer, "field 'container'", ViewGroup.class);
        target.shotImage = Utils.findRequiredViewAsType(source, R.id.shotImage, "field 'shotImage'", ImageView.class);
        target.shotPlaybackIndicator = Utils.findRequiredViewAsType(source, R.id.shotPlaybackIndicator, "field 'shotPlaybackIndicator'", ImageView.class);
        target.gifProgressBar = Utils.findRequiredViewAsType(source, R.id.shotGifProgressBar, "field 'gifProgressBar'", ProgressBar.class);
        // Optional lookups return null when the id is absent instead of throwing, so layouts
        // without these views still bind.
        target.shotLikeBig = Utils.findOptionalViewAsType(source, R.id.shotBigLikeImage, "field 'shotLikeBig'", ImageView.class);
        // A plain findViewById with no type check, since the field is a View; it is null when the
        // layout lacks the id.
        target.shotLikeBigBg = source.findViewById(R.id.shotBigLikeBackground);
        target.shotTitle = Utils.findOptionalViewAsType(source, R.id.shotTitle, "field 'shotTitle'", TextView.class);
        target.shotDate = Utils.findOptionalViewAsType(source, R.id.shotDate, "field 'shotDate'", TextView.class);
        target.likesCountView = Utils.findOptionalViewAsType(source, R.id.likesCountView, "field 'likesCountView'", CountView.class);
        target.commentsCountView = Utils.findOptionalViewAsType(source, R.id.commentsCountView, "field 'commentsCountView'", CountView.class);
        target.viewsCountView = Utils.findOptionalViewAsType(source, R.id.viewsCountView, "field 'viewsCountView'", CountView.class);
        target.shotAttachments = Utils.findOptionalViewAsType(source, R.id.shotAttachments, "field 'shotAttachments'", TextView.class);
        target.shotRebounds = Utils.findOptionalViewAsType(source, R.id.shotRebounds, "field 'shotRebounds'", TextView.class);
        target.subtitle = Utils.findOptionalViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.userPictureContainer = Utils.findOptionalViewAsType(source, R.id.userPictureContainer, "field 'userPictureContainer'", FrameLayout.class);
        target.userPicture = Utils.findOptionalViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
        target.teamPicture = Utils.findOptionalViewAsType(source, R.id.teamPicture, "field 'teamPicture'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The field is read into a local before being nulled so the clearing below can still reach
        // the holder; a second unbind finds null and throws.
        ShotsAdapter.ShotViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the row's views; any later use of the holder's fields fails
        // with NullPointerException.
        target.container = null;
        target.shotImage = null;
        target.shotPlaybackIndicator = null;
        target.gifProgressBar = null;
        target.shotLikeBig = null;
        target.shotLikeBigBg = null;
        target.shotTitle = null;
        target.shotDate = null;
        target.likesCountView = null;
        target.commentsCountView = null;
        target.viewsCountView = null;
        target.shotAttachments = null;
        target.shotRebounds = null;
        target.subtitle = null;
        target.userPictureContainer = null;
        target.userPicture = null;
        target.teamPicture = null;
    }
}
