/*
 * Shows the comment thread of one shot as a paged, pull-to-refresh list and lets a signed-in user
 * post or reply. Pages are requested through RestManager with the shared commentsCallback, and
 * each result is appended to the comments list that the adapter reads directly. currentPage holds
 * the last page asked for; refresh and a successful post both clear the list and reset it to 1.
 * Whether the list is empty decides which feedback appears: the full-screen progress bar and retry
 * panel when nothing is shown yet, a toast otherwise. Views exist only after onCreateView, so
 * network handlers check getActivity() before touching them.
 */
package privovex.rippple.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.listeners.EndlessScrollListener;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Comment;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.CommentActionsHandler;
import privovex.rippple.ui.activities.LoginActivity;
import privovex.rippple.ui.activities.MainActivity;
import privovex.rippple.ui.adapters.CommentsAdapter;
import privovex.rippple.ui.widget.LinearLayoutManager;
import privovex.rippple.util.KeyboardTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment hands itself to CommentsAdapter as the CommentActionsHandler, so rows call back
 * into replyToUser and openLoginActivity.
 */
public class CommentsFragment extends BaseListFragment implements CommentActionsHandler {

    private static final String TAG = "UsersFragment";
    private String title;
    private Integer shotId;
    private ArrayList<Comment> comments;
    private CommentsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private UserManager userManager;

    /**
     * Pages are requested starting from 1, and the scroll listener is seeded with this value.
     */
    private Integer currentPage = 1;

    @InjectView(R.id.progress_bar) protected ProgressBar progressBar;
    @InjectView(R.id.comments_recyclerview) protected RecyclerView recyclerView;
    @InjectView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.network_error_container) protected FrameLayout networkErrorContainer;

    @InjectView(R.id.comment_edittext_container) protected LinearLayout commentContainer;
    @InjectView(R.id.comment_edittext) protected EditText commentEdittext;
    @InjectView(R.id.comment_button_send) protected FloatingActionButton fabSend;

    public static CommentsFragment newInstance(String title, Integer id) {
        CommentsFragment fragment = new CommentsFragment();

        Bundle extra = new Bundle();
        if (title != null) {
            extra.putString("title", title);
        }
        if (id != null) {
            extra.putInt("shotId", id);
        }
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is assumed non-null, which holds when the fragment is built by
        // newInstance; a missing key yields an empty title or shot id 0.
        Bundle args = getArguments();
        title = args.getString("title", "");
        shotId = args.getInt("shotId", 0);

        userManager = UserManager.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.inject(this, rootView);

        // The list outlives the view, so when the view is recreated the existing rows are reused
        // and no new request is made.
        if (comments == null) {
            comments = new ArrayList<>();
        }

        initRecylerView();
        initSwipeRefreshLayout();

        if (comments.isEmpty()) {
            getComments(currentPage);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!userManager.isConnected()) {
            // While logged out, touching the comment field opens the login screen instead of editing
            commentEdittext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!userManager.isConnected()) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            openLoginActivity();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void initRecylerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, recyclerView, false);
        // The adapter receives this same list instance, so every add or clear made here must be
        // followed by notifyDataSetChanged to keep it in step.
        adapter = new CommentsAdapter((AppCompatActivity) getActivity(), comments, shotId, 0, this, footer);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager, currentPage) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                adapter.closeCurrentCommentIfNeeded();

                if (getActivity() instanceof MainActivity) {
                    boolean isToolbarHidden = ((MainActivity) getActivity()).isToolbarHidden();

                    // Only a scroll step of more than 10 pixels toggles the toolbar, so small
                    // jitter in either direction leaves it as it is; the hidden flag lives on the
                    // activity.
                    if (dy > 10) {
                        if (!isToolbarHidden) {
                            ((MainActivity) getActivity()).hideToolbar();
                            ((MainActivity) getActivity()).setIsToolbarHidden(true);
                        }
                    } else if (dy < -10) {
                        if (isToolbarHidden) {
                            ((MainActivity) getActivity()).showToolbar();
                            ((MainActivity) getActivity()).setIsToolbarHidden(false);
                        }
                    }
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.e(TAG, ", page = " + page + ", currentPage = " + String.valueOf(currentPage));
                // Storing the requested page means a tap on the retry panel asks again for the
                // page that failed.
                currentPage = page;

                getComments(currentPage);
            }
        });
    }

    private void getComments(Integer page) {
        // The full-screen bar is used only for a first load; during a swipe refresh the layout's
        // own spinner shows progress instead.
        if (comments.isEmpty() && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hideEmptyState();

        RestManager manager = new RestManager();
        manager.initRestAdapterAPI().getShotComments(userManager.getPublicAccessToken(), shotId, page, GlobalVars.ITEMS_PER_PAGE, commentsCallback);
    }

    /**
     * The parameter shadows the field, so this.comments is the displayed list and comments is the
     * page just received.
     */
    private void handleSuccess(ArrayList<Comment> comments) {
        if (getActivity() != null) {
            Log.e(TAG, ", comments.size() = " + comments.size());
            // The layout animation runs only when filling an empty list, so appended pages do not
            // re-animate rows already on screen.
            if (this.comments.isEmpty()) {
                recyclerView.scheduleLayoutAnimation();
            }
            for (Comment comment : comments) {
                this.comments.add(comment);
            }
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // This tests the whole list, not only the page just received, so the field is named
            // explicitly.
            if (this.comments.isEmpty()) {
                showEmptyState(R.drawable.img_empty_comment, getActivity().getString(R.string.comments_empty), getActivity().getString(R.string.comments_empty_tip));
            }
        }

    }

    private void handleFailure(RetrofitError error) {
        if (getActivity() != null) {
            // A network error while rows are showing comes from paging, so a toast keeps the list
            // in place; with nothing loaded the retry panel replaces it.
            if (error.isNetworkError()) {
                if (comments != null && !comments.isEmpty()) { // load more
                    Toast.makeText(getActivity(), getString(R.string.error_network_more), Toast.LENGTH_SHORT).show();

                } else {
                    displayNetworkError();
                }
            } else {
                // Non-network failures only stop the spinner and show a toast; no retry panel is
                // offered.
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, getActivity().getString(R.string.error) + error.getMessage());
                Toast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @OnClick(R.id.comment_button_send)
    protected void postComment() {
        // The dialog is shown before the text is checked, so an empty field makes it appear and
        // close at once.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.comment_posting));
        progressDialog.show();

        if (!commentEdittext.getText().toString().isEmpty()) {
            RestManager manager = new RestManager();
            // Posting uses the user's own access token, while page loads use the public token.
            manager.initRestAdapterAPI().postCommentShot(userManager.getAccessToken(), shotId,
                    commentEdittext.getText().toString(), new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), R.string.comment_posted_success, Toast.LENGTH_SHORT).show();
                            // Instead of inserting the new comment locally, the whole thread is
                            // reloaded from page 1.
                            currentPage = 1;
                            comments.clear();
                            adapter.notifyDataSetChanged();
                            getComments(currentPage);
                            progressDialog.dismiss();
                            // The field is cleared only on success, so after a failure the text
                            // stays for another attempt.
                            commentEdittext.setText("");
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), getActivity().getString(R.string.error)
                                    + error.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Any text counts as a draft, including whitespace alone; this needs the view bound, since the
     * field is null before onCreateView.
     */
    public boolean hasDraftComment() {
        return !commentEdittext.getText().toString().isEmpty();
    }

    @Override
    public void replyToUser(String username) {
        // For a username of user1 the field becomes "@user1 " (7 characters) and the cursor is
        // placed at 7, after the space; any earlier draft is replaced.
        String str = "@" + username + " ";
        commentEdittext.setText(str);
        commentEdittext.requestFocus();
        commentEdittext.setSelection(str.length());

        // The keyboard is requested 400 ms later on the Handler of the calling thread, after the
        // field has taken focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardTools.showKeyboard(getActivity(), commentEdittext);
            }
        }, 400);
    }

    @Override
    public void openLoginActivity() {
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.abc_fade_out);
    }

    private void displayNetworkError() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);

        networkErrorContainer.setVisibility(View.VISIBLE);
        networkErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel before retrying lets the full-screen progress bar show again if
                // the list is still empty.
                networkErrorContainer.setVisibility(View.GONE);
                getComments(currentPage);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // The pulled spinner stops 320 pixels from the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(false, 320);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the list empty, so handleSuccess re-runs the layout
                // animation; because refreshing is true, getComments does not show the full-screen
                // bar.
                comments.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                currentPage = 1;
                getComments(currentPage);
            }
        });
    }

    /**
     * One callback serves every page request (first load, scrolling, refresh, retry), and
     * responses that arrive after the fragment has left its activity are dropped.
     */
    Callback<ArrayList<Comment>> commentsCallback = new Callback<ArrayList<Comment>>() {
        @Override
        public void success(ArrayList<Comment> comments, Response response) {
            if (getActivity() != null) {
                handleSuccess(comments);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity() != null) {
                handleFailure(retrofitError);
            }
        }
    };

}
