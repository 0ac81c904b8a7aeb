/*
 * Shows a shot's attachments in a RecyclerView. Outside edit mode they are plain tiles; in edit
 * mode they are tiles with a remove button, followed by an add footer. Both holders register the
 * adapter as click listener and tag their clickable views with themselves. onClick reads that tag
 * and the view id to pick the listener's open, remove or add callback, passing the current adapter
 * position. Item count, view type and footer checks all compare positions with the list size, so
 * the slot just past the last attachment is the footer.
 */
package privovex.rippple.features.attachments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Attachment;
import privovex.rippple.data.models.Shot;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DrawableUtils;
import privovex.rippple.util.images.GlideRequestOptions;

public class AttachmentAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static final int ITEM_VIEW_TYPE_NORMAL = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 0;

    private Context context;
    /**
     * The list is kept by reference, not copied, and holds Attachment objects that are cast on
     * read.
     */
    private List items;
    /**
     * Picks the tile layout, whether the footer slot is counted, and whether remove buttons are
     * wired.
     */
    private boolean editMode;
    private OnAttachmentClickListener listener;

    /**
     * Shot-based constructor: always read-only, showing the shot's own attachment list.
     */
    public AttachmentAdapter(@NonNull Context context, @NonNull Shot shot,
                             @NonNull OnAttachmentClickListener listener) {
        this.context = context;
        this.items = shot.attachments;
        this.editMode = false;
        this.listener = listener;
    }

    public AttachmentAdapter(@NonNull Context context, @NonNull List<Attachment> attachments,
                             boolean editMode, @NonNull OnAttachmentClickListener listener) {
        this.context = context;
        this.items = attachments;
        this.editMode = editMode;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is only returned for position == items.size(), the footer slot.
        if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            return new AddAttachmentViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.view_add_attachment, parent, false));
        } else {
            // Edit mode inflates the draft layout, which the holder expects to contain a remove
            // button.
            return new AttachmentViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(editMode
                            ? R.layout.list_item_draft_attachment
                            : R.layout.list_item_attachment, parent, false));
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data; its click wiring happens once in its holder constructor.
        if (isFooter(position)) {
            return;
        }
        AttachmentViewHolder attachmentHolder = (AttachmentViewHolder) holder;
        attachmentHolder.bind((Attachment) items.get(position));
    }

    /**
     * Each clickable view carries its holder as a tag, so the holder type and the view id decide
     * which callback runs. The position is the holder's adapter position at click time.
     */
    public void onClick(View view) {
        int pos;
        // Only the add holder is tagged on the footer button, so this branch catches add clicks.
        // Every other tag is an attachment holder.
        if (editMode && view.getTag() instanceof AddAttachmentViewHolder) {
            listener.onAddAttachmentClick();
        } else {
            pos = ((AttachmentAdapter.AttachmentViewHolder) view.getTag()).getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item, for example during removal,
            // so the click is dropped.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (view.getId() == R.id.shotAttachmentContainer) {
                listener.onAttachmentClick((Attachment) this.items.get(pos), pos);
            } else if (editMode && view.getId() == R.id.removeAttachmentButton) {
                listener.onRemoveAttachmentClick((Attachment) this.items.get(pos), pos);
            }
        }
    }

    public int getItemCount() {
        // Edit mode adds one footer slot but caps the total at MAX_SHOT_ATTACHMENTS_COUNT. With
        // cap C and C-1 items the count is C and the footer is at position C-1. With C items the
        // count is still C, and the footer position C falls outside it, so the add button
        // disappears once the list is full. Read-only mode counts only the items.
        return editMode ? Math.min(GlobalVars.MAX_SHOT_ATTACHMENTS_COUNT, items.size() + 1) : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Read-only counts equal items.size(), so that position is never requested and every row
        // is normal.
        return position == items.size() ? ITEM_VIEW_TYPE_FOOTER : ITEM_VIEW_TYPE_NORMAL;
    }

    public boolean isFooter(int position) {
        return position == items.size();
    }

    /**
     * Ids are positions, so an item's id changes when earlier items are removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shotAttachmentContainer)
        public CardView cardView;
        @BindView(R.id.shotAttachmentImage)
        public ImageView image;
        @BindView(R.id.shotAttachmentExtension)
        public TextView extension;
        @BindView(R.id.removeAttachmentButton)
        @Nullable
        public ImageView removeAttachmentButton;

        /**
         * Binds views, then makes the adapter the click listener. Each view is tagged with this
         * holder so onClick can recover the position.
         */
        AttachmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            cardView.setOnClickListener(AttachmentAdapter.this);
            cardView.setTag(this);
            // removeAttachmentButton is nullable; it is only dereferenced in edit mode, when the
            // draft layout supplies it.
            if (editMode) {
                removeAttachmentButton.setOnClickListener(AttachmentAdapter.this);
                removeAttachmentButton.setTag(this);
            }
        }

        void bind(@NonNull Attachment attachment) {
            // Images get a themed background and a Glide thumbnail. Other files get a colored card
            // with their extension label and a tinted icon above it.
            if (attachment.isImage()) {
                cardView.setCardBackgroundColor(ColorUtils.getAttrColor(context,
                        android.R.attr.windowBackground));
                extension.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(attachment.thumbnailUrl)
                        .apply(GlideRequestOptions.getAttachmentThumbnailRequestOptions())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            } else {
                cardView.setCardBackgroundColor(attachment.getBackgroundColor());
                extension.setVisibility(View.VISIBLE);
                extension.setText(attachment.getExtension());
                extension.setTextColor(attachment.getTextColor());
                // The tinted icon goes in the top compound slot, above the extension text.
                extension.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        DrawableUtils.tintDrawable(ContextCompat.getDrawable(context, attachment.getIconResId()),
                                attachment.getTextColor()),
                        null,
                        null);
                // Cancels any Glide load left from an earlier bind of this recycled holder, so a
                // late thumbnail can't land on a non-image tile.
                Glide.with(context).clear(image);
                image.setImageResource(R.color.transparent);
            }
        }
    }

    public class AddAttachmentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shotAttachmentsAddButton)
        public ImageView addButton;

        /**
         * Footer holder: only its button is clickable, tagged with this holder so onClick
         * recognises an add click.
         */
        AddAttachmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            addButton.setOnClickListener(AttachmentAdapter.this);
            addButton.setTag(this);
        }
    }

    /**
     * Callbacks receive the attachment and its adapter position at click time.
     */
    public interface OnAttachmentClickListener {
        void onAttachmentClick(Attachment attachment, int position);

        void onRemoveAttachmentClick(Attachment attachment, int position);

        void onAddAttachmentClick();
    }

}
