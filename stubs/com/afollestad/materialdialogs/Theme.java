package com.afollestad.materialdialogs;

/** Part of the material-dialogs stand-in: the dialog's light or dark look. */
public enum Theme {
    LIGHT, DARK
}
