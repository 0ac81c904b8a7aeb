/*
 * Adds an optional header view before the list items and an optional footer view after them, each
 * counted as one extra adapter row. A null view means that slot is absent, and every position
 * helper works from which views are non-null plus the item count. Subclasses turn adapter
 * positions back into list indexes with getItemPositionInList.
 */
package privovex.rippple.features.base;

import android.view.View;

import java.util.List;

public abstract class HeaderFooterBaseAdapter<T> extends BaseAdapter<T> {

    /**
     * View type codes returned by getItemViewType; subclasses compare the viewType given to
     * onCreateViewHolder against these.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_FOOTER = 1;
    public static final int ITEM_VIEW_TYPE_NORMAL = 2;

    protected View header;
    protected View footer;

    public HeaderFooterBaseAdapter(List<T> items) {
        super(items);
        setHasStableIds(true);
    }

    public HeaderFooterBaseAdapter(List<T> items, View footer) {
        super(items);
        this.footer = footer;
        setHasStableIds(true);
    }

    public HeaderFooterBaseAdapter(List<T> items, View footer, View header) {
        super(items);
        this.header = header;
        this.footer = footer;
        setHasStableIds(true);
    }

    /**
     * Removes by list index, then adds one for the header so the removal animation targets the
     * adapter row; with a header, removing index 2 notifies row 3.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position + (hasHeader() ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (hasFooter() && isFooter(position)) {
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_NORMAL;
        }
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setFooter(View footer) {
        this.footer = footer;
    }

    public boolean isHeader(int position) {
        return position == getHeaderPosition();
    }

    public boolean isFooter(int position) {
        return position == getFooterPosition();
    }

    protected int getItemPositionInList(int position) {
        return position - (hasHeader() ? 1 : 0);
    }

    protected boolean hasFooter() {
        return footer != null;
    }

    protected boolean hasHeader() {
        return header != null;
    }

    private int getHeaderPosition() {
        return hasHeader() ? 0 : -1;
    }

    /**
     * With a header and 3 items the footer sits at 1 + 3 = 4; -1 marks it absent, so isFooter
     * never matches a real row.
     */
    private int getFooterPosition() {
        return hasFooter() ? (hasHeader() ? 1 : 0) + items.size() : -1;
    }

}
