/*
 * Wires the four option cells of the fragment's view to its click handlers, with one debounced
 * listener per cell, and keeps the cells so unbind can detach them. The constructor runs when the
 * fragment calls ButterKnife.bind in onCreateView; after unbind the object can't be used again.
 */
package privovex.rippple.features.shots;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import privovex.rippple.R;

public class DisplayOptionsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it and uses the null to detect a second call.
     */
    private DisplayOptionsFragment target;

    private View smallWithInfosCellView;
    private View largeWithInfosCellView;
    private View smallWithoutInfosCellView;
    private View largeWithoutInfosCellView;

    public DisplayOptionsFragment_ViewBinding(final DisplayOptionsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the given description if the layout
        // has no view with this id, so all four cells must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.smallWithInfosCellView, "method 'onSmallWithInfosClick'");
        smallWithInfosCellView = view;
        // ButterKnife's debouncing listener drops further clicks on any debounced view until the
        // main thread re-enables them, so a fast double tap can't set two results.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSmallWithInfosClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.largeWithInfosCellView, "method 'onLargeWithInfosClick'");
        largeWithInfosCellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLargeWithInfosClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.smallWithoutInfosCellView, "method 'onSmallWithoutInfosClick'");
        smallWithoutInfosCellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSmallWithoutInfosClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.largeWithoutInfosCellView, "method 'onLargeWithoutInfosClick'");
        largeWithoutInfosCellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLargeWithoutInfosClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the cell
        // views no longer keep it reachable.
        smallWithInfosCellView.setOnClickListener(null);
        smallWithInfosCellView = null;
        largeWithInfosCellView.setOnClickListener(null);
        largeWithInfosCellView = null;
        smallWithoutInfosCellView.setOnClickListener(null);
        smallWithoutInfosCellView = null;
        largeWithoutInfosCellView.setOnClickListener(null);
        largeWithoutInfosCellView = null;
    }
}
