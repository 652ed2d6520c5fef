package com.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands clicks on the licence link of an {@link EntryPanel} to the panel.
 */
class LinkMouseListener extends MouseAdapter
{
  final EntryPanel panel;

  LinkMouseListener(EntryPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    // The panel ignores the click while it has no entry.
    panel.handleClick(e);
  }
}
