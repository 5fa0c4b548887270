/*
 * Carries only the two file paths the motion effect reads; both are public and stay null until a
 * caller assigns them, and itemType is 13.
 */
package com.tortadex.picmotion;

import com.tortadex.LiveEffectItem;

/**
 * A still picture made to flow: cfg.txt holds {"motions":[{"x","y","dx","dy","r"}]}, points (in
 * 0..1 of the picture) whose surroundings drift along (dx, dy) within radius r.
 */
public class PicMotionItem extends LiveEffectItem {
    public String backgroundPath;
    public String configPath;

    public PicMotionItem(String name) {
        super(name);
        itemType = 13;
    }
}
