package dev.kit.appshell.comp.sidebar;

import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.event.KeyEvent;

/**
 * Shortcut action that does nothing when performed.
 *
 */
class PlaceholderShortcutAction extends UpdatableBasicAction {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    private static final String[] labels = new String[2];
    final ShortcutsSideBarPage page;

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    PlaceholderShortcutAction(ShortcutsSideBarPage page) {
        super();

        this.page = page;

        setText(labels[0]);
        setMnemonic(KeyEvent.VK_S);
        setDescription(labels[1]);
    }

    @Override
    public void update(Object source) {
    }

    public void performAction(Object source, String event) {
    }

    static {
        char data[] = "".toCharArray();
        for (int i = 0, length = data.length; i < length; i++) {
            data[i] = (char) (data[i] ^ switch (i % 5) {
                case 0 -> 89;
                case 1 -> 124;
                case 2 -> 100;
                case 3 -> 16;
                default -> 98;
            });
        }
        labels[0] = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0, length = data.length; i < length; i++) {
            data[i] = (char) (data[i] ^ switch (i % 5) {
                case 0 -> 89;
                case 1 -> 124;
                case 2 -> 100;
                case 3 -> 16;
                default -> 98;
            });
        }
        labels[1] = new String(data).intern();
    }
}
