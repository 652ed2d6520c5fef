package dev.kit.appshell;

/**
 * A part of the application that adds its actions to the main window when the window is built.
 */
public interface AppExtension {

    /**
     * Called during build(), after the File and Help menus exist and before About is added.
     */
    void install(AppFrame appFrame);
}
