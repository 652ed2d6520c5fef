package dev.kit.appshell.comp.sidebar;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation for sidebar items.
 *
 */
public class SideBarItemTransferable implements Transferable {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------
    public static final DataFlavor itemFlavor;
    private static final DataFlavor[] flavors;
    protected Object data;
    private static final String flavorName;

    static {
        char[] chars = "?Nz3y\rU>?o\u0009J".toCharArray(); // Sidebar item
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] = (char) (chars[i] ^ switch (i % 5) {
                case 0 -> 108;
                case 1 -> 39;
                case 2 -> 30;
                case 3 -> 86;
                default -> 27;
            });
        }
        flavorName = new String(chars).intern();
        itemFlavor = new DataFlavor(SideBarItem.class, flavorName);
        flavors = new DataFlavor[]{itemFlavor, DataFlavor.stringFlavor};
    }

    // ------------------------------------------------------------------------------------------
    // Static section
    // ------------------------------------------------------------------------------------------

    public static boolean supportsFlavor(DataFlavor flavor) {
        boolean ret = false;
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i].equals(flavor)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    /**
     * Constructor.
     */
    public SideBarItemTransferable(SideBarItem item) {
        super();
        data = item.clone();
    }

    // ------------------------------------------------------------------------------------------
    // Transferable implementation
    // ------------------------------------------------------------------------------------------

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return supportsFlavor(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);

        Object ret;

        if (itemFlavor.equals(flavor))
            ret = data;
        else
            ret = "";

        return ret;
    }
}
