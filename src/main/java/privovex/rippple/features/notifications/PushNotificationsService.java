/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging and turns each data
 * message into a system notification. onMessageReceived wraps the data map in a PushNotification,
 * stores it in PushNotificationsRepository, builds the notification, then asks either the messages
 * list or the activity feed to refresh. Building runs initNotificationBuilder,
 * createPendingIntent, an optional Reply action from createQuickReplyAction, and finally
 * loadUserPicture, which posts the notification only after the sender's avatar has loaded or
 * failed. One id from PushNotificationID ties together the builder kept in
 * GlobalNotificationBuilder, the pending intents' request codes, the extra handed to the opened
 * screen and the id used to post. Static helpers read typed reply text from an intent and clear
 * every posted notification along with the stored list.
 */
package privovex.rippple.features.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import privovex.rippple.DribbbleApp;
import privovex.rippple.MainActivity;
import privovex.rippple.R;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.notifications.NotificationChannelConfig;
import privovex.rippple.data.models.notifications.PushNotification;
import privovex.rippple.data.models.notifications.PushNotificationsConfig;
import privovex.rippple.data.source.PushNotificationsDataSource;
import privovex.rippple.data.source.repositories.ActivityRepository;
import privovex.rippple.data.source.repositories.MessagesRepository;
import privovex.rippple.data.source.repositories.PushNotificationsRepository;
import privovex.rippple.features.messages.MessagesActivity;
import privovex.rippple.features.notifications.handlers.NotificationReplyIntentService;
import privovex.rippple.features.notifications.helpers.GlobalNotificationBuilder;
import privovex.rippple.features.notifications.helpers.PushNotificationID;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.features.shot.ShotActivity;
import privovex.rippple.util.DBLog;
import privovex.rippple.util.images.GlideRequestOptions;

/**
 * Most methods are static and reach system services through the application context, so they also
 * work when called without a service instance, as createNotification is public.
 */
public class PushNotificationsService extends FirebaseMessagingService {
    private final static String TAG = PushNotificationsService.class.getSimpleName();

    public static final String ACTION_REPLY = "privovex.rippple.features.notifications.ACTION_REPLY";
    /**
     * Key linking the RemoteInput built in createQuickReplyAction to the lookup in
     * getReplyMessage; both sides must use the same key or the reply text comes back null.
     */
    private static final String KEY_TEXT_REPLY = "key_text_reply";

    /**
     * Android needs this no-argument constructor to instantiate the service.
     */
    public PushNotificationsService() {
    }

    /**
     * Called when the messaging token is issued or rotated; the token goes to the repository, and
     * both callbacks only log, so a failed update is not retried here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        DBLog.d("PushNotifsSubscription", "PushNotificationsService: onNewToken");
        PushNotificationsRepository.get().updateToken(token, new PushNotificationsDataSource.UpdatePushNotificationsSubscriptionCallback() {
            @Override
            public void onUpdatePushNotificationsSubscriptionSuccess(PushNotificationsConfig subscriptionConfig) {
                DBLog.d("PushNotifsSubscription", "PushNotificationsService: Updated token.");
            }

            @Override
            public void onUpdatePushNotificationsSubscriptionError(ErrorWrapper error, PushNotificationsConfig subscriptionConfig) {
                DBLog.d("PushNotifsSubscription", "PushNotificationsService: Update token failed!");
            }
        });
    }

    /**
     * Messages whose data map is null or empty only produce a log line, so a payload without data
     * fields creates no notification here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DBLog.d(TAG, remoteMessage.getFrom());
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                DBLog.d(TAG, "onMessageReceived: " + entry.getKey() + " - " + entry.getValue());
            }

            // The repository keeps the notification before it is shown, and createNotification
            // returns before anything is posted because posting waits on the avatar load.
            PushNotification pushNotification = new PushNotification(remoteMessage.getData());
            PushNotificationsRepository.get().addPushNotification(pushNotification);
            createNotification(pushNotification);

            // The two checks below are exact opposites: category "message" refreshes messages, and
            // any other category, e.g. "like" or "follow", refreshes the activity feed; each sends
            // a local broadcast to in-process receivers and forces the matching repository to
            // reload.
            if (!"message".equals(pushNotification.getCategory())) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("privovex.rippple.INTENT_ACTION_REFRESH_ACTIVITY_FEED"));
                ActivityRepository.get().requestForceUpdate();
            }

            if ("message".equals(pushNotification.getCategory())) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("privovex.rippple.INTENT_ACTION_REFRESH_MESSAGES"));
                MessagesRepository.get().requestForceUpdate();
            }
        } else {
            DBLog.d(TAG, "onMessageReceived: remoteMessage.getData() is null");
        }
    }

    /**
     * Returns null and shows nothing when the notification or the NotificationManager is null,
     * though a fresh id is still drawn; otherwise returns the configured builder, which is also
     * stored in GlobalNotificationBuilder under that id and is built and posted later by
     * loadUserPicture.
     */
    public static NotificationCompat.Builder createNotification(PushNotification notification) {
        NotificationManager notificationManager = (NotificationManager) DribbbleApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Get unique id for the notification
        final int mNotificationId = PushNotificationID.getID();

        NotificationCompat.Builder notificationBuilder = null;
        if (notification != null && notificationManager != null) {

            // Initialise the notification builder
            notificationBuilder = initNotificationBuilder(mNotificationId, notification, notificationManager);

            // Create the PendingIntent depending on the notification category
            PendingIntent pendingIntent = createPendingIntent(notification, mNotificationId);

            // Apply appropriate properties depending on PushNotification type
            notificationBuilder.setSmallIcon(notification.getIconResId())
                    .setColor(ContextCompat.getColor(DribbbleApp.getAppContext(), R.color.pink))
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getNotificationMessage())
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notification.getNotificationMessage()))
                    .setLights(ContextCompat.getColor(DribbbleApp.getAppContext(), R.color.pink), 300, 100)
                    .setAutoCancel(true);

            // Reply is offered only for comment, mention and message; the content intent is passed
            // in so platforms without inline reply fall back to opening the same screen.
            if (notification.getCategory().equals("comment")
                    || notification.getCategory().equals("mention")
                    || notification.getCategory().equals("message")) {
                notificationBuilder.addAction(createQuickReplyAction(notification, pendingIntent, mNotificationId));
            }

            // Must stay last: the builder is built and posted inside the image callbacks, so
            // settings made after this call may or may not reach the shown notification.
            loadUserPicture(notification, notificationManager, notificationBuilder, mNotificationId);
        }
        return notificationBuilder;
    }

    /**
     * Takes channel and priority from the per-category NotificationChannelConfig, then records the
     * builder under its notification id so it can be looked up again by that id.
     */
    private static NotificationCompat.Builder initNotificationBuilder(int mNotificationId, PushNotification notification, NotificationManager notificationManager) {
        NotificationCompat.Builder notificationBuilder;
        NotificationChannelConfig notificationChannelConfig = NotificationChannelsManager.get().getNotificationChannelConfigFor(notification.getCategory());
        // The test is strictly greater than O, so API 26 itself takes the else branch; from 27 up
        // the channel registered with the system supplies the id and the importance used as
        // priority.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // Use the chosen notification channel
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(
                    notificationChannelConfig.channelId
            );

            notificationBuilder = new NotificationCompat.Builder(DribbbleApp.getAppContext(), notificationChannel.getId());
            notificationBuilder.setPriority(notificationChannel.getImportance());
        } else {
            // The channel id is passed through but only honoured by the platform from O on; on
            // older versions the configured priority is what ranks the notification.
            notificationBuilder = new NotificationCompat.Builder(DribbbleApp.getAppContext(), notificationChannelConfig.channelId);
            notificationBuilder.setPriority(notificationChannelConfig.priority);
        }
        // Put the builder instance in the global notification builder instance map
        GlobalNotificationBuilder.putNotificationCompatBuilderInstance(mNotificationId, notificationBuilder);

        return notificationBuilder;
    }

    /**
     * Maps category to screen: message opens the thread; comment, comment_like and mention open
     * the shot at the comment; like, rebound and bucketing open the shot; follow opens the user;
     * anything else opens MainActivity. Each intent carries the id as KEY_NOTIFICATION_ID, and the
     * id is also the request code, so pending intents of different notifications stay distinct
     * instead of FLAG_UPDATE_CURRENT overwriting one with another's extras.
     */
    private static PendingIntent createPendingIntent(PushNotification notification, int notificationID) {
        PendingIntent pendingIntent;
        switch (notification.getCategory()) {
            case "message":
                Intent messageNotificationIntent = MessagesActivity.getNotificationIntentForMessagesActivity(DribbbleApp.getAppContext(), notification.getMessageThreadId());
                messageNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        messageNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "comment":
                Intent commentNotificationIntent = ShotActivity.getNotificationIntentForShotActivityForComment(DribbbleApp.getAppContext(), notification.getShotId(), notification.getCommentId());
                commentNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        commentNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "like":
                Intent likeNotificationIntent = ShotActivity.getNotificationIntentForShotActivity(DribbbleApp.getAppContext(), notification.getShotId());
                likeNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        likeNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "rebound":
                Intent reboundNotificationIntent = ShotActivity.getNotificationIntentForShotActivity(DribbbleApp.getAppContext(), notification.getShotId());
                reboundNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        reboundNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "bucketing":
                Intent bucketingNotificationIntent = ShotActivity.getNotificationIntentForShotActivity(DribbbleApp.getAppContext(), notification.getShotId());
                bucketingNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        bucketingNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "follow":
                Intent followNotificationIntent = UserActivity.getNotificationIntentForUserActivity(DribbbleApp.getAppContext(), notification.getUserId());
                followNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        followNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "comment_like":
                Intent commentLikeNotificationIntent = ShotActivity.getNotificationIntentForShotActivityForComment(DribbbleApp.getAppContext(), notification.getShotId(), notification.getCommentId());
                commentLikeNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        commentLikeNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "mention":
                Intent mentionNotificationIntent = ShotActivity.getNotificationIntentForShotActivityForComment(DribbbleApp.getAppContext(), notification.getShotId(), notification.getCommentId());
                mentionNotificationIntent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(),
                        notificationID,
                        mentionNotificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            default:
                Intent intent = new Intent(DribbbleApp.getAppContext(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK discards any existing task of the app, so MainActivity
                // starts as the only screen in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("KEY_NOTIFICATION_ID", notificationID);
                pendingIntent = PendingIntent.getActivity(DribbbleApp.getAppContext(), notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        return pendingIntent;
    }

    /**
     * Builds the Reply action around a free-text RemoteInput stored under KEY_TEXT_REPLY.
     */
    private static NotificationCompat.Action createQuickReplyAction(PushNotification notification, PendingIntent pendingIntent, int mNotificationId) {
        RemoteInput remoteInput = new RemoteInput.Builder(KEY_TEXT_REPLY)
                .setLabel("Write a reply...")
                .build();
        // From N (API 24) the action starts NotificationReplyIntentService with the notification
        // id and the push notification's own id, so the reply is handled without opening a screen;
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code. Below N
        // the content intent is kept, so Reply opens the same screen as tapping the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = NotificationReplyIntentService.createReplyMessageIntent(DribbbleApp.getAppContext(), mNotificationId, notification.getId());
            pendingIntent = PendingIntent.getService(DribbbleApp.getAppContext(), mNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return new NotificationCompat.Action.Builder(R.drawable.ic_reply_gray_24dp, "Reply", pendingIntent)
                .addRemoteInput(remoteInput)
                .build();
    }

    private static void loadUserPicture(
            PushNotification notification,
            NotificationManager notificationManager,
            NotificationCompat.Builder notificationBuilder,
            int mNotificationId
    ) {
        // Glide's into must be called on the main thread while onMessageReceived runs on a
        // background thread, hence the post to the main looper. Success sets the avatar as the
        // large icon before building; failure builds without it, so the notification is posted
        // either way.
        new Handler(Looper.getMainLooper()).post(() ->
                Glide.with(DribbbleApp.getAppContext())
                        .asBitmap()
                        .apply(GlideRequestOptions.getUserThumbnailRequestOptions())
                        .load(notification.getUserAvatarUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                notificationBuilder.setLargeIcon(resource);
                                publishNotification(notificationManager, notificationBuilder.build(), mNotificationId);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                publishNotification(notificationManager, notificationBuilder.build(), mNotificationId);
                            }
                        }));
    }

    /**
     * Posting with an id that is already shown replaces that notification rather than adding a
     * second one.
     */
    public static void publishNotification(NotificationManager notificationManager, Notification notification, int mNotificationId) {
        notificationManager.notify(mNotificationId, notification);
    }

    /**
     * Returns the text typed into the Reply field, or null when the intent carries no RemoteInput
     * results.
     */
    public static CharSequence getReplyMessage(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence(KEY_TEXT_REPLY);
        }
        return null;
    }

    /**
     * Removes every notification this app has posted and then clears the stored list; if the
     * NotificationManager cannot be obtained neither step runs, so the two stay in step.
     */
    public static void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) DribbbleApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
            PushNotificationsRepository.get().clearAllPushNotifications();
        }
    }
}
