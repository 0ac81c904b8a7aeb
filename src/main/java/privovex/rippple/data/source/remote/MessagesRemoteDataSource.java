/*
 * Fetches message threads and single threads, and posts messages, through the shared Retrofit
 * client. Each result arrives asynchronously and is turned into a call on the matching data-source
 * callback. Every request reads the current access token from the user preferences manager at call
 * time and is enqueued, so the method returns before the result arrives. A response counts as
 * success only when it is 2xx with a non-null body. Any other response, or a transport failure,
 * becomes an ErrorWrapper tagged with the request name.
 */
package privovex.rippple.data.source.remote;

import java.util.List;

import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.api.RestClientProvider;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.data.source.MessagesDataSource;
import privovex.rippple.managers.UserPreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagesRemoteDataSource implements MessagesDataSource {

    /**
     * Created by get() on first use; every later call returns this same instance.
     */
    private static MessagesRemoteDataSource INSTANCE;

    public static final String TAG = MessagesRemoteDataSource.class.getSimpleName();

    /**
     * Captured once in the constructor, but the token is read through it on every request, so a
     * token saved after construction is still sent.
     */
    private UserPreferencesManager userPreferencesManager;

    public static MessagesRemoteDataSource get() {
        if (INSTANCE == null) INSTANCE = new MessagesRemoteDataSource();
        return INSTANCE;
    }

    private MessagesRemoteDataSource() {
        userPreferencesManager = UserPreferencesManager.get();
    }

    @Override
    public void getMoreMessageThreads(int page, final GetMessageThreadsCallback callback) {
        // Requests one page of threads sized by ITEMS_PER_PAGE; the page number is passed through
        // unchanged, so the caller keeps track of which page comes next.
        RestClientProvider.getApiRetrofitClient().getMessageThreads(userPreferencesManager.getAccessToken(), page, GlobalVars.ITEMS_PER_PAGE).enqueue(new Callback<List<MessageThread>>() {
            @Override
            public void onResponse(Call<List<MessageThread>> call, Response<List<MessageThread>> response) {
                // A 2xx response with no body would otherwise hand null to the success callback,
                // so it goes down the error path with the response attached.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetMessageThreadsSuccess(response.body());
                } else {
                    callback.onGetMessageThreadsError(new ErrorWrapper(response, "getMoreMessageThreads"));
                }
            }

            @Override
            public void onFailure(Call<List<MessageThread>> call, Throwable t) {
                // Reached for network or conversion failures where no HTTP response exists, so the
                // wrapper is built from the throwable instead.
                callback.onGetMessageThreadsError(new ErrorWrapper(t, "getMoreMessageThreads"));
            }
        });
    }

    @Override
    public void getMessageThreads(GetMessageThreadsCallback callback) {

    }

    @Override
    public void getMessageThread(int messageThreadId, final GetMessageThreadCallback callback) {
        // Argument order differs from the paged call: the thread id comes first and the access
        // token second.
        RestClientProvider.getApiRetrofitClient().getMessageThread(messageThreadId, userPreferencesManager.getAccessToken()).enqueue(new Callback<MessageThread>() {
            @Override
            public void onResponse(Call<MessageThread> call, Response<MessageThread> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetMessageThreadSuccess(response.body());
                } else {
                    callback.onGetMessageThreadError(new ErrorWrapper(response, "getMessageThread"));
                }
            }

            @Override
            public void onFailure(Call<MessageThread> call, Throwable t) {
                callback.onGetMessageThreadError(new ErrorWrapper(t, "getMessageThread"));
            }
        });
    }

    @Override
    public void notifyUserViewedMessagesThread(int messageThreadId, NotifyUserViewedMessageThreadCallback callback) {

    }

    @Override
    public void postMessage(int messageThreadId, String text, final PostMessageCallback callback) {
        // Sends the text as given; the success callback receives the Message the server returns,
        // not one built locally.
        RestClientProvider.getApiRetrofitClient().postMessage(messageThreadId, text, userPreferencesManager.getAccessToken()).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onPostMessageSuccess(response.body());
                } else {
                    callback.onPostMessageError(new ErrorWrapper(response, "postMessage"));
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                callback.onPostMessageError(new ErrorWrapper(t, "postMessage"));
            }
        });
    }

    @Override
    public void createMessageThread(int userId, String body, String text, CreateMessageThreadCallback callback) {

    }
}
