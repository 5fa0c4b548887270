/*
 * Declares the four callbacks a view gets during a move between the workspace and the drawer. Each
 * callback carries the launcher and, except for the step callback, whether the move is animated
 * and heads to the workspace.
 */
package com.jallevia.launcher;

/**
 * A view that follows the launcher between its pages and the app drawer: it is told when the
 * move is about to begin, when it begins, at each step (t from 0 to 1) and when it ends.
 */
public interface LauncherTransitionable {
    void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStep(Launcher l, float t);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}
