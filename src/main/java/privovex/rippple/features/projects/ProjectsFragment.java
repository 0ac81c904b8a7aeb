/*
 * Shows a paged list of a user's projects, either to browse them or to pick one to add a shot to.
 * The ProjectsRequestConfig stored in the arguments drives both the ProjectsRepository queries and
 * the adapter's mode. The adapter is built in onActivityCreated, and onResume asks for the first
 * page only while the list is empty. Later pages are asked for by the endless scroll listener or
 * by a retry from the footer. Results come back through GetProjectsCallback, which adds items or
 * shows an empty state, a footer error or a full-screen error. In picking mode, selecting or
 * unselecting a project sets the activity result and closes the activity.
 */
package privovex.rippple.features.projects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import privovex.rippple.R;
import privovex.rippple.analytics.AnalyticsWrapper;
import privovex.rippple.data.models.Project;
import privovex.rippple.data.models.User;
import privovex.rippple.data.models.app.ErrorWrapper;
import privovex.rippple.data.models.app.configs.ProjectsRequestConfig;
import privovex.rippple.data.source.ProjectsDataSource;
import privovex.rippple.data.source.repositories.ProjectsRepository;
import privovex.rippple.features.base.BaseFragment;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.features.details.DetailsActivity;
import privovex.rippple.util.DimenUtils;
import privovex.rippple.util.helpers.EndlessScrollListenerAgnostic;
import privovex.rippple.util.widget.EmptyStateManager;
import privovex.rippple.util.widget.NetworkErrorManager;
import privovex.rippple.util.widget.NetworkErrorView;

public class ProjectsFragment extends BaseFragment implements
        NetworkErrorView.OnNetworkErrorClickListener,
        ProjectsAdapter.OnProjectClickListener,
        ProjectsDataSource.GetProjectsCallback,
        LoadMoreBaseAdapter.OnFooterErrorClickListener {

    private static final String TAG = ProjectsFragment.class.getSimpleName();

    protected ViewGroup container;
    protected ProgressBar progressBar;
    protected RecyclerView recyclerView;
    protected Button addButton;

    private ProjectsAdapter adapter;
    private ProjectsRepository projectsRepository;
    private ProjectsRequestConfig projectsRequestConfig;

    /**
     * The config is stored under the same key that onCreate reads back; this factory gives the
     * browsing mode.
     */
    public static ProjectsFragment newUserProjectsInstance(User user) {
        ProjectsFragment fragment = new ProjectsFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_CONFIG",
                new ProjectsRequestConfig().forUserProjects(user));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The config from forAddToProject gives the mode in which taps select a project instead of
     * opening it.
     */
    public static ProjectsFragment newAddToAProjectInstance(User user) {
        ProjectsFragment fragment = new ProjectsFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_CONFIG",
                new ProjectsRequestConfig().forAddToProject(user));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectsRepository = ProjectsRepository.get();
        projectsRequestConfig = (ProjectsRequestConfig)
                getArguments().getSerializable("KEY_REQUEST_CONFIG");

        // Analytics are sent once per fragment creation, with the config that names the screen's
        // mode.
        AnalyticsWrapper.get().trackProjectsScreen(projectsRequestConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projects, container, false);
        // Fills container, progressBar and recyclerView through ProjectsFragment_ViewBinding.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter needs the activity, and onResume uses the adapter, so it must be created
        // here first.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on every resume, but a request is sent only when nothing has loaded
        // yet, so coming back to the screen does not load the same pages twice.
        adapter.notifyDataSetChanged();
        if (adapter.getItems().isEmpty()) {
            projectsRepository.getProjects(projectsRequestConfig, this);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProjectsAdapter(((AppCompatActivity)getActivity()), new ArrayList<Project>(),
                projectsRequestConfig.requestType,
                this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(
                new EndlessScrollListenerAgnostic(layoutManager) {
                    @Override
                    public void onLoadMore() {
                        // The footer spinner is shown before the request, and showLoading(false)
                        // puts it back to idle when the callback arrives.
                        adapter.showFooterLoading();
                        projectsRepository.getMoreProjects(projectsRequestConfig, ProjectsFragment.this);
                    }

                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        // The toolbar gets a 4 dp elevation once the list has scrolled away from
                        // its top, and 0 while the offset is 0.
                        getBaseActivity().updateToolbarElevation(
                                view.computeVerticalScrollOffset() > 0
                                        ? DimenUtils.dpToPx(4) : 0);
                    }
                }
        );
    }


    @Override
    public void onGetProjectsSuccess(List<Project> projectList) {
        // Repository callbacks can arrive after the fragment has been detached; touching views or
        // resources then would fail, so the result is ignored.
        if (!isAdded() || getActivity() == null) return;
        // With no child views laid out yet, this is the first page, so only that page plays the
        // layout animation.
        if (recyclerView.getLayoutManager().getChildCount() == 0) {
            recyclerView.scheduleLayoutAnimation();
        }
        // addItems adds the page to the items already shown.
        adapter.addItems(projectList);
        adapter.notifyDataSetChanged();
        showLoading(false);
        // The empty state needs both checks: an empty later page on a list that already has items
        // only means there is nothing more to load.
        if (projectList.isEmpty()  && adapter.getItems().isEmpty()) {
            showEmptyState();
        }
    }

    @Override
    public void onGetProjectsError(ErrorWrapper errorWrapper) {
        if (!isAdded() || getActivity() == null) return;
        showLoading(false);
        showNetworkError(errorWrapper);
    }

    /**
     * Hiding the progress bar also puts the footer back to idle, so one call ends both the
     * first-page and the load-more spinners.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            EmptyStateManager.hideEmptyState(container);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            adapter.showFooterIdle();
        }
    }

    private void showEmptyState() {
        EmptyStateManager.showEmptyState(container,
                R.drawable.img_empty_buckets,
                getString(R.string.projects_empty),
                getString(R.string.projects_empty_shot_description),
                false);
    }

    private void showNetworkError(ErrorWrapper errorWrapper) {
        // When items are already shown, the error goes into the footer so the list stays visible;
        // otherwise the whole container shows the error view with this fragment as its retry
        // listener.
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            adapter.showFooterError(errorWrapper.getFormattedMessage());
        } else {
            NetworkErrorManager.showNetworkError(container,
                    errorWrapper.getFormattedMessage(),
                    this);
        }
    }

    @Override
    public void onNetworkErrorClick() {
        // A retry from the full-screen error asks for the first page again, through getProjects
        // rather than getMoreProjects.
        NetworkErrorManager.hideNetworkError(container);
        showLoading(true);
        projectsRepository.getProjects(projectsRequestConfig, this);
    }

    @Override
    public void onFooterErrorClick() {
        // A footer retry repeats the load-more request and shows the footer spinner again.
        projectsRepository.getMoreProjects(projectsRequestConfig, this);
        adapter.showFooterLoading();
    }

    @Override
    public void onProjectClick(Project project) {
        DetailsActivity.startProjectDetailsActivity(getBaseActivity(), project);
    }

    @Override
    public void onProjectLongClick(Project project) {
        DetailsActivity.startProjectDetailsActivity(getBaseActivity(), project);
    }

    /**
     * The adapter has already set its selection before this callback, so getSelectedProject
     * returns the same project; it is returned under the extra "selectedProject".
     */
    @Override
    public void onProjectSelected(Project project) {
        Intent result = new Intent();
        result.putExtra("selectedProject", adapter.getSelectedProject());
        getBaseActivity().setResult(Activity.RESULT_OK, result);
        getBaseActivity().finishVertical();
    }

    @Override
    public void onProjectUnselected(Project project) {
        // Tapping the selected project again cancels the pick, so the activity closes with no
        // project.
        getBaseActivity().setResult(Activity.RESULT_CANCELED);
        getBaseActivity().finishVertical();
    }
}
