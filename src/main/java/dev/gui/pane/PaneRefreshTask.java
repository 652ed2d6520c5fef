package dev.gui.pane;

/**
 * Calls refresh on the owning EntityListPane.
 */
class PaneRefreshTask implements Runnable
{
   final EntityListPane pane;

   PaneRefreshTask(EntityListPane entityListPane)
   {
      pane = entityListPane;
   }

   public void run()
   {
      pane.refresh();
   }
}
