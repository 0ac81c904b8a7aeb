/*
 * Tests the comments on the shot page: posting one, refusing an empty one, liking and unliking,
 * and deleting one's own. A comment row tap starts the options sheet for result. The test builds
 * that sheet from the intent, taps an option and passes the sheet's result code back to the page
 * through receiveResult. Server state is checked by reading the first comment page straight from
 * CommentsRemoteDataSource. row() and options() take a comment index, not an adapter position.
 */
package privovex.rippple.features.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static privovex.rippple.features.shot.Screen.texts;
import static privovex.rippple.features.shot.Screen.waitForText;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.CommentsRequestConfig;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.data.source.remote.CommentsRemoteDataSource;
import privovex.rippple.features.details.BottomSheetOptionsActivity;

/** Comments on the shot page: post (not an empty one), like and unlike, delete one's own (options sheet 42). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShotCommentsTest {

    @Test
    public void aPostedCommentIsShownAndStored() {
        Screen.signIn("ben", "ben-pass-2");
        ShotActivity shot = ShotActivityTest.open(101);
        waitForText(shot, "Lovely colours!");
        ((EditText) shot.findViewById(R.id.messageEditText)).setText("Nice print");
        shot.findViewById(R.id.sendButton).performClick();
        waitForText(shot, "3 comments");
        // (?s) lets . match newlines. The pattern requires, after the "How did you print this?"
        // line and one more line, the author "Ben Ortiz" followed by "Nice print".
        assertTrue(texts(shot).matches("(?s).*How did you print this\\?\n.*\nBen Ortiz\nNice print\n.*"));
        // The stored body is the posted text wrapped in paragraph tags.
        assertTrue(remoteBodies(101).contains("<p>Nice print</p>"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Screen.signIn("ben", "ben-pass-2");
        ShotActivity shot = ShotActivityTest.open(103);
        waitForText(shot, "Great ride.");
        View send = shot.findViewById(R.id.sendButton);
        // With an empty field the send button is hidden.
        assertEquals(View.GONE, send.getVisibility());
        send.performClick();
        // Clicking send anyway does not lock the field, and the server still holds only the shot's
        // two comments.
        assertTrue(shot.findViewById(R.id.messageEditText).isEnabled());
        assertEquals(2, remoteBodies(103).size());
    }

    @Test
    public void aCommentIsLikedAndUnlikedFromItsOptions() {
        Screen.signIn("ada", "ada-pass-1");
        ShotActivity shot = ShotActivityTest.open(101);
        waitForText(shot, "How did you print this?");
        // The like count view of the second comment is taken before the sheet opens, so the update
        // can be read on the same view.
        TextView count = row(shot, 1).likesCountView.findViewById(R.id.highlightCountTextView);

        BottomSheetOptionsActivity sheet = options(shot, 1);
        assertTrue(texts(sheet).contains("Like"));
        // Ada did not write this comment, so the delete option is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.deleteCommentCellView).getVisibility());
        choose(shot, sheet, R.id.likeCommentCellView);
        // The count on the page changes at once; the server's likesCount for comment 502 is then
        // awaited.
        assertEquals("1", count.getText().toString());
        StandIn.idleUntil(() -> remoteComment(101, 502).likesCount == 1);

        sheet = options(shot, 1);
        // Once liked, the same option reads "Undo like", and choosing it brings the count back to
        // 0.
        assertTrue(texts(sheet).contains("Undo like"));
        choose(shot, sheet, R.id.likeCommentCellView);
        StandIn.idleUntil(() -> remoteComment(101, 502).likesCount == 0);
    }

    @Test
    public void theAuthorDeletesTheirComment() {
        Screen.signIn("ben", "ben-pass-2");
        ShotActivity shot = ShotActivityTest.open(101);
        waitForText(shot, "Lovely colours!");
        // Comment 0 is Ben's, so the delete option is offered; it then asks for confirmation.
        choose(shot, options(shot, 0), R.id.deleteCommentCellView);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.idleUntil(() -> !texts(shot).contains("Lovely colours!"));
        assertFalse(remoteBodies(101).contains("Lovely colours!"));
    }

    /**
     * Adapter positions are offset by one: comment 0 sits at position 1. The holder is only found
     * if the row is laid out.
     */
    private static ShotCommentsAdapter.CommentsViewHolder row(ShotActivity shot, int comment) {
        RecyclerView list = shot.findViewById(R.id.mainRecyclerView);
        return (ShotCommentsAdapter.CommentsViewHolder) list.findViewHolderForAdapterPosition(comment + 1);
    }

    /** Taps the comment's row and opens the options sheet it starts. */
    private static BottomSheetOptionsActivity options(ShotActivity shot, int comment) {
        row(shot, comment).container.performClick();
        // The started intent is only peeked, so choose() can still consume it later with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(shot).peekNextStartedActivityForResult();
        BottomSheetOptionsActivity sheet = Robolectric.buildActivity(BottomSheetOptionsActivity.class, started.intent).setup().get();
        // Half a second of looper time lets the sheet's delayed work run before an option is
        // tapped.
        Screen.idleFor(500);
        return sheet;
    }

    /** Taps an option; once the sheet has closed, its result goes back to the shot page. */
    private static void choose(ShotActivity shot, BottomSheetOptionsActivity sheet, int option) {
        sheet.findViewById(option).performClick();
        // One second lets the sheet finish; the assertion then requires it to be finishing.
        Screen.idleFor(1000);
        assertTrue(sheet.isFinishing());
        ShadowActivity.IntentForResult started = Shadows.shadowOf(shot).getNextStartedActivityForResult();
        // The result goes back with the sheet's result code and no data intent, the way the system
        // would deliver it.
        Shadows.shadowOf(shot).receiveResult(started.intent, Shadows.shadowOf(sheet).getResultCode(), null);
        Screen.idleFor(1000);
    }

    private static List<Comment> remoteComments(int shotId) {
        final List<Comment> read = new ArrayList<>();
        final boolean[] done = {false};
        // Only page 1 is read, so the checks built on this method see only the comments on that
        // page. An error fails the test at once.
        CommentsRemoteDataSource.get().getMoreComments(new CommentsRequestConfig(shotId), 1, new CommentsDataSource.GetCommentsCallback() {
            public void onGetCommentsSuccess(List<Comment> comments) { read.addAll(comments); done[0] = true; }
            public void onGetCommentsError(ErrorWrapper e) { throw new AssertionError(e.getMessage()); }
        });
        StandIn.idleUntil(() -> done[0]);
        return read;
    }

    private static List<String> remoteBodies(int shotId) {
        List<String> bodies = new ArrayList<>();
        for (Comment comment : remoteComments(shotId)) bodies.add(comment.body);
        return bodies;
    }

    private static Comment remoteComment(int shotId, int id) {
        for (Comment comment : remoteComments(shotId)) if (comment.id == id) return comment;
        // An id that is not on the first page fails with this message.
        throw new AssertionError("no comment " + id);
    }
}
