/*
 * Inflates view_cell_toggle into itself, has ButterKnife fill the three child fields, then applies
 * the XML attributes for title, subtitle, subtitle visibility and checked state. It keeps its own
 * checked flag beside the switch, so isChecked reports the last value passed to setChecked, not
 * the switch's live state. setEnabled fades the whole row and enables or disables the switch along
 * with it.
 */
package privovex.rippple.util.widget.cellviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

/**
 * A settings row with a title, an optional subtitle and a switch. The host handles clicks on the
 * whole row and sets the switch through setChecked.
 */
public class ToggleCellView extends RelativeLayout {
    protected TextView cellTitle;
    protected TextView cellSubtitle;
    protected SwitchCompat cellSwitch;

    private boolean isChecked;

    public ToggleCellView(Context context) {
        this(context, null);
    }

    public ToggleCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cell_toggle, this, true);
        // Must run before any setter below, since the child fields stay null until the binding
        // fills them.
        ButterKnife.bind(this);
        // 56 dp converted to pixels and rounded; at density 2.0 that is 112 px.
        setMinimumHeight(Math.round(56 * getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleCellView, 0, 0);
        setTitle(a.getString(R.styleable.ToggleCellView_android_text));
        setSubtitle(a.getString(R.styleable.ToggleCellView_android_summary));
        // When the attribute is absent the subtitle is shown, whereas the checked state below
        // defaults to off.
        setShowSubtitle(a.getBoolean(R.styleable.ToggleCellView_cellShowSubtitle, true));
        setChecked(a.getBoolean(R.styleable.ToggleCellView_android_checked, false));
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    public void setTitle(String title) {
        cellTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        cellSubtitle.setText(subtitle);
    }

    public void setShowSubtitle(boolean showSubtitle) {
        cellSubtitle.setVisibility(showSubtitle ? VISIBLE : GONE);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        cellSwitch.setChecked(isChecked);
    }

    /**
     * Returns the stored flag, which changes only through setChecked, including the call made in
     * init.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * A disabled row takes no clicks and is drawn faded.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cellSwitch.setEnabled(enabled);
        // Alpha 0.4 on the row fades title, subtitle and switch together; 1 restores full opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
