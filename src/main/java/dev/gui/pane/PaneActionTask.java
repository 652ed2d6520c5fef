package dev.gui.pane;

/**
 * Calls onDelete on the owning TaskPane.
 * 
 */
class PaneActionTask implements Runnable
{
final TaskPane target;
PaneActionTask( TaskPane taskPane )
{
   target = taskPane;
}
public void run()
{
   target.onDelete();
}
}
