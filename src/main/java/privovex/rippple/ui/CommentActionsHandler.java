/*
 * Declares two callbacks: one for replying to a given user and one for opening the login screen.
 */
package privovex.rippple.ui;

public interface CommentActionsHandler {
    public void replyToUser(String user);
    public void openLoginActivity();
}
