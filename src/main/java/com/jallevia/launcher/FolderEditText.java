/*
 * Name field for a folder. showSoftInputFromWindow makes it focusable, focuses it and asks the
 * window to show the soft keyboard (mode 5). Losing focus later sets the window's soft input mode
 * to 3. A Back key seen before the input method ends the folder's name edit, so setFolder must be
 * called before Back can reach this view.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
    private Activity activity;
    private Folder mFolder;

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The mode only changes after showSoftInputFromWindow has stored an activity; before that,
        // focus loss leaves the window alone.
        if (!focused && this.activity != null) {
            this.activity.getWindow().setSoftInputMode(3);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back key finishes editing the folder name
        if (event.getKeyCode() == 4) {
            this.mFolder.doneEditingFolderName(true);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFolder(Folder folder) {
        this.mFolder = folder;
    }

    public void showSoftInputFromWindow(Activity activity) {
        this.activity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        activity.getWindow().setSoftInputMode(5);
    }
}
