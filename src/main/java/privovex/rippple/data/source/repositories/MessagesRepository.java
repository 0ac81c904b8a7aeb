/*
 * Keeps an in-memory copy of message threads in front of the remote messages source: a paged feed
 * records which thread ids have been listed and when, and a map holds each thread by id. Listing
 * serves the feed from memory while it is fresh and otherwise fetches page 1 again, while paging
 * appends only ids not yet in the feed. Remote results are merged into the map before callbacks
 * run, so the list, single-thread and posting paths all read and change the same thread objects.
 */
package privovex.rippple.data.source.repositories;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.cache.CachedFeed;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.data.source.MessagesDataSource;
import privovex.rippple.data.source.remote.MessagesRemoteDataSource;
import privovex.rippple.managers.UserPreferencesManager;

public class MessagesRepository implements MessagesDataSource {

    public static final String TAG = MessagesRepository.class.getSimpleName();
    private static MessagesRepository INSTANCE = null;

    private MessagesRemoteDataSource remoteDataSource;

    /**
     * Records which thread ids have been listed, in order, plus the last page fetched and the time
     * of the last fetch; getMessageThreads judges freshness from it.
     */
    private CachedFeed cachedMessageThreadsFeed;
    /**
     * Thread objects by id, filled by the list, single-thread and post paths alike; entries stay
     * here when only the feed is reset.
     */
    private HashMap<Integer, MessageThread> cachedMessageThreads;

    /**
     * Creates the repository on the first call and returns that same instance afterwards, so every
     * caller shares one cache.
     */
    public static MessagesRepository get() {
        if (INSTANCE == null) INSTANCE = new MessagesRepository();
        return INSTANCE;
    }

    private MessagesRepository() {
        remoteDataSource = MessagesRemoteDataSource.get();

        cachedMessageThreadsFeed = new CachedFeed();
        cachedMessageThreads = new HashMap<>();
    }

    /**
     * Looks only at threads already in the cache, so it returns false before any thread has been
     * loaded.
     */
    public boolean hasUnreadMessages() {
        for (Map.Entry<Integer, MessageThread> messageThreadEntry : cachedMessageThreads.entrySet()) {
            if (messageThreadEntry.getValue().hasUnreadMessages()) return true;
        }
        return false;
    }

    public void requestForceUpdate() {
        cachedMessageThreadsFeed.requestForceUpdate();
    }

    public boolean shouldForceUpdate() {
        return cachedMessageThreadsFeed.shouldForceUpdate();
    }

    public void resetFeed() {
        cachedMessageThreadsFeed.reset();
        cachedMessageThreads.clear();
    }

    @Override
    public void createMessageThread(int recipientId, String subject, String body, CreateMessageThreadCallback callback) {

    }

    @Override
    public void getMessageThreads(GetMessageThreadsCallback callback) {
        // Served from memory only when the feed has ids, no forced update is pending and the last
        // fetch is at most an hour old; an empty but fresh feed falls through to a page-1 fetch
        // without a reset.
        if (!cachedMessageThreadsFeed.itemIds.isEmpty() && !cachedMessageThreadsFeed.shouldForceUpdate() && !isLastUpdateTooOld(cachedMessageThreadsFeed.lastUpdate)) {
            callback.onGetMessageThreadsSuccess(generateMessageThreadsList(cachedMessageThreadsFeed.itemIds));
        } else {
            if (cachedMessageThreadsFeed.shouldForceUpdate() || isLastUpdateTooOld(cachedMessageThreadsFeed.lastUpdate)) {
                // Only the feed is reset; cached threads stay in the map and are refreshed in
                // place when page 1 comes back.
                cachedMessageThreadsFeed.reset();
            }
            getMoreMessageThreads(1, callback);
        }
    }

    /**
     * Continues from the last page loaded: with lastPage 2 this requests page 3.
     */
    public void getMoreMessageThreads(GetMessageThreadsCallback callback) {
        getMoreMessageThreads(cachedMessageThreadsFeed.lastPage + 1, callback);
    }

    @Override
    public void getMoreMessageThreads(final int currentPage, final GetMessageThreadsCallback callback) {
        remoteDataSource.getMoreMessageThreads(currentPage, new GetMessageThreadsCallback() {
            @Override
            public void onGetMessageThreadsSuccess(List<MessageThread> messageThreads) {
                // One timestamp is shared by every thread in the response and by the feed, so they
                // all age out together.
                long responseTime = new Date().getTime();
                for (MessageThread messageThread : messageThreads) {
                    messageThread.lastUpdate = responseTime;
                    addOrUpdateInCache(messageThread);
                }

                // Computed before the ids are appended; done afterwards, every id would already be
                // in the feed and the result would be empty. Example: feed [5, 7], response
                // threads 7 and 9, new ids [9], feed becomes [5, 7, 9].
                List<Integer> newMessageThreadsIds = generateMessageThreadIdsList(cachedMessageThreadsFeed, messageThreads);

                cachedMessageThreadsFeed.lastPage = currentPage;
                cachedMessageThreadsFeed.lastUpdate = responseTime;
                cachedMessageThreadsFeed.itemIds.addAll(newMessageThreadsIds);

                // Only threads new to the feed are passed on, taken from the map so they are the
                // cached instances.
                callback.onGetMessageThreadsSuccess(generateMessageThreadsList(newMessageThreadsIds));
            }

            @Override
            public void onGetMessageThreadsError(ErrorWrapper error) {
                callback.onGetMessageThreadsError(error);
            }
        });
    }

    @Override
    public void getMessageThread(final int messageThreadId, final GetMessageThreadCallback callback) {
        // A cached thread is posted at once and then refreshed from the server; the fresh copy
        // arrives through onGetMessageThreadUpdate, or the caller gets an error after already
        // receiving the cached success.
        if (cachedMessageThreads.containsKey(messageThreadId)) {

            // Post cached messageThread to callback
            callback.onGetMessageThreadSuccess(cachedMessageThreads.get(messageThreadId));

            // Update cached messageThread
            remoteDataSource.getMessageThread(messageThreadId, new GetMessageThreadCallback() {
                @Override
                public void onGetMessageThreadSuccess(MessageThread messageThread) {
                    messageThread.lastUpdate = new Date().getTime();
                    addOrUpdateInCache(messageThread);

                    // Post updated versions to callback
                    callback.onGetMessageThreadUpdate(messageThread);
                }

                @Override
                public void onGetMessageThreadError(ErrorWrapper error) {
                    callback.onGetMessageThreadError(error);
                }

                @Override
                public void onGetMessageThreadUpdate(MessageThread messageThread) {
                }
            });

        } else {
            remoteDataSource.getMessageThread(messageThreadId, new GetMessageThreadCallback() {
                @Override
                public void onGetMessageThreadSuccess(MessageThread messageThread) {
                    messageThread.lastUpdate = new Date().getTime();
                    // Stored before the callback so the caller receives the map's entry, which for
                    // a new id is this same object.
                    addOrUpdateInCache(messageThread);

                    // Post cached messageThread to callback
                    callback.onGetMessageThreadSuccess(cachedMessageThreads.get(messageThreadId));
                }

                @Override
                public void onGetMessageThreadError(ErrorWrapper error) {
                    callback.onGetMessageThreadError(error);
                }

                @Override
                public void onGetMessageThreadUpdate(MessageThread messageThread) {
                }
            });
        }
    }

    @Override
    public void notifyUserViewedMessagesThread(int messageThreadId, NotifyUserViewedMessageThreadCallback callback) {
        // Changes only the cached thread's last message; ids not in the cache are ignored.
        MessageThread messageThread = cachedMessageThreads.get(messageThreadId);
        if (messageThread != null) {
            messageThread.getLastMessage().firstViewedAt = "something";
        }
    }

    @Override
    public void postMessage(final int messageThreadId, String content, final PostMessageCallback callback) {
        remoteDataSource.postMessage(messageThreadId, content, new PostMessageCallback() {
            @Override
            public void onPostMessageSuccess(Message message) {

                // The message is appended and the event tracked only when the thread is cached;
                // the caller's success callback runs either way.
                if (cachedMessageThreads.containsKey(messageThreadId)) {
                    cachedMessageThreads.get(messageThreadId).messages.add(message);

                    User recipient = cachedMessageThreads.get(messageThreadId).getUser();
                    if (recipient.id != null) {
                        AnalyticsWrapper.get().trackEvent("Message Sent",
                                new AnalyticsProperties()
                                        .put("message_id", message.id)
                                        .put("sender_id", UserPreferencesManager.get().getAuthenticatedUser().id)
                                        .put("recipient_id", recipient.id));
                    }
                }

                callback.onPostMessageSuccess(message);
            }

            @Override
            public void onPostMessageError(ErrorWrapper error) {
                callback.onPostMessageError(error);
            }
        });
    }

    /**
     * An existing entry keeps its object and takes the new data through set, so the map keeps the
     * instance earlier callers were given.
     */
    private void addOrUpdateInCache(MessageThread messageThread) {
        if (cachedMessageThreads.containsKey(messageThread.id)) {
            cachedMessageThreads.get(messageThread.id).set(messageThread);
        } else {
            cachedMessageThreads.put(messageThread.id, messageThread);
        }
    }

    private List<MessageThread> generateMessageThreadsList(List<Integer> messageThreadIds) {
        List<MessageThread> messageThreads = new ArrayList<>();
        for (Integer messageThreadId : messageThreadIds) {
            messageThreads.add(cachedMessageThreads.get(messageThreadId));
        }
        return messageThreads;
    }

    /**
     * Checks only against the feed, so two threads with the same id in one response would both be
     * kept.
     */
    private List<Integer> generateMessageThreadIdsList(CachedFeed feed, List<MessageThread> messageThreads) {
        List<Integer> messageThreadIds = new ArrayList<>();

        for (MessageThread messageThread : messageThreads) {
            if (!feed.itemIds.contains(messageThread.id)) { //Filter out messageThread already present in feed
                messageThreadIds.add(messageThread.id);
            }
        }

        return messageThreadIds;
    }

    // Cached message threads expire after one hour
    private boolean isLastUpdateTooOld(long lastUpdateDateTime) {
        // The comparison is strict: a fetch exactly 3600000 ms old still counts as fresh, one
        // millisecond later it does not.
        return new Date().getTime() - lastUpdateDateTime > 3600000L;
    }
}
