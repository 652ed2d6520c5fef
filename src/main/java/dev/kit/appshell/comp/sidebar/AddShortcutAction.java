/*
 * Defines a menu action that appends a fresh NewPageItem to the model of the SideBar that holds
 * the given shortcuts page. The two labels are built once in the static initializer and used by
 * the constructor for the text and description, with P as the mnemonic. performAction creates the
 * item, gives it the first label and adds it through the parent's model, so the page must already
 * sit inside a SideBar when the action runs.
 */
package dev.kit.appshell.comp.sidebar;

import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.event.KeyEvent;

/**
 * Add new pages.
 *
 */
class AddShortcutAction extends UpdatableBasicAction {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    private static final String[] labels = new String[2];

    static {
        char data[] = "k{+b*Dy9".toCharArray(); // New Page
        for (int i = 0, length = data.length; i < length; i++) {
            // Each char is XORed with a key chosen by its position modulo 5, so index 7 uses key
            // 92 (7 % 5 = 2), and the five key values repeat every five characters.
            data[i] = (char) (data[i] ^ switch (i % 5) {
                case 0 -> 37;
                case 1 -> 30;
                case 2 -> 92;
                case 3 -> 66;
                default -> 122;
            });
        }
        labels[0] = new String(data).intern();

        data = "dz8b*Dy9".toCharArray(); // Add Page
        for (int i = 0, length = data.length; i < length; i++) {
            // Uses the same five-value key cycle as the first label, applied from index 0 again.
            data[i] = (char) (data[i] ^ switch (i % 5) {
                case 0 -> 37;
                case 1 -> 30;
                case 2 -> 92;
                case 3 -> 66;
                default -> 122;
            });
        }
        labels[1] = new String(data).intern();
    }

    final ShortcutsSideBarPage page;

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    AddShortcutAction(ShortcutsSideBarPage page) {
        super();

        this.page = page;

        setText(labels[1]);
        this.setMnemonic(KeyEvent.VK_P);
        setDescription(labels[0]);
    }

    @Override
    public void performAction(Object source, String event) {
        // The new item reuses the description label as its own label; the cast on the next call
        // throws ClassCastException if the page's parent is not a SideBar.
        NewPageItem item = new NewPageItem();
        item.setLabel(labels[0]);

        ((SideBar) page.getParent()).getModel().addItem(item);
    }

    /**
     * update does nothing here, so the action's state is left as it is.
     */
    @Override
    public void update(Object source) {
    }
}
