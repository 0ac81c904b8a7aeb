/*
 * Pages through shots handed over by the launching screen, one ShotFragment per shot, and fetches
 * more from the REST API as the user nears the end. onCreate takes the list, page counter,
 * position and request parameters from saved state, or else from the intent extras, then builds
 * the pager and shows a first-launch tip when needed. getShots picks an endpoint from userRequest,
 * or the sorted listing when it is null. Both callbacks end in handleSuccess, which appends to the
 * shots list the adapter reads, or in handleFailure. isLoading and currentPage stop requests from
 * overlapping and track the next page to fetch.
 */
package privovex.rippple.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Like;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.ui.fragments.ShotFragment;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.ParallaxPageTransformer;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShotsActivity extends BaseActivity {
    private static final String TAG = "ShotsActivity";


    /**
     * Assigned directly by ShotsActivity$$ViewInjector during ButterKnife.inject, which is why
     * these fields are not private; they stay null until that call in onCreate.
     */
    @InjectView(R.id.status_bar_background)
    protected View statusBarBackground;
    @InjectView(R.id.shots_viewpager)
    protected ViewPager viewPager;
    @InjectView(R.id.tip_background)
    protected FrameLayout tipBackground;
    @InjectView(R.id.tip_container)
    protected RelativeLayout tipContainer;

    private UserManager userManager;

    private ShotsPagerAdapter pagerAdapter;
    /**
     * Id sent to the likes and bucket endpoints. onCreate fills it with getInt, which yields 0 for
     * a missing key, so it is never null when onSaveInstanceState unboxes it.
     */
    private Integer id;

    /**
     * Shared with ShotsPagerAdapter, which reads it live. New pages are appended here and never
     * replace it, so pages already shown keep their positions.
     */
    private ArrayList<Shot> shots;
    private User user;
    private String title;
    private String list;
    private String sort;
    private String userRequest;
    /**
     * Number of the next page to request, not the last page loaded.
     */
    private int currentPage;
    private int currentPosition;
    /**
     * True from the moment getShots sends a request until its callback runs. onPageSelected checks
     * it, so swiping on while a page loads starts no second request.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        userManager = UserManager.getInstance(this);
        setTheme(userManager.getUserTheme().getTheme());
        sendTracker("privovex.rippple.ui.activities.ShotsActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shots);
        ButterKnife.inject(this);

        // Restores from the bundle only when it actually holds a shot list; otherwise every value
        // is read from the intent extras.
        if (savedInstanceState != null && savedInstanceState.getSerializable("shots") != null) {
            shots = (ArrayList<Shot>) savedInstanceState.getSerializable("shots");
            user = (User) savedInstanceState.getSerializable("user");
            // The saved value is already the next page to fetch, so unlike the intent branch it
            // gets no +1.
            currentPage = savedInstanceState.getInt("currentPage", 1);
            currentPosition = savedInstanceState.getInt("currentPosition");
            title = savedInstanceState.getString("title", "Shots");
            list = savedInstanceState.getString("list");
            sort = savedInstanceState.getString("sort");
            id = savedInstanceState.getInt("id");
            userRequest = savedInstanceState.getString("userRequest");
        } else {
            Bundle args = getIntent().getExtras();
            shots = (ArrayList<Shot>) args.getSerializable("shots");
            user = (User) args.getSerializable("user");
            // The caller passes the page it has loaded, so one is added. With the extra missing,
            // the default 1 gives 2; a caller on page 3 makes the first fetch here ask for page 4.
            currentPage = args.getInt("currentPage", 1) + 1;
            currentPosition = args.getInt("currentPosition");
            title = args.getString("title", "Shots");
            list = args.getString("list");
            sort = args.getString("sort");
            id = args.getInt("id");
            userRequest = args.getString("userRequest");
        }

        // The pager is built only after the fields above are set, since its adapter counts shots
        // and it jumps to currentPosition.
        initActionBar();
        initViewPager();
        showTutoIfRequired();
    }

    private void initActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The spacer is sized to the status bar height only on Lollipop and newer; on older
            // versions its layout height stays as inflated.
            statusBarBackground.getLayoutParams().height = DimenTools.getStatusBarHeight(this);
        }
    }

    /**
     * Starts the details screen with the shot's id, title and author name plus the key and value
     * extras, and launches it through startVerticalActivity.
     */
    public void openDetailsActivity(int shotId, String shotTitle, String shotUserName, int key, int value) {
        Intent detailsIntent = new Intent(this, ShotDetailsActivity.class);
        detailsIntent.putExtra("shotId", shotId);
        detailsIntent.putExtra("title", shotTitle);
        detailsIntent.putExtra("username", shotUserName);
        detailsIntent.putExtra("key", key);
        detailsIntent.putExtra("value", value);
        startVerticalActivity(detailsIntent);
    }

    private void initViewPager() {
        pagerAdapter = new ShotsPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since the pager can only move to a page its adapter has.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored for onSaveInstanceState. With 20 shots loaded, count minus 6 is 14, so
                // selecting page 15 or later triggers a fetch unless one is already in flight.
                currentPosition = position;
                // Fetch the next page when approaching the end of the loaded shots
                if (!isLoading && position > viewPager.getAdapter().getCount() - 6)
                    getShots(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ParallaxPageTransformer pageTransformer = new ParallaxPageTransformer()
                .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(R.id.shot_image, 2, 2))
                .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(R.id.shot_image_progress_bar, 2.5f, 2.5f));

        // Passing true makes the pager draw its pages in reverse order while the transformer is
        // applied.
        viewPager.setPageTransformer(true, pageTransformer);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back; currentPage is saved as the next page to
        // fetch.
        outState.putSerializable("shots", shots);
        outState.putSerializable("user", user);
        outState.putInt("currentPage", currentPage);
        outState.putInt("currentPosition", currentPosition);
        outState.putString("title", title);
        outState.putString("list", list);
        outState.putString("sort", sort);
        outState.putInt("id", id);
        outState.putString("userRequest", userRequest);
    }

    /**
     * Count and items come straight from the activity's shots list. FragmentPagerAdapter keeps the
     * fragments it has created in the fragment manager, so getItem runs only for positions that
     * have none yet.
     */
    public class ShotsPagerAdapter extends FragmentPagerAdapter {

        public ShotsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return shots.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            // Every page gets its own shot plus the same user object from the extras.
            return ShotFragment.newInstance(shots.get(i), user);
        }
    }

    private void getShots(Integer page) {
        // Set before the request so that onPageSelected ignores further near-end swipes until a
        // callback clears it.
        isLoading = true;
        if (userRequest != null) {
            switch (userRequest) {
                // userLikes and userBucket send the id field, and userShots sends the shown user's
                // id. userFollowing needs no id and sends the signed-in access token instead of
                // the public one.
                case "userLikes":
                    Log.e(TAG, "KEY_USER_LIKES");
                    // Likes come back as Like objects, so this request alone uses likesCallback.
                    new RestManager().initRestAdapterAPI()
                            .getUserLikes(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE,
                                    likesCallback);
                    break;
                case "userShots":
                    Log.e(TAG, "KEY_USER_SHOTS");
                    new RestManager().initRestAdapterAPI()
                            .getUserShots(userManager.getPublicAccessToken(), user.getId(), page, GlobalVars.ITEMS_PER_PAGE,
                                    shotsCallback);
                    break;
                case "userFollowing":
                    Log.e(TAG, "KEY_USER_FOLLOWING");
                    new RestManager().initRestAdapterAPI()
                            .getFollowingShots(userManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE,
                                    shotsCallback);
                    break;
                case "userBucket":
                    Log.e(TAG, "KEY_USER_BUCKET");
                    new RestManager().initRestAdapterAPI()
                            .getBucketShots(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE,
                                    shotsCallback);
                    break;
            }
        } else {
            Log.e(TAG, "POPULAR");
            // With no userRequest, the general listing is fetched, filtered by the sort and list
            // values from the extras.
            new RestManager().initRestAdapterAPI()
                    .getShots(userManager.getPublicAccessToken(), sort, list, null, page, GlobalVars.ITEMS_PER_PAGE,
                            shotsCallback);
        }
        // currentPage advances when the request is sent; handleFailure steps it back so a failed
        // page is requested again.
        currentPage++;
    }

    /**
     * One callback instance serves every endpoint that returns shots directly.
     */
    retrofit.Callback<ArrayList<Shot>> shotsCallback = new retrofit.Callback<ArrayList<Shot>>() {

        @Override
        public void success(ArrayList<Shot> shotsList, Response response) {
            ShotsActivity.this.handleSuccess(shotsList);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            ShotsActivity.this.handleFailure(retrofitError);
        }
    };

    retrofit.Callback<ArrayList<Like>> likesCallback = new retrofit.Callback<ArrayList<Like>>() {

        @Override
        public void success(ArrayList<Like> likesList, Response response) {
            // Each like is unwrapped to its shot so that liked shots take the same path into the
            // list. This local list shadows the field of the same name.
            ArrayList<Shot> shots = new ArrayList<Shot>();
            for (Like like : likesList)
                shots.add(like.getShot());
            ShotsActivity.this.handleSuccess(shots);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            ShotsActivity.this.handleFailure(retrofitError);
        }
    };

    private void handleSuccess(ArrayList<Shot> shotsList) {
        for (Shot shot : shotsList) {
            shots.add(shot);
        }
        // Tells the pager that getCount has grown, so the appended shots become reachable.
        pagerAdapter.notifyDataSetChanged();
        // Cleared only after the list is updated, so the next near-end selection can fetch again.
        isLoading = false;
    }

    private void handleFailure(RetrofitError retrofitError) {
        // Network errors get a fixed message; other errors have the error's own message appended.
        if (retrofitError.isNetworkError())
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getString(R.string.error) + retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
        // For example, a request for page 3 left currentPage at 4; this step puts it back to 3 for
        // the next try.
        currentPage--;
        isLoading = false;
    }

    private void showTutoIfRequired() {
        // The tip and its background are shown only when the user manager reports a first launch
        // for this key.
        if (userManager.isFirstLaunch("shotsActivity")) {
            tipContainer.setVisibility(View.VISIBLE);
            tipBackground.setVisibility(View.VISIBLE);
            tipBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Made unclickable first so that further taps during the fade do not start the
                    // animations again.
                    tipBackground.setClickable(false);
                    AnimationTools.fadeOut(ShotsActivity.this, tipBackground);
                    AnimationTools.zoomOutfadeOut(ShotsActivity.this, tipContainer);
                }
            });
        } else {
            // Set to GONE and unclickable, so the hidden tip takes no space and catches no taps.
            tipContainer.setVisibility(View.GONE);
            tipBackground.setVisibility(View.GONE);
            tipBackground.setClickable(false);
        }
    }

}
