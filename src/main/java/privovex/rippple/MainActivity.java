package privovex.rippple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.activity.ActivityFeedFragment;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.base.OnBackPressedCallback;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.home.HomeFragment;
import privovex.rippple.features.messages.MessageThreadsFragment;
import privovex.rippple.features.moretab.MoreFragment;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.search.SearchActivity;
import privovex.rippple.features.signin.ui.SignInActivity;
import privovex.rippple.features.upload.PickFileActivity;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.AnimUtils;
import privovex.rippple.util.EasterEggAnimUtils;
import privovex.rippple.util.images.GlideRequestOptions;
import privovex.rippple.util.widget.BottomNavBarItemView;

/**
 * The launcher screen: a toolbar, four tabs (Home, Activity, Messages, More) kept as hidden or
 * shown fragments in container, and a bottom bar that also opens search and the upload flow.
 * dribbble://search, activity, messages and more links open the matching entry.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG_HOME = "HomeFragment";
    private static final String TAG_ACTIVITY = "ActivityFeedFragment";
    private static final String TAG_MESSAGES = "MessageThreadsFragment";
    private static final String TAG_MORE = "MoreFragment";

    /**
     * These views are assigned by MainActivity_ViewBinding in onCreate.
     */
    protected ViewGroup container;
    protected View fakeStatusBar;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected View dribbbleLogoContainer;
    protected View dribbbleLogo;
    protected View dribbbleBall;
    protected ImageView userPicture;
    protected ViewGroup bottomNavigationBar;
    protected BottomNavBarItemView homeEntry;
    protected BottomNavBarItemView searchEntry;
    protected BottomNavBarItemView uploadEntry;
    protected BottomNavBarItemView activityEntry;
    protected BottomNavBarItemView messagesEntry;
    protected BottomNavBarItemView moreEntry;

    private String currentFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.get(this).getLightNavBarTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        setFakeStatusBar(fakeStatusBar);
        computeWindowInsets(container, null);
        // The binding gives the search entry no handler, so it is wired here.
        searchEntry.setOnClickListener(v -> SearchActivity.startSearchActivity(this));

        if (savedInstanceState == null) {
            showHomeFragment();
            handleDeepLink(getIntent());
        } else {
            // The tab fragments were restored by the fragment manager; only the selection is set.
            selectTab(savedInstanceState.getString("KEY_CURRENT_FRAGMENT_TAG", TAG_HOME));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The signed-in user may have changed on another screen.
        UserPreferencesManager userPreferencesManager = UserPreferencesManager.get();
        if (userPreferencesManager.isAuthenticated()) {
            Glide.with(this)
                    .load(userPreferencesManager.getAuthenticatedUser().avatarUrl)
                    .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                    .into(userPicture);
        } else {
            userPicture.setImageResource(R.drawable.img_user_placeholder);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_CURRENT_FRAGMENT_TAG", currentFragmentTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23: upload options sheet; 17 asks for the scheduled shots and 18 for a new upload.
        if (requestCode == GlobalVars.REQUEST_CODE_UPLOAD_OPTIONS) {
            if (resultCode == GlobalVars.RESULT_CODE_OPEN_SCHEDULED_SHOTS) {
                DetailsActivity.startScheduledShotsDetailsActivity(this);
            } else if (resultCode == GlobalVars.RESULT_CODE_OPEN_UPLOAD_SHOT) {
                PickFileActivity.startPickFileActivity(this);
            }
        } else if (requestCode == GlobalVars.REQUEST_CODE_SETTINGS && resultCode == GlobalVars.RESULT_CODE_SETTINGS_CHANGED) {
            // 1: settings, opened from the More tab. 15 means a setting changed that the lists
            // read when they are built, so the screen is built again.
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (current instanceof OnBackPressedCallback && ((OnBackPressedCallback) current).onBackPressed()) {
            return;
        }
        // Back goes to Home before it leaves the app.
        if (!TAG_HOME.equals(currentFragmentTag)) {
            showHomeFragment();
        } else {
            finish();
        }
    }

    // Toolbar and bottom bar hiding, asked for by the home feeds while they scroll

    @Override
    public void hideToolbarIfNecessary() {
        Fragment home = getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        if (!isToolbarHidden() && home != null && home.getView() != null) {
            ((HomeFragment) home).hideTabs();
            setIsToolbarHidden(true);
        }
    }

    @Override
    public void showToolbarIfNecessary() {
        Fragment home = getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        if (isToolbarHidden() && home != null && home.getView() != null) {
            ((HomeFragment) home).showTabs();
            setIsToolbarHidden(false);
        }
    }

    @Override
    public void hideBottomNavBarIfNecessary() {
        if (!isBottomNavBarHidden()) {
            AnimUtils.translateY(bottomNavigationBar, bottomNavigationBar.getTranslationY(),
                    bottomNavigationBar.getHeight());
            setIsBottomNavBarHidden(true);
        }
    }

    @Override
    public void showBottomNavBarIfNecessary() {
        if (isBottomNavBarHidden()) {
            AnimUtils.translateY(bottomNavigationBar, bottomNavigationBar.getTranslationY(), 0);
            setIsBottomNavBarHidden(false);
        }
    }

    // Handlers wired by MainActivity_ViewBinding

    /**
     * The logo squashes and the current tab scrolls back to its top.
     */
    protected void onDribbbleLogoClick() {
        EasterEggAnimUtils.crushDown(dribbbleLogo, 1.25f);
        scrollBackUp(getSupportFragmentManager().findFragmentByTag(currentFragmentTag));
    }

    protected void onDribbbleBallClick() {
        EasterEggAnimUtils.bounce(dribbbleBall, 3f);
    }

    /**
     * Opens the signed-in user's profile, or the sign-in screen.
     */
    protected void onUserPictureClick() {
        if (UserPreferencesManager.get().isAuthenticated()) {
            startHorizontalActivity(UserActivity.getIntentForUserActivity(this,
                    UserPreferencesManager.get().getAuthenticatedUser().id));
        } else {
            SignInActivity.startLoginActivity(this);
        }
    }

    /**
     * Uploading needs an account; the upload options come back in onActivityResult under 23.
     */
    public void onUploadEntryClick() {
        if (UserPreferencesManager.get().isAuthenticated()) {
            BottomSheetOptionsActivity.startUploadOptionsForResult(this, GlobalVars.REQUEST_CODE_UPLOAD_OPTIONS);
        } else {
            SignInActivity.startLoginActivity(this);
        }
    }

    public void showHomeFragment() {
        showFragment(TAG_HOME);
    }

    public void showActivityFragment() {
        showFragment(TAG_ACTIVITY);
    }

    public void showMessagesFragment() {
        showFragment(TAG_MESSAGES);
    }

    public void showMoreFragment() {
        showFragment(TAG_MORE);
    }

    public void toggleActivityUnreadIndicator(boolean show) {
        activityEntry.setIsBadgeVisible(show);
    }

    public void toggleMessagesUnreadIndicator(boolean show) {
        messagesEntry.setIsBadgeVisible(show);
    }

    // Tabs

    /**
     * Shows the tab's fragment and hides the current one, creating the tab on first use. Choosing
     * the tab already shown scrolls it back to its top instead.
     */
    private void showFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentByTag(currentFragmentTag);
        if (tag.equals(currentFragmentTag) && current != null) {
            scrollBackUp(current);
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
            transaction.add(R.id.container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Done at once, so that a quick second tap finds this tab as the one to hide.
        transaction.commitNow();

        selectTab(tag);
        showBottomNavBarIfNecessary();
        ((FragmentVisibilityCallback) fragment).onBecomesVisible();
    }

    private Fragment createFragment(String tag) {
        switch (tag) {
            case TAG_ACTIVITY:
                return ActivityFeedFragment.newInstance();
            case TAG_MESSAGES:
                return MessageThreadsFragment.newInstance();
            case TAG_MORE:
                return MoreFragment.newInstance();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Marks the entry of the tab as selected. Home shows the logo, the other tabs their title.
     */
    private void selectTab(String tag) {
        currentFragmentTag = tag;
        homeEntry.setSelected(TAG_HOME.equals(tag));
        activityEntry.setSelected(TAG_ACTIVITY.equals(tag));
        messagesEntry.setSelected(TAG_MESSAGES.equals(tag));
        moreEntry.setSelected(TAG_MORE.equals(tag));

        boolean isHome = TAG_HOME.equals(tag);
        if (isHome && dribbbleLogoContainer.getVisibility() != View.VISIBLE) {
            EasterEggAnimUtils.showDribbbleLogo(dribbbleLogoContainer);
        }
        dribbbleLogoContainer.setVisibility(isHome ? View.VISIBLE : View.GONE);
        toolbarTitle.setVisibility(isHome ? View.GONE : View.VISIBLE);
        if (TAG_ACTIVITY.equals(tag)) toolbarTitle.setText("Activity");
        else if (TAG_MESSAGES.equals(tag)) toolbarTitle.setText("Messages");
        else if (TAG_MORE.equals(tag)) toolbarTitle.setText("More");
        // Each tab adds its own menu items.
        invalidateOptionsMenu();
    }

    private void scrollBackUp(Fragment fragment) {
        if (fragment instanceof ScrollBackUpCallback) {
            ((ScrollBackUpCallback) fragment).scrollBackUp();
        }
    }

    /**
     * dribbble://search opens the search screen; activity, messages and more open their tab.
     */
    private void handleDeepLink(Intent intent) {
        String link = intent.getDataString();
        if (link == null) return;
        switch (link) {
            case "dribbble://search":
                SearchActivity.startSearchActivity(this);
                break;
            case "dribbble://activity":
                showActivityFragment();
                break;
            case "dribbble://messages":
                showMessagesFragment();
                break;
            case "dribbble://more":
                showMoreFragment();
                break;
        }
    }

    /**
     * Tabs that can scroll back to their top. Returns false when there was nothing to scroll.
     */
    public interface ScrollBackUpCallback {
        boolean scrollBackUp();
    }

    /**
     * Tabs told each time they are shown, for screen tracking and refreshes.
     */
    public interface FragmentVisibilityCallback {
        void onBecomesVisible();
    }
}
