/*
 * Shows a placeholder panel inside a frame layout, with an image, a title, details text and an
 * optional action button. Construction inflates the panel's layout into this view, binds the child
 * fields and assigns a fixed id. bind then fills in the content, and show fades the whole view in.
 * The button appears only when both a label and a click listener are given; otherwise it is
 * removed from layout.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;

public class EmptyStateView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in init from the inflated layout, so each of these ids must exist
     * in view_empty_state.
     */
    @BindView(R.id.emptyContainer)
    protected ViewGroup emptyContainer;
    @BindView(R.id.emptyImage)
    protected ImageView emptyImage;
    @BindView(R.id.emptyTitle)
    protected TextView emptyTitle;
    @BindView(R.id.emptyDetails)
    protected TextView emptyDetails;
    @BindView(R.id.emptyButton)
    protected Button emptyButton;

    public EmptyStateView(Context context) {
        this(context, null);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_empty_state, this, true);
        ButterKnife.bind(this);

        // A fixed id lets a parent find this panel with findViewById.
        setId(R.id.emptyStateView);
    }

    public void bind(int imageRes, String title, String details, String buttonTitle,
                     View.OnClickListener listener, boolean alignToTop) {
        emptyImage.setImageResource(imageRes);
        emptyTitle.setText(title);
        emptyDetails.setText(details);
        // Both values are needed. A label without a listener, or a listener without a label, hides
        // the button with GONE so it takes no space.
        if (buttonTitle != null && listener != null) {
            emptyButton.setText(buttonTitle);
            emptyButton.setOnClickListener(listener);
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }

        // Stretch the container vertically and center it horizontally
        if (!alignToTop) {
            // Only the non-top case replaces the layout params. With alignToTop true, the
            // container keeps the params the inflated layout gave it.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            emptyContainer.setLayoutParams(params);
        }
    }

    public void show() {
        AnimUtils.fadeIn(this);
    }

    public interface OnEmptyStateButtonClickListener {
        void onEmptyStateButtonClick();
    }
}
