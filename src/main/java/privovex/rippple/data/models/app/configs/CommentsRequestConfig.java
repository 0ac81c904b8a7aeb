/*
 * Serializable request config for a shot's comments, whose cache key comes from the shot id; for
 * example, shot 12 gives "comments-12".
 */
package privovex.rippple.data.models.app.configs;

import java.io.Serializable;

public class CommentsRequestConfig implements Serializable {

    // Identifier for this request (used in cache)
    public String slug;

    public int shotId;

    public CommentsRequestConfig(int shotId) {
        this.shotId = shotId;
        this.slug = getCommentsSlug(shotId);
    }

    public static String getCommentsSlug(int shotId) {
        return "comments-" + shotId;
    }
}
