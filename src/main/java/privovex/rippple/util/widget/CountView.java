/*
 * Shows an icon next to a count that has two states, normal and highlighted, each with its own
 * text view, icon and tint color. Attributes are read first, then the small or regular layout is
 * inflated and bound, so initView can rely on the flags and icon ids that initAttributes set.
 * setText writes the count into the text view for the target state, then calls setHighlighted.
 * setHighlighted either swaps the views at once, or runs the icon animation and, 300 ms later,
 * slides the two counts past each other. Clicks on the icon or on either count are routed through
 * onClick to an OnCountViewClickListener.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;

public class CountView extends RelativeLayout implements View.OnClickListener {

    // Interface for handling click events on the count view
    private OnCountViewClickListener listener;

    // Flag if the CountView can be clicked
    private boolean clickable;

    // Flag to know if the CountView has been highlighted
    private boolean isHighlighted;

    // Inner views of the CountView
    protected ImageView iconImageView;
    protected TextView normalCountTextView;
    protected TextView highlightCountTextView;

    // Icons and Colours
    private int normalIconResId;
    private int normalIconColor;
    private int highlightIconResId;
    private int highlightIconColor;

    /**
     * Picks view_count_small over view_count at inflation; changing the flag afterwards has no
     * effect.
     */
    private boolean useSmallLayout;

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation and binding must run before setIcon, which writes into iconImageView.
        inflater.inflate(useSmallLayout ? R.layout.view_count_small : R.layout.view_count, this, true);
        ButterKnife.bind(this);
        setIcon(normalIconResId);

        // A non-clickable view strips the background, click and focus from all three children, so
        // none of them shows touch feedback or takes focus.
        if (!clickable) {
            iconImageView.setBackground(null);
            iconImageView.setClickable(false);
            iconImageView.setFocusable(false);
            normalCountTextView.setBackground(null);
            normalCountTextView.setClickable(false);
            normalCountTextView.setFocusable(false);
            highlightCountTextView.setBackground(null);
            highlightCountTextView.setClickable(false);
            highlightCountTextView.setFocusable(false);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Both icons default to the gray comment icon.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountOptions, 0, 0);

        isHighlighted = a.getBoolean(R.styleable.CountOptions_count_isHighlighted, false);
        clickable = a.getBoolean(R.styleable.CountOptions_count_clickable, false);
        useSmallLayout = a.getBoolean(R.styleable.CountOptions_count_useSmallLayout, false);

        normalIconResId = a.getResourceId(R.styleable.CountOptions_count_normalIcon,
                R.drawable.ic_comment_gray_24dp);
        highlightIconResId = a.getResourceId(R.styleable.CountOptions_count_highlightIcon,
                R.drawable.ic_comment_gray_24dp);

        // Color attributes are read as resource ids and resolved to color ints here. The defaults
        // are green_success for normal and red_error for highlighted.
        int normalColor = a.getResourceId(R.styleable.CountOptions_count_normalIconColor,
                R.color.green_success);
        normalIconColor = getResources().getColor(normalColor);

        int highlightColor = a.getResourceId(R.styleable.CountOptions_count_highlightIconColor,
                R.color.red_error);
        highlightIconColor = getResources().getColor(highlightColor);

        a.recycle();
    }

    public void setText(CharSequence charSequence) {
        // Keeps the current highlight state and never animates.
        setText(charSequence, isHighlighted, false);
    }

    public void setText(CharSequence charSequence, boolean isHighlighted, boolean animate) {
        // Only the view for the target state gets the new text; the other view keeps its earlier
        // count. Switching state later without calling setText therefore shows whatever that view
        // held before.
        if (isHighlighted) {
            highlightCountTextView.setText(charSequence);
        } else {
            normalCountTextView.setText(charSequence);
        }

        setHighlighted(isHighlighted, animate);
    }

    public void setHighlighted(final boolean isHighlighted, boolean animate) {
        this.isHighlighted = isHighlighted;
        // The icon animation starts at once and the text swap is posted 300 ms later. The posted
        // lambda still runs if the state changes again within that window.
        if (animate) {
            if (isHighlighted) {
                AnimUtils.likeButtonAnimation(iconImageView, normalIconColor, highlightIconColor);
                postDelayed(() -> {
                    AnimUtils.fadeOutSlideOutToTop(getContext(), normalCountTextView);
                    AnimUtils.fadeInSlideInFromBottom(getContext(), highlightCountTextView);
                }, 300L);
            } else {
                AnimUtils.undoLikeButtonAnimation(iconImageView, highlightIconColor, normalIconColor);
                postDelayed(() -> {
                    AnimUtils.fadeOutSlideOutToBottom(getContext(), highlightCountTextView);
                    AnimUtils.fadeInSlideInFromTop(getContext(), normalCountTextView);
                }, 300L);
            }
        } else {
            // Without animation the switch is immediate: the highlighted count is shown, the
            // normal count is removed from layout, and the icon and tint are set to the highlight
            // pair.
            if (isHighlighted) {
                highlightCountTextView.setVisibility(VISIBLE);
                normalCountTextView.setVisibility(GONE);

                if (highlightIconResId != -1) {
                    iconImageView.setImageResource(highlightIconResId);
                }

                iconImageView.setColorFilter(highlightIconColor);
            } else {
                highlightCountTextView.setVisibility(GONE);
                normalCountTextView.setVisibility(VISIBLE);

                if (normalIconResId != -1) {
                    iconImageView.setImageResource(normalIconResId);
                }

                iconImageView.setColorFilter(normalIconColor);
            }
        }
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setIcon(int iconResId) {
        if (iconResId != -1) {
            iconImageView.setImageResource(iconResId);
        }
    }

    /**
     * Turns clicks back on for all three children, overriding the clickable=false setup from
     * initView for clicks only; backgrounds and focus stay removed.
     */
    public void setOnCountViewClickListener(OnCountViewClickListener listener) {
        this.listener = listener;

        iconImageView.setClickable(true);
        highlightCountTextView.setClickable(true);
        normalCountTextView.setClickable(true);

        iconImageView.setOnClickListener(this);
        normalCountTextView.setOnClickListener(this);
        highlightCountTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by child id. Both count text views report the same text click, and the
        // listener receives this CountView, not the tapped child.
        switch (v.getId()) {
            case R.id.countIconImageView:
                listener.onCountIconClick(this);
                break;
            case R.id.normalCountTextView:
            case R.id.highlightCountTextView:
                listener.onCountTextClick(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android calls this when this view or any ancestor changes visibility. On becoming
        // visible, the children's visibility, icon and tint are set back in line with
        // isHighlighted, without animation.
        if (visibility == VISIBLE) {
            setHighlighted(isHighlighted, false);
        }
    }

    /**
     * Both callbacks receive the CountView itself as v.
     */
    public interface OnCountViewClickListener {
        void onCountIconClick(View v);

        void onCountTextClick(View v);
    }
}
