/*
 * A VerticalPullDetector built with true as its second constructor argument; it adds no behaviour
 * of its own.
 */
package com.jallevia.launcher.library;

import android.content.Context;

import com.jallevia.launcher.allapps.VerticalPullDetector;

/**
 * The pull detector along x: direction 1 is a pull to the left (negative velocity), 2 to the
 * right.
 */
public class HorizontalPullDetector extends VerticalPullDetector {

    public HorizontalPullDetector(Context context) {
        super(context, true);
    }
}
