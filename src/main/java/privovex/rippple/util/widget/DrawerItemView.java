/*
 * Draws one navigation drawer row: icon, title, unread badge and an optional switch. init inflates
 * the layout, binds the four views, reads six XML attributes and pushes each one through its
 * public setter, so the initial state takes the same code path as later updates. A highlighted row
 * shows a pink title and icon; otherwise the title is white and the icon gray.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

public class DrawerItemView extends RelativeLayout {
    protected ImageView drawerIcon;
    protected TextView drawerTitle;
    protected View unreadBadge;
    protected SwitchCompat drawerSwitch;

    private String title;
    private Integer iconResId;
    private Boolean isBadgeVisible;
    private Boolean isHighlighted;
    private boolean showToggle;
    private boolean isChecked;

    public DrawerItemView(Context context) {
        this(context, null);
    }

    public DrawerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Binding must follow inflation so the four view fields are set before the setters below
        // use them.
        inflater.inflate(R.layout.view_item_drawer, this, true);
        ButterKnife.bind(this);

        // A missing icon resource reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawerItemView, 0, 0);
        title = a.getString(R.styleable.DrawerItemView_drawer_title);
        iconResId = a.getResourceId(R.styleable.DrawerItemView_drawer_icon, 0);
        isBadgeVisible = a.getBoolean(R.styleable.DrawerItemView_drawer_showBadge, false);
        isHighlighted = a.getBoolean(R.styleable.DrawerItemView_drawer_isHighlighted, false);
        showToggle = a.getBoolean(R.styleable.DrawerItemView_drawer_showToggle, false);
        isChecked = a.getBoolean(R.styleable.DrawerItemView_drawer_isChecked, false);
        a.recycle();

        setTitle(title);
        setIcon(iconResId);
        setIsBadgeVisible(isBadgeVisible);
        setIsHighlighted(isHighlighted);
        setToggleVisibility(showToggle);
        setChecked(isChecked);
    }

    public void setTitle(String title) {
        this.title = title;
        drawerTitle.setText(title);
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
        // Zero leaves the current image in place while still storing 0 in iconResId.
        if (iconResId != 0) {
            drawerIcon.setImageResource(iconResId);
        }
    }

    public void setIsBadgeVisible(Boolean isBadgeVisible) {
        this.isBadgeVisible = isBadgeVisible;
        // The badge switches instantly here, with no animation.
        unreadBadge.setVisibility(isBadgeVisible ? VISIBLE : GONE);
    }

    public Boolean isBadgeVisible() {
        return isBadgeVisible;
    }

    public void setIsHighlighted(Boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
        if (isHighlighted) {
            int colour = ContextCompat.getColor(getContext(), R.color.pink);
            drawerTitle.setTextColor(colour);
            // Clearing and then setting the filter replaces any earlier tint. The pink color is
            // resolved once and shared by the title and the icon.
            drawerIcon.clearColorFilter();
            drawerIcon.setColorFilter(colour);
        } else {
            drawerTitle.setTextColor(Color.WHITE);
            drawerIcon.clearColorFilter();
            drawerIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray));
        }
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setToggleVisibility(boolean isVisible) {
        // Only the switch's visibility changes; the showToggle field keeps the value read from
        // XML.
        drawerSwitch.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // The stored flag and the switch are set together. isChecked returns this flag and does
        // not read drawerSwitch, so a tap on the switch does not show up there until setChecked
        // runs.
        drawerSwitch.setChecked(isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }
}
