/*
 * Hands data messages to a PushNotificationsService the way Firebase delivers them, then reads
 * what the notification manager's shadow holds. One test expects every category to get its own
 * channel, a content intent to the shot, user or thread named in the data, and one reply action
 * only for comment, mention and message. Others expect a token received before sign-in to be
 * subscribed with a fixed event list, and inline replies to be posted and echoed, with empty
 * replies ignored. A reply whose push id is unknown must cancel its notification. All tests share
 * the service and manager fields and the fixed payload built by push.
 */
package privovex.rippple.features.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privovex.rippple.StandIn;
import privovex.rippple.constants.PushNotificationCategories;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.CommentsRequestConfig;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.data.source.MessagesDataSource;
import privovex.rippple.data.source.repositories.CommentsRepository;
import privovex.rippple.data.source.repositories.MessagesRepository;
import privovex.rippple.features.messages.MessagesActivity;
import privovex.rippple.features.notifications.handlers.NotificationReplyIntentService;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.shot.ShotActivity;

/** A push handed to the service as Firebase would, the token, and the reply typed into a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsServiceTest {

    /**
     * JUnit creates a new instance per test method, so each test gets a fresh service. The manager
     * is the application's system service, whose shadow collects what the service posts.
     */
    private final PushNotificationsService service = Robolectric.buildService(PushNotificationsService.class).create().get();
    private final NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    @Test
    public void eachCategoryBecomesANotificationOnItsChannelThatOpensItsScreen() {
        StandIn.pointApp();
        // Eight categories are pushed, and the wait needs exactly eight notifications, so two
        // categories sharing one notification id would never satisfy it.
        String[] categories = {
                PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_COMMENT, PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_COMMENT_LIKE,
                PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_FOLLOW, PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_LIKE,
                PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_MENTION, PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_MESSAGE,
                PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_REBOUND, PushNotificationCategories.PUSH_NOTIFICATION_CATEGORY_BUCKETING};
        for (String category : categories) push(category);
        StandIn.idleUntil(() -> shadowOf(manager).getAllNotifications().size() == categories.length);

        List<String> seen = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The channel id is compared below with the plain category names and later with the
            // constants, so each constant must equal its channel id.
            String category = n.getChannelId();
            seen.add(category);
            assertNotNull(manager.getNotificationChannel(category));
            // getSavedIntent returns the intent wrapped in the content PendingIntent, so its
            // component and extras can be checked.
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            if (category.equals("message")) {
                assertEquals(MessagesActivity.class.getName(), opens.getComponent().getClassName());
                // The thread id comes from the message_thread_id string in the payload, parsed to
                // an int; the user and shot ids below come likewise from user_id and shot_id.
                assertEquals(401, opens.getIntExtra("KEY_MESSAGE_THREAD_ID", 0));
                // The title joins the payload's user_name and message_thread_subject with " - ".
                assertEquals("Ben Reed - Freelance work", n.extras.getString(Notification.EXTRA_TITLE));
            } else if (category.equals("follow")) {
                assertEquals(UserActivity.class.getName(), opens.getComponent().getClassName());
                assertEquals(2, opens.getIntExtra("id", 0));
            } else {
                assertEquals(ShotActivity.class.getName(), opens.getComponent().getClassName());
                assertEquals(101, opens.getIntExtra("shotId", 0));
            }
            // Comment, mention and message must each carry exactly one action, and every other
            // category must not. The category is passed as the assertion message so a failure
            // names it.
            boolean answerable = category.equals("comment") || category.equals("mention") || category.equals("message");
            assertEquals(category, answerable, n.actions != null && n.actions.length == 1);
        }
        // With eight notifications and eight distinct categories, this also proves that no two
        // notifications share a channel.
        assertTrue(seen.containsAll(java.util.Arrays.asList(categories)));
    }

    @Test
    public void aNewTokenIsStoredAndSubscribedWithAtSignIn() {
        // The token arrives while nobody is signed in; the subscription is expected only after
        // sign-in, with exactly these six events in this order and bucketing absent.
        service.onNewToken("device-token-new");
        StandIn.signIn("ada@example.test", "ada-pass-1");
        StandIn.idleUntil(() -> StandIn.subscription("device-token-new") != null);
        assertTrue(StandIn.subscription("device-token-new").contains("\"events\":[\"comment\",\"follow\",\"like\",\"mention\",\"message\",\"rebound\"]"));
    }

    @Test
    public void aReplyFromTheNotificationIsPostedAndShownAndAnEmptyOneIsNot() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        push("comment");
        push("message");
        StandIn.idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 2);

        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The expected reply text is chosen per channel so the later checks can tell which
            // reply reached which notification.
            String text = n.getChannelId().equals("comment") ? "Thanks, Ben!" : "Yes, next month works.";
            // Copies the saved intent so the results added below do not change the intent held by
            // the PendingIntent shadow.
            Intent reply = new Intent(shadowOf(n.actions[0].actionIntent).getSavedIntent());
            // Nothing typed: the reply intent carries no results.
            Robolectric.buildIntentService(NotificationReplyIntentService.class, new Intent(reply)).create().handleIntent();
            // The text is stored under the action's own RemoteInput result key and attached with
            // RemoteInput.addResultsToIntent, as the system delivers an inline reply.
            Bundle typed = new Bundle();
            typed.putCharSequence(n.actions[0].getRemoteInputs()[0].getResultKey(), text);
            RemoteInput.addResultsToIntent(n.actions[0].getRemoteInputs(), reply, typed);
            Robolectric.buildIntentService(NotificationReplyIntentService.class, reply).create().handleIntent();
        }
        // A handled reply re-posts the notification with a reply history, so waiting until all of
        // them have one covers both channels.
        StandIn.idleUntil(() -> shadowOf(manager).getAllNotifications().stream()
                .allMatch(n -> n.extras.getCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY) != null));
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Only entry 0 of the history is checked; the count checks below show that the empty
            // run added nothing.
            assertEquals(n.getChannelId().equals("comment") ? "Thanks, Ben!" : "Yes, next month works.",
                    n.extras.getCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY)[0].toString());
        }

        List<String> comments = new ArrayList<>();
        // Cleared so the list read below reflects the comments after the reply rather than an
        // earlier load.
        CommentsRepository.get().clearComments();
        CommentsRepository.get().getComments(new CommentsRequestConfig(101), new CommentsDataSource.GetCommentsCallback() {
            @Override
            public void onGetCommentsSuccess(List<Comment> list) {
                for (Comment c : list) comments.add(c.body);
            }

            @Override
            public void onGetCommentsError(ErrorWrapper errorWrapper) {
                // An error is turned into an AssertionError thrown from the callback, failing the
                // test.
                throw new AssertionError(errorWrapper.getMessage());
            }
        });
        List<String> messages = new ArrayList<>();
        MessagesRepository.get().getMessageThread(401, new MessagesDataSource.GetMessageThreadCallback() {
            @Override
            public void onGetMessageThreadSuccess(MessageThread thread) {
                for (Message m : thread.messages) messages.add(m.body);
            }

            @Override
            public void onGetMessageThreadUpdate(MessageThread thread) {
            }

            @Override
            public void onGetMessageThreadError(ErrorWrapper errorWrapper) {
                throw new AssertionError(errorWrapper.getMessage());
            }
        });
        StandIn.idleUntil(() -> !comments.isEmpty() && !messages.isEmpty());
        // Exactly one matching comment and one matching message: the empty run added none and the
        // typed run added one each. Comments only need to contain the text, while message bodies
        // must equal it.
        assertEquals(1, comments.stream().filter(body -> body.contains("Thanks, Ben!")).count());
        assertEquals(1, messages.stream().filter("Yes, next month works."::equals).count());
    }

    /** The user replies inline to a notification whose push is no longer stored: the notification is cancelled. */
    @Test
    public void aReplyToAPushNoLongerStoredCancelsTheNotification() {
        StandIn.signIn("ada@example.test", "ada-pass-1");
        push("comment");
        StandIn.idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        // 987654 replaces the push id with one the service holds no push for.
        Intent reply = new Intent(shadowOf(n.actions[0].actionIntent).getSavedIntent()).putExtra("KEY_PUSH_NOTIFICATION_ID", 987654);
        Bundle typed = new Bundle();
        typed.putCharSequence(n.actions[0].getRemoteInputs()[0].getResultKey(), "Thanks, Ben!");
        RemoteInput.addResultsToIntent(n.actions[0].getRemoteInputs(), reply, typed);
        Robolectric.buildIntentService(NotificationReplyIntentService.class, reply).create().handleIntent();
        // No wait comes before this check, so the cancel must happen during handleIntent itself.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** Hands the service a data message of this category, about ben (2), shot 101, comment 501 and thread 401. */
    private void push(String category) {
        // Every category gets the same full payload, so whichever fields a handler reads are
        // present; the values are strings because RemoteMessage data is a string map.
        Map<String, String> data = new HashMap<>();
        data.put("category", category);
        data.put("body", "Hello");
        data.put("user_id", "2");
        data.put("user_name", "Ben Reed");
        data.put("comment_user_name", "Ben Reed");
        data.put("shot_id", "101");
        data.put("shot_title", "Harbor poster");
        data.put("comment_id", "501");
        data.put("message_thread_id", "401");
        data.put("message_thread_subject", "Freelance work");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }
}
