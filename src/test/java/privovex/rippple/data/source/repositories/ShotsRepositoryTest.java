/*
 * Drives ShotsRepository against the StandIn server and waits on its callbacks with
 * StandIn.idleUntil. The popular helper fetches page one of the Popular feed. The tests check the
 * titles and like flags on that page for a signed-in user, and that a like is stored by the server
 * and survives a cleared cache. They also check that a like refused for a signed-out user reports
 * the server's message and leaves the shot unliked with its old count.
 */
package privovex.rippple.data.source.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privovex.rippple.StandIn;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ShotsRequestConfig;
import privovex.rippple.data.source.ShotsDataSource;

/** The data layer against the API stand-in: a feed page, a stored like, and an error body made into the user's message. */
@RunWith(RobolectricTestRunner.class)
public class ShotsRepositoryTest {

    @Test
    public void aFeedPageComesWithTheSignedInUsersLikes() {
        // The like flags at indexes 2 and 3 belong to this signed-in account, so signing in must
        // come before the fetch.
        StandIn.signIn("ada@example.test", "ada-pass-1");
        List<Shot> shots = popular();
        assertEquals(5, shots.size());
        assertEquals("Harbor poster", shots.get(0).title);
        assertEquals("Loading loop", shots.get(3).title);
        assertFalse(shots.get(3).isLiked);
        assertEquals("Night ride", shots.get(2).title);
        assertTrue(shots.get(2).isLiked);
    }

    @Test
    public void aLikeIsStoredOnTheServer() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        final Shot harbor = popular().get(0);
        final String[] outcome = {null};
        ShotsRepository.get().likeShot(harbor.id, new ShotsDataSource.LikeShotCallback() {
            @Override
            public void onShotLikeSuccess(int shotId) {
                outcome[0] = "liked";
            }

            @Override
            public void onShotLikeError(int shotId, ErrorWrapper error) {
                outcome[0] = error.getFormattedMessage();
            }
        });
        // likeShot answers asynchronously; the main looper runs until one of the callbacks fills
        // outcome.
        StandIn.idleUntil(() -> outcome[0] != null);
        assertEquals("liked", outcome[0]);

        // Empties the repository's shot cache before the undo is attempted.
        ShotsRepository.get().clearShots();
        // Taking the like back for a shot no longer cached reports an error instead of crashing.
        ShotsRepository.get().undoLikeShot(harbor.id, new ShotsDataSource.UndoLikeShotCallback() {
            @Override
            public void onShotUndoLikeSuccess(int shotId) {
                outcome[0] = "unliked";
            }

            @Override
            public void onShotUndoLikeError(int shotId, ErrorWrapper error) {
                outcome[0] = error.getMessage();
            }
        });
        // Checked without idling: the error callback must already have run inside undoLikeShot,
        // replacing "liked" with the generic message rather than a server text.
        assertEquals("An error occurred. Please try again later.", outcome[0]);
        Shot fresh = popular().get(0);
        // The refetched shot is still liked and its count matches harbor's, so the failed undo
        // left the server's like in place.
        assertEquals(harbor.likesCount, fresh.likesCount);
        assertTrue(fresh.isLiked);
    }

    @Test
    public void aRefusedLikeGivesTheServersMessageAndIsTakenBack() {
        // pointApp signs out any earlier user, so this like is sent with no signed-in user.
        StandIn.pointApp();
        // Starts from an empty shot cache, since earlier tests in the same JVM may have filled it.
        ShotsRepository.get().clearShots();
        final Shot harbor = popular().get(0);
        // Copied before the like, so the final check compares against the count from before the
        // request.
        final int likes = harbor.likesCount;
        final String[] message = {null};
        ShotsRepository.get().likeShot(harbor.id, new ShotsDataSource.LikeShotCallback() {
            @Override
            public void onShotLikeSuccess(int shotId) {
                message[0] = "liked";
            }

            @Override
            public void onShotLikeError(int shotId, ErrorWrapper error) {
                message[0] = error.getFormattedMessage();
            }
        });
        StandIn.idleUntil(() -> message[0] != null);
        // Status 401 followed by the server's message and its error text, in the same form that
        // ErrorWrapperTest checks.
        assertEquals("Error 401 \u2014 You must be signed in to do this. Access_token is missing.", message[0]);
        // harbor is the object the repository returned, so these checks see any change made to it
        // while liking; after the refusal it is unliked with its old count.
        assertFalse(harbor.isLiked);
        assertEquals(likes, (int) harbor.likesCount);
    }

    /** The first page of the Popular feed, through the repository. */
    private static List<Shot> popular() {
        final List<Shot> shots = new ArrayList<>();
        final boolean[] done = {false};
        // The filters popular, all and now select the feed. The helper waits for success, and any
        // error fails the test through the AssertionError thrown in the callback.
        ShotsRepository.get().getShots(new ShotsRequestConfig().withExploreFilters("popular", "all", "now"),
                new ShotsDataSource.GetShotsCallback() {
                    @Override
                    public void onGetShotsSuccess(List<Shot> items, ShotsRequestConfig config) {
                        shots.addAll(items);
                        done[0] = true;
                    }

                    @Override
                    public void onGetShotsError(ErrorWrapper error) {
                        throw new AssertionError(error.getMessage());
                    }
                });
        StandIn.idleUntil(() -> done[0]);
        return shots;
    }
}
