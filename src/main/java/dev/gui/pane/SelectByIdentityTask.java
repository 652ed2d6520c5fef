/*
 * Selects the first Identifiable element in an EntityListPane's list whose identity equals the
 * pane's pendingIdentity, then refreshes the pane's buttons; pendingIdentity is cleared afterwards
 * whether or not a match was found, so each request is tried once.
 */
package dev.gui.pane;

import dev.entities.Identifiable;

import javax.swing.DefaultListModel;

/**
 * SelectByIdentity runnable
*/
class SelectByIdentityTask implements Runnable
{
final EntityListPane pane;
SelectByIdentityTask( EntityListPane entityListPane )
{
   pane = entityListPane;
}
public void run()
{
   int iterationFlag = EntityListPane.iterationFlag;
   Object toSelect = null;
   // The list model must be a DefaultListModel or this cast fails.
   DefaultListModel model = (DefaultListModel) pane.entityList.getModel();
   for (int i = 0; toSelect == null && i < model.size(); i++)
   {
      Object entity = model.elementAt( i );
      if (entity instanceof Identifiable && pane.pendingIdentity.equals( ((Identifiable) entity).getIdentity() ))
      {
         toSelect = entity;
      }
      if (iterationFlag != 0)
      {
      	break;
      }
   }
   if (toSelect != null)
   {
      pane.selectEntity( toSelect );
      pane.updateButtons();
   }
   pane.pendingIdentity = null;
}
}
