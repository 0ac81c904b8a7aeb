/*
 * Hosts a Physics inside a FrameLayout: the layout's size, layout, draw and touch callbacks all go
 * to it, and children inflated from XML get layout params that carry their physics attributes.
 */
package com.calsadex.physicslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout with physics in it, the same way as PhysicsLinearLayout.
 */
public class PhysicsFrameLayout extends FrameLayout {

    private Physics physics;

    public PhysicsFrameLayout(Context context) {
        super(context);
        init(null);
    }

    public PhysicsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhysicsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // ViewGroups skip onDraw by default, and the physics steps and draws from onDraw.
        setWillNotDraw(false);
        // Built in every constructor, so each later callback finds it non-null.
        physics = new Physics(this, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is recorded before the onLayout that follows, so that layout's sync builds
        // walls for the new size.
        physics.onSizeChanged(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame layout positions children first; new ones then get bodies at those positions.
        physics.onLayout(changed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Physics draws nothing itself; it moves the children, which are drawn after onDraw.
        physics.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // All touch decisions are the physics'; FrameLayout's own handling is never called.
        return physics.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return physics.onTouchEvent(event);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only XML inflation comes through here; children added in code with other params get
        // default physics settings.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Returns the physics for this PhysicsFrameLayout so that the user can set gravity and other configurations
     * @return PhysicsFrameLayout physics
     */
    public Physics getPhysics() {
        return physics;
    }

    private static class LayoutParams extends FrameLayout.LayoutParams implements PhysicsLayoutParams {

        PhysicsConfig config;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            config = PhysicsLayoutParamsProcessor.process(c, attrs);
        }

        @Override
        public PhysicsConfig getConfig() {
            return config;
        }
    }
}
