/*
 * Shows a scrolling list of buckets in one of three modes chosen by the BucketsRequestConfig
 * stored in the fragment arguments: buckets holding a shot, a user's buckets, or a picker that
 * adds the current shot to buckets. In picker mode the shot is fetched first so its bucketIds can
 * mark which buckets already contain it, and only then are the buckets requested. Repository
 * callbacks fill the adapter, and the endless scroll listener asks for further pages. Load
 * failures show a full-screen retry view when the list is empty and a footer retry row otherwise.
 * Toggling a bucket in picker mode calls the repository and drives the host activity's progress
 * bar and error snack bar.
 */
package privovex.rippple.features.buckets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import java.util.List;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Bucket;
import privovex.rippple.data.models.Shot;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.BucketsRequestConfig;
import privovex.rippple.data.source.BucketsDataSource;
import privovex.rippple.data.source.ShotsDataSource;
import privovex.rippple.data.source.repositories.BucketsRepository;
import privovex.rippple.data.source.repositories.ShotsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.buckets.create.EditBucketActivity;
import privovex.rippple.features.details.BottomSheetDetailsActivity;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.features.profile.UserActivity;
import privovex.rippple.managers.UserPreferencesManager;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.SnackBarHelper;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

/**
 * Acts as the listener for the adapter, the repositories, the error view and the footer retry row,
 * so every asynchronous result comes back into this one instance.
 */
public class BucketsFragment extends BaseFragment
        implements NetworkErrorView.OnNetworkErrorClickListener, BucketsAdapter.OnBucketClickListener,
        BucketsDataSource.GetBucketsCallback, BucketsDataSource.AddShotToBucketCallback,
        BucketsDataSource.RemoveShotFromBucketCallback,
        LoadMoreBaseAdapter.OnFooterErrorClickListener, ShotsDataSource.GetShotCallback {
    private static final String TAG = BucketsFragment.class.getSimpleName();

    @BindView(R.id.container) protected ViewGroup container;
    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.bucketsRecyclerView) protected RecyclerView recyclerView;

    private UserPreferencesManager userPreferencesManager;

    private BucketsRepository bucketsRepository;

    private BucketsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the bucket whose details screen was last opened; onActivityResult
     * removes that row when details reports a deletion, then sets it to -1.
     */
    private int lastOpenedBucketPosition;

    private BucketsRequestConfig bucketsRequestConfig;
    /**
     * Ids of the buckets that already hold the shot being added; stays null until the shot request
     * succeeds, and onNetworkErrorClick uses that null to decide whether the shot must be fetched
     * again.
     */
    private List<Integer> addedBucketIds;

    /**
     * Each factory stores a config under "KEY_REQUEST_CONFIG", which onCreate reads back, along
     * with an entry-point int under "screenLocation".
     */
    public static BucketsFragment newShotBucketsInstance(int shotId, int entryPoint) {
        BucketsFragment fragment = new BucketsFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_CONFIG",
                new BucketsRequestConfig().forShotBuckets(shotId));
        args.putInt("screenLocation", entryPoint);
        fragment.setArguments(args);

        return fragment;
    }

    public static BucketsFragment newUserBucketsInstance(User user, int entryPoint) {
        BucketsFragment fragment = new BucketsFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_CONFIG",
                new BucketsRequestConfig().forUserBuckets(user));
        args.putInt("screenLocation", entryPoint);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The picker mode always records the details screen as its entry point, whatever screen opens
     * it.
     */
    public static BucketsFragment newAddToBucketInstance(int shotId, User user) {
        BucketsFragment fragment = new BucketsFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_CONFIG",
                new BucketsRequestConfig().forAddToBucket(shotId, user));
        args.putInt("screenLocation", GlobalVars.SCREEN_LOCATION_DETAILS);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreferencesManager = UserPreferencesManager.get();
        bucketsRepository = BucketsRepository.get();

        // The config must already be in the arguments, so the fragment has to be built through one
        // of the factories above.
        bucketsRequestConfig =
                (BucketsRequestConfig) getArguments().getSerializable("KEY_REQUEST_CONFIG");

        AnalyticsWrapper.get().trackBucketsScreen(bucketsRequestConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buckets, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);
        initRecyclerView();
        // Request types 11 (adding to bucket) and 3 allow creating a bucket for the own user
        setHasOptionsMenu((bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET ||
                bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_USER_BUCKETS) &&
                userPreferencesManager.isSelf(bucketsRequestConfig.user.id));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows that may have changed while another screen was on top, and loads data only
        // when the list is still empty, so coming back to the screen does not refetch or duplicate
        // pages.
        adapter.notifyDataSetChanged();

        if (adapter.getItems().isEmpty()) {
            // Picker mode starts with the shot request; onGetShotSuccess or onShotRefreshed then
            // requests the buckets.
            if (bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET) {
                ShotsRepository.get().getShot(bucketsRequestConfig.shotToAddId, BucketsFragment.this);
            } else {
                bucketsRepository.getBuckets(bucketsRequestConfig, BucketsFragment.this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the create-bucket menu only when no other menu items exist yet; otherwise it
        // leaves the menu to the superclass, so the action is not added on top of the host's
        // items.
        if (menu.size() == 0) {
            inflater.inflate(R.menu.menu_add_shot_to_bucket, menu);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_create_bucket) {
            EditBucketActivity.startCreateBucketActivityForResult(getBaseActivity(), this, GlobalVars.REQUEST_CODE_CREATE_BUCKET);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        switch (requestCode) {
            case GlobalVars.REQUEST_CODE_CREATE_BUCKET:
                if (resultCode == Activity.RESULT_OK) {
                    // A newly created bucket goes to the top of the list, and the empty state is
                    // hidden because the list can no longer be empty.
                    adapter.addItem(0, (Bucket) data.getSerializableExtra("bucket"));
                    layoutManager.scrollToPosition(0);
                    EmptyStateManager.hideEmptyState(container);
                }
                break;
            case GlobalVars.REQUEST_CODE_BUCKET_DETAILS:
                // Any other result from the details screen leaves the list unchanged.
                if (resultCode == GlobalVars.RESULT_CODE_BUCKET_DELETED) {
                    adapter.removeItem(lastOpenedBucketPosition);
                    lastOpenedBucketPosition = -1;
                }
                break;
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BucketsAdapter((AppCompatActivity) getActivity(), new ArrayList<Bucket>(),
                bucketsRequestConfig.requestType, this, this);
        recyclerView.setAdapter(adapter);
        // Change animations are turned off so that toggling a bucket's contains-shot state redraws
        // the row without a cross-fade.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.addOnScrollListener(new EndlessScrollListenerAgnostic(layoutManager) {
            @Override
            public void onLoadMore() {
                // The footer spinner shows while the next page loads; onGetBucketsSuccess or
                // onGetBucketsError returns the footer to idle or error.
                adapter.showFooterLoading();
                bucketsRepository.getMoreBuckets(bucketsRequestConfig, BucketsFragment.this);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The toolbar gets a 4dp elevation as soon as the list is scrolled away from its
                // top, and 0 when the list is back at offset 0.
                getBaseActivity().updateToolbarElevation(
                        recyclerView.computeVerticalScrollOffset() > 0 ?
                                DimenUtils.dpToPx(4) : 0);
            }
        });
    }

    @Override
    public void onGetShotSuccess(Shot shot) {
        // Both shot callbacks do the same thing: keep the shot's bucket ids, then start the bucket
        // request they were waiting for.
        addedBucketIds = shot.bucketIds;
        bucketsRepository.getBuckets(bucketsRequestConfig, BucketsFragment.this);
    }

    @Override
    public void onShotRefreshed(Shot shot) {
        addedBucketIds = shot.bucketIds;
        bucketsRepository.getBuckets(bucketsRequestConfig, BucketsFragment.this);
    }

    @Override
    public void onGetShotError(ErrorWrapper errorWrapper) {
        // A result can arrive after the fragment is detached, so views are touched only while it
        // is still attached.
        if (isAdded() && getActivity() != null) {
            showLoading(false);
            showNetworkError(errorWrapper);
        }
    }

    @Override
    public void onGetBucketsSuccess(List<Bucket> buckets) {
        if (isAdded() && getActivity() != null) {
            if (bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET) {
                // Determine if bucket contains shot
                for (Bucket bucket : buckets) {
                    // Each bucket is reset first and then matched against every id, so a bucket
                    // the shot has left is shown unselected. For example, bucketIds [5, 9] with
                    // buckets 5 and 7 marks 5 as containing the shot and 7 as not.
                    bucket.containsShot = false;
                    for (Integer id : addedBucketIds) {
                        if (bucket.id.equals(id))
                            bucket.containsShot = true;
                    }
                }
            }

            // Play the layout animation on load
            if (layoutManager.getChildCount() == 0) recyclerView.scheduleLayoutAnimation();

            adapter.addItems(buckets);
            showLoading(false);

            // The empty state needs both an empty page and an empty adapter, so an empty final
            // page after earlier results does not hide the list behind an empty-state view.
            if (buckets.isEmpty() && adapter.getItems().isEmpty())
                showEmptyState();
        }
    }

    @Override
    public void onGetBucketsError(ErrorWrapper errorWrapper) {
        if (isAdded() && getActivity() != null) {
            showLoading(false);
            showNetworkError(errorWrapper);
        }
    }

    private void showLoading(boolean show) {
        // Showing the spinner also clears any empty state; hiding it returns the footer to idle,
        // which ends the footer spinner after a page loads.
        if (show) {
            EmptyStateManager.hideEmptyState(container);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            adapter.showFooterIdle();
        }
    }

    private void showEmptyState() {
        // Own user-bucket and picker lists get wording addressed to the owner, other users' lists
        // get third-person wording, and the remaining mode is worded for a shot that is in no
        // bucket.
        if (bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_USER_BUCKETS ||
                bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET) {
            if (userPreferencesManager.isSelf(bucketsRequestConfig.user.id)) {
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_buckets,
                        getString(R.string.user_buckets_empty),
                        getString(R.string.self_user_buckets_empty_description),
                        false);
            } else {
                EmptyStateManager.showEmptyState(container, R.drawable.img_empty_buckets,
                        getString(R.string.buckets_empty),
                        getString(R.string.user_buckets_empty_description),
                        false);
            }
        } else {
            EmptyStateManager.showEmptyState(container, R.drawable.img_empty_buckets,
                    getString(R.string.buckets_empty),
                    getString(R.string.buckets_empty_shot_description),
                    false);
        }
    }

    private void showNetworkError(ErrorWrapper errorWrapper) {
        // With rows already on screen the error appears in the footer, and onFooterErrorClick
        // retries from there; with no rows a full-screen error view appears instead, wired to
        // onNetworkErrorClick.
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            adapter.showFooterError(errorWrapper.getFormattedMessage());
        } else {
            NetworkErrorManager.showNetworkError(container, errorWrapper.getFormattedMessage(),
                    this);
        }
    }

    @Override
    public void onNetworkErrorClick() {
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        // A null addedBucketIds means the failure came from the shot request, so picker mode
        // retries the shot; after that, only the bucket request is repeated.
        if (bucketsRequestConfig.requestType == GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_BUCKET && addedBucketIds == null) {
            ShotsRepository.get().getShot(bucketsRequestConfig.shotToAddId, BucketsFragment.this);
        } else {
            bucketsRepository.getBuckets(bucketsRequestConfig, BucketsFragment.this);
        }
    }

    @Override
    public void onFooterErrorClick() {
        // Retries the page that failed, using the same config that the scroll listener passes.
        bucketsRepository.getMoreBuckets(bucketsRequestConfig, BucketsFragment.this);
        adapter.showFooterLoading();
    }

    // Bucket Adapter
    @Override
    public void onBucketClick(Bucket bucket, int position) {
        this.lastOpenedBucketPosition = position;
        startHorizontalActivityForResult(
                DetailsActivity.getIntentForBucketDetails(getBaseActivity(), bucket),
                GlobalVars.REQUEST_CODE_BUCKET_DETAILS);
    }

    /**
     * A long click opens the same details screen as a plain click and records the position in the
     * same way.
     */
    @Override
    public void onBucketLongClick(Bucket bucket, int position) {
        this.lastOpenedBucketPosition = position;
        startHorizontalActivityForResult(
                DetailsActivity.getIntentForBucketDetails(getBaseActivity(), bucket),
                GlobalVars.REQUEST_CODE_BUCKET_DETAILS);
    }

    @Override
    public void onBucketUserClick(User user) {
        getBaseActivity().startHorizontalActivity(UserActivity.getIntentForUserActivity(getBaseActivity(), user.id));
    }

    @Override
    public void onBucketSelected(Bucket bucket) {
        // The row is already toggled by the adapter; the success and error callbacks below confirm
        // it or revert it. These picker paths require the host activity to be a
        // BottomSheetDetailsActivity.
        bucketsRepository.addShotToBucket(bucket.id, bucketsRequestConfig.shotToAddId, this);
        ((BottomSheetDetailsActivity) getBaseActivity()).showProgressBar();
    }

    @Override
    public void onBucketUnselected(Bucket bucket) {
        bucketsRepository.removeShotFromBucket(bucket.id, bucketsRequestConfig.shotToAddId,
                this);
        ((BottomSheetDetailsActivity) getBaseActivity()).showProgressBar();
    }

    @Override
    public void onAddShotToBucketSuccess(int bucketId,  int shotId) {
        if (isAdded() && getActivity() != null ) {
            ((BottomSheetDetailsActivity) getBaseActivity()).hideProgressBar();
            adapter.updateItem(bucketId, true);
        }
    }

    @Override
    public void onAddShotToBucketError(int bucketId,  int shotId, ErrorWrapper errorWrapper) {
        if (isAdded() && getActivity() != null) {
            showErrorSnackBar(errorWrapper);
            ((BottomSheetDetailsActivity) getBaseActivity()).hideProgressBar();
            // On failure the row goes back to the state it had before the user toggled it.
            adapter.updateItem(bucketId, false);
        }
    }

    @Override
    public void onRemoveShotFromBucketSuccess(int bucketId,  int shotId) {
        if (isAdded() && getActivity() != null) {
            ((BottomSheetDetailsActivity) getBaseActivity()).hideProgressBar();
            adapter.updateItem(bucketId, false);
        }
    }

    @Override
    public void onRemoveShotFromBucketError(int bucketId,  int shotId, ErrorWrapper errorWrapper) {
        if (isAdded() && getActivity() != null) {
            showErrorSnackBar(errorWrapper);
            ((BottomSheetDetailsActivity) getBaseActivity()).hideProgressBar();
            // A failed removal marks the bucket as containing the shot again.
            adapter.updateItem(bucketId, true);
        }
    }

    private void showErrorSnackBar(ErrorWrapper errorWrapper) {
        // The snack bar is anchored to the host's coordinator layout, so it too relies on the host
        // being a BottomSheetDetailsActivity.
        SnackBarHelper.showErrorSnackBar(
                ((BottomSheetDetailsActivity) getBaseActivity()).getCoordinatorLayout(),
                errorWrapper.getFormattedMessage());
    }
}
