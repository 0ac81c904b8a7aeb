/*
 * Binds the add button of an add-attachment holder. The constructor finds the required image view
 * by id in the source view and stores it in the holder, and unbind clears it. Each binding can be
 * cleared once.
 */
package privovex.rippple.features.attachments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class AttachmentAdapter$AddAttachmentViewHolder_ViewBinding implements Unbinder {

    private AttachmentAdapter.AddAttachmentViewHolder target;

    @UiThread
    public AttachmentAdapter$AddAttachmentViewHolder_ViewBinding(
            AttachmentAdapter.AddAttachmentViewHolder target, View source) {
        this.target = target;

        target.addButton = Utils.findRequiredViewAsType(source,
                R.id.shotAttachmentsAddButton, "field 'addButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentAdapter.AddAttachmentViewHolder target = this.target;
        // A second unbind finds the target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the binding no longer holds the
        // holder.
        this.target = null;

        target.addButton = null;
    }

}
