/*
 * Hosts a single shot screen in frameContainer: either a shot's details, optionally focused on one
 * comment, or a preview of a draft shot. Static factories build the launching intents with the
 * extras that initData reads back. onCreate calls initData only when no fragment exists yet. An
 * intent carrying a URL goes through resolveUrlIfNeeded, which may expand a short link before
 * extractShotId parses the id and shows the shot or an error toast. The commentId field is set in
 * initData and read by showShotFragment to pick the comment-focused fragment.
 */
package privovex.rippple.features.shot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.features.base.BaseActivity;
import privovex.rippple.managers.SuperUserPreferencesManager;
import privovex.rippple.managers.ThemeManager;
import privovex.rippple.util.UrlUtils;
import privovex.rippple.util.helpers.UrlExpander;

public class ShotActivity extends BaseActivity {

  private static final String TAG = ShotActivity.class.getSimpleName();

  private int shotId;
  /**
   * Holds the request type read from the extras, which selects the branch in initData.
   */
  private int requestType;
  private int draftShotId;
  /**
   * -1 means no comment to focus. It stays -1 on the URL paths, because initData returns before
   * reading KEY_COMMENT_ID.
   */
  private int commentId = -1;

  public static Intent getIntentForPreviewDraftShotActivity(Context context, int draftShotId) {
    Intent intent = new Intent(context, ShotActivity.class);
    intent.putExtra("KEY_DRAFT_SHOT_ID", draftShotId);
    intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_DRAFT_SHOT_PREVIEW);
    return intent;
  }

  public static Intent getIntentForShotActivity(Context context, int shotId, String location) {
    Intent intent = new Intent(context, ShotActivity.class);
    intent.putExtra("shotId", shotId);
    intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_SHOT_DETAILS);
    return intent;
  }

  public static Intent getIntentForShotActivityForComment(Context context, int shotId, int commentId) {
    Intent intent = new Intent(context, ShotActivity.class);
    intent.putExtra("shotId", shotId);
    intent.putExtra("KEY_COMMENT_ID", commentId);
    intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_SHOT_DETAILS);
    return intent;
  }

  /**
   * Same extras as getIntentForShotActivity, plus a true KEY_HAS_NO_PARENT_ACTIVITY flag for
   * launches from a notification.
   */
  public static Intent getNotificationIntentForShotActivity(Context context, int shotId) {
    Intent intent = new Intent(context, ShotActivity.class);
    intent.putExtra("shotId", shotId);
    intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_SHOT_DETAILS);
    intent.putExtra("KEY_HAS_NO_PARENT_ACTIVITY", true);
    return intent;
  }

  public static Intent getNotificationIntentForShotActivityForComment(Context context, int shotId, int commentId) {
    Intent intent = new Intent(context, ShotActivity.class);
    intent.putExtra("shotId", shotId);
    intent.putExtra("KEY_COMMENT_ID", commentId);
    intent.putExtra("requestType", GlobalVars.REQUEST_TYPE_SHOT_DETAILS);
    intent.putExtra("KEY_HAS_NO_PARENT_ACTIVITY", true);
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // The theme is applied before setContentView so the layout inflates with it.
    setTheme(ThemeManager.get(this).getLightStatusLightNavBarTheme());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shot);
    ButterKnife.bind(this);
    // After the activity is recreated, the fragment manager restores the existing fragment.
    // Skipping initData in that case avoids stacking a second fragment in the container.
    if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) == null) {
      initData(getIntent().getExtras());
    }
  }

  private void initData(Bundle bundle) {
    // Opened from an external link
    if (getIntent().getData() != null) {
      resolveUrlIfNeeded(getIntent().getData());
      return;
    }

    // Any requestType other than the two handled below reaches the default branch and throws
    // IllegalArgumentException.
    requestType = bundle.getInt("requestType");
    switch (requestType) {
      case GlobalVars.REQUEST_TYPE_SHOT_DETAILS: // shot
        // A shot id takes priority over a location string. If neither key is present, nothing is
        // added and the container stays empty.
        if (bundle.containsKey("shotId")) {
          shotId = bundle.getInt("shotId");
          // Defaults to -1 when the caller passed no comment, which keeps showShotFragment on the
          // plain variant.
          commentId = bundle.getInt("KEY_COMMENT_ID", -1);
          showShotFragment(shotId);
        } else if (bundle.containsKey("location")) {
          resolveUrlIfNeeded(Uri.parse(bundle.getString("location")));
        }
        return;
      case GlobalVars.REQUEST_TYPE_DRAFT_SHOT_PREVIEW: // draft shot preview
        draftShotId = bundle.getInt("KEY_DRAFT_SHOT_ID");
        showShotPreviewFragment();
        return;
      default:
        throw new IllegalArgumentException("Missing user and/or shot");
    }
  }

  /**
   * Logs every URL open to Answers, with the full URL as the Source attribute.
   */
  private void resolveUrlIfNeeded(Uri data) {
    Answers.getInstance().logCustom(new CustomEvent("Shot opened from url")
        .putCustomAttribute("Source", data.toString()));

    // Only drbl.in links need network expansion. Links on any other host are parsed for a shot id
    // directly.
    if (data.getHost().equals("drbl.in")) {
      if (data.getLastPathSegment().indexOf('-') == -1) {
        // Resolve short url for new short drbl urls
        UrlExpander urlExpander = new UrlExpander();
        // The expander reports the final location or null. Null is passed on unchanged, so
        // extractShotId ends in the error toast.
        urlExpander.resolveUrl(SuperUserPreferencesManager.get().getShortLinkRootUrl("http://drbl.in/") + data.getLastPathSegment(), location ->
            extractShotId(location == null ? null : Uri.parse(location))
        );
      } else {
        UrlExpander urlExpander = new UrlExpander();
        urlExpander.resolveUrl(data.toString(), location ->
            extractShotId(location == null ? null : Uri.parse(location))
        );
      }
    } else {
      extractShotId(data);
    }
  }

  private void extractShotId(Uri data) {
    // The id stays -1 when the link was not resolved or parsing fails, which leads to the error
    // toast below.
    int id = -1;
    try {
      if (data != null) id = UrlUtils.getShotIdFromUrl(data);
    } catch (NumberFormatException e) {
      // The new exception carries the failing URI for the crash report. The original exception is
      // not rethrown, so id stays -1 and the toast is shown.
      AnalyticsWrapper.get().logException(
          new NumberFormatException("Couldn't extract shot id from following URI: "
              + data.toString()));
    }
    if (id == -1) {
      Toast.makeText(this, "An error occurred while opening this shot : "
          + data, Toast.LENGTH_SHORT).show();
    } else {
      showShotFragment(id);
    }
  }

  private void showShotFragment(int id) {
    // commentId is only set on the intent path, so shots opened from a URL never open focused on a
    // comment.
    if (commentId != -1) {
      // commitAllowingStateLoss does not throw if the activity state has already been saved. This
      // can matter because this method is also reached from the URL expander's callback.
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.frameContainer, ShotFragment.newInstanceForComment(id, commentId))
          .commitAllowingStateLoss();
    } else {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.frameContainer, ShotFragment.newInstance(id))
          .commitAllowingStateLoss();
    }
  }

  /**
   * Uses a plain commit. That is fine here because this method is only reached from initData
   * during onCreate.
   */
  private void showShotPreviewFragment() {
    getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.frameContainer, ShotPreviewFragment.newInstance(draftShotId))
        .commit();
  }

}
