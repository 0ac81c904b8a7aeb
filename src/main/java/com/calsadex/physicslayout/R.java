package com.calsadex.physicslayout;

public final class R {

    private R() {
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int Physics_bounds = 0;
        public static final int Physics_boundsSize = 1;
        public static final int Physics_fling = 2;
        public static final int Physics_gravityX = 3;
        public static final int Physics_gravityY = 4;
        public static final int Physics_physics = 5;
        public static final int Physics_pixelsPerMeter = 6;
        public static final int Physics_positionIterations = 7;
        public static final int Physics_velocityIterations = 8;
        public static final int[] Physics = new int[]{
                R.attr.bounds,
                R.attr.boundsSize,
                R.attr.fling,
                R.attr.gravityX,
                R.attr.gravityY,
                R.attr.physics,
                R.attr.pixelsPerMeter,
                R.attr.positionIterations,
                R.attr.velocityIterations
        };

        public static final int Physics_Layout_layout_bodyType = 0;
        public static final int Physics_Layout_layout_circleRadius = 1;
        public static final int Physics_Layout_layout_density = 2;
        public static final int Physics_Layout_layout_fixedRotation = 3;
        public static final int Physics_Layout_layout_friction = 4;
        public static final int Physics_Layout_layout_restitution = 5;
        public static final int Physics_Layout_layout_shape = 6;
        public static final int[] Physics_Layout = new int[]{
                R.attr.layout_bodyType,
                R.attr.layout_circleRadius,
                R.attr.layout_density,
                R.attr.layout_fixedRotation,
                R.attr.layout_friction,
                R.attr.layout_restitution,
                R.attr.layout_shape
        };
    }

    public static final class id {
        private id() {
        }

        public static final int circle = 2131361942;
        public static final int dynamic = 2131362020;
        public static final int kinematic = 2131362158;
        public static final int physics_layout_body_bottom = 2131362251;
        public static final int physics_layout_body_left = 2131362252;
        public static final int physics_layout_body_right = 2131362253;
        public static final int physics_layout_body_tag = 2131362254;
        public static final int physics_layout_bound_top = 2131362255;
        public static final int physics_layout_config_tag = 2131362256;
        public static final int rectangle = 2131362298;
        public static final int statik = 2131362446;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int physics_layout_dp_per_meter = 2131165439;
    }

    public static final class attr {

        private attr() {
        }

        public static final int bounds = 2130968660;
        public static final int boundsSize = 2130968661;
        public static final int fling = 2130968856;
        public static final int gravityX = 2130968873;
        public static final int gravityY = 2130968874;
        public static final int physics = 2130969091;
        public static final int velocityIterations = 2130969344;
        public static final int layout_bodyType = 2130968931;
        public static final int layout_circleRadius = 2130968932;
        public static final int layout_density = 2130968976;
        public static final int layout_fixedRotation = 2130968980;
        public static final int layout_friction = 2130968984;
        public static final int layout_restitution = 2130968999;
        public static final int layout_shape = 2130969002;
        public static final int pixelsPerMeter = 2130969108;
        public static final int positionIterations = 2130969117;
    }
}
