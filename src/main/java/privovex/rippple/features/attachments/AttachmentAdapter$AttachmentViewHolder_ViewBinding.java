/*
 * Binds the views of an attachment tile holder. The constructor looks up the card, image and
 * extension label as required views and the remove button as an optional one, storing each in the
 * holder's fields. Unbind nulls all four and can run only once per binding, because a second call
 * finds no target and throws.
 */
package privovex.rippple.features.attachments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class AttachmentAdapter$AttachmentViewHolder_ViewBinding implements Unbinder {

    private AttachmentAdapter.AttachmentViewHolder target;

    @UiThread
    public AttachmentAdapter$AttachmentViewHolder_ViewBinding(
            AttachmentAdapter.AttachmentViewHolder target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing from the inflated layout, naming the field
        // in the message.
        target.cardView = Utils.findRequiredViewAsType(source,
                R.id.shotAttachmentContainer, "field 'cardView'", CardView.class);
        target.image = Utils.findRequiredViewAsType(source,
                R.id.shotAttachmentImage, "field 'image'", ImageView.class);
        target.extension = Utils.findRequiredViewAsType(source,
                R.id.shotAttachmentExtension, "field 'extension'", TextView.class);
        // The optional lookup leaves the field null when the layout has no remove button. The
        // adapter only touches this field in edit mode.
        target.removeAttachmentButton = Utils.findOptionalViewAsType(source,
                R.id.removeAttachmentButton, "field 'removeAttachmentButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentAdapter.AttachmentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a repeated unbind hits the check above and throws.
        this.target = null;

        target.cardView = null;
        target.image = null;
        target.extension = null;
        target.removeAttachmentButton = null;
    }

}
