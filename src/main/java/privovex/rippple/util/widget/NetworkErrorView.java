/*
 * Shows an error panel that fades in, displays a message followed by a retry hint, and reports a
 * tap anywhere on itself to a listener. init inflates the layout and binds the image and text
 * fields. It then sets the id that NetworkErrorManager searches for and makes the view its own
 * click handler.
 */
package privovex.rippple.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.util.AnimUtils;

public class NetworkErrorView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.image)
    protected ImageView image;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.subtitle)
    protected TextView subtitle;

    /**
     * Receives taps on the panel. It must be set before a tap reaches onClick, which calls it
     * without checking.
     */
    private OnNetworkErrorClickListener listener;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_network_error, this, true);
        ButterKnife.bind(this);

        setId(R.id.networkErrorView);
        setOnClickListener(this);
    }

    public void setErrorMessage(String message) {
        // The message "Timeout" shows as two lines: "Timeout", then the retry hint.
        subtitle.setText(message + "\nTap anywhere to retry.");
    }

    public void show() {
        AnimUtils.fadeIn(this);
    }

    public void setOnNetworkErrorClickListener(OnNetworkErrorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onNetworkErrorClick();
    }

    public interface OnNetworkErrorClickListener {
        void onNetworkErrorClick();
    }
}
