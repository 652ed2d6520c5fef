package dev.gui.pane;

import dev.entities.ClientEntity;
import dev.entities.ServerEntity;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * A custom list cell renderer that displays an icon for server and client
 * entities.
 * 
 */
public class IconListCellRenderer extends DefaultListCellRenderer
{
   // fields
   // ---------

   protected IconProvider iconProvider;

   /**
    * @param list
    * @param value
    * @param index
    * @param isSelected
    * @param cellHasFocus
    * @return this renderer, with the icon from the provider, or without icon
    *         for other values or when the provider is null
    * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object,
    *      int, boolean, boolean)
    */
   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
   {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      Icon icon = null;

      if (this.iconProvider != null)
      {
         if (value instanceof ServerEntity)
         {
            icon = this.iconProvider.getServerIcon();
         }
         else if (value instanceof ClientEntity)
         {
            icon = this.iconProvider.getClientIcon();
         }
      }

      this.setIcon(icon);

      return this;
   }

   // iconProvider
   // ------------
   /**
    * @return the iconProvider
    */
   public IconProvider getIconProvider()
   {
      return this.iconProvider;
   }

   /**
    * @param iconProvider
    *           the iconProvider to set
    */
   public void setIconProvider(IconProvider iconProvider)
   {
      this.iconProvider = iconProvider;
   }
}
