/*
 * Covers the Messages tab and a single thread through real activities: the thread list with its
 * unread badges, reading and replying in MessagesActivity, the message options sheet, and going up
 * from a notification. Screens are linked by hand: the intent is taken from the shadow of the
 * activity that started it, the next activity is built from that intent, and the sheet's result is
 * fed back with receiveResult. Every test signs in through the local signIn(), which also waits
 * for the account itself. The waits use StandIn.idleUntil on list contents instead of fixed
 * delays.
 */
package privovex.rippple.features.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.StandIn;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.data.source.repositories.MessagesRepository;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.util.widget.BottomNavBarItemView;

/** The Messages tab and a thread: unread marks, reading, sending, the message options. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void threadsTabMarksUnreadThreadsUntilTheyAreRead() {
        signIn("ada@example.test", "ada-pass-1");
        // The controller is kept so Main can be paused and resumed around the thread screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.messagesEntry).performClick();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("MessageThreadsFragment").getView().findViewById(R.id.recyclerView);
        // Waits for both threads and for row 1 to be bound, since holder() reads only bound view
        // holders and gives null for any other row.
        StandIn.idleUntil(() -> threads(list).size() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        assertEquals("Team invite", threads(list).get(0).subject);
        // The first thread is unread, so both its row badge and the Messages tab badge show.
        assertEquals(View.VISIBLE, holder(list, 0).unreadBadge.getVisibility());
        assertEquals("Ben Ortiz", holder(list, 0).userName.getText().toString());
        assertEquals(View.GONE, holder(list, 1).unreadBadge.getVisibility());
        assertTrue(((BottomNavBarItemView) main.findViewById(R.id.messagesEntry)).isBadgeVisible());

        holder(list, 0).container.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The tapped row starts the thread screen for thread 402.
        assertEquals(402, opened.getIntExtra("KEY_MESSAGE_THREAD_ID", -1));
        // Main is paused while the thread screen is in front, so resume() later acts as returning
        // to it.
        controller.pause();
        MessagesActivity thread = Robolectric.buildActivity(MessagesActivity.class, opened).setup().get();
        // Waits until the first message's text shows, that is until the thread has loaded.
        StandIn.idleUntil(() -> texts(thread.getWindow().getDecorView()).contains("Want to join the rides project?"));
        controller.resume();
        // The rows are bound again after resume(), so the test waits for row 0 before reading its
        // badge.
        StandIn.idleUntil(() -> holder(list, 0) != null);
        assertEquals(View.GONE, holder(list, 0).unreadBadge.getVisibility());
        assertFalse(((BottomNavBarItemView) main.findViewById(R.id.messagesEntry)).isBadgeVisible());
    }

    @Test
    public void threadIsReadAndARepliedMessageIsSentButAnEmptyOneIsNot() {
        signIn("ada@example.test", "ada-pass-1");
        MessagesActivity thread = openThread(401);
        View window = thread.getWindow().getDecorView();
        assertEquals("Cleo Park", ((TextView) thread.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("Freelance work", ((TextView) thread.findViewById(R.id.toolbarSubtitle)).getText().toString());
        assertTrue(texts(window).contains("Hi Cleo, yes, tell me more."));
        RecyclerView list = fragment(thread).getView().findViewById(R.id.recyclerView);
        // The item count is kept so the send can be checked as adding exactly one item.
        int before = list.getAdapter().getItemCount();

        View send = thread.findViewById(R.id.sendButton);
        // A tap with an empty field must not add a message.
        send.performClick();
        // A condition that is always true gives one pass of idling, so any work from the empty
        // send runs before the checks.
        StandIn.idleUntil(() -> true);
        EditText field = thread.findViewById(R.id.messageEditText);
        assertTrue(field.isEnabled());
        field.setText("Monday works for me.");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The send is done when the list has grown by one and the field has been cleared.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == before + 1 && field.getText().length() == 0);

        // A second screen, with the app's cache dropped, reads the thread back from the API.
        MessagesRepository.get().resetFeed();
        MessagesActivity again = openThread(401);
        RecyclerView reread = fragment(again).getView().findViewById(R.id.recyclerView);
        // Reaching the new count in the freshly read list shows the message reached the service.
        StandIn.idleUntil(() -> reread.getAdapter().getItemCount() == before + 1);
        assertTrue(texts(again.getWindow().getDecorView()).contains("Monday works for me."));
    }

    @Test
    public void messageOptionsCopyTheTextAndTheMenuOpensTheUser() {
        signIn("ada@example.test", "ada-pass-1");
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class,
                MessagesActivity.getIntentForMessagesActivity(RuntimeEnvironment.getApplication(), 402)).setup();
        MessagesActivity thread = controller.get();
        RecyclerView list = fragment(thread).getView().findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        ((MessagesAdapter.MessageThreadViewHolder) list.findViewHolderForAdapterPosition(0)).bodyContainer.performClick();
        // Tapping the body starts the options sheet for a result.
        Intent sheetIntent = shadowOf(thread).getNextStartedActivity();
        controller.pause();
        BottomSheetOptionsActivity sheet = Robolectric.buildActivity(BottomSheetOptionsActivity.class, sheetIntent).setup().get();
        sheet.findViewById(R.id.copyMessageTextCellView).performClick();
        // receiveResult hands the sheet's result code and intent back to the thread, as
        // onActivityResult would; nothing else links the two activities here.
        shadowOf(thread).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        controller.resume();
        ClipboardManager clipboard = (ClipboardManager) thread.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim() drops any whitespace around the copied text before the comparison.
        assertEquals("Want to join the rides project?", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());

        shadowOf(thread).clickMenuItem(R.id.action_about_user);
        Intent profile = shadowOf(thread).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the user's id under the key "id", here 2.
        assertEquals(2, profile.getIntExtra("id", -1));
    }

    @Test
    public void upFromANotificationRebuildsTheParentScreen() {
        signIn("ada@example.test", "ada-pass-1");
        MessagesActivity thread = Robolectric.buildActivity(MessagesActivity.class,
                MessagesActivity.getNotificationIntentForMessagesActivity(RuntimeEnvironment.getApplication(), 402)).setup().get();
        // android.R.id.home is the up button in the action bar.
        shadowOf(thread).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
    }

    private static MessagesActivity openThread(int id) {
        MessagesActivity thread = Robolectric.buildActivity(MessagesActivity.class,
                MessagesActivity.getIntentForMessagesActivity(RuntimeEnvironment.getApplication(), id)).setup().get();
        // The fragment is looked up again on every pass, and the wait lasts until it has a view
        // and at least one message.
        StandIn.idleUntil(() -> fragment(thread) != null && fragment(thread).getView() != null
                && ((RecyclerView) fragment(thread).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return thread;
    }

    private static MessagesFragment fragment(MessagesActivity thread) {
        return (MessagesFragment) thread.getSupportFragmentManager().findFragmentByTag("MessagesFragment");
    }

    private static List<MessageThread> threads(RecyclerView list) {
        return ((MessageThreadsAdapter) list.getAdapter()).getItems();
    }

    private static MessageThreadsAdapter.MessageThreadViewHolder holder(RecyclerView list, int position) {
        // Gives null when the row at that position is not bound.
        return (MessageThreadsAdapter.MessageThreadViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown text views are included, each followed by a newline, walking children depth
        // first.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** StandIn.signIn, then waits for the account itself: a second sign-in in one JVM can report success first. */
    private static void signIn(String login, String password) {
        StandIn.signIn(login, password);
        // The stored username followed by "@" must begin the login, so an account left by an
        // earlier sign-in does not pass; "user" matches a login "user@host" but not
        // "username@host".
        StandIn.idleUntil(() -> UserPreferencesManager.get().getAuthenticatedUser() != null
                && login.startsWith(UserPreferencesManager.get().getAuthenticatedUser().username + "@"));
    }
}
