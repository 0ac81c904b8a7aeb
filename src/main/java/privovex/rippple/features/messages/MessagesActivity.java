/*
 * Hosts one message thread: onCreate applies the theme, sets up the toolbar, reads the thread id
 * from the intent and places a MessagesFragment for that id in the frame container. Two static
 * factories build the launching intents, both storing the id under the key onCreate reads.
 * setTitle writes a title and subtitle into the toolbar's two text views, which is why the action
 * bar title is set empty.
 */
package privovex.rippple.features.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import privovex.rippple.R;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DrawableUtils;

public class MessagesActivity extends BaseActivity {

    private static final String TAG = MessagesActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    protected TextView toolbarTitle;
    @BindView(R.id.toolbarSubtitle)
    protected TextView toolbarSubtitle;
    @BindView(R.id.frameContainer)
    protected FrameLayout frameContainer;

    public static Intent getIntentForMessagesActivity(Context context, int threadId) {
        Intent intent = new Intent(context, MessagesActivity.class);
        intent.putExtra("KEY_MESSAGE_THREAD_ID", threadId);
        return intent;
    }

    /**
     * Same as the plain intent, plus a KEY_HAS_NO_PARENT_ACTIVITY flag set to true; that flag is
     * not read anywhere in this class.
     */
    public static Intent getNotificationIntentForMessagesActivity(Context context, int threadId) {
        Intent intent = new Intent(context, MessagesActivity.class);
        intent.putExtra("KEY_MESSAGE_THREAD_ID", threadId);
        intent.putExtra("KEY_HAS_NO_PARENT_ACTIVITY", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is already in force when the content views
        // are inflated.
        setTheme(ThemeManager.get(this).getLightNavBarTheme());
        super.onCreate(savedInstanceState);

        if (!UserPreferencesManager.get().isAuthenticated()) {
            finishHorizontal();
        }

        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);
        initActionBar();

        // Navigation bar colour and light icons are applied only from API 27 on; on a dark theme
        // the light icons are turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setNavigationBarColor(ColorUtils.getAttrColor(this, R.attr.lightToolbarBackgroundColor));
            setLightNavigationBar(!ThemeManager.get(this).isDarkTheme());
        }

        // A missing id falls back to -1, which shows an error toast and leaves the frame empty.
        int threadId = getIntent().getExtras().getInt("KEY_MESSAGE_THREAD_ID", -1);
        if (threadId == -1) {
            Toast.makeText(this, "An error occurred, please try again later.", Toast.LENGTH_SHORT).show();
        } else {
            showFragment(threadId);
        }
        // The frame's background is taken from the theme's window background attribute.
        frameContainer.setBackgroundResource(DrawableUtils.getResourceFromAttr(this, android.R.attr.windowBackground));
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishHorizontal instead of the default back behaviour.
        finishHorizontal();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_gray_24dp);
        // The text comes from toolbarTitle and toolbarSubtitle instead, filled by setTitle below.
        actionBar.setTitle("");
    }

    public void showFragment(int threadId) {
        // Replace rather than add, so calling this again swaps the thread fragment instead of
        // stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, MessagesFragment.newInstance(threadId), "MessagesFragment")
                .commit();
    }

    public void setTitle(CharSequence title, CharSequence subtitle) {
        // Sets the window title as well as the toolbar text views so both show the same title.
        super.setTitle(title);
        toolbarTitle.setText(title);
        toolbarSubtitle.setText(subtitle);
    }

}
