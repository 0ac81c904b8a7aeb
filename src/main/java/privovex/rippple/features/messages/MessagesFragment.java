/*
 * Shows one message thread and sends replies to it. onCreate reads the thread id argument,
 * onActivityCreated builds the list, pull-to-refresh and reply box, onResume restores the
 * per-thread draft and loads the thread when the list is empty, and onPause saves the draft.
 * Between onStart and onStop a local broadcast receiver reloads the thread. Repository callbacks
 * fill the adapter, toggle loading, empty and error states and set the title, each checking
 * isAdded and the activity before touching views. Tapping a message opens an options sheet; the
 * avatar and menu item open the other user's profile.
 */
package privovex.rippple.features.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import privovex.rippple.DribbbleApp;
import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.analytics.models.AnalyticsProperties;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.messages.Message;
import privovex.rippple.data.models.messages.MessageThread;
import privovex.rippple.data.source.MessagesDataSource;
import privovex.rippple.data.source.repositories.MessagesRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.details.BottomSheetOptionsActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.managers.IntentHelper;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.KeyboardUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.MessageEntryView;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

public class MessagesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        NetworkErrorView.OnNetworkErrorClickListener,
        MessagesDataSource.GetMessageThreadCallback,
        MessagesAdapter.OnMessageClickListener,
        MessageEntryView.OnSendButtonClickListener,
        MessagesDataSource.PostMessageCallback,
        MessagesDataSource.NotifyUserViewedMessageThreadCallback {

    /**
     * The id travels in the arguments so it survives fragment recreation; onCreate reads it back.
     */
    public static MessagesFragment newInstance(int messageThreadId) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_MESSAGE_THREAD_ID", messageThreadId);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.messagesContainer)
    protected ViewGroup container;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.progress)
    protected ProgressBar progressBar;
    @BindView(R.id.swipe_container)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nestedCoordinatorLayout)
    protected CoordinatorLayout nestedCoordinatorLayout;
    @BindView(R.id.message_entry_view)
    protected MessageEntryView messageEntryView;

    private MessagesRepository messagesRepository;
    private MessagesAdapter adapter;
    private MessageThread messageThread;
    private Message selectedMessage;
    private SharedPreferences prefs;
    private int messageThreadId;
    /**
     * The receiver is registered only between onStart and onStop, so a broadcast sent while the
     * fragment is stopped does not trigger a reload.
     */
    private IntentFilter filter = new IntentFilter("privovex.rippple.INTENT_ACTION_REFRESH_MESSAGES");
    private BroadcastReceiver pushNotificationsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reloaded thread arrives through the same success and error callbacks as the
            // first load.
            messagesRepository.getMessageThread(messageThreadId, MessagesFragment.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messagesRepository = MessagesRepository.get();
        // Falls back to -1 when no id argument was given; that value is then used as the thread id
        // unchanged.
        messageThreadId = getArguments().getInt("KEY_MESSAGE_THREAD_ID", -1);
        AnalyticsWrapper.get().trackScreen("Messages Screen");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
        initSwipeRefreshLayout();
        initMessageEntryView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getBaseActivity()).registerReceiver(pushNotificationsBroadcastReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();

        // prefs is assigned here and used in onPause, which always follows onResume. The draft key
        // appends the thread id, so thread 42 uses "KEY_DRAFT_MESSAGE42". As onResume runs after
        // onActivityCreated, a stored draft replaces text restored from the saved state.
        prefs = PreferenceManager.getDefaultSharedPreferences(DribbbleApp.getAppContext());
        messageEntryView.setText(prefs.getString("KEY_DRAFT_MESSAGE" + messageThreadId, ""));

        // Fetching only when the list is empty keeps a return to the screen from reloading a
        // thread already shown.
        if (adapter.getItems().isEmpty()) {
            messagesRepository.getMessageThread(messageThreadId, this);
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_messages, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_about_user) {
            showUserProfileIfPossible();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 43: message options bottom sheet, 1000: "copy text" option chosen
        if (requestCode == 43) {
            // Any other result from the options sheet is ignored.
            if (resultCode == MessageOptionsFragment.RESULT_COPY_MESSAGE_TEXT) {
                copyTextMessage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in initMessageEntryView, but only for users allowed to send messages.
        outState.putString("KEY_TEXT", messageEntryView.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // apply writes the draft in the background; an empty entry stores an empty string,
        // clearing the draft.
        prefs.edit().putString("KEY_DRAFT_MESSAGE" + messageThreadId, messageEntryView.getText().toString()).apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getBaseActivity()).unregisterReceiver(pushNotificationsBroadcastReceiver);
    }

    private void initMessageEntryView(Bundle savedInstanceState) {
        // Users who cannot send messages get no send listener, hint, avatar or restored text in
        // the entry view.
        if (UserPreferencesManager.get().getAuthenticatedUser().canSendMessages) {
            messageEntryView.loadUserPicture(UserPreferencesManager.get().getAuthenticatedUser().avatarUrl);
            messageEntryView.setOnSendButtonClickListener(MessagesFragment.this);
            messageEntryView.setHint("Write a reply...");
            if (savedInstanceState != null && savedInstanceState.containsKey("KEY_TEXT")) {
                messageEntryView.setText(savedInstanceState.getString("KEY_TEXT"));
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the list anchored at the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MessagesAdapter((AppCompatActivity) getActivity(), new ArrayList<Message>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The toolbar gets 4dp of elevation once the list is scrolled away from its top
                // offset, and 0 at the top.
                getBaseActivity().updateToolbarElevation((recyclerView.computeVerticalScrollOffset() > 0) ? DimenUtils.dpToPx(4) : 0);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        swipeRefreshLayout.setProgressViewOffset(true, 0, DimenUtils.dpToPx(56));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh empties the list and resets the repository's feed before fetching again;
        // hiding the empty and error views is posted to run on a later pass of the main loop.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        messagesRepository.resetFeed();
        messagesRepository.getMessageThread(messageThreadId, this);
        new Handler(Looper.getMainLooper()).post(() -> {
            EmptyStateManager.hideEmptyState(container);
            NetworkErrorManager.hideNetworkError(container);
        });
    }

    @Override
    public void onGetMessageThreadSuccess(MessageThread messageThread) {
        if (isAdded() && getActivity() != null) {
            this.messageThread = messageThread;

            // No child views means nothing is shown yet, so the layout animation runs only when
            // the list first fills.
            if (recyclerView.getLayoutManager().getChildCount() == 0) {
                recyclerView.scheduleLayoutAnimation();
            }
            // Fetched messages are appended to the current items; onRefresh is what clears them
            // beforehand.
            adapter.addItems(messageThread.messages);
            showLoading(false);
            // The empty state appears only when the fetch brought nothing and the adapter holds
            // nothing either.
            if (messageThread.messages.isEmpty() && adapter.getItems().isEmpty()) {
                showEmptyState();
            }

            ((MessagesActivity) getBaseActivity()).setTitle(messageThread.getUserName(), messageThread.subject);

            // Tells the repository the thread was viewed; both outcome callbacks below do nothing.
            MessagesRepository.get().notifyUserViewedMessagesThread(messageThreadId, this);
        }
    }

    @Override
    public void onGetMessageThreadUpdate(MessageThread messageThread) {
        if (isAdded() && getActivity() != null) {
            adapter.clearItems();
            adapter.addItems(messageThread.messages);
        }
    }

    @Override
    public void onNotifyUserViewedMessageThreadSuccess(MessageThread read) {
        // Nothing to do
    }

    @Override
    public void onNotifyUserViewedMessageThreadError(ErrorWrapper error) {
        // Nothing to do
    }

    @Override
    public void onGetMessageThreadError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            showLoading(false);
            showNetworkError(error);
        }
    }

    @Override
    public void onMessageClick(Message message) {
        // Kept so copyTextMessage knows which message to copy when the sheet returns with request
        // code 43.
        selectedMessage = message;
        BottomSheetOptionsActivity.startMessageOptionsForResult(getBaseActivity(), this , 43);
    }

    protected void copyTextMessage() {
        if (selectedMessage != null) {
            // Html.fromHtml turns the body's markup into plain text before it goes to the
            // clipboard.
            IntentHelper.copyTextToClipBoard(DribbbleApp.getAppContext(), Html.fromHtml(selectedMessage.body).toString());
            AnalyticsWrapper.get().trackEvent("Message Text Copied", new AnalyticsProperties()
                    .put("message_thread_id", messageThread.id)
                    .put("message_id", selectedMessage.id));
            SnackBarHelper.showSuccessSnackBar(nestedCoordinatorLayout, getString(R.string.text_copied_to_clipboard));
        }
    }

    @Override
    public void onMessageUserClick(Message message) {
        showUserProfileIfPossible();
    }

    @Override
    public void onSendButtonClick(CharSequence text) {
        // TextUtils.isEmpty treats both null and "" as empty, so nothing is posted for them; the
        // entry view's loading state lasts until a post callback hides it.
        if (!TextUtils.isEmpty(text)) {
            messageEntryView.showLoading();
            KeyboardUtils.hideKeyboard(getBaseActivity());
            messagesRepository.postMessage(messageThreadId, text.toString(), this);
        }
    }

    @Override
    public void onPostMessageSuccess(Message message) {
        if (isAdded() && getActivity() != null) {
            // The posted message is appended and the list scrolls to the last index, e.g. 5 items
            // scroll to position 4; the text is cleared only on success, so failed text stays for
            // a retry.
            adapter.addItem(message);
            EmptyStateManager.hideEmptyState(container);
            recyclerView.scrollToPosition(adapter.getItems().size() - 1);
            messageEntryView.hideLoading();
            messageEntryView.clearText();
        }
    }

    @Override
    public void onPostMessageError(ErrorWrapper error) {
        if (isAdded() && getActivity() != null) {
            // On failure the typed text is kept and only the loading state is dropped.
            SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, error.getFormattedMessage());
            messageEntryView.hideLoading();
        }
    }

    private void showLoading(boolean isLoading) {
        if (isLoading) {
            EmptyStateManager.hideEmptyState(container);
            // The centre progress bar shows only for an empty list with no swipe refresh running,
            // so two spinners never appear at once.
            if (adapter.getItems().isEmpty() && !swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showEmptyState() {
        EmptyStateManager.showEmptyState(container,
                R.drawable.img_empty_messages_gray,
                getString(R.string.empty_messages),
                "Send the first message");
    }

    private void showNetworkError(ErrorWrapper error) {
        NetworkErrorManager.showNetworkError(container, error.getFormattedMessage(), this);
    }

    private void showUserProfileIfPossible() {
        // messageThread stays null until the first successful load, so the profile cannot open
        // before then.
        if (messageThread == null) {
            SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, "Null message thread... please refresh and try again!");
        } else if (messageThread.getUser().id == null) {
            SnackBarHelper.showErrorSnackBar(nestedCoordinatorLayout, "This user no longer exists on Dribbble.");
        } else {
            getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), messageThread.getUser().id));
        }
    }

    @Override
    public void onNetworkErrorClick() {
        // Retry from the error view: hides the error, shows loading and fetches the thread again.
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        messagesRepository.getMessageThread(messageThreadId, this);
    }
}
