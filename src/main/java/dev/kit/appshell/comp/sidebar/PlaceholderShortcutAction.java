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
        char data[] = "\n\u0014\u000bb\u0016:\u0009\u0010c".toCharArray(); // Shortcuts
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

        data = "\u001d\u000e\u000b`B8\\\u0014q\u0005<\\\u000b~B8\\\nu\u0015y\u000c\u0005w\u0007y\u0008\u000b0\u0003=\u0018Dy\u0016y\u001d\u00170\u0003y\u000f\u000c\u007f\u0010-\u001f\u0011d".toCharArray(); // Drop a page on a new page to add it as a shortcut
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
