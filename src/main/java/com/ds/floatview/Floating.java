package com.ds.floatview;

/**
 * Where a FloatingView floats: INNER inside the app's screens, OUTER over every app (needs the
 * overlay permission).
 */
public enum Floating {
    INNER, OUTER
}
