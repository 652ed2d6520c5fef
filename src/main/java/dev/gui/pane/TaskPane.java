package dev.gui.pane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base class of panes with a Delete task; the task runs once the button's
 * event is over.
 */
public abstract class TaskPane extends JPanel
   {
      protected JButton fDeleteButton = new JButton("Delete");

      public TaskPane()
      {
         super(new BorderLayout(5, 5));
         // Delete is queued with invokeLater, so onDelete runs after the click's own event
         // handling has finished, not inside the listener.
         fDeleteButton.addActionListener(e -> SwingUtilities.invokeLater(new PaneActionTask(this)));
         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(fDeleteButton);
         this.add(buttonPanel, BorderLayout.SOUTH);
      }

      /**
       * Deletes what the pane has selected.
       */
      protected abstract void onDelete();
   }
