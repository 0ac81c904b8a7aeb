/*
 * Looks up the fragment's container, progress bar and projects RecyclerView by id and stores them
 * in its fields. unbind sets those fields to null again, and a second call throws because the
 * target has already been cleared.
 */
package privovex.rippple.features.projects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class ProjectsFragment_ViewBinding implements Unbinder {
  private ProjectsFragment target;

  public ProjectsFragment_ViewBinding(ProjectsFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.projectsRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
