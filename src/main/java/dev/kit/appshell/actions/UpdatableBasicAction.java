package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

/**
 * An action that brings its state (enabled, label) up to date before a menu or toolbar shows it.
 */
public abstract class UpdatableBasicAction extends BasicAction {

    /**
     * @param source the menu or toolbar about to show the action
     */
    public abstract void update(Object source);
}
