/*
 * Gson-mapped comment that doubles as an activity entry subject, exposing its id and HTML body. It
 * also formats its creation date and like count for display.
 */
package privovex.rippple.data.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import privovex.rippple.data.models.activity.ActivityEntrySubject;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.NumberUtils;

/**
 * API comment model. body is HTML.
 */
public class Comment implements Serializable, ActivityEntrySubject {

    @SerializedName("id")
    public Integer id;

    @SerializedName("body")
    public String body;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("likes_count")
    public int likesCount;

    @SerializedName("liked")
    public boolean isLiked;

    @SerializedName("user")
    public User user;

    public String getFormattedDate() {
        // A null or empty createdAt never reaches the date parser and yields the fixed "Unknown
        // date." text; any other value is parsed into a relative time and date and turned into a
        // String.
        return !TextUtils.isEmpty(createdAt)
                ? DribbbleDateUtils.getRelativeTimeAndDate(createdAt).toString()
                : "Unknown date.";
    }

    /**
     * The count in the locale's number format.
     */
    public String getFormattedLikesCount(Context context) {
        return NumberUtils.formatNumber(likesCount);
    }

    @Override
    public Integer getActivityEntryId() {
        return id;
    }

    @Override
    public String getActivityEntryContent() {
        // Hands back the raw HTML body, markup included, not plain text.
        return body;
    }
}
