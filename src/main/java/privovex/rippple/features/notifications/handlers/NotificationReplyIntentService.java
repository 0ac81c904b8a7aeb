/*
 * Turns text typed into a notification's inline reply field into a posted shot comment or a direct
 * message. createReplyMessageIntent packs the shown notification's id and the stored push
 * notification's id into an intent. onHandleIntent unpacks them along with the reply text and
 * passes everything to handleActionComment. That method loads the push notification from
 * PushNotificationsRepository, takes the builder cached in GlobalNotificationBuilder or rebuilds
 * one through PushNotificationsService, and picks postComment or postMessage by category. Both
 * post methods re-notify under the same id, with the reply (or the reply plus an error line) as
 * remote input history.
 */
package privovex.rippple.features.notifications.handlers;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import privovex.rippple.DribbbleApp;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.notifications.PushNotification;
import privovex.rippple.data.source.CommentsDataSource;
import privovex.rippple.data.source.MessagesDataSource;
import privovex.rippple.data.source.repositories.CommentsRepository;
import privovex.rippple.data.source.repositories.MessagesRepository;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.features.notifications.PushNotificationsService;
import privovex.rippple.features.notifications.helpers.GlobalNotificationBuilder;
import privovex.rippple.util.DBLog;

public class NotificationReplyIntentService extends IntentService {

    private static final String TAG = NotificationReplyIntentService.class.getSimpleName();

    /**
     * The action string and both extra keys must match the ones onHandleIntent reads back. The
     * Android id selects which shown notification gets updated or cancelled; the push id is the
     * lookup key into PushNotificationsRepository.
     */
    public static Intent createReplyMessageIntent(Context context, int androidNotificationId,
                                                  int pushNotificationId) {
        final Intent actionIntent = new Intent(context, NotificationReplyIntentService.class);
        actionIntent.setAction("privovex.rippple.features.notifications.ACTION_REPLY");
        actionIntent.putExtra("KEY_NOTIFICATION_ID", androidNotificationId);
        actionIntent.putExtra("KEY_PUSH_NOTIFICATION_ID", pushNotificationId);
        return actionIntent;
    }

    /**
     * IntentService needs a public no-argument constructor so the system can create it; the name
     * given here names its worker thread.
     */
    public NotificationReplyIntentService() {
        super(NotificationReplyIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DBLog.d(TAG, "onHandleIntent(): " + intent);
        // Intents that are null or carry another action are ignored, so nothing is posted for
        // them.
        if (intent != null && "privovex.rippple.features.notifications.ACTION_REPLY".equals(intent.getAction())) {
            // A missing notification id falls back to 0 and a missing push id falls back to -1;
            // both defaults are passed on unchanged.
            int androidNotificationId = intent.getIntExtra("KEY_NOTIFICATION_ID", 0);
            int pushNotificationId = intent.getIntExtra("KEY_PUSH_NOTIFICATION_ID", -1);

            // The reply may be null when the intent carries no remote input, and
            // handleActionComment then does nothing.
            final CharSequence replyMessage = PushNotificationsService.getReplyMessage(intent);
            handleActionComment(replyMessage, androidNotificationId, pushNotificationId);
        }
    }

    /**
     * Posts the text replied from the notification as a shot comment or a message,
     * depending on the push notification's category.
     */
    private void handleActionComment(final CharSequence inputMessage, int androidNotificationId, int pushNotificationId) {
        DBLog.d(TAG, "handleActionComment(): " + inputMessage);
        // With no text there is nothing to post, so the notification is left exactly as it was.
        if (inputMessage != null) {

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(getApplicationContext());

            NotificationCompat.Builder notificationCompatBuilder =
                    GlobalNotificationBuilder.getNotificationCompatBuilderInstance(
                            androidNotificationId);
            // The record is fetched before the builder check, so a missing record exits early
            // before any notification is rebuilt.
            PushNotification pushNotification = PushNotificationsRepository.get()
                    .getPushNotification(pushNotificationId);
            // Without the record there is no shot or thread to post to, so the user is told to
            // retry in the app and the notification is removed.
            if (pushNotification == null) {
                Toast.makeText(DribbbleApp.getAppContext(),
                        "Couldn't send comment. Please try again from the app.", Toast.LENGTH_LONG).show();
                notificationManager.cancel(androidNotificationId);
                return;
            }
            // The builder cache is only in memory and is empty after the process restarts, so the
            // builder is rebuilt from the stored push data.
            if (notificationCompatBuilder == null) {
                DBLog.d(TAG, "recreating notification " + inputMessage);
                // Recreate builder if it is no longer cached
                notificationCompatBuilder = PushNotificationsService.createNotification(pushNotification);
            }
            // pushNotification cannot be null at this point, so this branch runs only when
            // createNotification also returned no builder.
            if (notificationCompatBuilder == null || pushNotification == null) {
                notificationManager.cancel(androidNotificationId);
            } else {
                // "comment" and "mention" post to the shot and "message" posts to the thread; any
                // other category posts nothing and leaves the notification untouched.
                if (pushNotification.getCategory().equals("comment")
                        || pushNotification.getCategory().equals("mention")) {
                    postComment(notificationCompatBuilder, notificationManager, pushNotification.getShotId(),
                            androidNotificationId, inputMessage);
                } else if (pushNotification.getCategory().equals("message")) {
                    postMessage(notificationCompatBuilder, notificationManager, pushNotification.getMessageThreadId(),
                            androidNotificationId, inputMessage);
                }
            }

        }

    }

    /**
     * The same builder is reused so the re-posted notification keeps its content and only gains
     * the reply history line; notifying with the same id replaces it in place.
     */
    private void postMessage(final NotificationCompat.Builder notificationCompatBuilder, final NotificationManagerCompat notificationManagerCompat, int threadId,
                             final int androidNotificationId, final CharSequence inputMessage) {
        MessagesRepository.get().postMessage(threadId, inputMessage.toString(), new MessagesDataSource.PostMessageCallback() {
            @Override
            public void onPostMessageSuccess(Message message) {
                Notification repliedNotification =
                        notificationCompatBuilder.setRemoteInputHistory(
                                new CharSequence[]{inputMessage})
                                .build();

                notificationManagerCompat.notify(
                        androidNotificationId,
                        repliedNotification);
            }

            @Override
            public void onPostMessageError(ErrorWrapper message) {
                // On failure the typed text is still shown, followed by a newline and a failure
                // note, so the user can see which reply was lost.
                Notification repliedNotification =
                        notificationCompatBuilder.setRemoteInputHistory(
                                new CharSequence[]{inputMessage + "\nUnable to send message \u2014 Try again."})
                                .build();

                notificationManagerCompat.notify(
                        androidNotificationId,
                        repliedNotification);
            }
        });
    }

    /**
     * Mirrors postMessage but posts to a shot's comments; the success and error callbacks update
     * the notification the same way.
     */
    private void postComment(final NotificationCompat.Builder notificationCompatBuilder, final NotificationManagerCompat notificationManagerCompat, int shotId,
                             final int androidNotificationId, final CharSequence inputComment) {
        CommentsRepository.get().postComment(shotId, inputComment.toString(), new CommentsDataSource.PostCommentCallback() {
            @Override
            public void onCommentPostSuccess(Comment comment) {
                Notification repliedNotification =
                        notificationCompatBuilder.setRemoteInputHistory(
                                new CharSequence[]{inputComment})
                                .build();

                notificationManagerCompat.notify(
                        androidNotificationId,
                        repliedNotification);
            }

            @Override
            public void onCommentPostError(ErrorWrapper message) {
                // The failure note follows the reply text after a newline, as in the message error
                // case.
                Notification repliedNotification =
                        notificationCompatBuilder.setRemoteInputHistory(
                                new CharSequence[]{inputComment + "\nUnable to send comment \u2014 Try again."})
                                .build();

                notificationManagerCompat.notify(
                        androidNotificationId,
                        repliedNotification);
            }
        });
    }
}
