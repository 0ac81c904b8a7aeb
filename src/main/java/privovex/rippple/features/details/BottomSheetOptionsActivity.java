/*
 * Shows one of six option panels as a bottom sheet over the calling screen and hands control back
 * when the sheet is dismissed. A static starter packs the panel type, a light-status-bar flag and
 * any panel arguments into the Intent. onCreate reads them, applies the theme and system-bar
 * styling, inflates the layout and adds the matching fragment, then waits for the first layout
 * pass to create the BottomSheetBehavior and slide the sheet open. Back, overlay taps and
 * closeScreen only move the sheet to hidden; the state callback set in initBottomSheet is what
 * finishes the activity. bottomSheetBehavior stays null until that first layout pass, so
 * toggleBottomSheetVisibility must not run earlier.
 */
package privovex.rippple.features.details;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.messages.MessageOptionsFragment;
import privovex.rippple.features.shot.CommentOptionsFragment;
import privovex.rippple.features.shots.DisplayOptionsFragment;
import privovex.rippple.features.shots.ShotsFiltersOptionsFragment;
import privovex.rippple.features.shots.UploadOptionsFragment;
import privovex.rippple.features.signin.SignUpWarningPopupFragment;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.ColorUtils;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.DrawableUtils;

public class BottomSheetOptionsActivity extends BaseActivity {

    /**
     * Extra read into isLightStatusBar; when it is true and the theme is not dark, the status bar
     * uses dark icons.
     */
    private static final String KEY_LIGHT_STATUS_BAR = "KEY_LIGHT_STATUS_BAR";

    /**
     * These view fields are filled by BottomSheetOptionsActivity_ViewBinding during
     * ButterKnife.bind in onCreate.
     */
    protected CoordinatorLayout coordinatorLayout;
    protected View bottomSheetHandle;
    protected FrameLayout frameContainer;
    protected ViewGroup bottomSheet;
    protected View overlay;

    private static final String TAG = BottomSheetOptionsActivity.class.getSimpleName();
    /**
     * Read from the KEY_REQUEST_CODE extra, which only the shots-filters starter sets, so every
     * other panel gets -1.
     */
    private Integer shotsFiltersRequestCode;
    private Boolean isLightStatusBar;
    private Integer requestType;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Non-null only when started through the shots-filters starter; together with landscape
     * orientation it selects the peeking sheet mode.
     */
    private ShotsRequestConfig shotsRequestConfig;

    /**
     * When a fragment is given, the starter launches through it so the result reaches that
     * fragment's onActivityResult. Passing 0,0 to overridePendingTransition makes the window
     * appear without a transition, and the sheet then animates itself.
     */
    public static void startCommentOptionsForResult(BaseActivity activity, BaseFragment fragment, int commentId, int requestCode) {
        Intent intent = new Intent(activity, BottomSheetOptionsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_COMMENT_OPTIONS);
        intent.putExtra(KEY_LIGHT_STATUS_BAR, true);
        intent.putExtra("KEY_COMMENT_ID", commentId);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void startMessageOptionsForResult(BaseActivity activity, BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(activity, BottomSheetOptionsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_MESSAGE_OPTIONS);
        intent.putExtra(KEY_LIGHT_STATUS_BAR, false);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void startDisplayOptionsForResult(BaseActivity activity, BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(activity, BottomSheetOptionsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_DISPLAY_OPTIONS);
        // Dark status-bar icons are requested for any caller other than MainActivity.
        intent.putExtra(KEY_LIGHT_STATUS_BAR, !(activity instanceof MainActivity));
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void startUploadOptionsForResult(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, BottomSheetOptionsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_UPLOAD_OPTIONS);
        intent.putExtra(KEY_LIGHT_STATUS_BAR, !(activity instanceof MainActivity));
        // Launched from the activity itself, so the result goes to its onActivityResult. No
        // KEY_REQUEST_CODE is added, so UploadOptionsFragment receives -1.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void startShotsFiltersOptionsForResult(BaseActivity activity, BaseFragment fragment, int requestCode, ShotsRequestConfig shotsRequestConfig) {
        Intent intent = new Intent(activity, BottomSheetOptionsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_SHOTS_FILTERS_OPTIONS);
        intent.putExtra(KEY_LIGHT_STATUS_BAR, !(activity instanceof MainActivity));
        // The request code is sent as an extra as well, because showFragment hands both the config
        // and the code to the filters fragment.
        intent.putExtra("KEY_REQUEST_CONFIG", shotsRequestConfig);
        intent.putExtra("KEY_REQUEST_CODE", requestCode);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void startSignUpWarningForResult(BaseActivity activity, BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(activity, BottomSheetOptionsActivity.class);
        intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_SIGN_UP_WARNING);
        intent.putExtra(KEY_LIGHT_STATUS_BAR, true);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read first because initStatusAndNavigationBar below uses isLightStatusBar.
        retrieveArguments();

        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        setTheme(ThemeManager.get(this).getBottomSheetTheme());
        initStatusAndNavigationBar();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bottom_sheet_options);
        ButterKnife.bind(this);
        // After a recreation the fragment manager has already restored the sheet's fragment.
        if (savedInstanceState == null) {
            showFragment(requestType);
        }

        // bottomSheet has no height until it is laid out, so the behavior is set up and the sheet
        // opened on the first global layout. Removing the listener keeps later layout passes from
        // resetting the sheet to hidden and opening it again.
        bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initBottomSheet();
                toggleBottomSheetVisibility(true);

                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; hiding the sheet lets the state callback finish once the
        // sheet has slid out.
        closeScreen();
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public void closeScreen() {
        toggleBottomSheetVisibility(false);
    }

    private void retrieveArguments() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, creation fails instead of showing an empty sheet.
        if (extras == null) {
            throw new IllegalArgumentException("No parameters given on DetailsActivity.");
        }
        // A missing requestType reads as 0. A value that matches no case in showFragment leaves
        // the container empty.
        this.requestType = extras.getInt("requestType", 0);
        this.shotsFiltersRequestCode = extras.getInt("KEY_REQUEST_CODE", -1);
        this.isLightStatusBar = extras.getBoolean(KEY_LIGHT_STATUS_BAR, false);
        this.shotsRequestConfig = (ShotsRequestConfig) getIntent().getExtras().getSerializable("KEY_REQUEST_CONFIG");
    }

    private void initStatusAndNavigationBar() {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the status and navigation bars;
        // initBottomSheet pads the sheet by the navigation bar height to make up for it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }

        // The light navigation bar needs API 27 and follows the theme alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setLightNavigationBar(!ThemeManager.get(this).isDarkTheme());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status-bar icons are used only when the theme is light and the caller asked for
            // them.
            setLightStatusBar(!ThemeManager.get(this).isDarkTheme() && isLightStatusBar);
        }
    }

    private void showFragment(int requestType) {
        BaseFragment fragment;
        String tag;
        switch (requestType) {
            case GlobalVars.REQUEST_TYPE_COMMENT_OPTIONS:
                // -1 is passed on when the extra is absent.
                fragment = CommentOptionsFragment.newInstance(getIntent().getIntExtra("KEY_COMMENT_ID", -1));
                tag = "CommentOptionsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_MESSAGE_OPTIONS:
                fragment = MessageOptionsFragment.newInstance();
                tag = "MessageOptionsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_DISPLAY_OPTIONS:
                fragment = DisplayOptionsFragment.newInstance();
                tag = "DisplayOptionsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_SHOTS_FILTERS_OPTIONS:
                fragment = ShotsFiltersOptionsFragment.newInstance(shotsRequestConfig, shotsFiltersRequestCode);
                tag = "ShotsFiltersOptionsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_UPLOAD_OPTIONS:
                fragment = UploadOptionsFragment.newInstance(shotsFiltersRequestCode);
                tag = "UploadOptionsFragment";
                break;
            case GlobalVars.REQUEST_TYPE_SIGN_UP_WARNING:
                fragment = SignUpWarningPopupFragment.newInstance();
                tag = "SignUpWarningPopupFragment";
                break;
            default:
                return;
        }
        // replace keeps a single panel in frameContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment, tag).commit();
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Starting from hidden makes the later open call slide the sheet up from below.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        if (isBottomSheetTallerThanScreen()) {
            // In this mode the sheet opens collapsed at 75% of the screen height and can be
            // dragged up to expanded. For example, a 1080 px tall landscape screen gives an 810 px
            // peek.
            bottomSheetBehavior.setPeekHeight((int) (DimenUtils.getScreenHeight(this) * 0.75f));

            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    updateLightStatusBarWhenBottomSheetIsExpanded(newState);

                    // Only hidden finishes here, because collapsed is the resting open state in
                    // this mode.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else if (overlay.getVisibility() == View.GONE) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // Negative offsets lie between collapsed and hidden, so the overlay fades with
                    // the sheet; for example, -0.4 gives alpha 0.6. Positive offsets lie between
                    // collapsed and expanded.
                    if (slideOffset < 0) {
                        overlay.setAlpha(1f + slideOffset);
                    } else {
                        bottomSheetHandle.setAlpha(1f - slideOffset);

                        // The corner radius shrinks from 16dp to 0 as the sheet expands; for
                        // example, offset 0.5 gives 8dp converted to pixels. The handle fades on
                        // the same scale, and a new background shape is built on every slide
                        // event.
                        float radius = DimenUtils.dpToPx(16) * (1f - slideOffset);
                        bottomSheet.setBackground(DrawableUtils.createShape(
                                ColorUtils.getAttrColor(BottomSheetOptionsActivity.this, android.R.attr.colorBackground),
                                radius, radius, 0, 0));
                    }
                }
            });
        } else {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Here the sheet opens straight to expanded, so settling at collapsed after a
                    // drag down also closes the screen.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else if (overlay.getVisibility() == View.GONE) {
                        overlay.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    Log.d(TAG, "onSlide: slideOffset = " + slideOffset);
                    // Overlay opacity follows the offset and is fully opaque when the sheet is
                    // expanded.
                    overlay.setAlpha(slideOffset);
                }
            });
        }

        // Bottom padding equal to the navigation bar height keeps the sheet's content above the
        // bar that the window now draws under.
        int bottomARC = DimenUtils.getNavigationBarSize(this).y;
        bottomSheet.setPadding(0, 0, 0, bottomARC);
    }

    public void toggleBottomSheetVisibility(boolean shouldOpen) {
        if (shouldOpen) {
            // Opening targets collapsed in the peeking mode and expanded otherwise, matching the
            // state each callback treats as open.
            bottomSheetBehavior.setState(isBottomSheetTallerThanScreen() ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    protected void onOverlayClick() {
        toggleBottomSheetVisibility(false);
    }

    /**
     * This applies only in the peeking mode. When the sheet is expanded, dark icons depend on the
     * theme alone; in any other state the caller's flag applies again.
     */
    private void updateLightStatusBarWhenBottomSheetIsExpanded(int newState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isBottomSheetTallerThanScreen()) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                setLightStatusBar(!ThemeManager.get(this).isDarkTheme());
            } else {
                setLightStatusBar(!ThemeManager.get(this).isDarkTheme() && isLightStatusBar);
            }
        }
    }

    /**
     * The result comes from arguments and orientation, not from measuring: it is true only for a
     * shots-filters request in landscape. The logged height does not affect it.
     */
    private boolean isBottomSheetTallerThanScreen() {
        Log.d(TAG, "isBottomSheetTallerThanScreen: " + bottomSheet.getHeight());
        return shotsRequestConfig != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
