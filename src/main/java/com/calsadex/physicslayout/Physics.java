/*
 * Runs a JBox2D simulation for a ViewGroup's children. The layout forwards its size, layout, draw
 * and touch callbacks here, and syncBodies keeps one body per laid-out child (found through a view
 * tag) plus optional edge walls. Each onDraw advances the world one fixed step, copies body
 * positions and angles back onto the views, and invalidates to get the next frame, so the
 * simulation runs only while frames keep coming. A touch can grab a dynamic body with a mouse
 * joint, which is let go on up or cancel. Pixels and meters convert through pixelsPerMeter both
 * ways.
 */
package com.calsadex.physicslayout;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.joints.MouseJoint;
import org.jbox2d.dynamics.joints.MouseJointDef;

/**
 * The physics of a layout: a JBox2D world with one body per child view and, optionally, walls at
 * the layout's edges. The layout calls the hooks below from its own onSizeChanged, onLayout,
 * onDraw, onInterceptTouchEvent and onTouchEvent. Each drawn frame steps the world and moves the
 * children to their bodies. With fling on, a child can be grabbed, dragged and thrown.
 */
public class Physics {

    /**
     * Each frame advances the world by this fixed time, not by the time that really passed, so the
     * simulation speed follows the frame rate.
     */
    private static final float FRAME_TIME = 1f / 60f;

    private final ViewGroup viewGroup;

    /**
     * Created lazily by the first syncBodies, which onLayout calls even while physics is off, so
     * bodies can exist before enablePhysics.
     */
    private World world;
    /**
     * A static body with no shape, the fixed end of the joint that drags a grabbed body.
     */
    private Body groundBody;
    /**
     * The four edge walls, or null when there are none; createWalls destroys the old set before
     * making a new one.
     */
    private Body[] walls;
    /**
     * Starts true so the first sync after a nonzero size builds the walls; size and bounds changes
     * set it again.
     */
    private boolean boundsDirty = true;

    private boolean hasBounds;
    private float boundsSize;
    private boolean physicsEnabled;
    private boolean flingEnabled;
    private float gravityX;
    private float gravityY;
    /**
     * Used by both conversions: at 100, a view 100 px wide spans one meter.
     */
    private float pixelsPerMeter;
    private int velocityIterations;
    private int positionIterations;

    /**
     * Zero until onSizeChanged; walls wait until both are positive.
     */
    private int width;
    private int height;

    /**
     * Set together with grabbedView in grab and cleared together in release; non-null means a drag
     * is under way.
     */
    private MouseJoint mouseJoint;
    private View grabbedView;

    private OnCollisionListener onCollisionListener;
    private OnFlingListener onFlingListener;

    /**
     * With null attrs, as from a one-argument layout constructor, every value is its default.
     * Default gravity points down the screen, since view y grows downward.
     */
    public Physics(ViewGroup viewGroup, AttributeSet attrs) {
        this.viewGroup = viewGroup;
        float density = viewGroup.getResources().getDisplayMetrics().density;
        TypedArray a = viewGroup.getContext().obtainStyledAttributes(attrs, R.styleable.Physics);
        physicsEnabled = a.getBoolean(R.styleable.Physics_physics, true);
        flingEnabled = a.getBoolean(R.styleable.Physics_fling, false);
        hasBounds = a.getBoolean(R.styleable.Physics_bounds, true);
        boundsSize = a.getDimension(R.styleable.Physics_boundsSize, 20 * density);
        gravityX = a.getFloat(R.styleable.Physics_gravityX, 0f);
        gravityY = a.getFloat(R.styleable.Physics_gravityY, 9.8f);
        // The default dimension comes back already scaled to pixels for the screen's density.
        pixelsPerMeter = a.getFloat(R.styleable.Physics_pixelsPerMeter,
                viewGroup.getResources().getDimension(R.dimen.physics_layout_dp_per_meter));
        velocityIterations = a.getInt(R.styleable.Physics_velocityIterations, 8);
        positionIterations = a.getInt(R.styleable.Physics_positionIterations, 3);
        a.recycle();
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        boundsDirty = true;
    }

    public void onLayout(boolean changed) {
        syncBodies();
    }

    /**
     * Steps the world by one frame, moves every child to its body, then asks for the next frame.
     */
    public void onDraw(Canvas canvas) {
        // With physics off the world is not stepped, no next frame is asked for, and children stay
        // where layout put them.
        if (!physicsEnabled) return;
        // Syncing before the step picks up children added or removed since the last frame.
        syncBodies();
        world.step(FRAME_TIME, velocityIterations, positionIterations);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            Body body = (Body) view.getTag(R.id.physics_layout_body_tag);
            if (body == null) continue;
            // Bodies sit at the view's center, so half the size is taken off. With 100 px per
            // meter, a body at (2, 3) m puts a 100 by 50 view at x 150, y 275.
            view.setX(toPixels(body.getPosition().x) - view.getWidth() / 2f);
            view.setY(toPixels(body.getPosition().y) - view.getHeight() / 2f);
            view.setRotation((float) Math.toDegrees(body.getAngle()));
        }
        // Asking for the next frame keeps the world stepping; nothing else drives it.
        viewGroup.invalidate();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes the gesture from the children only when a down lands on a grabbable body; other
        // touches pass through to them.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && findBodyAt(event) != null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Body body = findBodyAt(event);
                // Returning false on a down means this layout gets no more of the gesture.
                if (body == null) return false;
                grab(body, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mouseJoint == null) return false;
                // Only the target moves; the joint pulls the body toward it over the next steps.
                mouseJoint.setTarget(new Vec2(toMeters(event.getX()), toMeters(event.getY())));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel with no grab in progress is left unhandled.
                if (mouseJoint == null) return false;
                release();
                return true;
        }
        return false;
    }

    public void enablePhysics() {
        physicsEnabled = true;
        // Restarts the frame loop, which onDraw stops feeding while physics is off.
        viewGroup.invalidate();
    }

    public void enableFling() {
        flingEnabled = true;
    }

    public void setHasBounds(boolean hasBounds) {
        this.hasBounds = hasBounds;
        // The walls are rebuilt or dropped on the next sync.
        boundsDirty = true;
        viewGroup.invalidate();
    }

    public void setOnCollisionListener(OnCollisionListener onCollisionListener) {
        this.onCollisionListener = onCollisionListener;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    /**
     * Brings the world in line with the layout: walls for the current size, a body for each new
     * laid-out child, and none for children that have been removed.
     */
    private void syncBodies() {
        // The ground body has no fixture, so it never collides; it only anchors mouse joints.
        if (world == null) {
            world = new World(new Vec2(gravityX, gravityY));
            world.setContactListener(contactListener);
            groundBody = world.createBody(new BodyDef());
        }
        // Walls need a known size; until then the flag stays set.
        if (boundsDirty && width > 0 && height > 0) {
            createWalls();
            boundsDirty = false;
        }
        Body body = world.getBodyList();
        while (body != null) {
            // The next body is read first because destroyBody unlinks the current one from the
            // list.
            Body next = body.getNext();
            // Only child bodies carry a View; walls carry an Integer and the ground body nothing,
            // so those stay. A view whose parent is no longer this layout has been removed.
            if (body.getUserData() instanceof View && ((View) body.getUserData()).getParent() != viewGroup) {
                View view = (View) body.getUserData();
                // The drag ends first so mouseJoint is not left pointing at a joint that goes away
                // with the destroyed body.
                if (view == grabbedView) release();
                // Clearing the tag lets the view get a fresh body if it is added back later.
                view.setTag(R.id.physics_layout_body_tag, null);
                world.destroyBody(body);
            }
            body = next;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // A child with no size yet gets no body until a later sync, since its box or circle
            // would have no area.
            if (view.getTag(R.id.physics_layout_body_tag) == null && view.getWidth() > 0 && view.getHeight() > 0) {
                view.setTag(R.id.physics_layout_body_tag, createBody(view));
            }
        }
    }

    private Body createBody(View view) {
        // Children without physics layout params, such as views added in code with plain params,
        // get the defaults.
        PhysicsConfig config = view.getLayoutParams() instanceof PhysicsLayoutParams
                ? ((PhysicsLayoutParams) view.getLayoutParams()).getConfig() : new PhysicsConfig();
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = config.bodyType;
        bodyDef.fixedRotation = config.fixedRotation;
        // The body's position is the view's center in meters: a view at x 50 and 100 px wide, at
        // 100 px per meter, gets x 1.0.
        bodyDef.position.set(toMeters(view.getX() + view.getWidth() / 2f),
                toMeters(view.getY() + view.getHeight() / 2f));
        // The view rotates in degrees, the world in radians.
        bodyDef.angle = (float) Math.toRadians(view.getRotation());
        bodyDef.userData = view;

        FixtureDef fixtureDef = new FixtureDef();
        if (config.shape == PhysicsConfig.SHAPE_CIRCLE) {
            CircleShape circle = new CircleShape();
            // For a 120 px wide view with no radius set, the circle is 60 px, or 0.6 m at 100 px
            // per meter.
            circle.setRadius(toMeters(config.radius > 0 ? config.radius : view.getWidth() / 2f));
            fixtureDef.shape = circle;
        } else {
            PolygonShape box = new PolygonShape();
            // setAsBox takes half extents, hence the halving.
            box.setAsBox(toMeters(view.getWidth() / 2f), toMeters(view.getHeight() / 2f));
            fixtureDef.shape = box;
        }
        fixtureDef.density = config.density;
        fixtureDef.friction = config.friction;
        fixtureDef.restitution = config.restitution;

        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        return body;
    }

    /**
     * Static walls just outside the four edges, each boundsSize thick, keep the bodies in view.
     */
    private void createWalls() {
        // Old walls go first so a resize never leaves two sets.
        if (walls != null) {
            for (Body wall : walls) world.destroyBody(wall);
            walls = null;
        }
        if (!hasBounds) return;
        // Each wall is centered half a thickness beyond its edge, so its inner face lies on the
        // edge. For width 1080 and boundsSize 20, the top wall is centered at (540, -10) with half
        // sizes 560 by 10, spanning y -20 to 0 and x -20 to 1100, so its ends overlap the side
        // walls at the corners.
        float half = boundsSize / 2f;
        walls = new Body[]{
                createWall(R.id.physics_layout_bound_top, width / 2f, -half, width / 2f + boundsSize, half),
                createWall(R.id.physics_layout_body_bottom, width / 2f, height + half, width / 2f + boundsSize, half),
                createWall(R.id.physics_layout_body_left, -half, height / 2f, half, height / 2f + boundsSize),
                createWall(R.id.physics_layout_body_right, width + half, height / 2f, half, height / 2f + boundsSize)
        };
    }

    private Body createWall(int id, float centerX, float centerY, float halfWidth, float halfHeight) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.STATIC;
        bodyDef.position.set(toMeters(centerX), toMeters(centerY));
        // The edge id becomes the wall's user data, which getId reports in collisions.
        bodyDef.userData = id;
        PolygonShape box = new PolygonShape();
        box.setAsBox(toMeters(halfWidth), toMeters(halfHeight));
        Body wall = world.createBody(bodyDef);
        // Zero density is enough for a static body, whose mass is not used.
        wall.createFixture(box, 0f);
        return wall;
    }

    private Body findBodyAt(MotionEvent event) {
        // Grabbing needs physics and fling both on and a world; otherwise every touch passes to
        // the children.
        if (!physicsEnabled || !flingEnabled || world == null) return null;
        Vec2 point = new Vec2(toMeters(event.getX()), toMeters(event.getY()));
        // The first child in index order whose fixture contains the point is returned, even where
        // a later child overlaps it.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            Body body = (Body) viewGroup.getChildAt(i).getTag(R.id.physics_layout_body_tag);
            // Static and kinematic bodies cannot be dragged.
            if (body == null || body.getType() != BodyType.DYNAMIC) continue;
            for (Fixture fixture = body.getFixtureList(); fixture != null; fixture = fixture.getNext()) {
                if (fixture.testPoint(point)) return body;
            }
        }
        return null;
    }

    /**
     * Ties the body to the finger with a mouse joint. On release the body keeps the speed the
     * finger gave it, which throws it.
     */
    private void grab(Body body, MotionEvent event) {
        MouseJointDef def = new MouseJointDef();
        def.bodyA = groundBody;
        def.bodyB = body;
        def.collideConnected = true;
        def.target.set(toMeters(event.getX()), toMeters(event.getY()));
        // Force scales with mass, capping the pull at an acceleration of 1000 m/s² for any body,
        // so light and heavy views follow the finger alike.
        def.maxForce = 1000f * body.getMass();
        mouseJoint = (MouseJoint) world.createJoint(def);
        // A sleeping body would not respond to the joint, so it is woken.
        body.setAwake(true);
        grabbedView = (View) body.getUserData();
        if (onFlingListener != null) onFlingListener.onGrabbed(grabbedView);
    }

    private void release() {
        // Destroying the joint leaves the body's velocity as the finger made it, which is the
        // throw.
        world.destroyJoint(mouseJoint);
        mouseJoint = null;
        // Fields are cleared before the listener runs, so the listener sees no grab in progress.
        View released = grabbedView;
        grabbedView = null;
        if (onFlingListener != null) onFlingListener.onReleased(released);
    }

    /**
     * Passes each contact's start and end to the collision listener as the two bodies' ids;
     * preSolve and postSolve do nothing.
     */
    private final ContactListener contactListener = new ContactListener() {
        @Override
        public void beginContact(Contact contact) {
            if (onCollisionListener != null) {
                onCollisionListener.onCollisionEntered(getId(contact.getFixtureA()), getId(contact.getFixtureB()));
            }
        }

        @Override
        public void endContact(Contact contact) {
            if (onCollisionListener != null) {
                onCollisionListener.onCollisionExited(getId(contact.getFixtureA()), getId(contact.getFixtureB()));
            }
        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }
    };

    /**
     * A child's body reports its view's id, a wall the physics_layout id of its edge.
     */
    private static int getId(Fixture fixture) {
        Object data = fixture.getBody().getUserData();
        // A child view without an id reports View.NO_ID. The ground body has no fixture, so it
        // never reaches here.
        return data instanceof View ? ((View) data).getId() : (Integer) data;
    }

    private float toMeters(float pixels) {
        return pixels / pixelsPerMeter;
    }

    private float toPixels(float meters) {
        return meters * pixelsPerMeter;
    }

    public interface OnCollisionListener {
        void onCollisionEntered(int viewIdA, int viewIdB);

        void onCollisionExited(int viewIdA, int viewIdB);
    }

    public interface OnFlingListener {
        void onGrabbed(View grabbedView);

        void onReleased(View releasedView);
    }
}
