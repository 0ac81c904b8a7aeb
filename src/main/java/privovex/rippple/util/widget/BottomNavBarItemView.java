/*
 * Draws one bottom navigation bar item: a title TextView that carries its icon as a top compound
 * drawable, plus an unread badge. Construction inflates the layout, lets ButterKnife fill the two
 * view fields, then applies the title, icon and badge from XML attributes through the public
 * setters. The icon is tinted white while the item is selected and gray otherwise. It is re-tinted
 * whenever setSelected or setIcon runs.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.DrawableUtils;

public class BottomNavBarItemView extends FrameLayout {
    protected TextView bnbTitle;
    protected View unreadBadge;

    private String title;
    private Integer iconResId;
    private Boolean isBadgeVisible;
    private Boolean isHighlighted;

    public BottomNavBarItemView(Context context) {
        this(context, null);
    }

    public BottomNavBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        // Passing this with true puts the inflated children directly inside this FrameLayout. bind
        // must come after inflation so that bnbTitle and unreadBadge exist before any setter
        // touches them.
        inflater.inflate(R.layout.view_item_bottom_navbar, this, true);
        ButterKnife.bind(this);

        // A missing icon resource reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavBarItemView, 0, 0);
        title = a.getString(R.styleable.BottomNavBarItemView_navbar_title);
        iconResId = a.getResourceId(R.styleable.BottomNavBarItemView_navbar_icon, 0);
        isBadgeVisible = a.getBoolean(R.styleable.BottomNavBarItemView_navbar_showBadge, false);
        isHighlighted = a.getBoolean(R.styleable.BottomNavBarItemView_navbar_isHighlighted, false);
        a.recycle();

        setTitle(title);
        setIcon(iconResId);
        setIsBadgeVisible(isBadgeVisible);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Re-tinting after the super call makes isSelected() inside setTintedIcon return the new
        // state.
        setTintedIcon();
    }

    public void setTitle(String title) {
        this.title = title;
        bnbTitle.setText(title);
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
        setTintedIcon();
    }

    private void setTintedIcon() {
        // An id of 0 means no icon: the title keeps whatever top drawable it already had.
        if (iconResId != 0) {
            // Only the top slot is filled, so the icon sits above the title text; the other three
            // slots are set to null.
            bnbTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    DrawableUtils.tintDrawable(
                            ContextCompat.getDrawable(getContext(), iconResId),
                            ContextCompat.getColor(getContext(), isSelected() ? R.color.white : R.color.gray)),
                    null,
                    null);
        }
    }

    public void setIsBadgeVisible(Boolean isBadgeVisible) {
        this.isBadgeVisible = isBadgeVisible;

        // The badge animates only when its current visibility differs from the request. Showing
        // runs when the badge is INVISIBLE or GONE, and hiding runs when it is VISIBLE or
        // INVISIBLE.
        if (isBadgeVisible && unreadBadge.getVisibility() != VISIBLE) {
            AnimUtils.zoomInFadeIn(getContext(), unreadBadge);
        } else if (!isBadgeVisible && unreadBadge.getVisibility() != GONE) {
            AnimUtils.zoomOutFadeOut(getContext(), unreadBadge);
        }
    }

    public Boolean isBadgeVisible() {
        return isBadgeVisible;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }
}
