package com.calsadex.physicslayout;

import org.jbox2d.dynamics.BodyType;

/**
 * How one child view takes part in the physics: its shape, body type and material.
 */
public class PhysicsConfig {

    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;

    public int shape = SHAPE_RECTANGLE;
    public BodyType bodyType = BodyType.DYNAMIC;
    public float density = 0.2f;
    public float friction = 0.3f;
    public float restitution = 0.2f;
    public boolean fixedRotation = false;
    /**
     * Circle radius in pixels. Zero or less means half the view's width.
     */
    public float radius = 0f;
}
