package privovex.rippple.util.widget.cellviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

/**
 * A row with a title and a radio button, one of a group of choices. The host handles clicks on the
 * whole row and checks one row of the group through setChecked.
 */
public class RadioCellView extends RelativeLayout {
    protected TextView cellTitle;
    protected RadioButton cellRadio;

    public RadioCellView(Context context) {
        this(context, null);
    }

    public RadioCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cell_radio, this, true);
        ButterKnife.bind(this);
        setMinimumHeight(Math.round(56 * getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioCellView, 0, 0);
        cellTitle.setText(a.getString(R.styleable.RadioCellView_android_text));
        setChecked(a.getBoolean(R.styleable.RadioCellView_android_checked, false));
        a.recycle();
    }

    public void setChecked(boolean isChecked) {
        cellRadio.setChecked(isChecked);
    }

    /**
     * A disabled row takes no clicks and is drawn faded.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cellRadio.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
