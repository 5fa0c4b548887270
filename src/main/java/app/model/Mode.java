/*
 * Serializable description of a mode: an id, an image resource, a name and a description, plus a
 * ModeSetting content that stays null until setContent() is called.
 */
package app.model;

import app.util2.MathUtils;

import java.io.Serializable;

public class Mode implements Serializable {

    private int id;
    private int imageResId;

    private String modeName;
    private String modeDescription;

    // Mode content.
    private ModeSetting content;

    public Mode() {
    }

    /**
     * Content is not set here, so getContent() returns null until setContent() runs.
     */
    public Mode(int id, int imageResId, String modeName, String modeDescription) {
        this.id = id;
        this.imageResId = imageResId;
        this.modeName = modeName;
        this.modeDescription = modeDescription;
    }

    public ModeSetting getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getModeDescription() {
        return modeDescription;
    }

    public String getModeName() {
        return modeName;
    }

    public void setContent(ModeSetting content) {
        this.content = content;
    }

    /**
     * Only the name and the content can change after construction.
     */
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Builds a debug string through chained appends. isChecked is always printed as false because
     * the class has no such field.
     */
    @Override
    public String toString() {
        return MathUtils
                .newBuilder("ModeInfo [id=")
                .append(id)
                .append(", imageResId=")
                .append(imageResId)
                .append(", modeName=")
                .append(modeName)
                .append(", modeDescription=")
                .append(modeDescription)
                .append(", isChecked=")
                .append(false)
                .append(", content=")
                .append(content)
                .append("]")
                .toString();
    }
}
