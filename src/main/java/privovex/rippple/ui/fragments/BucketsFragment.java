/*
 * Shows a paged list of buckets belonging either to a user or to a shot, fetched from the REST
 * API, with endless scrolling, pull-to-refresh, a network-error retry panel and a dialog for
 * creating a new bucket. onCreate reads the arguments, and onCreateView binds the views, builds
 * the list and either restores a saved list or requests the current page. Every page request goes
 * through getBuckets and the shared bucketsCallback, whose results handleSuccess appends to the
 * single buckets list that the adapter displays. Swipe refresh clears that list and starts again
 * from page 1, and the list plus current page are saved with the instance state.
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
import privovex.rippple.ui.activities.MainActivity;
import privovex.rippple.ui.adapters.BucketsAdapter;
import privovex.rippple.util.DimenTools;
import privovex.rippple.util.KeyboardTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BucketsFragment extends BaseListFragment {
    private static final String TAG = "BucketsFragment";

    @InjectView(R.id.progress_bar) protected ProgressBar progressBar;
    @InjectView(R.id.buckets_recyclerview) protected RecyclerView recyclerView;
    @InjectView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.buckets_create_button) protected FloatingActionButton createButton;
    @InjectView(R.id.network_error_container) protected FrameLayout networkErrorContainer;

    private BucketsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<Bucket> buckets;
    private String title;
    /**
     * currentPage starts at 1, is advanced by the scroll listener, saved and restored with the
     * instance state, and reset to 1 on refresh.
     */
    private Integer id, currentPage = 1;
    private User user;
    /**
     * These boxed flags are always given a value in onCreate (false when absent), so unboxing them
     * later is only valid after onCreate.
     */
    private Boolean isUser, hideToolbar;
    private UserManager userManager;

    public BucketsFragment() {
    }

    /**
     * Only non-null arguments go into the bundle; onCreate turns missing ones into defaults. The
     * id is stored under "shotId" whether it identifies a shot or a user.
     */
    public static BucketsFragment newInstance(String title, Integer id, Boolean isUser, User user, Boolean hideToolbar) {
        BucketsFragment fragment = new BucketsFragment();
        Bundle extra = new Bundle();
        if (title != null) {
            extra.putString("title", title);
        }
        if (user != null) {
            extra.putSerializable("user", user);
        }
        if (id != null) {
            extra.putInt("shotId", id);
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

        Bundle args = getArguments();
        title = args.getString("title", null);
        // A missing id becomes 0, so id is never null once onCreate has run.
        id = args.getInt("shotId", 0);
        user = (User) args.getSerializable("user");
        isUser = args.getBoolean("isUser", false);
        hideToolbar = args.getBoolean("hideToolbar", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buckets, container, false);
        ButterKnife.inject(this, rootView);

        userManager = UserManager.getInstance(getActivity());
        // The list survives view recreation while the fragment instance lives, which lets later
        // checks skip a fetch when it already holds items.
        if (buckets == null) {
            buckets = new ArrayList<>();
        }
        setHasOptionsMenu(false);

        // The saved page must be restored before the scroll listener is built from it.
        if (savedInstanceState != null && savedInstanceState.containsKey("shotBuckets") && savedInstanceState.containsKey("currentPage")) {
            currentPage = savedInstanceState.getInt("currentPage");
        }
        initRecylerView();
        initSwipeRefreshLayout();

        // The saved buckets pass through handleSuccess, which appends them, hides the progress bar
        // and shows the empty state when needed, instead of requesting the page again.
        if (savedInstanceState != null && savedInstanceState.containsKey("shotBuckets") && savedInstanceState.containsKey("currentPage")) {
            currentPage = savedInstanceState.getInt("currentPage");
            handleSuccess((ArrayList<Bucket>) savedInstanceState.getSerializable("shotBuckets"));
        } else if (buckets.isEmpty()) {
            getBuckets(currentPage);
        } else {
            // Items are already in memory, so the initial spinner is simply hidden.
            progressBar.setVisibility(View.GONE);
        }

        // Only the owner of the bucket list may create new buckets
        if (isUser && userManager.isConnected() && id.equals(userManager.getUser().getId())) {
            createButton.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is stored as an ArrayList, which is Serializable, so it can go straight into
        // the bundle.
        outState.putSerializable("shotBuckets", buckets);
        outState.putInt("currentPage", currentPage);
    }

    private void initRecylerView() {
        // The top padding matches the action bar height, so the first row is not drawn under the
        // toolbar.
        if (hideToolbar) {
            recyclerView.setPadding(0, DimenTools.getActionBarHeight(getActivity()), 0, 0);
        }

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The loading footer is inflated against the RecyclerView for its layout params but not
        // attached; the adapter receives it.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, recyclerView, false);
        adapter = new BucketsAdapter((AppCompatActivity) getActivity(), buckets, user, footer);
        recyclerView.setAdapter(adapter);

        // Seeding the listener with currentPage lets paging continue from a restored page rather
        // than from page 1.
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager, currentPage) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (hideToolbar && getActivity() instanceof MainActivity) {
                    boolean isToolbarHidden = ((MainActivity) getActivity()).isToolbarHidden();
                    // Only scrolls of more than 10 pixels toggle the toolbar: dy 15 hides it, dy
                    // -15 shows it, and dy 5 changes nothing. The hidden flag stops repeated hide
                    // or show calls.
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
                // The page is stored so the error-panel retry and saved state use the page last
                // requested.
                currentPage = page;
                getBuckets(currentPage);
            }
        });
    }

    private void getBuckets(Integer page) {
        // The centre spinner appears only for a first load outside a swipe refresh, since a
        // refresh shows its own indicator.
        if (buckets.isEmpty() && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hideEmptyState();

        networkErrorContainer.setVisibility(View.GONE);

        // isUser chooses between the user and shot endpoints; both send the public access token,
        // the same page size and the shared callback.
        if (isUser) {
            new RestManager().initRestAdapterAPI().getUserBuckets(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE, bucketsCallback);
        } else {
            new RestManager().initRestAdapterAPI().getShotBuckets(userManager.getPublicAccessToken(), id, page, GlobalVars.ITEMS_PER_PAGE, bucketsCallback);
        }
    }

    /**
     * Results that arrive after the fragment has left its activity are dropped, since the views
     * and getString need a live activity.
     */
    Callback<ArrayList<Bucket>> bucketsCallback = new Callback<ArrayList<Bucket>>() {
        @Override
        public void success(ArrayList<Bucket> buckets, Response response) {
            if (getActivity() != null) {
                handleSuccess(buckets);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                handleFailure(error);
            }
        }
    };

    /**
     * The layout animation runs only when the list was empty, meaning a first load or a refresh.
     * The empty state appears only if the list is still empty after appending, for example when
     * page 1 returns zero buckets.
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
                showEmptyState(R.drawable.img_empty_buckets, getActivity().getString(R.string.buckets_empty), "");
            }
        }
    }

    /**
     * A network error with buckets already on screen shows a toast and keeps the list. With none
     * shown, the full error panel appears. Other errors hide the spinner, log and show a toast. In
     * every case the refresh indicator is stopped.
     */
    private void handleFailure(RetrofitError error) {
        if (getActivity() != null) {
            if (error.isNetworkError()) {
                if (buckets != null && !buckets.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.error_network_more), Toast.LENGTH_SHORT).show();
                } else {
                    displayNetworkError();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, getActivity().getString(R.string.error) + error.getMessage());
                Toast.makeText(getActivity(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();

            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void displayNetworkError() {
        progressBar.setVisibility(View.INVISIBLE);
        
        networkErrorContainer.setVisibility(View.VISIBLE);
        // Tapping the panel hides it and retries the same currentPage.
        networkErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorContainer.setVisibility(View.GONE);
                getBuckets(currentPage);
            }
        });
    }

    @OnClick(R.id.buckets_create_button)
    protected void onCreateBucketClick() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_create_bucket, null);
        final MaterialEditText name = (MaterialEditText) contentView.findViewById(R.id.bucket_name);
        final MaterialEditText description = (MaterialEditText) contentView.findViewById(R.id.bucket_description);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.bucket_create)
                .customView(contentView, false)
                .positiveText(R.string.create)
                .negativeColor(getResources().getColor(R.color.gray))
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // A blank name sends no request, but an empty description is still sent.
                        if (!name.getText().toString().isEmpty()) {
                            createBucket(name.getText().toString(), description.getText().toString());
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
        // The keyboard opens on the name field so typing can start at once.
        KeyboardTools.showKeyboard(getActivity(), name);
    }

    private void createBucket(String name, String description) {
        // Creation sends the signed-in user's access token rather than the public token used for
        // reading lists.
        new RestManager().initRestAdapterAPI().createBucket(userManager.getAccessToken(), name, description, new Callback<Bucket>() {
            @Override
            public void success(Bucket bucket, Response response) {
                if (getActivity() == null) {
                    return;
                }
                // Only HTTP 201 counts as created; any other status that still reaches success
                // shows the error toast.
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), R.string.bucket_created_success, Toast.LENGTH_SHORT).show();

                    // The empty-state view is hidden before the first bucket is inserted so the
                    // two do not show together.
                    if (buckets.isEmpty()) {
                        hideEmptyState();
                    }

                    // The new bucket goes to the top, the adapter is told about that single
                    // insert, and the list scrolls there so it is visible.
                    buckets.add(0, bucket);
                    adapter.notifyItemInserted(0);
                    layoutManager.scrollToPosition(0);
                } else {
                    Toast.makeText(getActivity(), R.string.bucket_create_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.bucket_create_error) + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.pink);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);

        // The refresh spinner is pulled down to an offset of 320 pixels without scaling.
        swipeRefreshLayout.setProgressViewEndTarget(false, 320);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the next handleSuccess treat the result as a first load,
                // replaying the animation and rechecking the empty state, and page 1 is requested
                // again.
                buckets.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                currentPage = 1;
                getBuckets(currentPage);
            }
        });
    }
}
