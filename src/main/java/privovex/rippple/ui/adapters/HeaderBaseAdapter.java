/*
 * Base for RecyclerView adapters whose data list may sit between an optional header view and an
 * optional footer view. getItemCount adds one row for each view present, and getItemViewType maps
 * positions to header, footer or normal types through isHeader and isFooter, so subclasses must
 * take the header offset into account when indexing items.
 */
package privovex.rippple.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public abstract class HeaderBaseAdapter<V> extends RecyclerView.Adapter {
    protected ArrayList items = new ArrayList();
    protected View header;
    protected View footer;

    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_FOOTER = 1;
    public static final int ITEM_VIEW_TYPE_NORMAL = 2;

    public HeaderBaseAdapter(ArrayList items,View header) {
        this.items = items;
        this.header = header;
        this.setHasStableIds(true);
    }

    public HeaderBaseAdapter(ArrayList items,View header,View footer) {
        this.items = items;
        this.header = header;
        this.footer = footer;
        this.setHasStableIds(true);
    }

    public boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isFooter(int position) {
        // Removes the header offset and tests for the first slot after the items: with 3 items and
        // a header, position 4 gives 3, which matches. It does not check hasFooter, so it relies
        // on positions staying below getItemCount.
        int footerPosition = position - (hasHeader() ? 1 : 0);
        return footerPosition == items.size();
    }

    public boolean hasFooter() {
        return footer != null;
    }

    public boolean hasHeader() {
        return header != null;
    }

    @Override
    public int getItemCount() {
        int itemCount = items.size();
        if (hasFooter()) itemCount++;
        if (hasHeader()) itemCount++;
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position))
            return ITEM_VIEW_TYPE_HEADER;

        if(isFooter(position))
            return ITEM_VIEW_TYPE_FOOTER;

        return ITEM_VIEW_TYPE_NORMAL;
    }

}
