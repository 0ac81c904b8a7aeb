/*
 * Builds a child's PhysicsConfig from its layout attributes, starting from PhysicsConfig's
 * defaults.
 */
package com.calsadex.physicslayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.jbox2d.dynamics.BodyType;

/**
 * Reads a child's layout_* physics attributes into a PhysicsConfig.
 */
public class PhysicsLayoutParamsProcessor {

    private PhysicsLayoutParamsProcessor() {
    }

    public static PhysicsConfig process(Context c, AttributeSet attrs) {
        PhysicsConfig config = new PhysicsConfig();
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.Physics_Layout);
        // Each read falls back to the value already in config, so any attribute left out keeps the
        // PhysicsConfig default.
        config.shape = a.getInt(R.styleable.Physics_Layout_layout_shape, config.shape);
        // The enum values statik, kinematic and dynamic are the BodyType ordinals.
        config.bodyType = BodyType.values()[a.getInt(R.styleable.Physics_Layout_layout_bodyType,
                config.bodyType.ordinal())];
        config.density = a.getFloat(R.styleable.Physics_Layout_layout_density, config.density);
        config.friction = a.getFloat(R.styleable.Physics_Layout_layout_friction, config.friction);
        config.restitution = a.getFloat(R.styleable.Physics_Layout_layout_restitution, config.restitution);
        config.fixedRotation = a.getBoolean(R.styleable.Physics_Layout_layout_fixedRotation, config.fixedRotation);
        // getDimension returns pixels, the unit createBody expects for the radius.
        config.radius = a.getDimension(R.styleable.Physics_Layout_layout_circleRadius, config.radius);
        // The typed array goes back for reuse; config holds only plain values read from it.
        a.recycle();
        return config;
    }
}
