package dev.gui;

/**
 * A window that wants to know when one of its modal dialogs shows and hides.
 */
public interface DialogOwner {

    void onDialogShown(String title);

    void onDialogHidden();
}
