/*
 * Turns an action group into a popup menu once, when the menu is constructed, and after that only
 * refreshes the state of its actions each time it is shown, so actions added to the group later do
 * not appear. fill walks the group recursively to create the items. update walks the group again
 * before the menu shows and passes the invoker as the source.
 */
package dev.kit.appshell.comp.menu;

import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.Container;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup menu built from an action group: a nested group marked as popup becomes a sub-menu, any other nested
 * group a section between separators. The updatable actions are brought up to date each time the menu shows.
 */
public class ActionPopupMenu extends JPopupMenu implements PopupMenuListener {

    protected final ActionGroup fGroup;

    public ActionPopupMenu(ActionGroup group) {
        fGroup = group;
        fill(this, group);
        addPopupMenuListener(this);
    }

    protected static void fill(Container menu, ActionGroup group) {
        // Example: [A, section (B), C] gives A, separator, B, separator, C; an empty section gives
        // A, separator, C, because addSeparator skips a second separator.
        for (Action action : group.getActions()) {
            if (action instanceof ActionGroup && ((ActionGroup) action).isPopup()) {
                JMenu subMenu = new JMenu(action);
                fill(subMenu.getPopupMenu(), (ActionGroup) action);
                menu.add(subMenu);
            } else if (action instanceof ActionGroup) {
                addSeparator(menu);
                fill(menu, (ActionGroup) action);
                addSeparator(menu);
            } else {
                menu.add(new JMenuItem(action));
            }
        }
        // no separator at the end
        int count = menu.getComponentCount();
        // Checked at the end of each level, a sub-menu's popup included, so a section at the end
        // leaves no trailing separator.
        if (count > 0 && menu.getComponent(count - 1) instanceof JSeparator) {
            menu.remove(count - 1);
        }
    }

    protected static void addSeparator(Container menu) {
        int count = menu.getComponentCount();
        // No separator is added at the top of the menu or straight after another separator.
        if (count > 0 && !(menu.getComponent(count - 1) instanceof JSeparator)) {
            menu.add(new JPopupMenu.Separator());
        }
    }

    protected static void update(ActionGroup group, Object source) {
        for (Action action : group.getActions()) {
            if (action instanceof ActionGroup) {
                // Sections and sub-menus are both walked, so updatable actions nested at any depth
                // are refreshed.
                update((ActionGroup) action, source);
            } else if (action instanceof UpdatableBasicAction) {
                ((UpdatableBasicAction) action).update(source);
            }
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The component the menu was shown on is passed to each update as its source.
        update(fGroup, getInvoker());
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
