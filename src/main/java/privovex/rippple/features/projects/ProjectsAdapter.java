/*
 * Shows Project items in a RecyclerView with a load-more footer from LoadMoreBaseAdapter and sends
 * taps on rows to an OnProjectClickListener. The adapter itself is the click and long-click
 * listener of every row. Each row's container stores its own view holder as a tag, so the shared
 * handlers can find the adapter position of the row that was tapped. When requestType is the
 * add-shot-to-project type, a tap toggles a single selection held in selectedProject and
 * selectedPosition. Otherwise a tap only reports the project.
 */
package privovex.rippple.features.projects;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import privovex.rippple.R;
import privovex.rippple.constants.GlobalVars;
import privovex.rippple.data.models.Project;
import privovex.rippple.features.base.BaseAdapter;
import privovex.rippple.features.base.LoadMoreBaseAdapter;
import privovex.rippple.util.DribbbleDateUtils;
import privovex.rippple.util.StringUtils;

public class ProjectsAdapter extends LoadMoreBaseAdapter<Project> implements
        View.OnClickListener,
        View.OnLongClickListener {
    private static final String TAG = ProjectsAdapter.class.getSimpleName();

    private AppCompatActivity context;
    private OnProjectClickListener listener;
    private Project selectedProject;
    /**
     * A selectedPosition of -1 means no row is selected; it changes together with selectedProject.
     */
    private int requestType, selectedPosition = -1;

    public ProjectsAdapter(AppCompatActivity context,
                           ArrayList<Project> items,
                           int requestType,
                           OnProjectClickListener listener,
                           LoadMoreBaseAdapter.OnFooterErrorClickListener footerErrorClickListener) {
        super(items, footerErrorClickListener);
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.requestType = requestType;
    }

    @Override
    public BaseAdapter<Project>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the load-more footer
        if (viewType == 1) {
            // The footer view is held by the base adapter, and each footer holder wraps that view.
            return new LoadMoreBaseAdapter.FooterViewHolder(footer);
        }

        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which needs
        // the parent only for layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_project, parent, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every position that isFooter rejects is used directly as an index into items.
        if (isFooter(position)) {
            ((LoadMoreBaseAdapter.FooterViewHolder) viewHolder).bind();
        } else {
            ((ProjectViewHolder) viewHolder).bind(items.get(position));
        }
    }

    @Override
    public void onClick(View view) {
        // The holder was stored as the container's tag in the ProjectViewHolder constructor.
        final ProjectViewHolder vh = (ProjectViewHolder) view.getTag();
        int position = vh.getAdapterPosition();
        // NO_POSITION is returned while the row has been removed or an adapter change has not been
        // laid out yet, so items.get would not be reliable.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // request type 12: picking a project to add to
        if (GlobalVars.REQUEST_TYPE_ADD_SHOT_TO_PROJECT == requestType) {
            if (view.getId() == vh.container.getId()) {
                final Project project = items.get(position);
                // Projects are matched by id, not by position. For example, with project A
                // selected at row 3, tapping row 3 again clears both fields, rebinds row 3 and
                // reports A as unselected.
                if (selectedProject != null && selectedProject.id.equals(project.id)) {
                    selectedProject = null;
                    selectedPosition = -1;
                    notifyItemChanged(position);
                    listener.onProjectUnselected(project);
                } else {
                    selectedProject = project;
                    // The old row is refreshed before selectedPosition moves. For example, with
                    // row 2 selected and a tap on row 5, rows 2 and 5 are both rebound.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(position);
                    listener.onProjectSelected(project);
                }
            }
        } else {
            if (view.getId() == vh.container.getId()) {
                listener.onProjectClick(items.get(position));
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        final ProjectViewHolder vh = (ProjectViewHolder) view.getTag();
        int position = vh.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // True is returned only when the container took the long press, which marks the event as
        // handled.
        if (view.getId() == vh.container.getId()) {
            listener.onProjectLongClick(items.get(position));
            return true;
        }
        return false;
    }

    /**
     * Package-private so that ProjectsFragment can put the current selection into its activity
     * result.
     */
    Project getSelectedProject() {
        return selectedProject;
    }

    public class ProjectViewHolder extends BaseAdapter<Project>.BaseViewHolder {

        public ViewGroup container;
        public TextView projectName;
        public TextView projectDescription;
        public TextView projectShotsCount;
        public TextView projectUpdatedAt;

        /**
         * The container field is filled by ButterKnife.bind, so the binding must come before the
         * listeners and the tag are set.
         */
        ProjectViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            container.setOnClickListener(ProjectsAdapter.this);
            container.setOnLongClickListener(ProjectsAdapter.this);
            container.setTag(this);
        }

        void bind(Project project) {
            projectName.setText(project.name);
            // The formatted count is parsed as HTML; the singular and plural shot strings are
            // passed so StringUtils can choose one for shotsCount.
            projectShotsCount.setText(Html.fromHtml(StringUtils.getFormattedCountView(context,
                    project.shotsCount, R.string.shot, R.string.shots)));
            projectUpdatedAt.setText("Updated " + DribbbleDateUtils.getRelativeTimeAndDate(project.updatedAt));
            // TextUtils.isEmpty is also true for null, so a project without a description
            // collapses that line with GONE instead of showing an empty gap.
            if (!TextUtils.isEmpty(project.description)) {
                projectDescription.setText(Html.fromHtml(project.description));
                projectDescription.setVisibility(View.VISIBLE);
            } else {
                projectDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host receives these callbacks; in this adapter, onProjectSelected and
     * onProjectUnselected fire only in add-shot-to-project mode.
     */
    public interface OnProjectClickListener {

        void onProjectClick(Project project);

        void onProjectLongClick(Project project);

        void onProjectSelected(Project project);

        void onProjectUnselected(Project project);
    }
}
