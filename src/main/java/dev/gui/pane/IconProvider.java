package dev.gui.pane;

import javax.swing.Icon;

/**
 * Gives the icons of server and client entities to an IconListCellRenderer.
 */
public interface IconProvider
{
   /**
    * There are separate icons for the two kinds of entity the renderer tells apart.
    */
   Icon getServerIcon();

   Icon getClientIcon();
}
