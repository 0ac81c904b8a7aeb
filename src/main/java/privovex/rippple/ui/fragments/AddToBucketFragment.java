/*
 * Shows a paged list of buckets, either a user's or a shot's as isUser chooses. The user can pick
 * several of them to add the shot shotId to, or create a new bucket. onCreate reads the arguments
 * that newInstance stored. onCreateView binds the views, builds the adapter over the shared
 * buckets list, and then either restores saved buckets or fetches page currentPage. Every fetch
 * goes through getBuckets and the shared bucketsCallback into handleSuccess or handleFailure,
 * which append to buckets or report the error. Swipe-to-refresh clears the list and restarts at
 * page 1, and scrolling loads later pages. The adapter's selection listener toggles the validate
 * bar and the create button.
 */
package privovex.rippple.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.data.listeners.EndlessScrollListener;
import privovex.rippple.data.managers.GlobalVars;
import privovex.rippple.data.managers.UserManager;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.User;
import privovex.rippple.data.rest.RestManager;
import privovex.rippple.data.rest.models.BaseResponse;
import privovex.rippple.ui.activities.BaseActivity;
import privovex.rippple.ui.adapters.AddToBucketAdapter;
import privovex.rippple.util.AnimationTools;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.KeyboardTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddToBucketFragment extends BaseListFragment {

    private static final String TAG = "BucketsFragment";

    @InjectView(R.id.progress_bar)
    protected ProgressBar progressBar;
    @InjectView(R.id.buckets_recyclerview)
    protected RecyclerView recyclerView;
    @InjectView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.buckets_create_button)
    protected FloatingActionButton createButton;
    @InjectView(R.id.network_error_container)
    protected FrameLayout networkErrorContainer;
    @InjectView(R.id.bucket_add_validate_container)
    protected FrameLayout bucketAddValidateContainer;
    @InjectView(R.id.bucket_add_validate)
    protected TextView bucketAddValidate;

    private LinearLayoutManager layoutManager;
    private AddToBucketAdapter adapter;
    private AddToBucketAdapter.SelectedItemsListener selectedItemsListener;
    /**
     * Owned by this fragment and handed to the adapter as its backing list, so it is changed in
     * place and the adapter is notified after each change.
     */
    private ArrayList<Bucket> buckets;
    private User user;
    private String title;
    private Integer id;
    private Integer shotId;
    private Boolean isUser;
    private Boolean hideToolbar;
    private UserManager userManager;
    /**
     * Starts at 1. It is advanced by the scroll listener, reset by a refresh, and saved and
     * restored with the instance state.
     */
    private Integer currentPage = 1;

    /**
     * One callback is shared by every page fetch. The getActivity check drops responses that
     * arrive after the fragment has detached, because the handlers touch views and resources.
     */
    Callback<ArrayList<Bucket>> bucketsCallback = new Callback<ArrayList<Bucket>>() {
        @Override
        public void success(ArrayList<Bucket> buckets, Response response) {
            if (getActivity() != null) {
                handleSuccess(buckets);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity() != null) {
                handleFailure(retrofitError);
            }
        }
    };
    /**
     * One request is sent for each selected bucket, and the activity is closed at once without
     * waiting for the replies. Each reply checks getActivity before it shows a toast.
     */
    @OnClick(R.id.bucket_add_validate_container)
    protected void onValidate() {
        ArrayList<Bucket> buckets = adapter.getSelectedItems();
        for (Bucket bucket : buckets) {
            addShotToBucket(bucket);
        }
        ((BaseActivity) getActivity()).finishVertical();
    }

    private void addShotToBucket(final Bucket bucket) {
        new RestManager().initRestAdapterAPI().addShotToBucket(userManager.getAccessToken(), bucket.getId(), shotId, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse buckets, Response response) {
                if (getActivity() != null) {
                    // Only a 204 reply counts as added, and its toast names the bucket. Other
                    // success statuses show nothing.
                    if (response.getStatus() == 204) {
                        Toast.makeText(getActivity(), getString(R.string.bucket_shot_added) + " " + bucket.getName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error) + retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                retrofitError.printStackTrace();
            }
        });
    }

    @OnClick(R.id.buckets_create_button)
    protected void onCreateBucketClick() {
        // The layout is inflated with no parent because the dialog hosts it as its custom view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_create_bucket, null);
        final MaterialEditText name = (MaterialEditText) contentView.findViewById(R.id.bucket_name);
        final MaterialEditText description = (MaterialEditText) contentView.findViewById(R.id.bucket_description);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.bucket_create)
                .customView(contentView, false)
                .positiveText(R.string.create)
                .negativeColor(getResources().getColor(R.color.gray))
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // When the name is empty no request is sent. The description may be empty.
                        if (!name.getText().toString().isEmpty()) {
                            createBucket(name, name.getText().toString(), description.getText().toString());
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });
        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
        // The keyboard is opened for the name field so typing can start at once.
        KeyboardTools.showKeyboard(getActivity(), name);
    }

    private void createBucket(View nameView, String name, String description) {
        new RestManager().initRestAdapterAPI().createBucket(userManager.getAccessToken(), name, description, new Callback<Bucket>() {
            @Override
            public void success(Bucket bucket, Response response) {
                // The fragment may have been detached while the request was pending, and the code
                // below needs the activity.
                if (getActivity() == null) {
                    return;
                }
                // Only 201 counts as created. The new bucket goes to the top of the shared list.
                // The empty state is hidden first when the list had been empty, and the list
                // scrolls up to show the new row.
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), R.string.bucket_created_success, Toast.LENGTH_SHORT).show();
                    if (buckets.isEmpty()) {
                        hideEmptyState();
                    }
                    buckets.add(0, bucket);
                    adapter.notifyItemInserted(0);
                    layoutManager.scrollToPosition(0);
                } else {
                    Toast.makeText(getActivity(), R.string.bucket_create_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error) + retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only non-null arguments are stored, and onCreate falls back to null for title, 0 for id and
     * shotId, and false for both flags. Example: newInstance(null, 5, true, null, null, 12) stores
     * id 5, shotId 12 and isUser true, and hideToolbar then reads back as false.
     */
    public static AddToBucketFragment newInstance(String title, Integer id, final Boolean isUser, final User user, Boolean hideToolbar, Integer shotId) {
        AddToBucketFragment fragment = new AddToBucketFragment();
        Bundle extra = new Bundle();
        if (title != null) {
            extra.putString("title", title);
        }
        if (user != null) {
            extra.putSerializable("user", user);
        }
        if (id != null) {
            extra.putInt("id", id);
        }
        if (shotId != null) {
            extra.putInt("shotId", shotId);
        }
        if (isUser != null) {
            extra.putBoolean("isUser", isUser);
        }
        if (hideToolbar != null) {
            extra.putBoolean("hideToolbar", hideToolbar);
        }
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read without a null check, so the fragment must be created through
        // newInstance or be given an arguments Bundle.
        Bundle args = getArguments();
        title = args.getString("title", null);
        id = args.getInt("id", 0);
        shotId = args.getInt("shotId", 0);
        user = (User) args.getSerializable("user");
        isUser = args.getBoolean("isUser", false);
        hideToolbar = args.getBoolean("hideToolbar", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buckets_add_to, container, false);
        ButterKnife.inject(this, rootView);

        // Set before initRecylerView, because the selection listener created there reads the
        // signed-in user through it.
        userManager = UserManager.getInstance(getActivity());

        // The list is created only when missing, so a fragment instance that keeps its field
        // across view recreation keeps its loaded buckets.
        if (buckets == null) {
            buckets = new ArrayList<Bucket>();
        }

        // The page is restored before initRecylerView because the endless scroll listener is built
        // from the current value of currentPage.
        if (savedInstanceState != null && savedInstanceState.containsKey("shotBuckets")
                && savedInstanceState.containsKey("currentPage")) {
            currentPage = savedInstanceState.getInt("currentPage");
        }
        initRecylerView();
        initSwipeRefreshLayout();

        // When both saved keys are present, the saved list is shown through handleSuccess instead
        // of a network fetch. Otherwise page currentPage is requested.
        if (savedInstanceState != null && savedInstanceState.containsKey("shotBuckets")
                && savedInstanceState.containsKey("currentPage")) {
            currentPage = savedInstanceState.getInt("currentPage");
            handleSuccess((ArrayList<Bucket>) savedInstanceState.getSerializable("shotBuckets"));
        } else {
            getBuckets(currentPage);
        }

        // The create button appears only on the signed-in user's own bucket list. Integer.equals
        // compares values, not references.
        if (isUser && id.equals(userManager.getUser().getId())) {
            createButton.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The loaded list and page are saved so that onCreateView can restore them without
        // fetching again.
        outState.putSerializable("shotBuckets", buckets);
        outState.putInt("currentPage", currentPage);
    }

    private void initRecylerView() {
        // With the toolbar hidden, the list is padded by one action-bar height at the top and at
        // the bottom.
        if (hideToolbar) {
            recyclerView.setPadding(0, DimenTools.getActionBarHeight(getActivity()), 0,
                    DimenTools.getActionBarHeight(getActivity()));
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // hasItems receives the number of selected buckets. It shows the validate bar with that
        // count and hides the create button. When the selection becomes empty, the bar slides out
        // and the create button returns, on the same own-list condition as in onCreateView.
        selectedItemsListener = new AddToBucketAdapter.SelectedItemsListener() {
            @Override
            public void hasItems(int items) {
                showValidateButton(items);
                createButton.hide();
            }

            @Override
            public void isEmpty() {
                hideValidateButton();
                if (isUser && id.equals(userManager.getUser().getId())) {
                    createButton.show();
                }
            }
        };

        // Loading footer handed to the adapter. It is inflated against the recycler view but not
        // attached to it.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, recyclerView, false);

        adapter = new AddToBucketAdapter((AppCompatActivity) getActivity(),
                buckets, shotId, footer, selectedItemsListener);
        recyclerView.setAdapter(adapter);

        // The listener starts counting from currentPage. onLoadMore stores the page it asks for,
        // so a retry after a network error fetches the same page.
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager, currentPage) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                currentPage = page;
                getBuckets(currentPage);
            }
        });
    }

    private void hideValidateButton() {
        // Each animation runs only when the bar is not already in the target state, so repeated
        // selection changes do not replay it.
        if (bucketAddValidateContainer.getVisibility() == View.VISIBLE) {
            AnimationTools.slideOutToBottom(getActivity(), bucketAddValidateContainer);
        }
    }

    private void showValidateButton(int items) {
        if (bucketAddValidateContainer.getVisibility() != View.VISIBLE) {
            AnimationTools.slideInFromBottom(getActivity(), bucketAddValidateContainer);
        }
        // The count and a plural suffix fill the format string: 1 gives "" and 3 gives "s".
        bucketAddValidate.setText(String.format(getString(R.string.add_to_x_buckets), items, items > 1 ? "s" : ""));
    }

    /**
     * Every fetch clears the selection. The progress bar shows only when the list is empty and no
     * swipe refresh is running, so two spinners never appear at once. The empty state and the
     * error container are hidden before the request. isUser picks the user-buckets or shot-buckets
     * endpoint, and the same id is sent to whichever one is chosen.
     */
    private void getBuckets(Integer page) {
        adapter.clearSelection();
        if (buckets.isEmpty() && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hideEmptyState();
        networkErrorContainer.setVisibility(View.GONE);
        if (isUser) {
            new RestManager().initRestAdapterAPI()
                    .getUserBuckets(userManager.getPublicAccessToken(),
                            id, page, GlobalVars.ITEMS_PER_PAGE, bucketsCallback);
        } else {
            new RestManager().initRestAdapterAPI()
                    .getShotBuckets(userManager.getPublicAccessToken(),
                            id, page, GlobalVars.ITEMS_PER_PAGE, bucketsCallback);
        }
    }

    /**
     * The fetched page is appended to the shared list. The layout animation is scheduled only when
     * the list was empty before appending, so only the first page animates in. If the list is
     * still empty afterwards, the empty-bucket state is shown.
     */
    private void handleSuccess(ArrayList<Bucket> buckets) {
        if (getActivity() != null) {
            if (this.buckets.isEmpty()) {
                recyclerView.scheduleLayoutAnimation();
            }
            for (Bucket bucket : buckets) {
                this.buckets.add(bucket);
            }
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (this.buckets.isEmpty()) {
                showEmptyState(R.drawable.img_empty_buckets,
                        getActivity().getString(R.string.user_buckets_empty),
                        getActivity().getString(R.string.user_buckets_empty_tip));
            }
        }
    }

    /**
     * A network error with nothing loaded shows the retry container. With buckets already on
     * screen, a toast appears instead so the list stays visible. Other errors are logged and
     * toasted, and the progress bar is hidden. In both cases a running refresh indicator is
     * stopped.
     */
    private void handleFailure(RetrofitError retrofitError) {
        if (getActivity() != null) {
            if (retrofitError.isNetworkError()) {
                if (buckets == null || buckets.isEmpty()) {
                    displayNetworkError();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_network_more), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, getActivity().getString(R.string.error) + retrofitError.getMessage());
                Toast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void displayNetworkError() {
        progressBar.setVisibility(View.INVISIBLE);
        networkErrorContainer.setVisibility(View.VISIBLE);
        // Tapping the error container hides it and fetches currentPage again.
        networkErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorContainer.setVisibility(View.GONE);
                getBuckets(currentPage);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        swipeRefreshLayout.setProgressViewEndTarget(false, 320);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before page 1 is fetched, so the
                // fresh results replace the old ones instead of being appended to them.
                buckets.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                currentPage = 1;
                getBuckets(currentPage);
            }
        });
    }
}
