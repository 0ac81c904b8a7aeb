/*
 * Adds physics to a vertical or horizontal LinearLayout by handing its size, layout, draw and
 * touch callbacks to a Physics object. Every constructor calls init, so a Physics instance exists
 * before any of these callbacks can arrive. Each override first runs the LinearLayout behaviour
 * through super, then passes the result to Physics. The only exceptions are touch interception and
 * touch handling, which Physics alone decides. Children built from XML get LayoutParams that also
 * carry a PhysicsConfig read from the same attributes.
 */
package com.calsadex.physicslayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Basic no nonsense LinearLayout with physics in it
 */

public class PhysicsLinearLayout extends LinearLayout {

    private Physics physics;

    public PhysicsLinearLayout(Context context) {
        super(context);
        // Built from code with no XML, so Physics gets null attributes here.
        init(null);
    }

    public PhysicsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhysicsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public PhysicsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // ViewGroups skip onDraw by default, so without this Physics.onDraw would never be called.
        setWillNotDraw(false);
        physics = new Physics(this, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        physics.onSizeChanged(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        physics.onLayout(changed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        physics.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // LinearLayout's own interception is not consulted. Whether children see the gesture rests
        // entirely on Physics.
        return physics.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return physics.onTouchEvent(event);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returns the nested LayoutParams rather than LinearLayout's, so each child inflated from
        // XML carries its own PhysicsConfig.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Returns the physics for this PhysicsLinearLayout so that the user can set gravity and other configurations
     * @return PhysicsLinearLayout physics
     */
    public Physics getPhysics() {
        return physics;
    }

    private static class LayoutParams extends LinearLayout.LayoutParams implements PhysicsLayoutParams {

        PhysicsConfig config;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // super parses the usual linear layout attributes first. The physics attributes are
            // then read from the same set.
            config = PhysicsLayoutParamsProcessor.process(c, attrs);
        }

        @Override
        public PhysicsConfig getConfig() {
            return config;
        }
    }
}
