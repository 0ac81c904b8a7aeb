/*
 * Shows a user's profile details: six counts, a Twitter handle, a website and a location, filled
 * from the User passed in its arguments. newInstance stores the user and an id in the argument
 * bundle, and onCreateView binds the views, reads the arguments back and fills every view at once.
 * Count taps either ask the parent ProfileFragment to switch screens or ask the host
 * ProfileActivity to open a details screen. The Twitter and website rows open their links with
 * LinksTool. The casts in the click handlers require this fragment to sit inside a ProfileFragment
 * hosted by a ProfileActivity.
 */
package privovex.rippple.ui.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import privovex.rippple.R;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.User;
import privovex.rippple.ui.activities.ProfileActivity;
import privovex.rippple.util.LinksTool;
import privovex.rippple.util.StringTools;

public class ProfileDetailsFragment extends Fragment {

    public static final String TAG = "ProfileFragment";
    public static final String SHARED_USER_PICTURE = "userPicture";

    private Integer id;
    private User user;

    private UserManager userManager;

    @InjectView(R.id.user_twitter_button) protected FrameLayout userTwitterButton;
    @InjectView(R.id.user_twitter) protected TextView userTwitter;
    @InjectView(R.id.user_website_button) protected FrameLayout userWebsiteButton;
    @InjectView(R.id.user_website) protected TextView userWebsite;
    @InjectView(R.id.user_location) protected TextView userLocation;
    @InjectView(R.id.user_location_button) protected FrameLayout userLocationButton;
    @InjectView(R.id.user_likes_count) protected TextView likesCount;
    @InjectView(R.id.user_shots_count) protected TextView shotsCount;
    @InjectView(R.id.user_buckets_count) protected TextView bucketsCount;
    @InjectView(R.id.user_projects_count) protected TextView projectsCount;
    @InjectView(R.id.user_followers_count) protected TextView followersCount;
    @InjectView(R.id.user_followings_count) protected TextView followingCount;

    /**
     * Android recreates fragments through this no-argument constructor, so state has to travel in
     * the arguments bundle as newInstance puts it.
     */
    public ProfileDetailsFragment() {}

    public static ProfileDetailsFragment newInstance(User user, Integer id) {
        ProfileDetailsFragment fragment = new ProfileDetailsFragment();
        Bundle extra = new Bundle();
        // The same keys are read back in onCreateView.
        extra.putSerializable("user", user);
        extra.putSerializable("id", id);
        fragment.setArguments(extra);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userManager = UserManager.getInstance(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_profile_details, container, false);
        ButterKnife.inject(this, rootView);

        // id was put as a Serializable Integer; getInt still reads it back, and a null id comes
        // out as 0.
        id = getArguments().getInt("id");
        user = (User) getArguments().getSerializable("user");

        // Runs right after binding, so user and its links must be non-null or building the view
        // throws.
        handleProfileSuccess();

        return rootView;
    }

    private void handleProfileSuccess() {
        // Each count is formatted by StringTools.getThemedCount with singular and plural string
        // ids, and the result is parsed as HTML so its markup shows as styled text.
        shotsCount.setText(Html.fromHtml(
                StringTools.getThemedCount(getActivity(), user.getShotsCount(), R.string.shot, R.string.shots)));
        likesCount.setText(Html.fromHtml(
                StringTools.getThemedCount(getActivity(), user.getLikesCount(), R.string.like, R.string.likes)));
        projectsCount.setText(Html.fromHtml(
                StringTools.getThemedCount(getActivity(), user.getProjectsCount(),
                        R.string.project, R.string.projects)));
        bucketsCount.setText(Html.fromHtml(
                StringTools.getThemedCount(getActivity(), user.getBucketsCount(), R.string.bucket, R.string.buckets)));
        followingCount.setText(Html.fromHtml(
                StringTools.getThemedCount(getActivity(), user.getFollowingsCount(), R.string.following, R.string.followings)));
        followersCount.setText(Html.fromHtml(
                StringTools.getThemedCount(getActivity(), user.getFollowersCount(),
                        R.string.follower, R.string.followers)));

        final String twitterUsername = getTwitterUsername();
        userTwitter.setText(twitterUsername);
        // No Twitter link gives a null username, which hides the whole Twitter row.
        userTwitterButton.setVisibility(twitterUsername == null ? View.GONE : View.VISIBLE);

        userWebsite.setText(user.getLinks().getWeb());
        // Only a null website hides the row; an empty string leaves it visible and blank.
        userWebsiteButton.setVisibility(user.getLinks().getWeb() == null ? View.GONE : View.VISIBLE);

        userLocation.setText(user.getLocation());
        // Unlike the website, the location row is hidden when the location is empty as well as
        // when it is null.
        userLocationButton.setVisibility(user.getLocation() == null || user.getLocation().isEmpty()
                ? View.GONE : View.VISIBLE);
    }

    // Returns "@name" taken after the last slash of the link, or the link itself when it has none
    private String getTwitterUsername() {
        final String twitterLink = user.getLinks().getTwitter();
        String twitterUsername = null;
        if (twitterLink != null) {
            twitterUsername = twitterLink;
            int lastSlashIndex = twitterLink.lastIndexOf('/');
            // A slash at index 0 doesn't count, so "/name" is returned unchanged;
            // "twitter.com/name" gives "@name", and a trailing slash leaves just "@".
            if(lastSlashIndex > 0) {
                twitterUsername = '@' + twitterLink.substring(lastSlashIndex + 1,
                        twitterLink.length());
            }
        }
        return twitterUsername;
    }

    /**
     * Asks the parent for screen 1; the followers count asks for screen 2. The cast fails if the
     * parent is not a ProfileFragment.
     */
    @OnClick(R.id.user_shots_button)
    protected void onShotsCountClick() {
        ((ProfileFragment) getParentFragment()).goToScreen(1);
    }

    @OnClick(R.id.user_followers_button)
    protected void onFollowersCountClick() {
        ((ProfileFragment) getParentFragment()).goToScreen(2);
    }

    @OnClick(R.id.user_likes_button)
    protected void onLikesCountClick() {
        // Key 1 goes to ProfileActivity with the current likes count; the buckets, followings and
        // projects taps use keys 2, 4 and 5 the same way.
        openDetailsActivity(1, user.getLikesCount());
    }

    @OnClick(R.id.user_buckets_button)
    protected void onBucketsCountClick() {
        openDetailsActivity(2, user.getBucketsCount());
    }

    @OnClick(R.id.user_followings_button)
    protected void onFollowingsCountClick() {
        openDetailsActivity(4, user.getFollowingsCount());
    }

    @OnClick(R.id.user_projects_button)
    protected void onProjectsCountClick() {
        openDetailsActivity(5, user.getProjectsCount());
    }

    @OnClick(R.id.user_twitter_button)
    protected void onTwitterClick() {
        // Opens the full stored link, not the shortened @name shown in the row.
        LinksTool.openLinkInCustomTabs(getActivity(), Uri.parse(user.getLinks().getTwitter()));
    }

    @OnClick(R.id.user_website_button)
    protected void onWebsiteClick() {
        LinksTool.openLinkInCustomTabs(getActivity(), Uri.parse(user.getLinks().getWeb()));
    }

    /**
     * Casts the host to ProfileActivity and passes this fragment's user along with the key and
     * count.
     */
    private void openDetailsActivity(Integer key, Integer value) {
        ((ProfileActivity) getActivity()).openDetailsActivity(user, key, value);
    }
}
