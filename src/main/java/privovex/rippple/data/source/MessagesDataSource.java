/*
 * Declares asynchronous operations on message threads: listing and paging threads, starting a
 * thread with a recipient, fetching one thread, posting into it, and marking it as viewed. Each
 * call returns void and reports through a callback interface instead of a return value.
 */
package privovex.rippple.data.source;

import java.util.List;

import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.messages.MessageThread;

public interface MessagesDataSource {

    interface GetMessageThreadsCallback {
        void onGetMessageThreadsSuccess(List<MessageThread> messageThreads);

        void onGetMessageThreadsError(ErrorWrapper errorWrapper);
    }

    /**
     * Success carries no thread. A caller that wants to see the new thread needs another fetch,
     * such as getMessageThreads.
     */
    interface CreateMessageThreadCallback {
        void onCreateMessageThreadSuccess();

        void onCreateMessageThreadError(ErrorWrapper errorWrapper);
    }

    /**
     * Besides success and error, this callback has onGetMessageThreadUpdate, so one
     * getMessageThread request can report a thread more than once.
     */
    interface GetMessageThreadCallback {
        void onGetMessageThreadSuccess(MessageThread messageThread);

        void onGetMessageThreadUpdate(MessageThread messageThread);

        void onGetMessageThreadError(ErrorWrapper errorWrapper);
    }

    interface PostMessageCallback {
        void onPostMessageSuccess(Message message);

        void onPostMessageError(ErrorWrapper errorWrapper);
    }

    /**
     * On success, the viewed thread is handed back to the listener.
     */
    interface NotifyUserViewedMessageThreadCallback {
        void onNotifyUserViewedMessageThreadSuccess(MessageThread messageThread);

        void onNotifyUserViewedMessageThreadError(ErrorWrapper errorWrapper);
    }

    void getMessageThreads(GetMessageThreadsCallback getMessageThreadsCallback);

    void getMoreMessageThreads(int page, GetMessageThreadsCallback getMessageThreadsCallback);

    /**
     * recipient_id names the user the thread is started with. subject and body are the content
     * sent with it.
     */
    void createMessageThread(int recipient_id, String subject, String body,
                             CreateMessageThreadCallback createMessageThreadCallback);

    void notifyUserViewedMessagesThread(int id, NotifyUserViewedMessageThreadCallback
            notifyUserViewedMessageThreadCallback);

    void getMessageThread(int id, GetMessageThreadCallback getMessageThreadCallback);

    void postMessage(int threadId, String body, PostMessageCallback postMessageCallback);
}
