/*
 * Empty class with no fields and only a no-argument constructor.
 */
package com.jallevia.launcher.icon;

public class CornerConfig_CofsDelegate {

    public CornerConfig_CofsDelegate() {}

}
