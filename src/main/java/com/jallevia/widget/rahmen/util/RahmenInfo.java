/*
 * Holds one widget's saved state: its id, the frame name and the ordered photo file names, the
 * first of which the widget shows. The photo list starts empty rather than null.
 */
package com.jallevia.widget.rahmen.util;

import java.util.ArrayList;
import java.util.List;

public class RahmenInfo {
    public List<String> getPhotoPaths()
    {
        return this.photoPaths;
    }

    public int getWidgetId() {
        return widgetId;
    }
    public String getFrameName()
    {
        return this.frameName;
    }

    public void setPhotoPaths(List<String> value)
    {
        this.photoPaths = value;
    }
    public void setWidgetId(int id)
    {
        this.widgetId = id;
    }

    public void setFrameName(String name)
    {
        this.frameName = name;
    }

    private List<String> photoPaths = new ArrayList<String>();
    private String frameName;
    private int widgetId;
}
