/*
 * Backs a navigation drawer list with rows built from a list of DrawerItem. Each row is one of
 * three kinds: normal, footer or divider, and each kind has its own layout. getItemViewType maps
 * an item's type to 0, 1 or 2, so that list recycling only hands getView a view of the same kind.
 * getView inflates a view when none is recycled and, for rows other than dividers, fills the title
 * and icon. The row at selectedItem is tinted pink and all other rows white and gray.
 * setSelectedItem only records the position, so the list must be redrawn before the highlight
 * moves.
 */
package privovex.rippple.ui.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import privovex.rippple.R;

public class NavigationDrawerAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DrawerItem> mItems;
    private int theme;
    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until
     * setSelectedItem is called.
     */
    private int selectedItem = -1;

    public NavigationDrawerAdapter(Context context, ArrayList<DrawerItem> arrayList, int theme) {
        mContext = context;
        mItems = arrayList;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list is not reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return (0, 1 and 2).
        return 3;
    }

    // 0 = normal item, 1 = footer item, 2 = divider
    @Override
    public int getItemViewType(int position) {
        // Any type other than NORMAL or FOOTER falls into 2 and is drawn as a divider.
        return mItems.get(position).getType() == DrawerItem.Type.NORMAL ? 0
                : mItems.get(position).getType() == DrawerItem.Type.FOOTER ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            switch (getItemViewType(position)) {
                case 0:
                    convertView = mInflater.inflate(R.layout.list_item_drawer, parent, false);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.view_footer_item_drawer, parent, false);
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.view_horizontal_divider, parent, false);
                    // A new divider is returned at once because its layout has no title or icon; a
                    // recycled divider skips the block below and is returned unchanged.
                    return convertView;
            }
        }

        if (getItemViewType(position) != 2) {
            TextView textTitle = (TextView) convertView.findViewById(R.id.drawer_title);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.drawer_icon);
            int pink = 0xffea4c89;

            textTitle.setText(mItems.get(position).getTitle());
            iconView.setImageResource(mItems.get(position).getIcon());

            // Both branches set every color, because a recycled view still carries the previous
            // row's title color and icon filter.
            if (position == selectedItem) {
                textTitle.setTextColor(pink);
                iconView.clearColorFilter();
                iconView.setColorFilter(pink);
            } else {
                textTitle.setTextColor(Color.WHITE);
                iconView.clearColorFilter();
                iconView.setColorFilter(mContext.getResources().getColor(R.color.gray));
            }
        }
        return convertView;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
    }
}
