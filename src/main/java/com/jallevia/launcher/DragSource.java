package com.jallevia.launcher;

import android.view.View;

/**
 * A view that items can be dragged out of: the workspace, a folder, the edit-mode tray. It hears
 * how the drag ended.
 */
public interface DragSource {

    /** Whether a fling of the dragged item removes it. */
    boolean supportsFlingToDelete();

    /** Called after a fling removed the dragged item. */
    void onFlingToDeleteCompleted();

    /**
     * Called once the drag is over.
     *
     * @param target          the drop target the item was released over, or null
     * @param success         whether that target accepted the item
     * @param isFlingToDelete whether the item was flung away
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isFlingToDelete);
}
