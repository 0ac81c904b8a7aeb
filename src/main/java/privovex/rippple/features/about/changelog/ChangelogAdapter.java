/*
 * Shows a list of ChangelogItem entries in a RecyclerView: every row is inflated from one layout
 * and wrapped in ChangelogItemViewHolder, and binding hands the item at that position to the
 * holder. The holder shows or hides each of title, body, image and divider from the item's fields
 * and loads the image through Glide with the adapter's context.
 */
package privovex.rippple.features.about.changelog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import privovex.rippple.R;
import privovex.rippple.features.base.BaseAdapter;

public class ChangelogAdapter extends BaseAdapter<ChangelogItem> {

    private Context context;

    public ChangelogAdapter(List<ChangelogItem> items, Context context) {
        super(items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params while attachToRoot is false, because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_changelog, parent, false);
        return new ChangelogItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChangelogItem changelogItem = items.get(position);
        // The cast holds because onCreateViewHolder only creates this holder type.
        ChangelogItemViewHolder viewHolder = (ChangelogItemViewHolder) holder;
        viewHolder.bind(changelogItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so bind can reach the adapter's context for Glide.
     */
    public class ChangelogItemViewHolder extends BaseAdapter<ChangelogItem>.BaseViewHolder {

        TextView changelogTitle;
        TextView changelogBody;
        ImageView changelogImage;
        View changelogDivider;

        ChangelogItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(ChangelogItem item) {
            // Every branch sets visibility both ways because holders are recycled: a row that
            // showed a title earlier must hide it for an item whose title is null or empty.
            if (!TextUtils.isEmpty(item.title)) {
                changelogTitle.setVisibility(View.VISIBLE);
                changelogTitle.setText(item.title);
            } else {
                changelogTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.body)) {
                changelogBody.setVisibility(View.VISIBLE);
                changelogBody.setText(item.body);
            } else {
                changelogBody.setVisibility(View.GONE);
            }
            // -1 is the item's default meaning no image; any other value is loaded as a drawable
            // resource id.
            if (item.imageResId != -1) {
                changelogImage.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.imageResId)
                        .into(changelogImage);
            } else {
                changelogImage.setVisibility(View.GONE);
            }
            changelogDivider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        }
    }

}
