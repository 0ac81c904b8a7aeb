/*
 * Holds the values for one sign-in artwork: a user name and id, drawable and color resource ids,
 * and a dark flag. The constructor only copies its six arguments into public, mutable fields.
 */
package privovex.rippple.features.signin.ui;

public class SignInArtwork {
    public String userName;
    public int userId;
    public int artworkResId;
    public int bgColorResId;
    public int titleColorResId;
    public boolean isDark;

    public SignInArtwork(String userName, int userId, int artworkResId,
                         int bgColorResId, int titleColorResId, boolean isDark) {
        this.userName = userName;
        this.userId = userId;
        this.artworkResId = artworkResId;
        this.bgColorResId = bgColorResId;
        this.titleColorResId = titleColorResId;
        this.isDark = isDark;
    }
}
