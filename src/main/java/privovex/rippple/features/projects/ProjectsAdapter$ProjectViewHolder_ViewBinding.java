/*
 * Looks up the five views of one project list row by id and stores them in the given
 * ProjectViewHolder's fields, so the holder can fill them without its own lookups. ButterKnife's
 * findRequiredViewAsType throws when an id is absent from the row or has another view type, so the
 * row layout must hold all five.
 */
package privovex.rippple.features.projects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class ProjectsAdapter$ProjectViewHolder_ViewBinding implements Unbinder {
  private ProjectsAdapter.ProjectViewHolder target;

  public ProjectsAdapter$ProjectViewHolder_ViewBinding(ProjectsAdapter.ProjectViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.projectContainer, "field 'container'", ViewGroup.class);
    target.projectName = Utils.findRequiredViewAsType(source, R.id.projectName, "field 'projectName'", TextView.class);
    target.projectDescription = Utils.findRequiredViewAsType(source, R.id.projectDescription, "field 'projectDescription'", TextView.class);
    target.projectShotsCount = Utils.findRequiredViewAsType(source, R.id.projectShotsCount, "field 'projectShotsCount'", TextView.class);
    target.projectUpdatedAt = Utils.findRequiredViewAsType(source, R.id.projectUpdatedAt, "field 'projectUpdatedAt'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectsAdapter.ProjectViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.projectName = null;
    target.projectDescription = null;
    target.projectShotsCount = null;
    target.projectUpdatedAt = null;
  }
}
