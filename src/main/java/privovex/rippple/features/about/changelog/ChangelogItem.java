/*
 * Plain data for one changelog row; each constructor fills a larger set of fields and leaves the
 * rest at their defaults.
 */
package privovex.rippple.features.about.changelog;

public class ChangelogItem {

    public String title;
    public String body;
    /**
     * -1 marks no image, which makes the adapter hide the image view.
     */
    public int imageResId = -1;
    /**
     * Defaults to showing the divider below the row.
     */
    public boolean showDivider = true;

    public ChangelogItem(String body) {
        this.body = body;
        this.title = null;
    }

    public ChangelogItem(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public ChangelogItem(String title, String body, int imageResId) {
        this.title = title;
        this.body = body;
        this.imageResId = imageResId;
    }

    public ChangelogItem(String title, String body, int imageResId, boolean showDivider) {
        this.title = title;
        this.body = body;
        this.imageResId = imageResId;
        this.showDivider = showDivider;
    }

}
