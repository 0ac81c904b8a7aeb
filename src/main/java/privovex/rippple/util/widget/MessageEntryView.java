/*
 * Provides a message composer made of the user's avatar, a text field, a send button and a
 * progress spinner. A text watcher shows the send button only while the field holds text. A send
 * click hands the current text to the registered listener. Callers wrap a send in showLoading and
 * hideLoading. prepareForReply appends a username to the draft, moves the cursor to its end and
 * opens the keyboard after a delay.
 */
package privovex.rippple.util.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import privovex.rippple.R;
import privovex.rippple.util.KeyboardUtils;
import privovex.rippple.util.images.GlideRequestOptions;

public class MessageEntryView extends FrameLayout {

    @BindView(R.id.userPicture)
    protected ImageView userPicture;
    @BindView(R.id.messageEditText)
    protected EditText messageEditText;
    @BindView(R.id.sendButton)
    protected ImageButton sendButton;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Set through setOnSendButtonClickListener; while null, send clicks do nothing.
     */
    private OnSendButtonClickListener listener;

    public MessageEntryView(Context context) {
        this(context, null);
    }

    public MessageEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_message_entry, this, true);
        ButterKnife.bind(this);

        // Fires after every edit, including setText, clearText and the append in prepareForReply,
        // so the send button follows whether the field is empty.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toggleSendButtonVisibility(!TextUtils.isEmpty(editable));
            }
        });
    }

    /**
     * Returns the field's own Editable, so the returned text changes as the user keeps typing.
     */
    public CharSequence getText() {
        return messageEditText.getText();
    }

    public void setText(String text) {
        messageEditText.setText(text);
    }

    public void setHint(String hint) {
        messageEditText.setHint(hint);
    }

    /**
     * Glide.with(this) scopes the request to this view's host. The thumbnail options apply, and
     * the image cross-fades into userPicture.
     */
    public void loadUserPicture(String url) {
        Glide.with(this).load(url)
                .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade(
                        GlideRequestOptions.getDrawableCrossFadeFactory()))
                .into(userPicture);
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener listener) {
        this.listener = listener;
    }

    public void prepareForReply(Activity activity, String username) {
        Editable text = messageEditText.getText();
        // A separating space is added only when the draft is non-empty and does not already end in
        // one. The draft "hi" with username "ann" becomes "hi ann ", and an empty draft becomes
        // "ann ".
        String spaceString = TextUtils.isEmpty(text) || text.charAt(text.length()-1) == ' ' ? "" : " ";
        text.append(spaceString).append(username).append(" ");
        // Setting the appended text back, focusing the field and placing the cursor after the
        // trailing space leaves the user ready to type after the name.
        messageEditText.setText(text);
        messageEditText.requestFocus();
        messageEditText.setSelection(text.length());

        // The keyboard opens after 400 ms on a Handler bound to the calling thread's looper, so
        // this must be called from a thread that has a looper.
        new Handler().postDelayed(() -> {
            KeyboardUtils.showKeyboard(activity, messageEditText);
        }, 400);
    }

    /**
     * Send is faded to alpha 0 and disabled rather than made GONE, so the visibility set by the
     * text watcher survives until hideLoading restores the alpha.
     */
    public void showLoading() {
        messageEditText.setAlpha(0.5f);
        messageEditText.setEnabled(false);
        sendButton.setAlpha(0f);
        sendButton.setEnabled(false);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        messageEditText.setAlpha(1f);
        messageEditText.setEnabled(true);
        sendButton.setAlpha(1f);
        sendButton.setEnabled(true);
        progressBar.setVisibility(GONE);
    }

    public void clearText() {
        // Empties the field's Editable in place and resets its key meta state. The emptied text
        // then hides the send button through the watcher.
        TextKeyListener.clear(messageEditText.getText());
    }

    private void toggleSendButtonVisibility(boolean send) {
        // Visibility changes only when it differs from the wanted state, so repeated keystrokes
        // leave it untouched.
        if (!send && sendButton.getVisibility() == VISIBLE) {
            sendButton.setVisibility(GONE);
        } else if (send && sendButton.getVisibility() != VISIBLE) {
            sendButton.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.sendButton)
    public void onSendButtonClick() {
        if (listener != null) {
            // Passes the live Editable, so a listener that keeps it will see later edits such as
            // clearText.
            listener.onSendButtonClick(messageEditText.getText());
        }
    }

    public interface OnSendButtonClickListener {
        void onSendButtonClick(CharSequence message);
    }
}
