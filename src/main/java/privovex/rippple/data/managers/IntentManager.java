/*
 * Starts each screen of the app with its data packed as Intent extras under GlobalVars keys, then
 * applies the matching transition. Profile, shot, shots and login screens call startActivity
 * directly and then override the pending animation: a slide in from the right, or from the bottom
 * for login. The detail screens go through BaseActivity.startVerticalActivity instead. The
 * receiving activities must read the same keys these methods write.
 */
package privovex.rippple.data.managers;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.ui.activities.BaseActivity;
import privovex.rippple.ui.activities.BucketDetailsActivity;
import privovex.rippple.ui.activities.LoginActivity;
import privovex.rippple.ui.activities.ProfileActivity;
import privovex.rippple.ui.activities.ProfileDetailsActivity;
import privovex.rippple.ui.activities.ShotActivity;
import privovex.rippple.ui.activities.ShotDetailsActivity;
import privovex.rippple.ui.activities.ShotsActivity;

/**
 * Static methods to start activities in a nice way
 */
public class IntentManager {

    /**
     * Only the user's id goes into the extras, not the User object; the transition override must
     * follow startActivity to apply to this launch.
     */
    public static void startProfileActivity(AppCompatActivity activity, User user) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra(GlobalVars.KEY_ID, user.getId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startShotActivity(AppCompatActivity activity, Shot shot) {
        // Sends the shot's own author as the user; call the three-argument form when the user to
        // show differs from shot.getUser().
        startShotActivity(activity, shot, shot.getUser());
    }

    public static void startShotActivity(AppCompatActivity activity, Shot shot, User user) {
        Intent intent = new Intent(activity, ShotActivity.class);
        // putExtra accepts Shot and User only because they are Serializable or Parcelable, so that
        // must stay true for these calls to compile.
        intent.putExtra(GlobalVars.KEY_SHOT, shot);
        intent.putExtra(GlobalVars.KEY_USER, user);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Opens the pager over a list that is already loaded. position must be a valid index into
     * shots, since shots.get(position) throws otherwise, and the user sent is that shot's author.
     * For example, position 5 with currentPage 2 sends the sixth shot's author along with page 2.
     * The sort, list and id values travel with the list so the receiver gets the feed description
     * unchanged.
     */
    public static void startShotsActivity(int position, AppCompatActivity activity,
                                          ArrayList<Shot> shots, int currentPage, String title,
                                          String requestType, String sort,
                                          String list, Integer id) {
        Intent shotsActivityIntent = new Intent(activity, ShotsActivity.class);
        shotsActivityIntent.putExtra(GlobalVars.KEY_SHOTS, shots);
        shotsActivityIntent.putExtra(GlobalVars.KEY_CURRENT_POSITION, position);
        shotsActivityIntent.putExtra(GlobalVars.KEY_CURRENT_PAGE, currentPage);
        shotsActivityIntent.putExtra(GlobalVars.KEY_TITLE, title);
        shotsActivityIntent.putExtra(GlobalVars.KEY_REQUEST_TYPE, requestType);
        shotsActivityIntent.putExtra(GlobalVars.KEY_USER, shots.get(position).getUser());
        shotsActivityIntent.putExtra(GlobalVars.KEY_SORT, sort);
        shotsActivityIntent.putExtra(GlobalVars.KEY_LIST, list);
        shotsActivityIntent.putExtra(GlobalVars.KEY_ID, id);
        activity.startActivity(shotsActivityIntent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The activity is cast to BaseActivity, so passing any other AppCompatActivity throws
     * ClassCastException; the profile and bucket detail starters below carry the same
     * precondition.
     */
    public static void startShotDetailsActivity(AppCompatActivity activity, int shotId, String shotTitle, String username, int key, int value) {
        Intent shotDetailsIntent = new Intent(activity, ShotDetailsActivity.class);
        shotDetailsIntent.putExtra(GlobalVars.KEY_SHOT_ID, shotId);
        shotDetailsIntent.putExtra(GlobalVars.KEY_TITLE, shotTitle);
        shotDetailsIntent.putExtra(GlobalVars.KEY_USERNAME, username);
        // key and value go under the literal extras "key" and "value", not GlobalVars constants,
        // so receivers must use the same literals.
        shotDetailsIntent.putExtra("key", key);
        shotDetailsIntent.putExtra("value", value);
        ((BaseActivity) activity).startVerticalActivity(shotDetailsIntent);
    }

    public static void startProfileDetailsActivity(AppCompatActivity activity, User user, int key, int value) {
        Intent profileDetailIntent = new Intent(activity, ProfileDetailsActivity.class);
        profileDetailIntent.putExtra(GlobalVars.KEY_USER, user);
        profileDetailIntent.putExtra("key", key);
        profileDetailIntent.putExtra("value", value);
        ((BaseActivity) activity).startVerticalActivity(profileDetailIntent);
    }

    public static void startBucketDetailsActivity(int position, AppCompatActivity activity, ArrayList<Bucket> bucketArrayList, User user) {
        Intent bucketDetailsIntent = new Intent(activity, BucketDetailsActivity.class);
        bucketDetailsIntent.putExtra(GlobalVars.KEY_BUCKET, bucketArrayList.get(position));
        // The bucket's own user is preferred, and the given user is sent only when that is null;
        // position must be a valid index into bucketArrayList.
        bucketDetailsIntent.putExtra(GlobalVars.KEY_USER, bucketArrayList.get(position).getUser() != null ? bucketArrayList.get(position).getUser() : user);
        ((BaseActivity) activity).startVerticalActivity(bucketDetailsIntent);
    }

    public static void startLoginActivity(AppCompatActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Slides in from the bottom and fades the current screen out, unlike the sideways slide of
        // the other direct launches.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.abc_fade_out);
    }
}
