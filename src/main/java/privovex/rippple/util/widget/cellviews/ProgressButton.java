package privovex.rippple.util.widget.cellviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import privovex.rippple.R;

/**
 * A button that shows the progress of the request it started: idle, loading, success or error,
 * each with its own text and colour. The host handles clicks and moves it between states.
 */
public class ProgressButton extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = 3;

    protected ProgressBar progressButtonSpinner;
    protected TextView progressButtonText;

    private int state;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_progress_button, this, true);
        ButterKnife.bind(this);
        setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, 0, 0);
        String text = a.getString(R.styleable.ProgressButton_android_text);
        a.recycle();
        showIdle(text);
    }

    /**
     * One of STATE_IDLE, STATE_LOADING, STATE_SUCCESS and STATE_ERROR.
     */
    public int getState() {
        return state;
    }

    public void showIdle(String text) {
        show(STATE_IDLE, text, R.color.pink, false);
    }

    /**
     * Shows the text alone.
     */
    public void showLoading(String text) {
        showLoading(text, false);
    }

    /**
     * Shows the text, with a spinner before it when showSpinner is true.
     */
    public void showLoading(String text, boolean showSpinner) {
        show(STATE_LOADING, text, R.color.pink_dark, showSpinner);
    }

    public void showSuccess(String text) {
        show(STATE_SUCCESS, text, R.color.green_success, false);
    }

    public void showError(String text) {
        show(STATE_ERROR, text, R.color.red_error, false);
    }

    private void show(int state, String text, int colorResId, boolean showSpinner) {
        this.state = state;
        progressButtonText.setText(text);
        progressButtonSpinner.setVisibility(showSpinner ? VISIBLE : GONE);
        setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }
}
