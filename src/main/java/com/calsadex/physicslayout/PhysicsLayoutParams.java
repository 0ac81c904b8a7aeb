package com.calsadex.physicslayout;

/**
 * Layout params of a physics layout's children, which carry each child's PhysicsConfig.
 */
public interface PhysicsLayoutParams {
    PhysicsConfig getConfig();
}
