package privovex.rippple.util.widget.cellviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

/**
 * A settings or options row: an optional round icon, a title, a value on the right and an
 * optional divider above. The host handles clicks on the whole row.
 */
public class ValueCellView extends RelativeLayout {
    protected View cellTopDivider;
    protected ImageView cellIcon;
    protected TextView cellTitle;
    protected TextView cellValue;

    public ValueCellView(Context context) {
        this(context, null);
    }

    public ValueCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cell_value, this, true);
        ButterKnife.bind(this);
        setMinimumHeight(Math.round(56 * getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValueCellView, 0, 0);
        setTitle(a.getString(R.styleable.ValueCellView_android_text));
        setValue(a.getString(R.styleable.ValueCellView_cellValue));
        setShowTopDivider(a.getBoolean(R.styleable.ValueCellView_cellShowTopDivider, false));
        // The icon shows only when the layout gives an icon or an icon background.
        int iconResId = a.getResourceId(R.styleable.ValueCellView_android_icon, 0);
        int iconBackgroundResId = a.getResourceId(R.styleable.ValueCellView_cellIconBackground, 0);
        a.recycle();
        if (iconResId != 0) setIcon(iconResId);
        if (iconBackgroundResId != 0) setIconBackground(iconBackgroundResId);
    }

    public void setTitle(String title) {
        cellTitle.setText(title);
    }

    public void setValue(String value) {
        cellValue.setText(value);
    }

    /**
     * Any drawable or colour id. R.color.transparent clears the icon but keeps its background.
     */
    public void setIcon(int iconResId) {
        cellIcon.setVisibility(VISIBLE);
        cellIcon.setImageResource(iconResId);
    }

    public void setIconBackground(int backgroundResId) {
        cellIcon.setVisibility(VISIBLE);
        cellIcon.setBackgroundResource(backgroundResId);
    }

    public void setShowTopDivider(boolean showTopDivider) {
        cellTopDivider.setVisibility(showTopDivider ? VISIBLE : GONE);
    }
}
