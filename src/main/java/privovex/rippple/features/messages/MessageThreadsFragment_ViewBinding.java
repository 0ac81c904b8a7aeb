/*
 * Fills the five view fields of MessageThreadsFragment from a root view and clears them on unbind.
 * The constructor must run after the layout is inflated, and unbind may run only once per binding.
 */
package privovex.rippple.features.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class MessageThreadsFragment_ViewBinding implements Unbinder {
    private MessageThreadsFragment target;

    @UiThread
    public MessageThreadsFragment_ViewBinding(MessageThreadsFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view is of another type;
        // the quoted field name is used in that error message.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageThreadsFragment target = this.target;
        // Clearing target first means a second unbind finds it null and throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.progressBar = null;
        target.recyclerView = null;
        target.coordinatorLayout = null;
        target.swipeRefreshLayout = null;
    }
}
